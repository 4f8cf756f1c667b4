/*
 * Shows OKR entries in a RecyclerView and opens a detail screen when one is tapped. The caller
 * supplies the list, an optional SparseIntArray keyed by OKR id and optional note names through
 * setters, and the adapter reads them on each bind and click. Binding fills a cached MyViewHolder
 * with an avatar or initials, a display name that prefers a matching note name, a status label,
 * the objective, a month range and a creation-time prefix. One shared click listener reads the
 * OKRInfo back from the row's tag, drops its id from the SparseIntArray and starts
 * OKRInfoActivity.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.lanvavo.dingwork.activity.OKRInfoActivity;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.OKRInfo;
import org.lanvavo.dingwork.util.ShowUserAvatarUtil;

import xtom.frame.R;

public class GroupOKRRecyclerAdapter extends RecyclerView.Adapter<GroupOKRRecyclerAdapter.MyViewHolder> {
	private LayoutInflater mInflater;
	private ArrayList<OKRInfo> allokrs;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Keyed by OKR id; a click deletes that id, so the array passed to setOKRMsgArray is changed
	 * in place and the caller sees the removal.
	 */
	private SparseIntArray OKRMsgArray = new SparseIntArray();
	/**
	 * When null or empty, the post nickname is shown as is.
	 */
	private ArrayList<NoteName> note_names;

	public GroupOKRRecyclerAdapter(Context context, ArrayList<OKRInfo> allokrs , String note_name) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.allokrs = allokrs;
		// Loading, an empty URI and a failed load all show headtest; images are decoded as
		// RGB_565, cached in memory and on disk, and drawn with corner radius 3.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headtest)
				.showImageForEmptyUri(R.drawable.headtest)
				.showImageOnFail(R.drawable.headtest).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(3)).build();
	}

	/**
	 * Only swaps the reference; the caller must notify the RecyclerView for rows to change.
	 */
	public void setListData(ArrayList<OKRInfo> allokrs) {
		this.allokrs = allokrs;
	}

	public void setOKRMsgArray(SparseIntArray okrMsgArray) {
		OKRMsgArray = okrMsgArray;
	}

	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}


	@Override
	public GroupOKRRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		return new GroupOKRRecyclerAdapter.MyViewHolder(mInflater.inflate(org.lanvavo.dingnews.R.layout.listview_okr, parent ,false));
	}

	public int getItemCount() {
		// A null list counts as empty rather than failing.
		return allokrs != null ? allokrs.size() : 0;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public void onBindViewHolder(GroupOKRRecyclerAdapter.MyViewHolder holder, int position) {
		setData_Report(holder, position, 0);
	}

	private void setData_Report(MyViewHolder holder, final int position, int type) {
		OKRInfo okrinfo = (OKRInfo) allokrs.get(position);
		// The GONE branch is needed because holders are recycled: a row first bound at position 0
		// would otherwise keep the top view when reused lower down.
		if (position == 0 ){
			holder.topview.setVisibility(View.VISIBLE);
		}else{
			holder.topview.setVisibility(View.GONE);
		}

		// With an avatar URL the initials are hidden and the image is loaded; without one the
		// initials view shows the nickname over a coloured oval.
		if (!ShowUserAvatarUtil.isNull(okrinfo.getSender_avatar())) {
			holder.avatar_name.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(okrinfo.getSender_avatar(), holder.avatar, options,null);
		} else {
			holder.avatar_name.setVisibility(View.VISIBLE);
			String uid = okrinfo.getPost_uid();
			// The last digit of post_uid picks one of ten oval backgrounds; an empty uid or another
			// ending picks none. For example, uid "10237" gets bg_oval_7.
			switch (ShowUserAvatarUtil.isNull(uid) ? -1 : Character.digit(uid.charAt(uid.length() - 1), 10)) {
				case 0:
					holder.avatar.setImageResource(R.drawable.bg_oval_0);

					break;
				case 1:
					holder.avatar.setImageResource(R.drawable.bg_oval_1);

					break;
				case 2:
					holder.avatar.setImageResource(R.drawable.bg_oval_2);

					break;
				case 3:
					holder.avatar.setImageResource(R.drawable.bg_oval_3);

					break;
				case 4:
					holder.avatar.setImageResource(R.drawable.bg_oval_4);

					break;
				case 5:
					holder.avatar.setImageResource(R.drawable.bg_oval_5);

					break;
				case 6:
					holder.avatar.setImageResource(R.drawable.bg_oval_6);

					break;
				case 7:
					holder.avatar.setImageResource(R.drawable.bg_oval_7);

					break;
				case 8:
					holder.avatar.setImageResource(R.drawable.bg_oval_8);

					break;
				case 9:
					holder.avatar.setImageResource(R.drawable.bg_oval_9);

					break;
			}
			String nickname = okrinfo.getPost_nickname();
			int nicknamelength = nickname.length();
			if (nicknamelength > 2) {					//如果名字大于两个字，那么只显示后两个字！
				nickname = nickname.substring(nicknamelength - 2);
			}
			holder.avatar_name.setText(nickname);
		}
		String sendername = okrinfo.getPost_nickname();
		String senderuid = okrinfo.getPost_uid();
		// The first NoteName whose uid equals the sender uid replaces the nickname; with no match
		// the nickname stays.
		if (note_names!=null && note_names.size()>0){
			for (NoteName notename:note_names){
				if (notename.getuid().equals(senderuid)){
					sendername = notename.getnote_name();
					break;
				}
			}
		}
		holder.sender.setText(sendername);

		// Only status 9 gets the first label with grey text and bg_okr_finish; every other value
		// gets the second label and bg_okr_going.
		if (9 == okrinfo.getOkr_status()){
			holder.status.setText("已结束");
			holder.status.setTextColor(0xff8b8888);
			holder.status.setBackgroundResource(org.lanvavo.dingnews.R.drawable.bg_okr_finish);
			holder.objectimg.setBackgroundColor(0xff888888);
		}else {
			holder.status.setText("进行中");
			holder.status.setTextColor(0xff19ba65);
			holder.status.setBackgroundResource(org.lanvavo.dingnews.R.drawable.bg_okr_going);
			holder.objectimg.setBackgroundColor(0xff45d4b0);
		}

		holder.objecttxt.setText(okrinfo.getObjective());

		holder.okrmonth.setText(getOkrMonthStr(okrinfo));
		// Keeps the first 11 characters, so create_time must be at least that long.
		String datestr = okrinfo.getCreate_time().substring(0,11);
		holder.datetxt.setText(datestr);
		// The listener is shared by all rows, so the tag is what ties a click to its OKRInfo.
		holder.work_lay.setOnClickListener(itemclicklistener);
		holder.work_lay.setTag(R.id.TAG,okrinfo);
	}

	/**
	 * Year is taken from characters 0 to 3 and the month from the digits at 5 and 6, so both dates
	 * need at least seven characters. Parsing the month drops a leading zero: "03" becomes 3. Same
	 * year and month gives one month, same year gives a month range, and different years repeat
	 * the end year.
	 */
	private String getOkrMonthStr(OKRInfo okrinfo){
		String startdatestr = okrinfo.getStart_date();
		String start_year = startdatestr.substring(0,4);
		String start_month = String.valueOf((startdatestr.charAt(5)-'0')*10+(startdatestr.charAt(6)-'0'));

		String enddatestr = okrinfo.getEnd_date();
		String end_year = enddatestr.substring(0,4);
		String end_month = String.valueOf((enddatestr.charAt(5)-'0')*10+(enddatestr.charAt(6)-'0'));

		if (start_year.equals(end_year)){
			if (start_month.equals(end_month)){
				return start_year + "年" + start_month + "月";
			}else {
				return start_year + "年" + start_month + "月至" + end_month + "月";
			}
		}else {
			return start_year + "年" + start_month + "月至" + end_year + "年" + end_month + "月";
		}
	}


	private View.OnClickListener itemclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			OKRInfo item = (OKRInfo) view.getTag(R.id.TAG);
			if (OKRMsgArray != null){
				// SparseIntArray.delete does nothing when the id is absent.
				OKRMsgArray.delete(item.id);
			}

			String itemname = item.getPost_nickname();
			String itemuid = item.getPost_uid();

			// Repeats the binding-time name lookup so the detail screen gets the same display name
			// as the row.
			if (note_names!=null && note_names.size()>0){
				for (NoteName notename:note_names){
					if (notename.getuid().equals(itemuid)){
						itemname = notename.getnote_name();
						break;
					}
				}
			}

			Intent intent = new Intent(mContext, OKRInfoActivity.class);
			intent.putExtra("okr_id",String.valueOf(item.id));
			intent.putExtra("work_creattime", item.local_create_time);
			intent.putExtra("okr_postname",itemname);
			intent.putExtra("okr_postuid", itemuid);
			mContext.startActivity(intent);
		}
	};

	/**
	 * Looks up each child view once per inflated row so binding does not search the layout again;
	 * objectimg is the view with id temp1.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		TextView datetxt;
		ImageView avatar;
		TextView avatar_name;
		TextView sender;
		TextView status;
		View objectimg;
		TextView okrmonth;
		TextView objecttxt;
		View work_lay;
		View topview;
		public MyViewHolder(View itemView) {
			super(itemView);
			datetxt = (TextView) itemView.findViewById(org.lanvavo.dingnews.R.id.datetxt);
			avatar = (ImageView) itemView.findViewById(org.lanvavo.dingnews.R.id.avatar);
			avatar_name = (TextView) itemView.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
			sender = (TextView) itemView.findViewById(org.lanvavo.dingnews.R.id.sender);
			status = (TextView) itemView.findViewById(org.lanvavo.dingnews.R.id.status);
			objectimg = itemView.findViewById(org.lanvavo.dingnews.R.id.temp1);
			okrmonth = (TextView) itemView.findViewById(org.lanvavo.dingnews.R.id.okrmonth);
			objecttxt = (TextView) itemView.findViewById(org.lanvavo.dingnews.R.id.objecttxt);
			work_lay = itemView.findViewById(org.lanvavo.dingnews.R.id.work_lay);
			topview = itemView.findViewById(org.lanvavo.dingnews.R.id.topview);
		}
	}

}
