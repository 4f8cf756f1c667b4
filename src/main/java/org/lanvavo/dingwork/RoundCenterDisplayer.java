/*
 * Works out the largest part of the loaded bitmap that has the view's shape, centred on the
 * middle, and hands only that part to the rounded-corner displayer, which draws it.
 */
package org.lanvavo.dingwork;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Shows a picture cut to the middle part that fills the view (centre crop), with rounded corners. */
public class RoundCenterDisplayer extends RoundedBitmapDisplayer {
	public RoundCenterDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		int w = imageAware.getWidth(), h = imageAware.getHeight(), bw = bitmap.getWidth(), bh = bitmap.getHeight();
		// Nothing is cut while a view side is still unknown (0) or the shapes already match;
		// comparing cross products avoids fractions.
		if (w > 0 && h > 0 && bw * h != bh * w) {
			// Example: view 100x50 and bitmap 400x400 give cw 400 and ch 200, so the cut starts at
			// (0, 100).
			int cw = Math.min(bw, bh * w / h), ch = Math.min(bh, bw * h / w);
			bitmap = Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, Math.max(1, cw), Math.max(1, ch));
		}
		super.display(bitmap, imageAware, loadedFrom);
	}
}
