/*
 * Stateless static helpers that concatenate strings, create Android views with a preset id, build
 * RelativeLayout parameters, add sizes from SizeUtil, and pass assembled text to logging and
 * dispatch calls. Each method uses only its arguments.
 */
package com.cyronor.libs.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyronor.libs.codec.SizeUtil;
import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo;
import com.kwad.sdk.core.d.c;
import com.quatatix.vivask.mraid2.d;

import org.json.JSONObject;

public abstract class UiHelper {

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    // Maps a stage number to its name.
    public static String stateName(int state) {
        switch (state) {
            case 1: return "INITIALIZE";
            case 2: return "RESOURCE_CACHE";
            case 3: return "DATA_CACHE";
            case 4: return "SOURCE";
            case 5: return "ENCODE";
            case 6: return "FINISHED";
            // Unknown stages, including 0, return the text "null" rather than a null reference.
            default: return "null";
        }
    }

    public static int addThreeInts(int base, int first, int second) {
        // first and second are added to SizeUtil.tagSize(base), not to base itself; addFourInts
        // does the same with varintSize and three addends.
        return SizeUtil.tagSize(base) + first + second;
    }

    public static int addFourInts(int base, int first, int second, int third) {
        return SizeUtil.varintSize(base) + first + second + third;
    }

    public static ImageView newImageView(Context context, int id) {
        ImageView view = new ImageView(context);
        // The id is set at creation so that RelativeLayout rules, such as those from
        // newRuleLayoutParams, can refer to this view.
        view.setId(id);
        return view;
    }

    public static LinearLayout newLinearLayout(Context context, int id) {
        LinearLayout layout = new LinearLayout(context);
        layout.setId(id);
        return layout;
    }

    public static RelativeLayout.LayoutParams newLayoutParams(int width, int height, int firstRule, int secondRule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Both rules use the one-argument addRule, so each must be a verb without an anchor, such
        // as alignment to the parent.
        params.addRule(firstRule);
        params.addRule(secondRule);
        return params;
    }

    public static RelativeLayout newRelativeLayout(Context context, int id) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        return layout;
    }

    public static TextView newTextView(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        return view;
    }

    public static SplashMonitorInfo createMonitorInfo(int code) {
        return new SplashMonitorInfo().setStatus(code);
    }

    public static String buildStatusString(int code, int version, String prefix, String suffix) {
        // The order is prefix, code, suffix, version: prefix "v", code 3, suffix "." and version 2
        // give "v3.2".
        return new StringBuilder(prefix)
                .append(code).append(suffix).append(version)
                .toString();
    }

    public static String buildFiveString(int code, int count, String prefix, String separator, String suffix) {
        // The order is prefix, code, separator, count, suffix: "[", 4, "/", 9 and "]" give
        // "[4/9]".
        return new StringBuilder(prefix)
                .append(code).append(separator).append(count).append(suffix)
                .toString();
    }

    public static String appendErrorMessage(Throwable exception, StringBuilder builder) {
        // A null message is appended as the text "null", and the caller's builder keeps the
        // appended text.
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static String concatInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatUri(String prefix, Uri uri) {
        return new StringBuilder(prefix).append(uri).toString();
    }

    public static String concatStrings(String first, String second) {
        // new StringBuilder(first) throws NullPointerException for a null first, whereas
        // concatPlain and newBuilderWithTwo render null as "null".
        return new StringBuilder(first).append(second).toString();
    }

    public static String concatPlain(String first, String second) {
        return first + second;
    }

    public static String concatPlainThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        // This appends to the caller's builder, so its contents grow, and returns a string of the
        // whole builder.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    public static StringBuilder newBuilderWithInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderWithTwo(String first, String second) {
        // Because it starts from an empty builder, a null first becomes "null" instead of throwing
        // as newBuilderWithThree does.
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderWithThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static void sendJsonMessage(d dispatcher, String prefix, String funcName, JSONObject data) {
        // The JSON text sits between prefix and funcName: prefix "cb(", data {"a":1} and funcName
        // ")" give cb({"a":1}), which is passed to the dispatcher's a method.
        dispatcher.a(new StringBuilder(prefix).append(data).append(funcName).toString());
    }

    public static void appendMixed(StringBuilder builder, int count, String first, int value, String second) {
        builder.append(count);
        builder.append(first);
        builder.append(value);
        builder.append(second);
    }

    public static void logAppend(StringBuilder builder, String text, String tag) {
        builder.append(text);
        // The whole builder, including any earlier text, goes with the tag to c.d, not only the
        // appended text.
        c.d(tag, builder.toString());
    }

    public static void logAppendBoolean(StringBuilder builder, boolean flag, String tag) {
        builder.append(flag);
        c.d(tag, builder.toString());
    }

    public static RelativeLayout.LayoutParams newRuleLayoutParams(int width, int height, int verb, int subject) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // The two-argument addRule ties verb to the sibling view whose id is subject, for example
        // placing this view below a view made by newTextView.
        params.addRule(verb, subject);
        return params;
    }
}
