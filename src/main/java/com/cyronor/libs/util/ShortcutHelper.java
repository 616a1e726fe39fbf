/*
 * Static wrappers for ShortcutInfo.Builder. One factory makes a builder for a context and shortcut
 * id, and each setter forwards one value to a builder the caller owns. The last helper writes an
 * EditorInfo field directly.
 */
package com.cyronor.libs.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

import java.util.Set;

/**
 * Helper class for constructing ShortcutInfo objects and related utility calls.
 * Each static method delegates directly to the underlying Android API.
 */
public abstract class ShortcutHelper {

    public static void setDisabledMessage(ShortcutInfo.Builder builder, CharSequence message) { builder.setDisabledMessage(message); }
    public static ShortcutInfo.Builder newShortcutBuilder(Context context, String id) { return new ShortcutInfo.Builder(context, id); }
    public static void noOp() {}
    public static void setRank(ShortcutInfo.Builder builder, int rank) { builder.setRank(rank); }
    public static void setActivity(ShortcutInfo.Builder builder, ComponentName activity) { builder.setActivity(activity); }
    public static void setIcon(ShortcutInfo.Builder builder, Icon icon) { builder.setIcon(icon); }
    public static void setExtras(ShortcutInfo.Builder builder, PersistableBundle extras) { builder.setExtras(extras); }
    public static void setLongLabel(ShortcutInfo.Builder builder, CharSequence label) { builder.setLongLabel(label); }
    /**
     * The Set is raw, so element types are not checked at compile time, although ShortcutInfo
     * expects category strings.
     */
    public static void setCategories(ShortcutInfo.Builder builder, Set categories) { builder.setCategories(categories); }
    /**
     * This assigns the array reference itself, not a copy, so later changes to the caller's array
     * show through the EditorInfo.
     */
    public static void setContentMimeTypes(EditorInfo info, String[] mimeTypes) { info.contentMimeTypes = mimeTypes; }
}
