/*
 * Adapts one flat RecyclerView list out of three sources: an optional header row, present when
 * nosortnum is above zero, then one row per Group, then one row per SimpleUser. getItemCount,
 * getItemViewType and every bind step work out each row's section from the same offset: 1 when the
 * header exists, else 0, plus the cached groupsize. The setters only swap the stored lists or
 * counts and never notify the RecyclerView, so callers must refresh it themselves. User rows load
 * avatars through the shared ImageLoader. With no avatar, user rows show a coloured circle with
 * short text instead, and group rows always use that circle.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.f.a.b;

import java.util.ArrayList;

import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.R;

public class CompanyMemberRecyclerAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Group> groupList;
	private ArrayList<SimpleUser> bottomuserList;
	private ArrayList<NoteName> note_names;
	private DisplayImageOptions options;
	/**
	 * Count shown in the header row; any value above zero also adds that header row at position 0
	 * and shifts every later row by one.
	 */
	private int nosortnum = 0;
	/**
	 * Cached size of groupList, kept in step only by setgroupList; every position calculation uses
	 * this value and not groupList.size().
	 */
	private int groupsize = 0;
	/**
	 * When 0, group rows and user rows get their navigation click listeners during binding; other
	 * values leave those listeners unset unless itemCanClick is true.
	 */
	private int list_type;
	private View.OnClickListener itemClickListener;
	private View.OnClickListener grouphomeclicklistener;
	private BaseFragment fragment;

	/**
	 * Hides the group arrow and also stops group rows from getting the list_type 0 click listener.
	 */
	private boolean hideArrow = false;

	private static final int VIEWTYPE_0 = 0;
	private static final int VIEWTYPE_1 = 1; // 群组
	private static final int VIEWTYPE_2 = 2; // 联系人

	/**
	 * Bits of SimpleUser's leader flag, tested with a mask so one user may carry several;
	 * LEADER_COM wins over the other two.
	 */
	private static final int LEADER_CHILD = 1;
	private static final int LEADER_DEP = 2;
	private static final int LEADER_COM = 4;

	public CompanyMemberRecyclerAdapter(Context context,
			ArrayList<Group> groupList, ArrayList<SimpleUser> bottomuserList,
			int nosortnum, int list_type) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		setgroupList(groupList);
		this.bottomuserList = bottomuserList;
		this.nosortnum = nosortnum;
		this.list_type = list_type;

		// Placeholder, empty-URI and failure images are all the same drawable, so a broken avatar
		// URL looks like a loading one; images are decoded as RGB_565 and cached in memory and on
		// disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headtest)
				.showImageForEmptyUri(R.drawable.headtest).showImageOnFail(R.drawable.headtest)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	public void setuseFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public void setgroupclicklistener(View.OnClickListener grouphomeclicklistener) {
		this.grouphomeclicklistener = grouphomeclicklistener;
	}

	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	/**
	 * Set the group list only through this method, since groupsize must match it or group and user
	 * indexes drift; null counts as no groups.
	 */
	public void setgroupList(ArrayList<Group> groupList) {
		this.groupList = groupList;
		if (groupList != null) {
			groupsize = groupList.size();
		} else {
			groupsize = 0;
		}
	}

	public void setNosortnum(int nosortnum) {
		this.nosortnum = nosortnum;
	}

	/**
	 * Unlike groups, the user count is read live from this list in getItemCount, so nothing else
	 * needs updating here.
	 */
	public void setList(ArrayList<SimpleUser> bottomuserList) {
		this.bottomuserList = bottomuserList;
	}

	/**
	 * Any viewType other than the three constants leaves holder null; getItemViewType only ever
	 * returns those three.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view = null;
		if (viewType == VIEWTYPE_0) {
			//未分组
			view = mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_nodepartment,
					parent, false);
			holder = new ViewHolder0(view);
		} else if (viewType == VIEWTYPE_1) {
			//部门组
			view = mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_department,
					parent, false);
			holder = new ViewHolder1(view);
		} else if (viewType == VIEWTYPE_2) {
			//联系人
			view = mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_departuser,
					parent, false);
			holder = new ViewHolder2(view);
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: nosortnum 3, groupsize 2 and 4 users give 7 rows: position 0 is the header, 1
		// and 2 are groups, and 3 to 6 are users.
		if (position == 0 && nosortnum > 0) {
			// 未分组部门
			return VIEWTYPE_0;
		} else {
			int location = position;
			int i = 0;
			if (nosortnum > 0) {
				i++;
			}
			if (location < i + groupsize) {
				// 小组部门
				return VIEWTYPE_1;
			} else {
				// 联系人
				return VIEWTYPE_2;
			}

		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		// The header text ends with nosortnum in brackets, and its click listener is only attached
		// when one was set before binding.
		if (holder instanceof ViewHolder0) {
			// 未分组
			String str = "\u672a\u5206\u7ec4(" + nosortnum + ")";
			((ViewHolder0) holder).name.setText(str);

			if (itemClickListener != null) {
				holder.itemView.setOnClickListener(itemClickListener);
			}
		} else if (holder instanceof ViewHolder1) {
			int i = 0;
			if (nosortnum > 0) {
				i++;
			}

			// Removes the header offset to reach the group's index; with a header, position 1 maps
			// to groupList index 0.
			int index = position - i;
			Group group = groupList.get(index);

			setData_1(((ViewHolder1) holder), group, position);
			holder.itemView.setTag(R.id.TAG, group);
			// The group object and its index are left on the row as tags so the shared group
			// listener can tell which group was tapped.
			if(list_type == 0 && !hideArrow) {
				holder.itemView.setTag(R.id.index, index);
				holder.itemView.setOnClickListener(grouphomeclicklistener);
			}
			// This check runs after the list_type branch, so itemCanClick attaches the same
			// listener even when the arrow is hidden or list_type is not 0.
			if (itemCanClick) {
				holder.itemView.setOnClickListener(grouphomeclicklistener);
			}
		} else if (holder instanceof ViewHolder2) {
			int i = 0;
			if (nosortnum > 0) {
				i++;
			}
			// Example: header present and groupsize 2, so position 3 maps to bottomuserList index
			// 0.
			int index = position - i - groupsize;
			SimpleUser user = bottomuserList.get(index);

			setData_2((ViewHolder2) holder, user, position);
			((ViewHolder2) holder).itemView.setTag(R.id.TAG, user);
			// setData_2 has already put homeclicklistener on the row when list_type is 0; this
			// later assignment replaces it, so itemCanClick sends user taps to the group listener
			// instead.
			if (itemCanClick) {
				holder.itemView.setOnClickListener(grouphomeclicklistener);
			}
		}
	}

	private void setData_1(ViewHolder1 holder, Group group, int position) {
		int i = 0;
		if (nosortnum > 0) {
			i++;
		}

		holder.topline.setVisibility(View.GONE);
		holder.arrow_next.setVisibility(hideArrow ? View.GONE : View.VISIBLE);
		holder.name.setText(group.getNickname());

		// Marks only the final group row. With a header and two groups, position 2 shows lastimg
		// and hides the divider line.
		if (position == i + groupsize - 1) {
			// 最后一个
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
		} else {
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
		}

		String group_id_str = group.getGroup_id();
		// The colour comes from the group id's last character, which must be a decimal digit:
		// parseInt throws on any other character, and substring throws on an empty id.
		int group_id_val = Integer.parseInt(
				group_id_str.substring(group_id_str.length() - 1));
		switch (group_id_val){
			case 0:
				holder.color_img.setImageResource(R.drawable.bg_oval_0);
				break;
			case 1:
				holder.color_img.setImageResource(R.drawable.bg_oval_1);
				break;
			case 2:
				holder.color_img.setImageResource(R.drawable.bg_oval_2);
				break;
			case 3:
				holder.color_img.setImageResource(R.drawable.bg_oval_3);
				break;
			case 4:
				holder.color_img.setImageResource(R.drawable.bg_oval_4);
				break;
			case 5:
				holder.color_img.setImageResource(R.drawable.bg_oval_5);
				break;
			case 6:
				holder.color_img.setImageResource(R.drawable.bg_oval_6);
				break;
			case 7:
				holder.color_img.setImageResource(R.drawable.bg_oval_7);
				break;
			case 8:
				holder.color_img.setImageResource(R.drawable.bg_oval_8);
				break;
			case 9:
				holder.color_img.setImageResource(R.drawable.bg_oval_9);
				break;
			default:
				break;
		}

		String nickname = group.getNickname();
		// The circle shows the first two characters of the group name; names of two characters or
		// fewer are shown whole.
		if(nickname.length() > 2){
			nickname = nickname.substring(0,2);
		}
		holder.avatar_name.setText(nickname);
	}

	private void setData_2(ViewHolder2 holder, SimpleUser user,
			int position) {

		// The text, divider and avatar are set first; the index and user tags below are what
		// homeclicklistener later reads.
		setDataText(holder, user, position);

		int i = 0;
		if (nosortnum > 0) {
			i++;
		}
		int index = position - i - groupsize;
		holder.itemView.setTag(R.id.index, index);
		holder.itemView.setTag(R.id.TAG, user);

		// admin_flag 2 and 1 pick different badges; any other value hides the badge.
		int admin_flag = user.getadmin_flag();
		if (admin_flag == 2) {
			holder.manager_layout.setVisibility(View.VISIBLE);
			holder.manager_layout.setImageResource(org.lanvavo.dingnews.R.drawable.company_creater);
		} else if (admin_flag == 1) {
			holder.manager_layout.setVisibility(View.VISIBLE);
			holder.manager_layout.setImageResource(org.lanvavo.dingnews.R.drawable.company_gunali);
		} else {
			holder.manager_layout.setVisibility(View.GONE);
		}

		int leader_flag = user.getLeader_flag();
		holder.leader_layout.setVisibility(View.VISIBLE);
		// Example: leader_flag 6 has bit 4 set, so it shows the company badge; 3 shows the
		// department badge, and 0 hides it.
		if ((leader_flag & LEADER_COM) == LEADER_COM) {
			holder.leader_layout.setImageResource(org.lanvavo.dingnews.R.drawable.company_lead);
		} else if ((leader_flag & LEADER_DEP) == LEADER_DEP
				|| (leader_flag & LEADER_CHILD) == LEADER_CHILD) {
			holder.leader_layout.setImageResource(org.lanvavo.dingnews.R.drawable.department_leader);
		}else{
			holder.leader_layout.setVisibility(View.GONE);
		}
		// The profile-opening listener is only attached for list_type 0, and onBindViewHolder may
		// still replace it afterwards.
		if(list_type == 0) {
			holder.itemView.setOnClickListener(homeclicklistener);
		}
	}

	private void setDataText(ViewHolder2 holder, SimpleUser user,
			int position) {
		int i = 0;
		if (nosortnum > 0) {
			i++;
		}

		// The top line appears only above the first user row, and only when a header or a group
		// row sits above it. With no header and no groups, position 0 gets none.
		if (position - i - groupsize == 0 && (i > 0 || groupsize > 0)) {
			holder.topline.setVisibility(View.VISIBLE);
		} else {
			holder.topline.setVisibility(View.GONE);
		}

		String nickname = user.getNickname();

		String name = user.getNickname();
		String member_id = user.getClient_id();

		// A note name whose uid equals the user's client id replaces the nickname, and the first
		// match wins; with no note names or no match, the nickname stays.
		if (note_names != null && note_names.size() > 0) {
			for (NoteName note_name : note_names) {
				if (note_name.getuid().equals(member_id)) {
					name = note_name.getnote_name();
					break;
				}
			}
		}
		holder.name.setText(name);
		// Only the very last row of the whole list gets lastimg; every other user row keeps the
		// divider line.
		if (position == getItemCount() - 1) {
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
		} else {
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
		}
		String code = user.getusercode();

		int is_activated = user.getis_activated();
		if (!isNull(code) && is_activated == 0) {
		}

		// The plain tag holds the avatar URL and the TAG key holds the user, both stored before
		// the image loads.
		holder.avator.setTag(user.getAvatar());
		holder.avator.setTag(R.id.TAG, user);

		if (!isNull(user.getAvatar())) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avator,
					options, null);
			holder.avator.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
		} else {
			holder.avator.setVisibility(View.GONE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			// The colour key falls back from the user code to the mobile number to the client id.
			// A mobile number ending in 5 gives bg_oval_5; if all three are empty, or the key ends
			// in another character, no colour is picked.
			if (isNull(code)) {
				code = user.getmobile();
			}
			if (isNull(code)) {
				code = user.getClient_id();
			}
			// Character.digit returns -1 for a non-digit last character, which falls to the
			// default case just like an empty key.
			int code_val = isNull(code) ? -1 : Character.digit(code.charAt(code.length() - 1), 10);
			//通过头像码获取颜色类型
			switch (code_val){
				case 0:
					holder.color_img.setImageResource(R.drawable.bg_oval_0);
					break;
				case 1:
					holder.color_img.setImageResource(R.drawable.bg_oval_1);
					break;
				case 2:
					holder.color_img.setImageResource(R.drawable.bg_oval_2);
					break;
				case 3:
					holder.color_img.setImageResource(R.drawable.bg_oval_3);
					break;
				case 4:
					holder.color_img.setImageResource(R.drawable.bg_oval_4);
					break;
				case 5:
					holder.color_img.setImageResource(R.drawable.bg_oval_5);
					break;
				case 6:
					holder.color_img.setImageResource(R.drawable.bg_oval_6);
					break;
				case 7:
					holder.color_img.setImageResource(R.drawable.bg_oval_7);
					break;
				case 8:
					holder.color_img.setImageResource(R.drawable.bg_oval_8);
					break;
				case 9:
					holder.color_img.setImageResource(R.drawable.bg_oval_9);
					break;
				default:
					break;
			}
			// The user circle shows the last two characters of the nickname, while the group
			// circle in setData_1 uses the first two.
			if(nickname.length() > 2){
				nickname = nickname.substring(nickname.length() - 2);
			}
			holder.avatar_name.setText(nickname);
		}
	}

	public void setItemClickListener(View.OnClickListener clickListener) {
		this.itemClickListener = clickListener;
	}

	private static class ViewHolder0 extends RecyclerView.ViewHolder {
		TextView name;

		public ViewHolder0(View view) {
			super(view);

			name = (TextView) view
					.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		}
	}

	private static class ViewHolder1 extends RecyclerView.ViewHolder {
		ImageView topline;
		TextView avatar_name;
		ImageView color_img;

		TextView name;
		ImageView arrow_next;
		ImageView sel_img;
		ImageView lineimg;
		ImageView lastimg;
		View bottomview;

		public ViewHolder1(View view) {
			super(view);

			topline = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.topline);
			avatar_name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
			color_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.color_img);
			name = (TextView) view
					.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
			arrow_next = (ImageView) view
					.findViewById(org.lanvavo.dingnews.R.id.arrow_next);
			sel_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.sel_img);
			lineimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
			lastimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lastimg);
			bottomview = (View) view.findViewById(org.lanvavo.dingnews.R.id.bottomview);
		}
	}

	class ViewHolder2 extends RecyclerView.ViewHolder {
		ImageView topline;

		TextView name;
		ImageView avator;
		ImageView sel_img;
		ImageView lineimg;
		ImageView lastimg;

		ImageView manager_layout;
		ImageView leader_layout;

		View color_avatar;
		ImageView color_img;
		TextView avatar_name;

		public ViewHolder2(View view) {
			super(view);

			topline = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.topline);
			name = (TextView) view
					.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
			avator = (ImageView) view
					.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
			sel_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.sel_img);

			manager_layout = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.manager_layout);
			leader_layout = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.leader_layout);

			lineimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
			lastimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lastimg);

			color_avatar = view.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
			color_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.color_img);
			avatar_name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
		}
	}

	/**
	 * This total must match the position arithmetic used in binding: header flag plus cached
	 * groupsize plus the live user count, with a null user list counting as zero.
	 */
	@Override
	public int getItemCount() {
		int i = 0;
		int j = 0;

		if (nosortnum > 0) {
			i++;
		}
		if (bottomuserList != null) {
			j = bottomuserList.size();
		}

		return i + groupsize + j;
	}

	/**
	 * Null and the empty string count the same; whitespace-only strings do not.
	 */
	protected boolean isNull(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}
		return false;
	}

	public void setHideArrow(boolean hideArrow) {
		this.hideArrow = hideArrow;
	}

	/**
	 * When true, group rows and user rows get grouphomeclicklistener whatever list_type or
	 * hideArrow say.
	 */
	private boolean itemCanClick = false;

	public void setItemCanClick(boolean itemCanClick) {
		this.itemCanClick = itemCanClick;
	}

	/**
	 * Reads the user and index tags that setData_2 put on the row and passes the user's profile
	 * fields to HomePageActivity as extras; the index tag must be present, or the unboxing fails.
	 */
	private View.OnClickListener homeclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SimpleUser user = (SimpleUser) v.getTag(R.id.TAG);
			int index = Integer.valueOf((Integer) v.getTag(R.id.index));
			Intent intent = new Intent(mContext, HomePageActivity.class);
			intent.putExtra("useravatorstr", user.getAvatar());
			intent.putExtra("useravatar_large", user.getAvatar_large());
			intent.putExtra("usernamestr", user.getNickname());
			intent.putExtra("useridstr", user.getClient_id());
			intent.putExtra("usercode", user.getusercode());
			intent.putExtra("usermobile", user.getmobile());
			intent.putExtra("userjob", user.getjob());
			intent.putExtra("usercompany", user.getcompany());
			intent.putExtra("index", index);
			intent.putExtra("from", 1);
			intent.putExtra("group_id", "" + user.getworkgroup_id());
			// The activity is started from the fragment when setuseFragment supplied one, and from
			// the adapter's context otherwise.
			if(fragment != null) {
				fragment.startActivity(intent);
			} else {
				mContext.startActivity(intent);
			}
		}
	};

	private View.OnClickListener chatclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SimpleUser user = (SimpleUser) v.getTag(R.id.TAG);
			String usid = user.getClient_id();
			String usnickname = user.getNickname();

			DingdingApplication.startPrivateChat(mContext, usid, usnickname);
			b.a(mContext, "linkman_user_chat");
		}
	};
}
