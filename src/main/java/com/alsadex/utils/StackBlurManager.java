package com.alsadex.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: a box blur of the given radius run horizontally then vertically, twice, which comes close
 * to a gaussian blur.
 */
public class StackBlurManager {

    private final Bitmap mImage;

    public StackBlurManager(Bitmap image) {
        mImage = image;
    }

    public Bitmap process(int radius) {
        int w = mImage.getWidth();
        int h = mImage.getHeight();
        int[] pixels = new int[w * h];
        mImage.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            blur(pixels, tmp, w, h, radius, 1, w);
            blur(tmp, pixels, h, w, radius, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One box-blur pass along lines of the given length; step is the distance between neighbours on a line. */
    private static void blur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
