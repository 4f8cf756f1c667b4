/*
 * Passes the list to the viewer as a Serializable extra, and the viewer builds a ViewPager in code
 * with one ImageView a page. Each page is made in instantiateItem and removed in destroyItem,
 * loads the picture's large address, and finishes the activity on a tap.
 */
package com.brirobex.photopicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirobex.photopicker.entity.ImageInfos;

import java.util.ArrayList;

import org.lanvavo.dingwork.DingdingApplication;

/** Shows pictures full screen, one a page, from the one tapped; a tap closes it. */
public class ShowPicAnimationActivity extends Activity {
	public static void startAcvity(Activity activity, int index, ArrayList<ImageInfos> pictures) {
		activity.startActivity(new Intent(activity, ShowPicAnimationActivity.class).putExtra("index", index)
				.putExtra("pictures", pictures));
		// Only the enter animation is set: the viewer fades in.
		activity.overridePendingTransition(android.R.anim.fade_in, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<ImageInfos> pictures = (ArrayList<ImageInfos>) getIntent().getSerializableExtra("pictures");
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(0xff000000);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A missing extra gives an empty pager rather than a failure here.
				return pictures == null ? 0 : pictures.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page's key, so identity is
				// the test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ShowPicAnimationActivity.this);
				ImageInfos picture = pictures.get(position);
				DingdingApplication.displayImage(picture.bigImageUrl, image, 0, 0);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The start page is chosen before the pager is shown; index defaults to 0.
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
		setContentView(pager);
	}
}
