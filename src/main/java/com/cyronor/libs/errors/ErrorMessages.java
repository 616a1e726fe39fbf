package com.cyronor.libs.errors;

/**
 * An error message: the builder's prefix followed by the throwable's message.
 */
public final class ErrorMessages {
    public static String append(Throwable throwable, StringBuilder sb) {
        return sb.append(throwable.getMessage()).toString();
    }

    public static String appendMessage(Throwable throwable, StringBuilder sb) {
        return sb.append(throwable.getMessage()).toString();
    }
}
