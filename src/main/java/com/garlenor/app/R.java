package com.garlenor.app;

/**
 * Joins the R$* classes of this package as the app's R: R.layout.activity_main reads the static
 * field of R$layout through the typed field below.
 */
@SuppressWarnings("static-access")
public final class R {
    private R() {}

    public static final R$array array = null;
    public static final R$color color = null;
    public static final R$dimen dimen = null;
    public static final R$drawable drawable = null;
    public static final R$id id = null;
    public static final R$layout layout = null;
    public static final R$mipmap mipmap = null;
    public static final R$string string = null;
    public static final R$style style = null;
    public static final R$xml xml = null;
}
