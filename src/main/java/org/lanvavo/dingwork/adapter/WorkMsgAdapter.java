/*
 * Shows a day-grouped feed of WorkMsg entries. Each row shows the sender, the hour and minute, the
 * content and the task title wrapped in #…#, and a date header appears only where the day differs
 * from the row above. getView inflates a row through get when none is recycled, and setData fills
 * the ViewHolder kept under the TAG key. setData also stores the entry as the view's plain tag,
 * and the shared click listener reads it back to open TaskInfoActivity for that task. The
 * constructor casts its context to BaseActivity, so it must be given one.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.activity.TaskInfoActivity;
import org.lanvavo.dingwork.entity.WorkMsg;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

/**
 * Describe:动态描述
 * 
 */

public class WorkMsgAdapter extends b_2 {
	DisplayImageOptions options;
	private BaseActivity activity;
	private List<WorkMsg> workinfos;
	/**
	 * Added to every position before indexing workinfos; at zero, position maps straight to list
	 * index.
	 */
	private static final int First_item_index = 0;
	private XtomListView listView;

	public WorkMsgAdapter(Context context, List<WorkMsg> workinfos,XtomListView listview) {
		super(context);
		// The cast throws ClassCastException when the context is not a BaseActivity.
		activity = (BaseActivity) context;
		this.workinfos = workinfos;
		this.listView = listview;
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.headtest).showImageForEmptyUri(R.drawable.headtest)
				.showImageOnFail(R.drawable.headtest).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	@Override
	public int getCount() {
		if (workinfos == null) {
			return 0;
		} else {
			return workinfos.size();
		}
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
			convertView = get(0);
		}
		setData(convertView, position);

		return convertView;
	}

	/**
	 * 设置convertView的视图数据
	 * 
	 * @param convertView
	 * @param position
	 */
	private void setData(View convertView, int position) {

		final ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);
		// lastview is shown only on the final row. With five messages, only position 4 shows it.
		if (position + First_item_index == workinfos.size() - 1) {
			holder.lastview.setVisibility(View.VISIBLE);
		} else {
			holder.lastview.setVisibility(View.GONE);
		}
		WorkMsg workmsg = workinfos.get(position + First_item_index);
		holder.sendname.setText(workmsg.nickname);
		// 截取出小时分钟
		String time = workmsg.create_time.substring(11, 16);
		holder.sendtime.setText(time);
		holder.sendcontent.setText(workmsg.content);
		holder.workcontent.setText("#"+workmsg.title+"#");
		String day = workmsg.create_time.substring(0, 10);
		// The first row always gets a header. Every later row compares its ten-character date with
		// the previous entry's and hides the header when the two are equal, so a run of messages
		// from one day shares a single header.
		if(position==0){
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(day);
		}else{
			//截取出上一条的日期
			String timetmp = workinfos.get(position-1+First_item_index).create_time.substring(0, 10);
			//如果日期相等，则隐藏		
			if(timetmp.equals(day)){
				holder.date.setVisibility(View.GONE);						
			}else{
				holder.date.setVisibility(View.VISIBLE);
				holder.date.setText(day);
			}
		}

		// INVISIBLE keeps the photo's space so the colored circle does not shift the row.
		if (!isNull(workmsg.avatar)) {
			ImageLoader.getInstance().displayImage(workmsg.avatar, holder.avatar, options,
					null);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
		} else {
			holder.avatar.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			String code = workmsg.usercode;
			// When usercode is empty, from_uid picks the color instead. A last character that is
			// not a digit picks none.
			if(isNull(code)){
				code = workmsg.from_uid;
			}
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
			// At most the last two characters of the nickname go on the circle. For example, "Li
			// Na" gives "Na".
			String name = workmsg.nickname;
			int length = name.length();
			if (length > 2) {
				name = name.substring(name.length() - 2);
			}
			holder.avatar_name.setText(name);
		}
		
		// The entry replaces the view's plain tag on every bind, so a click always opens the task
		// the view shows now. The holder is unaffected because it sits under the keyed TAG.
		convertView.setOnClickListener(itemclicklistener);
		convertView.setTag(workmsg);

	}

	/**
	 * Describe: 获得自定义convertView视图
	 * 
	 */
	private View get(int viewType) {
		View convertView = LayoutInflater.from(mContext).inflate(
				org.lanvavo.dingnews.R.layout.listitem_work_msg, null);
		final ViewHolder holder = new ViewHolder();
		findView(holder, convertView);
		convertView.setTag(R.id.TAG, holder);
		return convertView;
	}

	/**
	 * Describe:ListItem自定义视图的子View
	 * 
	 */
	private static class ViewHolder {
		//分隔的日期
		TextView date;
		
		TextView sendname;
		TextView sendtime;
		TextView sendcontent;
		TextView workcontent;
		ImageView avatar;
		View lastview;
		
		//颜色头像
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}

	/**
	 * 设置convertView界面
	 */
	private void findView(ViewHolder holder, View convertView) {
		holder.date= (TextView)convertView.findViewById(R.id.date);
		holder.sendname = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.sendname);
		holder.sendtime = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.sendtime);
		holder.sendcontent = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.sendcontent);
		holder.workcontent = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.workcontent);
		holder.avatar = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar);
		holder.lastview = convertView.findViewById(org.lanvavo.dingnews.R.id.lastview);
		
		holder.color_avatar = convertView.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}

	/**
	 * ListView ItemClick事件处理
	 */
	private View.OnClickListener itemclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// This is the entry that setData stored on the row during its most recent bind.
			WorkMsg workmsg = (WorkMsg)view.getTag();
			Intent intent = new Intent(mContext,TaskInfoActivity.class);
			intent.putExtra("work_id", workmsg.task_id);
			mContext.startActivity(intent);
		}
	};
}
