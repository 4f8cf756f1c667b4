/*
 * Feeds a RecyclerView that lists people who can be added as contacts, below one fixed header row
 * at position 0. getItemViewType marks position 0 as the header and every later position as a
 * person row. onCreateViewHolder inflates the matching layout, and onBindViewHolder maps position
 * p to userList entry p - 1, so getItemCount is the list size plus one. Header layouts start
 * ThirdInviteActivity or MyContactsActivity, or run the caller's QR listener. Person rows keep
 * their SimpleUser in view tags so the caller's add and item listeners can find it. Listeners and
 * flags are read while binding, so the setters should be called before rows are bound.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.f.a.b;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.RoundCenterDisplayer;
import org.lanvavo.dingwork.activity.MyContactsActivity;
import org.lanvavo.dingwork.activity.SearchPersionActivity;
import org.lanvavo.dingwork.activity.ThirdInviteActivity;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;

public class AddLianxiRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int VIEWTYPE_0 = 0;
	public static final int VIEWTYPE_1 = 1;

	private LayoutInflater mInflater;
	private ArrayList<SimpleUser> userList;
	private ArrayList<NoteName> note_names;

	protected Context mContext;

	/**
	 * When true, the first person row (position 1) shows its view_emp spacer; isShowFirstHead
	 * switches it.
	 */
	private boolean isShowNearby = true;
	private View.OnClickListener addclicklistener;
	private View.OnClickListener itemclicklistener;

	/**
	 * Header listener: opens ThirdInviteActivity, then passes b.a the context, an event key and a
	 * map whose entry value is third_party. The other listeners below follow the same pattern with
	 * their own activity and entry value.
	 */
	private View.OnClickListener thirdclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, ThirdInviteActivity.class);
			mContext.startActivity(intent);

			// 添加联系人统计
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("entry", "third_party");
			b.a(mContext, "linkman_add_dfriend", map);
		}
	};

	private View.OnClickListener qrcodeclicklistener;

	private View.OnClickListener mycontactconclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, MyContactsActivity.class);
			mContext.startActivity(intent);

			// 添加联系人统计
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("entry", "phone_address_book");
			b.a(mContext, "linkman_add_dfriend", map);
		}
	};

	private View.OnClickListener searchlayoutclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, SearchPersionActivity.class);
			mContext.startActivity(intent);

			// 添加联系人统计
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("entry", "search");
			b.a(mContext, "linkman_add_dfriend", map);
		}
	};

	DisplayImageOptions options;

	/**
	 * 初始化添加联系人列表适配器
	 *
	 * @param context
	 *            上下文
	 * @param userList
	 *            资源列表
	 */
	public AddLianxiRecyclerAdapter(Context context,
			ArrayList<SimpleUser> userList) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.userList = userList;

		// Avatars are cached on disk but not in memory, and drawn through RoundCenterDisplayer
		// built with 10.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.displayer(new RoundCenterDisplayer(10)).build();
	}

	/**
	 * Replaces the list reference only; nothing here notifies the RecyclerView, so the caller has
	 * to trigger the refresh.
	 */
	public void setList(ArrayList<SimpleUser> userList) {
		this.userList = userList;
	}

	public void isShowFirstHead(boolean isShowNearby) {
		this.isShowNearby = isShowNearby;
	}

	/**
	 * Set on the add button of each row not yet added, at bind time; the button's tag holds that
	 * row's SimpleUser.
	 */
	public void setaddlisener(View.OnClickListener addclicklistener) {
		this.addclicklistener = addclicklistener;
	}

	public void setitemlisener(View.OnClickListener itemclicklistener) {
		this.itemclicklistener = itemclicklistener;
	}

	/**
	 * Listener for the header's QR layout; until it is set, that layout is given a null listener.
	 */
	public void setqrlisener(View.OnClickListener qrcodeclicklistener) {
		this.qrcodeclicklistener = qrcodeclicklistener;
	}

	/**
	 * 设置备注名列表
	 */
	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	/**
	 * getItemViewType yields only 0 or 1; any other type would leave the holder null.
	 */
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup,
			int paramInt) {
		RecyclerView.ViewHolder localViewHolder = null;
		View localView;
		if (paramInt == 0) {
			localView = this.mInflater.inflate(
					R.layout.listitem_addlianxi_0, paramViewGroup, false);
			localViewHolder = new ViewHolder0(localView);
		} else if (paramInt == 1) {
			localView = this.mInflater
					.inflate(R.layout.listitem_addlianxi, paramViewGroup,
							false);
			localViewHolder = new ViewHolder1(localView);
		}
		return localViewHolder;
	}

	/**
	 * Position 0 is the header; every later position is a person row.
	 */
	public int getItemViewType(int position) {
		int type;
		if (position == 0) {
			type = VIEWTYPE_0;
		} else {
			type = VIEWTYPE_1;
		}
		return type; // 如果不写，默认会返回0
	}

	/**
	 * Dispatches on holder class. A person row at position p shows userList entry p - 1, e.g.
	 * position 3 shows index 2, and its default tag holds that user.
	 */
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ViewHolder0) {
			setData_0((ViewHolder0) holder, position);
		} else if (holder instanceof ViewHolder1) {
			ViewHolder1 h = (ViewHolder1) holder;
			SimpleUser u = userList.get(position - 1);
			setData_1(h, u, position);
			h.itemView.setTag(u);
		}
	}

	/**
	 * Header binding only wires the three entry layouts; the position is not used.
	 */
	private void setData_0(ViewHolder0 holder, int position) {
		holder.list_third_lay.setOnClickListener(thirdclicklistener);
		holder.list_qrcode_lay.setOnClickListener(qrcodeclicklistener);
		holder.list_contact_lay.setOnClickListener(mycontactconclicklistener);
	}

	/**
	 * 设置数据到页面
	 *
	 */
	protected void setData_1(ViewHolder1 holder, SimpleUser user, int position) {
		// After the visible data, the list index (position - 1) is stored under the index tag key.
		setDataText(holder, user, position);
		holder.itemView.setTag(xtom.frame.R.id.index, position - 1);
	}

	private void setDataText(ViewHolder1 holder, SimpleUser user, int position) {

		holder.name.setText(user.getNickname());

		// getDistance is read as metres and divided by 1000. Below 1 km it shows whole metres,
		// e.g. "500" gives 0.5 and "500 m". Otherwise it shows two decimals, e.g. "2500" gives
		// "2.50 km". A string that is not a number shows the nolocation text.
		try {
			double distance = Double.parseDouble(user.getDistance()) / 1000;
			String distanceStr = "";
			String distanceStr2 = "";
			distanceStr2 += new DecimalFormat("#.00").format(distance);
			if (distance < 1) {
				distanceStr = (int) (1000 * distance) + " m";
			} else {
				distanceStr = distanceStr2 + " km";
			}
			holder.user_id.setText(distanceStr);
		} catch (NumberFormatException e) {
			holder.user_id.setText(R.string.nolocation);
		}

		if (position == 1 && isShowNearby) {
			holder.view_emp.setVisibility(View.VISIBLE);
		} else {
			holder.view_emp.setVisibility(View.GONE);
		}

		// Last-row check: with 3 users getItemCount is 4, so position 3 shows lastimg instead of
		// the divider line.
		if (position == getItemCount() - 1) {
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
		} else {
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
		}

		// An is_added of 1 shows the already-added text. Any other value shows the add button,
		// tagged with the user.
		if (user.getis_added() == 1) {
			holder.havetxt.setVisibility(View.VISIBLE);
			holder.addbtn.setVisibility(View.GONE);
		} else {
			holder.havetxt.setVisibility(View.GONE);
			holder.addbtn.setVisibility(View.VISIBLE);
			holder.addbtn.setOnClickListener(addclicklistener);
			holder.addbtn.setTag(user);
		}

		// The untyped tag holds the avatar URL and the TAG key holds the user, so both can be read
		// back from the image view.
		holder.avator.setTag(user.getAvatar());

		holder.avator.setTag(xtom.frame.R.id.TAG,user);

		// With an avatar URL the image is loaded and the colored circle hidden. Otherwise the
		// image is made INVISIBLE, so it keeps its space, and the circle with initials is shown.
		if (!isNull(user.getAvatar())) {
			ImageLoader.getInstance().displayImage(user.getAvatar(),
					holder.avator, options, null);

			holder.avator.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
		} else {
			holder.avator.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			// With no avatar, a code string picks the colored circle. It is usercode, then mobile,
			// then client id. Only a last character that is a digit 0 to 9 selects one. For example, "10027"
			// gives 7, which selects bg_oval_7.
			String str = user.getusercode();
			if (isNull(str)) {
				str = user.getmobile();
			}
			if (isNull(str)) {
				str = user.getClient_id();
			}
			// Character.digit gives -1 for a non-digit, and an empty code also gives -1, so the
			// switch falls to default and sets no drawable.
			int i = isNull(str) ? -1 : Character.digit(str.charAt(str.length() - 1), 10);
			switch (i) {
			case 0:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_0);
				break;
			case 1:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_1);
				break;
			case 2:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_2);
				break;
			case 3:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_3);
				break;
			case 4:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_4);
				break;
			case 5:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_5);
				break;
			case 6:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_6);
				break;
			case 7:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_7);
				break;
			case 8:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_8);
				break;
			case 9:
				holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_9);
				break;
			default:
				break;
			}

			// The circle shows the last two characters of the nickname, e.g. "abcde" gives "de";
			// names of two characters or fewer are shown whole.
			String name = user.getNickname();
			int len = name.length();
			if(len > 2){
				name = name.substring(len - 2);
			}

			holder.avatar_name.setText(name);

		}

		// Tapping the info area runs the caller's item listener, which finds the user in the tag.
		holder.userinfolay.setOnClickListener(itemclicklistener);
		holder.userinfolay.setTag(user);

	}

	@Override
	public int getItemCount() {
		// Counts the header row too, so a null or empty list still gives 1.
		int num;
        if (this.userList == null) {
            num = 0;
        }else {
        	num = this.userList.size();
        }
        return num + 1;
	}

	/**
	 * Null and the empty string count as missing; whitespace counts as a value.
	 */
	protected boolean isNull(String checkStr) {
		return (null == checkStr) || ("".equals(checkStr));
	}

	/**
	 * Person-row views, looked up once per inflated row; user_id receives the distance text.
	 */
	class ViewHolder1 extends RecyclerView.ViewHolder {

		TextView name;
		TextView user_id;
		ImageView avator;
		ImageButton addbtn;
		TextView havetxt;
		View view_emp;
		View lineimg;
		ImageView lastimg;
		View userinfolay;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;

		public ViewHolder1(View paramView) {
			super(paramView);

			this.name = (TextView) paramView
					.findViewById(R.id.list_member_name);
			this.user_id = (TextView) paramView
					.findViewById(xtom.frame.R.id.list_member_id);
			this.avator = (ImageView) paramView
					.findViewById(R.id.list_member_img);
			this.addbtn = (ImageButton) paramView.findViewById(R.id.addbtn);
			this.havetxt = (TextView) paramView.findViewById(R.id.havetxt);
			this.view_emp = paramView.findViewById(R.id.view_emp);
			this.lineimg = paramView.findViewById(R.id.lineimg);
			this.lastimg = (ImageView) paramView.findViewById(R.id.lastimg);
			this.color_avatar = paramView.findViewById(R.id.color_avatar);
			this.color_img = (ImageView) paramView.findViewById(R.id.color_img);
			this.avatar_name = (TextView) paramView
					.findViewById(R.id.avatar_name);
			this.userinfolay = paramView.findViewById(R.id.userinfolay);
		}
	}

	/**
	 * Header-row views: the third-party, phone contacts and QR entry layouts.
	 */
	class ViewHolder0 extends RecyclerView.ViewHolder {

		View list_third_lay;
		View list_contact_lay;
		View list_qrcode_lay;

		public ViewHolder0(View paramView) {
			super(paramView);

			this.list_third_lay = paramView.findViewById(R.id.list_third_lay);
			this.list_contact_lay = paramView
					.findViewById(R.id.list_contact_lay);
			this.list_qrcode_lay = paramView.findViewById(R.id.list_qrcode_lay);

		}
	}

}
