/*
 * Shows one full-size ImageView per entry of an array of asset paths in a pager. instantiateItem
 * decodes the asset for a position into a new view, adds that view to the container and returns
 * the view itself as the page key. isViewFromObject matches pages to keys by identity. destroyItem
 * clears the bitmap and detaches the same view.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.io.IOException;
import java.io.InputStream;

import xtom.frame.XtomActivity;

public class ShowAdapter extends PagerAdapter {
	private XtomActivity mContext;
	private RadioGroup mIndicator;
	private String[] imgs;

	public ShowAdapter(Context ctx, String[] images) {
		// The cast throws ClassCastException unless the context is an XtomActivity; that activity
		// is kept to open assets and to build the page views.
		mContext = (XtomActivity) ctx;
		imgs = images;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView imageView = (ImageView) object;
		imageView.setImageBitmap(null);
		container.removeView(imageView);

		Log.w("mlp", "destroyItem position=" + position);
	}

	public void destroyAllItem() {

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setBackgroundColor(0xFFE8F0F0);

		InputStream in = null;
		// imgs[position] is a path inside the app's assets. If opening or decoding fails, the
		// exception is only printed and the page shows just its background colour.
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			in = mContext.getAssets().open(imgs[position]);
			Bitmap b = BitmapFactory.decodeStream(
					in, null, opts);
			iv.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		container.addView(iv, 0);
		Log.w("mlp", "new view position=" + position);
		return iv;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	public ViewGroup getIndicator() {
		return mIndicator;
	}
}
