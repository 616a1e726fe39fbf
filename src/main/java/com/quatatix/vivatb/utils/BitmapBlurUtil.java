package com.quatatix.vivatb.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap for the templates' background: a quarter-size copy gets a box blur of the given
 * radius (1 to 25 px), first along rows, then along columns.
 */
public class BitmapBlurUtil {

    public static Bitmap blur(Context context, Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        // Truncates the float radius and clamps it to 1..25, so 0 or a negative radius still blurs
        // by 1 px and 30.5 becomes 25.
        int r = Math.max(1, Math.min(25, (int) radius));
        // A quarter-size copy cuts the blur work about 16-fold. The max(1, …) keeps a source under
        // 4 px from giving a zero size, which createScaledBitmap rejects.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        int[] pass = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The row pass writes into pass and the column pass writes back into pixels, so setPixels
        // reads the finished result.
        boxBlur(pixels, pass, w, h, r, true);
        boxBlur(pass, pixels, w, h, r, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean rows) {
        int lines = rows ? h : w;
        int len = rows ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                // The window is cut at the edges and n counts only the pixels inside it. With r 2,
                // pixel 0 averages pixels 0..2 (n 3). A sum is at most 51 × 255, well within int.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = in[rows ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make alpha
                    // above 127 negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                }
                out[rows ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
    }
}
