/*
 * process copies the pixels into an array and blurs its rows into a transposed buffer, then blurs
 * that buffer's rows back. The second pass therefore works on the original columns and ends
 * untransposed. A radius below 1 returns an unblurred copy.
 */
package com.obtavan.jyx.jutil;

import android.graphics.Bitmap;

/** Blurs a picture with a separable running-sum box blur; the original bitmap is left as it is. */
public class StackBlurManager {
	private final Bitmap image;

	public StackBlurManager(Bitmap image) {
		this.image = image;
	}

	public Bitmap process(int radius) {
		int w = image.getWidth(), h = image.getHeight();
		int[] pix = new int[w * h], tmp = new int[w * h];
		image.getPixels(pix, 0, w, 0, 0, w, h);
		if (radius >= 1) {
			blur(pix, tmp, w, h, radius);
			// w and h are swapped because tmp holds the image transposed, as w rows of h pixels.
			blur(tmp, pix, h, w, radius);
		}
		return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Blurs each row of in (h rows of w pixels, edges clamped) and writes the result transposed into out. */
	private static void blur(int[] in, int[] out, int w, int h, int r) {
		// Each output is the mean of 2r+1 samples. With r = 2 the divisor is 5, and clamping
		// repeats the end pixel, so x = 0 averages p0, p0, p0, p1, p2.
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w, a = 0, rd = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[row + Math.min(Math.max(i, 0), w - 1)];
				// An unsigned shift keeps alpha in 0..255 without sign extension.
				a += p >>> 24; rd += p >> 16 & 0xff; g += p >> 8 & 0xff; b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = a / div << 24 | rd / div << 16 | g / div << 8 | b / div;
				// The window slides one pixel: it adds the pixel entering on the right (clamped to
				// the last) and drops the one leaving on the left (clamped to the first).
				int p = in[row + Math.min(x + r + 1, w - 1)], q = in[row + Math.max(x - r, 0)];
				a += (p >>> 24) - (q >>> 24);
				rd += (p >> 16 & 0xff) - (q >> 16 & 0xff);
				g += (p >> 8 & 0xff) - (q >> 8 & 0xff);
				b += (p & 0xff) - (q & 0xff);
			}
		}
	}
}
