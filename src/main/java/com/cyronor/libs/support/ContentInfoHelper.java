/*
 * Static wrappers around ContentInfo.Builder. Two factories start a builder from a clip and source
 * or from an existing ContentInfo. Each setter forwards one value to a builder that the caller
 * owns and builds later.
 */
package com.cyronor.libs.support;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;

/**
 * Helper class for ContentInfo.Builder construction and related utility calls.
 */
public abstract class ContentInfoHelper {

    /**
     * A plain cast: a non-null argument that is not an OutcomeReceiver raises ClassCastException,
     * and null passes through unchanged.
     */
    public static OutcomeReceiver toOutcomeReceiver(Object receiver) { return (OutcomeReceiver) receiver; }
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) { return new ContentInfo.Builder(clip, source); }
    public static ContentInfo.Builder newContentInfoBuilderFrom(ContentInfo info) { return new ContentInfo.Builder(info); }
    public static void noOp() {}
    public static void setSource(ContentInfo.Builder builder, int source) { builder.setSource(source); }
    public static void setClip(ContentInfo.Builder builder, ClipData clip) { builder.setClip(clip); }
    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) { builder.setLinkUri(uri); }
    public static void setExtras(ContentInfo.Builder builder, Bundle extras) { builder.setExtras(extras); }
    public static void setFlags(ContentInfo.Builder builder, int flags) { builder.setFlags(flags); }
}
