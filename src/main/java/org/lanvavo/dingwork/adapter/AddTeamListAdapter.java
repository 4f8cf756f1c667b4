/*
 * Extends b_2 to list groups that can be joined, below one fixed header row at index 0. getCount
 * adds one for the header, and getItemViewType with getViewTypeCount splits rows into two types.
 * getView inflates a row through get only when no view is passed in, and keeps the row's holder
 * under the R.id.TAG key. An index i above 0 is bound from userList entry i - 1. The header wires
 * its QR, contacts and search layouts to listeners that start activities and call b.a, while the
 * add and item listeners come from the caller and are attached while binding.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.f.a.b;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingwork.activity.CaptureActivity;
import org.lanvavo.dingwork.activity.MyContactsTeamActivity;
import org.lanvavo.dingwork.activity.SearchGroupActivity;
import org.lanvavo.dingwork.activity.ShowLargePicActivity;
import org.lanvavo.dingwork.entity.NearGroup;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class AddTeamListAdapter extends b_2 {

	private static final int VIEWTYPE_0 = 0;
	private static final int VIEWTYPE_1 = 1;

	private XtomListView mListView;

	private Activity mActivity;

	private ArrayList<NearGroup> userList;

	/**
	 * Mirrors the list size, recomputed in the constructor and setList; 0 for a null list.
	 */
	private int size;

	DisplayImageOptions options;

	/**
	 * 初始化添加群组列表适配器
	 *
	 * @param context
	 *            上下文
	 * @param userList
	 *            资源列表
	 */
	public AddTeamListAdapter(Context context, ArrayList<NearGroup> userList, XtomListView mListView) {
		super(context);
		this.userList = userList;
		// The context is cast to Activity, so it has to be one; its window manager supplies the
		// display metrics.
		this.mActivity = (Activity) context;
		this.mListView = mListView;

		if (userList == null) {
			size = 0;
		} else {
			size = userList.size();
		}

		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		this.mActivity.getWindowManager().getDefaultDisplay()
			.getMetrics(localDisplayMetrics);

		// Group avatars show team_image while loading, for an empty URI and on failure. They are
		// cached in memory and on disk, decoded as RGB_565 and drawn with corners rounded by 6.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.team_image)
				.showImageForEmptyUri(R.drawable.team_image).showImageOnFail(R.drawable.team_image)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	/**
	 * Replaces the list and recomputes size; notifying the list view is left to the caller.
	 */
	public void setList(ArrayList<NearGroup> userList) {
		this.userList = userList;

		if (userList == null) {
			size = 0;
		} else {
			size = userList.size();
		}
	}

	@Override
	public int getCount() {
		int num;
        if (this.userList == null) {
            num = 0;
        }else {
        	num = this.userList.size();
        }
        return num + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		if (position == 0) {
			type = VIEWTYPE_0;
		} else {
			type = VIEWTYPE_1;
		}
		return type; // 如果不写，默认会返回0
	}

	@Override
	public int getViewTypeCount() {
		return 2; // 类型的个数
	}

	private View.OnClickListener imgclicklistener = new View.OnClickListener() {
		// Reads the NearGroup from the clicked view's TAG key and opens ShowLargePicActivity with
		// a one-item list holding its large avatar, starting at position 0.
		public void onClick(View paramAnonymousView) {
			NearGroup localMember = (NearGroup) paramAnonymousView
					.getTag(R.id.TAG);
			Intent localIntent = new Intent(mContext,
					ShowLargePicActivity.class);
			ArrayList<String> localArrayList = new ArrayList<String>();
			localArrayList.add(localMember.getgroup_avatar_large());
			localIntent.putStringArrayListExtra("imagelist",
					localArrayList);
			localIntent.putExtra("position", 0);
			mContext.startActivity(localIntent);
		}
	};

	/**
	 * 根据类型获得视图
	 */
	@Override
	public View getView(int index, View view, ViewGroup parent) {

		int type = getItemViewType(index);

		if (null == view) {
			view = get(type);
		}

		// Group rows are bound from entry index - 1, and their default tag is set to the group;
		// this leaves the holder under the TAG key untouched.
		if (type == 1) {
			NearGroup u = userList.get(index - 1);
			setData_1(type, view, u, index);
			view.setTag(u);
		} else {
			setData_1((ViewHolder0) view.getTag(R.id.TAG), index);
		}

		return view;
	}

	/**
	 * Inflates the layout for the type and stores a new holder under the TAG key. The header's
	 * search text is set to the group-name prompt once, here. Other types return null.
	 */
	private View get(int type) {

		View rs;

		switch (type) {
		case 0:
			rs = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_addteam_0, null);
			ViewHolder0 holder0 = new ViewHolder0();
			findViewText0(holder0, rs);

			TextView searchtxt = (TextView) rs.findViewById(org.lanvavo.dingnews.R.id.searchtxt);
			searchtxt.setText(mContext.getResources().getString(org.lanvavo.dingnews.R.string.pls_group_name));
			rs.setTag(R.id.TAG, holder0);
			break;

		case 1:
			rs = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_addteam, null);
			ViewHolder1 holder1 = new ViewHolder1();
			findViewText1(holder1, rs);
			rs.setTag(R.id.TAG, holder1);
			break;

		default:
			rs = null;
		}

		return rs;
	}

	/**
	 * Header binding only wires the QR, contacts and search layouts; the index is not used.
	 */
	private void setData_1(ViewHolder0 holder, int index) {
		holder.list_qrcode_lay.setOnClickListener(qrcodeclicklistener);
		holder.list_contact_lay.setOnClickListener(mycontactconclicklistener);
		holder.list_search_lay.setOnClickListener(searchlayoutclicklistener);
	}

	/**
	 * 设置数据到页面
	 *
	 */
	private void setData_1(int arg0, View view, NearGroup u, int index) {

		setDataText((ViewHolder1) view.getTag(R.id.TAG), u, arg0, index);
		// After the texts are bound, the list index (index - 1) is stored under the index key.
		view.setTag(R.id.index, index - 1);

	}

	private void setDataText(ViewHolder1 holder, NearGroup u, int arg0, int index) {

		holder.name.setText(u.getgroup_name());

		// Distance is in metres. Below 1 km it shows whole metres, e.g. "500" shows 500 with the
		// metre unit. Otherwise it shows one decimal, e.g. "2500" shows 2.5 with the kilometre
		// unit. A non-number shows nolocation.
		try {
			double distance = Double.parseDouble(u.getdistance()) / 1000;
			String distanceStr = "";
			String distanceStr2 = "";
			distanceStr2 += new DecimalFormat("#.0").format(distance);
			if (distance < 1) {
				distanceStr = (int) (1000 * distance) + " 米";
			} else {
				distanceStr = distanceStr2 + " 千米";
			}
			holder.user_id.setText(distanceStr);
		} catch (NumberFormatException e) {
			holder.user_id.setText(org.lanvavo.dingnews.R.string.nolocation);
		}

		// The view_emp spacer appears only on the first group row; this adapter has no flag to
		// turn it off.
		if (index == 1) {
			holder.view_emp.setVisibility(View.VISIBLE);
		} else {
			holder.view_emp.setVisibility(View.GONE);
		}

		// With 4 groups getCount is 5, so index 4 shows lastimg instead of the divider line.
		if (index == getCount() - 1) {
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
		} else {
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
		}

		// is_added is compared as a string here: only "1" shows the joined text, and anything else
		// shows the add button tagged with the group.
		if ("1".equals(u.getis_added())) {
			holder.havetxt.setVisibility(View.VISIBLE);
			holder.addbtn.setVisibility(View.GONE);
		} else {
			holder.havetxt.setVisibility(View.GONE);
			holder.addbtn.setVisibility(View.VISIBLE);
			holder.addbtn.setOnClickListener(addclicklistener);
			holder.addbtn.setTag(u);
		}

		holder.avator.setTag(u.getgroup_avatar());

		// No empty-URI check here, because the options fall back to team_image for an empty URI.
		ImageLoader.getInstance().displayImage(u.getgroup_avatar(),
				holder.avator, options, null);

		holder.avator.setTag(R.id.TAG, u);

		holder.userinfolay.setOnClickListener(itemclicklistener);
		holder.userinfolay.setTag(u);

	}

	/**
	 * Looks up the group-row views once per inflated row; user_id receives the distance text.
	 */
	private void findViewText1(ViewHolder1 holder, View view) {
		holder.name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		holder.user_id = (TextView) view
				.findViewById(xtom.frame.R.id.list_member_id);
		holder.avator = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
		holder.addbtn = (ImageButton) view.findViewById(org.lanvavo.dingnews.R.id.addbtn);
		holder.havetxt = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.havetxt);
		holder.view_emp = view.findViewById(org.lanvavo.dingnews.R.id.view_emp);
		holder.userinfolay = view.findViewById(org.lanvavo.dingnews.R.id.userinfolay);
		holder.lineimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		holder.lastimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lastimg);

	}

	private void findViewText0(ViewHolder0 holder, View rs) {
		holder.list_contact_lay = rs.findViewById(org.lanvavo.dingnews.R.id.list_contact_lay);
		holder.list_qrcode_lay = rs.findViewById(org.lanvavo.dingnews.R.id.list_qrcode_lay);
		holder.list_search_lay = rs.findViewById(org.lanvavo.dingnews.R.id.search_rel);
	}

	private View.OnClickListener addclicklistener;

	private View.OnClickListener itemclicklistener;

	/**
	 * Opens MyContactsTeamActivity, then calls b.a with the entry value phone_address_book; the QR
	 * and search listeners below do the same with their own activity and entry value.
	 */
	private View.OnClickListener mycontactconclicklistener  = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext,
					MyContactsTeamActivity.class);
			mContext.startActivity(intent);

			// 添加群组统计
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("entry", "phone_address_book");
			b.a(mContext, "linkman_join_workgroup", map);

		}
	};

	private View.OnClickListener qrcodeclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, CaptureActivity.class);
			mContext.startActivity(intent);

			// 添加群组统计
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("entry", "scan");
			b.a(mContext, "linkman_join_workgroup", map);
		}
	};

	private View.OnClickListener searchlayoutclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, SearchGroupActivity.class);
			mContext.startActivity(intent);

			// 添加群组统计
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("entry", "search");
			b.a(mContext, "linkman_join_workgroup", map);
		}
	};

	private static class ViewHolder0 {

		View list_contact_lay;
		View list_qrcode_lay;
		View list_search_lay;

	}

	private static class ViewHolder1 {

		TextView name;
		TextView user_id;
		ImageView avator;
		ImageButton addbtn;
		TextView havetxt;
		View view_emp;
		ImageView lineimg;
		ImageView lastimg;
		View userinfolay;

	}

	/**
	 * Attached to the add button of each row not yet joined, during getView; rows bound before
	 * this call keep the earlier listener.
	 */
	public void setaddlisener(View.OnClickListener addclicklistener) {
		this.addclicklistener = addclicklistener;
	}

	public void setitemlisener(View.OnClickListener itemclicklistener) {
		this.itemclicklistener = itemclicklistener;
	}

}
