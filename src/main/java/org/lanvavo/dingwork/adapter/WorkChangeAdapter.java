/*
 * Renders WorkChange entries as log rows with a display name, a formatted time, the content and an
 * avatar. getView inflates a row through get only when it has no recycled view; setData then fills
 * the ViewHolder kept under the TAG key. setnote_names supplies optional per-user aliases that
 * replace nicknames, and setList swaps the backing list; neither setter redraws anything by
 * itself. Rows without an avatar URL show a colored circle chosen from the usercode, with the tail
 * of the nickname on it.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.WorkChange;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.R;
import xtom.frame.b_2;

/**
 * Describe:修改日志适配器
 * 
 */

public class WorkChangeAdapter extends b_2 {
	/**
	 * Shared by every avatar load: the headtest drawable stands in while loading, for an empty URI
	 * and on failure, and images are cached in memory and on disk and drawn with corners rounded
	 * by 6.
	 */
	DisplayImageOptions options;
	private ArrayList<WorkChange> changelist;
	private ArrayList<NoteName> note_names;

	public WorkChangeAdapter(Context paramContext,
			ArrayList<WorkChange> paramArrayList) {
		super(paramContext);
		this.changelist = paramArrayList;
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.headtest).showImageForEmptyUri(R.drawable.headtest)
				.showImageOnFail(R.drawable.headtest).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	public void setList(ArrayList<WorkChange> paramArrayList) {
		this.changelist = paramArrayList;
	}
	
	public void setnote_names(ArrayList<NoteName> paramArrayList1) {
		this.note_names = paramArrayList1;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be shown before any data arrives.
		if (this.changelist == null)
			return 0;
		return this.changelist.size();
	}

	public Object getItem(int paramInt) {
		return null;
	}

	public long getItemId(int paramInt) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewtype = getItemViewType(position);
		if (convertView == null) {
			// get inflates the same layout whatever viewtype it receives, so any recycled row fits
			// any position.
			convertView = get(viewtype);
		}
		WorkChange annexinfo = changelist.get(position);
		setData(viewtype, convertView, annexinfo, position);
		// The plain tag holds the entry while the holder stays under the keyed TAG, so the two do
		// not overwrite each other.
		convertView.setTag(annexinfo);
		return convertView;
	}

	private View get(int viewtype) {
		View convertView = LayoutInflater.from(mContext).inflate(
				org.lanvavo.dingnews.R.layout.listitem_workchange, null);
		final ViewHolder holder = new ViewHolder();
		findViewText(holder, convertView);
		convertView.setTag(R.id.TAG, holder);
		return convertView;
	}

	private void setData(int viewtype, View convertView, WorkChange worklog,
			int position) {
		final ViewHolder holder = (ViewHolder) convertView
				.getTag(R.id.TAG);
		setDataText(holder, worklog, viewtype, position);
		// The index tag records which position this view last showed.
		convertView.setTag(R.id.index, position);
	}


	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	private static class ViewHolder {
		TextView owener_name;
		TextView send_time;
		TextView content_txt;
		ImageView avator;
		RelativeLayout userinfolay;

		// 颜色头像
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
		View topview;
	}

	private void findViewText(ViewHolder holder, View convertView) {
		holder.topview = convertView.findViewById(org.lanvavo.dingnews.R.id.topview);
		holder.avator = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.avator);
		holder.owener_name = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.owener_name);
		holder.send_time = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.send_time);
		holder.content_txt = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.content_txt);
		 
		holder.userinfolay = (RelativeLayout) convertView.findViewById(org.lanvavo.dingnews.R.id.userinfolay);
		
		holder.color_avatar = convertView.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}

	private void setDataText(ViewHolder holder, WorkChange worklog,
			int type, int position) {
		// Visibility is set in both branches because a recycled view may come from the first row
		// with topview still visible.
		if (position == 0) {
			holder.topview.setVisibility(View.VISIBLE);
		} else {
			holder.topview.setVisibility(View.GONE);
		}
		String nickname = worklog.getnickname();
		// The first NoteName whose uid equals the entry's uid replaces the nickname. For example,
		// an alias "Lead" stored for uid "42" is shown for every entry from uid 42. Without
		// aliases the server nickname stays.
		if(note_names!=null&&note_names.size()>0){
			for(NoteName note_name:note_names){
				if(note_name.getuid().equals(worklog.getuid())){
					nickname = note_name.getnote_name();
					break;
				}
			}
		}
		holder.owener_name.setText(nickname);
		String timeString = BaseUtil.TransTime(worklog.getcreate_time());
		holder.send_time.setText(timeString);
		// INVISIBLE rather than GONE keeps the photo's space, so the colored circle drawn in its
		// place does not shift the layout.
		if (!isNull(worklog.getavatar())) {
			ImageLoader.getInstance().displayImage(worklog.getavatar(), holder.avator, options,
					null);
			holder.avator.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
		} else {
			holder.avator.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			String code = worklog.getusercode();
			// The last character of usercode picks one of ten oval backgrounds, e.g. a code ending
			// in 7 gives bg_oval_7. An empty code, or one ending in another character, picks
			// none.
			int num = isNull(code) ? -1 : Character.digit(code.charAt(code.length() - 1), 10);
			switch (num) {
			case 0:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_0);
				break;
			case 1:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_1);
				break;
			case 2:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_2);
				break;
			case 3:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_3);
				break;
			case 4:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_4);
				break;
			case 5:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_5);
				break;
			case 6:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_6);
				break;
			case 7:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_7);
				break;
			case 8:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_8);
				break;
			case 9:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_9);
				break;

			default:
				break;
			}
			// The circle shows at most the last two characters of the raw nickname, not the alias.
			// For example, "Wang Lei" gives "ei", while a two-letter name is shown whole.
			String name = worklog.getnickname();
			int length = name.length();
			if (length > 2) {
				name = name.substring(name.length() - 2);
			}
			holder.avatar_name.setText(name);
		}
		 
		holder.content_txt.setText(worklog.getcontent());
	 
	}
}
