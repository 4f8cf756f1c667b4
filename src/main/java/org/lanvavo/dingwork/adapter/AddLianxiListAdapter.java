/*
 * Fills a list for adding contacts. Position 0 is a fixed header row, and each SimpleUser follows,
 * so user rows read userList.get(position - 1). get inflates one of two layouts by view type and
 * stores its holder under the R.id.TAG tag; getView reuses convertView and binds it. The header's
 * four panels open the invite, contacts, QR scan and search screens, and each also passes b.a the
 * context, "linkman_add_dfriend" and a map with an "entry" value. User rows show the name, the
 * distance, the added state, and either the avatar image or a coloured oval with initials; add and
 * row clicks go to the listeners given through setaddlisener and setitemlisener.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import org.lanvavo.dingwork.activity.MyContactsActivity;
import org.lanvavo.dingwork.activity.SearchPersionActivity;
import org.lanvavo.dingwork.activity.ShowLargePicActivity;
import org.lanvavo.dingwork.activity.ThirdInviteActivity;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

/**
 * 添加联系人
 */
public class AddLianxiListAdapter extends b_2 {
	private ArrayList<SimpleUser> userList;// 用户列表
	private int size;// 联系人个数
	// 加载图片设置
	private DisplayImageOptions options;

	/**
	 * Null until setaddlisener is called; setDataText attaches it only when a row is bound, so
	 * rows bound before the setter keep the old value.
	 */
	private View.OnClickListener addclicklistener;
	private View.OnClickListener itemclicklistener;

	private Activity mActivity;
	private XtomListView mListView;

	/**
	 * Values must stay 0 and 1: getView tests type == 1, and getViewTypeCount returns 2, so types
	 * must lie in 0..1.
	 */
	private static final int VIEWTYPE_0 = 0;
	public static final int VIEWTYPE_1 = 1;

	/**
	 * When true, the first user row (position 1) shows its view_emp spacer.
	 */
	private boolean isShowNearby = true;// 是否在第一个item显示“附近的人”

	/**
	 * context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public AddLianxiListAdapter(Context context,
			ArrayList<SimpleUser> userList, XtomListView listView) {
		super(context);
		this.userList = userList;
		mActivity = (Activity) context;
		mListView = listView;
		if (userList == null) {
			size = 0;
		} else {
			size = userList.size();
		}

		// Loading, empty-URI and failure states all show headtest; bitmaps use RGB_565, are cached
		// in memory and on disk, and get corners of radius 6.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headtest)
				.showImageForEmptyUri(R.drawable.headtest).showImageOnFail(R.drawable.headtest)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	/**
	 * 设置列表
	 */
	public void setList(ArrayList<SimpleUser> userList) {
		// Only swaps the list reference and size; no redraw is started here.
		this.userList = userList;
		if (userList == null) {
			size = 0;
		} else {
			size = userList.size();
		}
	}

	@Override
	public int getCount() {
		int count;
		if (userList == null) {
			count = 0;
		} else {
			count = userList.size();
		}
		// The extra row is the header, so a null or empty list still yields 1 row; with 3 users
		// there are 4 rows, and positions 1..3 map to list indices 0..2.
		return count + 1;
	}

	@Override
	public Object getItem(int arg0) {
		// Rows carry their SimpleUser in view tags instead of through getItem.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return VIEWTYPE_0;
		}
		return VIEWTYPE_1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = convertView;

		// A recycled convertView always has the same view type, because the list matches views by
		// getItemViewType.
		if (view == null) {
			view = get(type);
		}

		if (type == 1) {
			SimpleUser pojo = userList.get(position - 1);
			setData_1(type, view, pojo, position);
			// This plain tag is separate from the keyed R.id.TAG tag holding the ViewHolder1, so
			// both stay on the row.
			view.setTag(pojo);
		} else {
			ViewHolder0 holder00 = (ViewHolder0) view
					.getTag(R.id.TAG);
			// The header row only gets its four click listeners; position is not used.
			setData_1(holder00, position);
		}

