/*
 * Builds list rows for recommended apps, each showing a name, an introduction and a rounded icon
 * loaded through ImageLoader. getView inflates a row and caches its ViewHolder under R.id.TAG only
 * when no recycled view is given; setData then binds the current entry. The first row shows a top
 * divider. The last row swaps its bottom divider for a closing line, so the edges depend on the
 * list size at bind time.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.entity.Apps;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class RecommedAppAdapter extends b_2 {
	private List<Apps>			apps;
	private BaseActivity		mActivity;
	private XtomListView		listView;
	DisplayImageOptions options;

	public RecommedAppAdapter(Context context, List<Apps> apps, XtomListView listView) {
		super(context);
		this.apps = apps;
		this.mActivity = (BaseActivity) context;
		this.listView = listView;
		
		// Disk cache only, RGB_565 to use two bytes per pixel, and rounded corners of radius 6; no
		// placeholders, so a recycled icon can stay visible until the new image loads.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	/**
	 * Swaps the backing list reference; getCount and setData read whichever list is set now.
	 */
	public void setListData(List<Apps> fs) {
		this.apps = fs;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = get(position);
		}
		setData(convertView, position);
		return convertView;
	}

	private void setData(View convertView, int position) {
		ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);
		// Only the first row draws the top divider.
		if (position==0) {
			holder.topline.setVisibility(View.VISIBLE);
		}else {
			holder.topline.setVisibility(View.GONE);
		}
		// E.g. with 5 apps, position 4 shows lastline and hides bottomline; every other row does
		// the reverse.
		if (position == apps.size() - 1) {
			holder.bottomline.setVisibility(View.GONE);
			holder.lastline.setVisibility(View.VISIBLE);
		} else {
			holder.bottomline.setVisibility(View.VISIBLE);
			holder.lastline.setVisibility(View.GONE);
		}
		Apps app = apps.get(position);
		holder.appname.setText(app.getappname());
		holder.appcontent.setText(app.getintroduction());
		ImageLoader.getInstance().displayImage(app.getimage(),holder.appimg, options , null);
		// The plain tag holds the Apps entry; the holder stays under R.id.TAG.
		convertView.setTag(app);
	}

	private View get(int position) {
		View convertView = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_app, null);
		ViewHolder holder = new ViewHolder();
		findView(holder, convertView);
		convertView.setTag(R.id.TAG, holder);
		return convertView;
	}

	private void findView(ViewHolder holder, View convertView) {
		holder.topline = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.topline);
		holder.bottomline = (LinearLayout) convertView.findViewById(org.lanvavo.dingnews.R.id.bottomline);
		holder.lastline = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.lastline);
		holder.appimg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.appimg);
		holder.appname = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.appname);
		holder.appcontent = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.appcontent);
	}

	private static class ViewHolder {
		ImageView topline,appimg;
		LinearLayout bottomline;
		ImageView lastline;
		TextView appname,appcontent;
	}
	
}
