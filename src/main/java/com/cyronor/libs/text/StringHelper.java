package com.cyronor.libs.text;

/**
 * The models' toString tail (replace the "{" prefix, close with a char) and an error message.
 */
public final class StringHelper {
    public static String replaceAndAppend(StringBuilder sb, int start, int end, String prefix, char last) {
        return sb.replace(start, end, prefix).append(last).toString();
    }

    public static String wrapBuilder(StringBuilder sb, int start, int end, String prefix, char last) {
        return sb.replace(start, end, prefix).append(last).toString();
    }

    public static String appendMessage(Exception exception, StringBuilder sb) {
        return com.cyronor.libs.util.UiHelper.appendErrorMessage(exception, sb);
    }
}
