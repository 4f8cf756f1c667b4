/*
 * Lists companies and groups in one ListView. setgroupList splits the input by group type, puts
 * companies (any non-zero type) ahead of plain groups (type 0), and sorts the companies. getCount
 * adds the two cached sizes. setData maps a position below companysize to companies and the rest
 * to groupList, draws a top separator at the start of each section and hides the divider line at
 * the end of each. Type 2 companies and plain groups load rounded images through Universal Image
 * Loader, while type 1 entries get a color avatar built from their id. Each row carries its Group
 * under the xtom.frame R.id.TAG key for the listener from setseloneclicklistener.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.util.ShowUserAvatarUtil;

import xtom.frame.R;
import xtom.frame.b_2;

public class GroupListAdapter extends b_2
{
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * groupList holds type 0 entries and companies holds every other type. Both stay null until
	 * setgroupList first receives a non-empty list.
	 */
	private ArrayList<Group> groupList, companies;
	DisplayImageOptions options2, options_company;// 头像
	private Activity mActivity;
	private View.OnClickListener seloneclicklistener;
	/**
	 * Cached sizes used by getCount and by the position math in setData. setgroupList recomputes
	 * them on each call.
	 */
	private int groupsize = 0, companysize = 0;
	private int list_type;
	/**
	 * Orders companies by a string key: a type 2 company uses its pinyin alone, and any other type
	 * appends order_num to its pinyin. setgroupList first gives each type 1 entry the pinyin of
	 * the type 2 company whose group_id equals its company_id, plus that id. So a company with
	 * pinyin "abc" and id "7" keys as "abc", and its type 1 entry with order_num 2 keys as
	 * "abc72", sorting right after it.
	 */
	private Comparator<Group> comparator_company_pin_order = new Comparator<Group>() {
		@Override
		public int compare(Group lhs, Group rhs)
		{
			String lhs_str = "";
			String rhs_str = "";
			// 自定义排序
			if (lhs.getGroup_type() == 2)
			{
				lhs_str = lhs.getPinyin();
			} else
			{
				lhs_str = lhs.getPinyin() + lhs.getOrder_num();
			}
			if (rhs.getGroup_type() == 2)
			{
				rhs_str = rhs.getPinyin();
			} else
			{
				rhs_str = rhs.getPinyin() + rhs.getOrder_num();
			}

			// Returns -1, 0 or 1 from a plain String comparison of the two keys, which is
			// lexicographic by char value.
			if (rhs_str.compareTo(lhs_str) > 0)
				return -1;
			else if (rhs_str.compareTo(lhs_str) == 0)
				return 0;
			else
				return 1;
		}
	};

	/**
	 * Sorts ascending by order_num alone. It is used when at most one type 2 company is present.
	 */
	private Comparator<Group> comparator_company_order = new Comparator<Group>() {
		@Override
		public int compare(Group lhs, Group rhs)
		{
			// 自定义排序
			if (rhs.getOrder_num() > lhs.getOrder_num())
				return -1;
			else if (rhs.getOrder_num() == lhs.getOrder_num())
				return 0;
			else
				return 1;
		}
	};

	/**
	 * The context is cast to Activity, so the adapter must be built with an Activity; any other
	 * Context throws ClassCastException.
	 */
	public GroupListAdapter(Context mContext, ArrayList<Group> groups, int list_type)
	{
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		setgroupList(groups);
		mActivity = (Activity) this.mContext;
		this.list_type = list_type;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Groups use the team_image placeholder from xtom.frame, and companies use the app's
		// creat_company drawable. Both decode as RGB_565 and round the corners with radius 6.
		options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.team_image) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.team_image) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.team_image) // 设置图片加载或解码过程中发生错误显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置下载的图片类型
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
				.build();

		options_company = new DisplayImageOptions.Builder().showImageOnLoading(org.lanvavo.dingnews.R.drawable.creat_company) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(org.lanvavo.dingnews.R.drawable.creat_company) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(org.lanvavo.dingnews.R.drawable.creat_company) // 设置图片加载或解码过程中发生错误显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置下载的图片类型
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
				.build();
	}

	public void setseloneclicklistener(View.OnClickListener seloneclicklistener)
	{
		this.seloneclicklistener = seloneclicklistener;
	}

	/**
	 * A null or empty list leaves groupList, companies and both sizes as they were. Only a
	 * non-empty list rebuilds and re-sorts them.
	 */
	public void setgroupList(ArrayList<Group> groups)
	{
		if (groups != null && groups.size() > 0)
		{
			groupList = new ArrayList<Group>();
			companies = new ArrayList<Group>();
			int company_count = 0;
			for (Group group : groups)
			{
				if (group.getGroup_type() == 0)
				{
					groupList.add(group);
				} else
				{
					companies.add(group);
					// 判断是公司风格
					if (group.getGroup_type() == 2)
					{
						company_count++;
					}
				}
			}

			// 排序
			if (company_count > 1)
			{
				// With two or more type 2 companies, each type 1 entry first gets its pinyin key
				// from getCompanyPinYin. This must happen before the sort, because the comparator
				// reads getPinyin.
				for (Group company : companies)
				{
					if (company.getGroup_type() == 1)
						company.setPinyin(getCompanyPinYin(company.getCompany_id()));
				}
				if (companies.size() > 1)
				{
					Collections.sort(companies, comparator_company_pin_order);
				}
			} else
			{
				if (companies.size() > 1)
				{
					Collections.sort(companies, comparator_company_order);
				}
			}
		}
		if (groupList != null)
		{
			groupsize = groupList.size();
		} else
		{
			groupsize = 0;
		}
		if (companies != null)
		{
			companysize = companies.size();
		} else
		{
			companysize = 0;
		}
	}

	/**
	 * Scans the companies list just built for a type 2 entry whose group_id equals pid. It returns
	 * that entry's pinyin with pid appended, or null when none matches.
	 */
	private String getCompanyPinYin(String pid)
	{
		if (companies != null && companies.size() > 0)
		{
			for (Group company : companies)
			{
				if (company.getGroup_type() == 2 && company.getGroup_id().equals(pid))
				{
					return company.getPinyin() + pid;
				}
			}
		}
		return null;
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public int getCount()
	{
		return companysize + groupsize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 总是只有一种View，所以直接赋值"0"
		if (convertView == null)
		{
			// Only one row layout exists, so the type passed to get is fixed and ignored.
			convertView = get(0);
		}
		setData(convertView, position);
		return convertView;
	}

	private View get(int type)
	{
		View view0 = inflater.inflate(org.lanvavo.dingnews.R.layout.listitem_group, null);
		ViewHolder0 holder0 = new ViewHolder0();
		findViewText0(holder0, view0);
		// The holder takes the plain tag here, so setData stores the Group under the R.id.TAG key
		// to avoid overwriting it.
		view0.setTag(holder0);
		return view0;
	}

	private void setData(View view, int position)
	{
		ViewHolder0 holder = (ViewHolder0) view.getTag();

		Group group = null;

		// Positions below companysize index companies; the rest index groupList after subtracting
		// companysize. With 3 companies and 2 groups, position 4 reads groupList index 1.
		if (position < companysize)
		{
			group = companies.get(position);

			// Companies show short_name when it is non-empty, otherwise nickname.
			if (isNull(group.getShort_name()))
			{
				holder.name.setText(group.getNickname());
			} else
			{
				holder.name.setText(group.getShort_name());
			}
		} else
		{
			int index = position - companysize;
			group = groupList.get(index);

			holder.name.setText(group.getNickname());
		}

		// A top separator shows on the first row and on the first group row when companies precede
		// it. With 3 companies and 2 groups, that is positions 0 and 3.
		if (position == 0 || (position == companysize && companysize > 0))
		{
			holder.topview.setVisibility(View.VISIBLE);
			holder.topemptyview.setVisibility(View.VISIBLE);
		} else
		{
			holder.topview.setVisibility(View.GONE);
		}

		// The divider line is hidden on the last company row and on the very last row, positions 2
		// and 4 in the same example. With no companies, companysize - 1 is -1 and matches no
		// position.
		if (position == companysize + groupsize - 1 || position == companysize - 1)
		{
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.GONE);
		} else
		{
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
		}

		// Both avatar views are reset on every bind, since a recycled row may have shown the other
		// kind.
		holder.color_avatar.setVisibility(View.GONE);
		holder.group_avatar.setVisibility(View.VISIBLE);

		if (group.getGroup_type() == 2)
		{
			String group_avatar = group.getgroup_avatar();
			ImageLoader.getInstance().displayImage(group_avatar, holder.group_avatar, options_company, null);
		} else if (group.getGroup_type() == 1)
		{
			// INVISIBLE keeps the image's space in the layout while the color avatar is drawn by
			// ShowUserAvatarUtil from the uid and the name. The name falls back to nickname when
			// short_name is empty.
			holder.group_avatar.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			String uid = group.getGroup_id();
			String short_name = group.getShort_name();
			if (isNull(short_name))
			{
				short_name = group.getNickname();
			}
			ShowUserAvatarUtil.getInstance();
			ShowUserAvatarUtil.setAutoAvatarFromUid(uid, holder.color_img, holder.avatar_name, short_name, true);
		} else
		{
			String group_avatar = group.getgroup_avatar();
			ImageLoader.getInstance().displayImage(group_avatar, holder.group_avatar, options2, null);
		}

		holder.chat_btn.setVisibility(View.GONE);
		view.setOnClickListener(seloneclicklistener);
		// R here is xtom.frame.R, so the listener must read the Group with xtom.frame.R.id.TAG.
		view.setTag(R.id.TAG, group);
	}

	private static class ViewHolder0
	{
		TextView name, avatar_name;
		ImageView group_avatar, lineimg, lastimg, sel_img, color_img;
		ImageButton chat_btn;
		View topview, topemptyview, color_avatar;
	}

	private void findViewText0(ViewHolder0 holder0, View view0)
	{
		holder0.name = (TextView) view0.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		holder0.group_avatar = (ImageView) view0.findViewById(org.lanvavo.dingnews.R.id.group_avatar);
		holder0.lineimg = (ImageView) view0.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		holder0.lastimg = (ImageView) view0.findViewById(org.lanvavo.dingnews.R.id.lastimg);
		holder0.chat_btn = (ImageButton) view0.findViewById(org.lanvavo.dingnews.R.id.chat_btn);
		holder0.sel_img = (ImageView) view0.findViewById(org.lanvavo.dingnews.R.id.sel_img);
		holder0.topview = view0.findViewById(org.lanvavo.dingnews.R.id.topview);
		holder0.topemptyview = view0.findViewById(org.lanvavo.dingnews.R.id.topemptyview);

		holder0.color_avatar = view0.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder0.color_img = (ImageView) view0.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder0.avatar_name = (TextView) view0.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}

	/**
	 * An empty string counts as null, so a blank short_name falls back to the nickname.
	 */
	@Override
	protected boolean isNull(String s)
	{
		return s == null || "".equals(s);
	}
}