		return view;
	}

	protected View get(int type) {
		View view = null;
		switch (type) {
		case VIEWTYPE_0:
			view = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_addlianxi_0, null);

			ViewHolder0 holder0 = new ViewHolder0();
			findViewText0(holder0, view);
			view.setTag(R.id.TAG, holder0);
			break;

		case VIEWTYPE_1:
			view = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_addlianxi, null);
			ViewHolder1 holder1 = new ViewHolder1();
			findViewText1(holder1, view);
			view.setTag(R.id.TAG, holder1);
			break;
		}

		return view;
	}

	private void setData_1(ViewHolder0 holder, int position) {
		holder.list_third_lay.setOnClickListener(thirdclicklistener);
		holder.list_qrcode_lay.setOnClickListener(qrcodeclicklistener);
		holder.list_search_lay.setOnClickListener(searchlayoutclicklistener);
		holder.list_contact_lay.setOnClickListener(mycontactconclicklistener);
	}

	protected void setData_1(int type, View view, SimpleUser pojo,
			int position) {
		ViewHolder1 holder = (ViewHolder1) view.getTag(R.id.TAG);

		setDataText(holder, pojo, type, position);

		// Stores the list index rather than the adapter position, so position 4 becomes 3.
		view.setTag(R.id.index, position - 1);
	}

	public void isShowFirstHead(boolean value) {
		isShowNearby = value;
	}

	private void setDataText(ViewHolder1 holder, SimpleUser pojo,
			int type, int item) {

		holder.name.setText(pojo.getNickname());

		try {
			// The distance string is read as metres. For example, "500" gives 0.5, which is under
			// 1 and shows as "500 米", and "2360" gives 2.36, which "#.0" formats as "2.4 千米". Text
			// that does not parse shows the nolocation string instead.
			double distance = Double.parseDouble(pojo.getDistance()) / 1000;

			DecimalFormat df = new DecimalFormat("#.0");
			String distance_txt = "" + df.format(distance);

			if (distance < 1) {
				distance_txt = (int) (distance * 1000) + " 米";
			} else {
				distance_txt += " 千米";
			}
			holder.user_id.setText(distance_txt);
		} catch (NumberFormatException e) {
			holder.user_id.setText(org.lanvavo.dingnews.R.string.nolocation);
		}

		// item is the adapter position, so 1 means the first user row.
		if (item == 1 && isShowNearby) {
			holder.view_emp.setVisibility(View.VISIBLE);
		} else {
			holder.view_emp.setVisibility(View.GONE);
		}

		// Only the final row swaps the divider line for lastimg; with 3 users that is position 3,
		// since getCount is 4.
		if (item == getCount() - 1) {
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
		} else {
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
		}

		// is_added == 1 shows the "have" text in place of the button. Otherwise the button carries
		// the SimpleUser as its tag for addclicklistener to read.
		if (pojo.getis_added() == 1) {
			holder.havetxt.setVisibility(View.VISIBLE);
			holder.addbtn.setVisibility(View.GONE);
		} else {
			holder.havetxt.setVisibility(View.GONE);
			holder.addbtn.setVisibility(View.VISIBLE);
			holder.addbtn.setOnClickListener(addclicklistener);
			holder.addbtn.setTag(pojo);
		}

		// The keyed R.id.TAG tag is what imgclicklistener reads to find the user.
		holder.avator.setTag(pojo.getAvatar());
		holder.avator.setTag(R.id.TAG, pojo);
		if (!isNull(pojo.getAvatar())) {
			ImageLoader
					.getInstance()
					.displayImage(pojo.getAvatar(), holder.avator,
							options, null);
			holder.avator.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
		} else {
			holder.avator.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			// The colour key falls back from usercode to mobile to client id; its last character
			// picks the oval, so "abc7" gives bg_oval_7. A non-digit last character or no key at
			// all gives -1, which matches no case, so color_img keeps its current image.
			String str = pojo.getusercode();
			if (isNull(str)) {
				str = pojo.getmobile();
			}
			if (isNull(str)) {
				str = pojo.getClient_id();
			}
			int sum = isNull(str) ? -1 : Character.digit(str.charAt(str.length() - 1), 10);
			switch (sum) {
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
			case 0:
				holder.color_img
						.setImageResource(R.drawable.bg_oval_0);
				break;
			}

			// Keeps the last two characters when the nickname is longer than two, so "abcde" shows
			// "de".
			String avatar_nmae = pojo.getNickname();
			int len = avatar_nmae.length();
			if (len > 2) {
				avatar_nmae = avatar_nmae
						.substring(len - 2);
			}
			holder.avatar_name.setText(avatar_nmae);
		}

		// The row click passes the SimpleUser to the listener through the tag.
		holder.userinfolay.setOnClickListener(itemclicklistener);
		holder.userinfolay.setTag(pojo);
	}

	private View.OnClickListener imgclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens ShowLargePicActivity with a one-item list holding the large avatar URL,
			// starting at position 0.
			SimpleUser pojo = (SimpleUser) v
					.getTag(R.id.TAG);
			Intent intent = new Intent(mContext,
					ShowLargePicActivity.class);
			ArrayList<String> list = new ArrayList<String>();
			list.add(pojo.getAvatar_large());
			intent.putStringArrayListExtra("imagelist", list);
			intent.putExtra("position", 0);
			mContext.startActivity(intent);
		}
	};

	/**
	 * 点击第三方事件
	 */
	private View.OnClickListener thirdclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					ThirdInviteActivity.class);
			mContext.startActivity(intent);
			
			HashMap<String, String> map = new HashMap<String, String>();
			// Each header listener differs only in its target screen and this "entry" value:
			// third_party, phone_address_book, scan or search.
			map.put("entry", "third_party");
			b.a(mContext,
					"linkman_add_dfriend", map);
		}
	};

	/**
	 * 我的通讯录事件
	 */
	private View.OnClickListener mycontactconclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					MyContactsActivity.class);
			mContext.startActivity(intent);// 跳转
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("entry", "phone_address_book");
			b.a(mContext,
					"linkman_add_dfriend", map);
		}
	};

	/**
	 * 点击扫描二维码事件
	 */
	private View.OnClickListener qrcodeclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					CaptureActivity.class);
			mContext.startActivity(intent);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("entry", "scan");
			b.a(mContext,
					"linkman_add_dfriend", map);
		}
	};

	/**
	 * 进入search
	 */
	private View.OnClickListener searchlayoutclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					SearchPersionActivity.class);
			mContext.startActivity(intent);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("entry", "search");
			b.a(mContext,
					"linkman_add_dfriend", map);
		}
	};

	private void findViewText1(ViewHolder1 holder, View view) {
		holder.name = (TextView) view
				.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		holder.user_id = (TextView) view
				.findViewById(R.id.list_member_id);
		holder.avator = (ImageView) view
				.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
		holder.addbtn = (ImageButton) view
				.findViewById(org.lanvavo.dingnews.R.id.addbtn);
		holder.havetxt = (TextView) view
				.findViewById(org.lanvavo.dingnews.R.id.havetxt);
		holder.view_emp = view.findViewById(org.lanvavo.dingnews.R.id.view_emp);
		holder.lineimg = view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		holder.lastimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lastimg);

		holder.color_avatar = view
				.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) view
				.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) view
				.findViewById(org.lanvavo.dingnews.R.id.avatar_name);

		holder.userinfolay = view.findViewById(org.lanvavo.dingnews.R.id.userinfolay);
	}

	private void findViewText0(ViewHolder0 holder, View view) {
		holder.list_third_lay = view
				.findViewById(org.lanvavo.dingnews.R.id.list_third_lay);
		holder.list_contact_lay = view
				.findViewById(org.lanvavo.dingnews.R.id.list_contact_lay);
		holder.list_qrcode_lay = view
				.findViewById(org.lanvavo.dingnews.R.id.list_qrcode_lay);
		// The search panel is looked up by the id search_rel, not list_search_lay.
		holder.list_search_lay = view
				.findViewById(org.lanvavo.dingnews.R.id.search_rel);
	}

	/**
	 * Must be called before rows are bound; see addclicklistener.
	 */
	public void setaddlisener(View.OnClickListener futurelisener) {
		addclicklistener = futurelisener;
	}

	public void setitemlisener(View.OnClickListener futurelisener) {
		itemclicklistener = futurelisener;
	}

	/**
	 * Holds a user row's views, stored on the row under R.id.TAG by get and read back in
	 * setData_1.
	 */
	private static class ViewHolder1 {
		public TextView name, user_id;
		public ImageView avator;
		public ImageButton addbtn;
		public TextView havetxt;
		public View view_emp;

		public View userinfolay;

		public ImageView lastimg;
		public View lineimg;

		public View color_avatar;
		public ImageView color_img;
		public TextView avatar_name;
	}

	/**
	 * Holds the header row's four tappable panels.
	 */
	private static class ViewHolder0 {
		public View list_third_lay;
		public View list_contact_lay;
		public View list_qrcode_lay;
		public View list_search_lay;
	}
}
