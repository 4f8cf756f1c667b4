/*
 * Builds one row per RankList entry for a ranking list. getView inflates a row through get only
 * when no recycled view is passed in, then always calls setData, which reads the ViewHolder cached
 * under the R.id.TAG key. The shown name is the first matching NoteName for the row's uid, or else
 * the entry's nickname. The avatar is either a remote image loaded with the shared options or a
 * coloured oval with short initials. The first three rows get badge images; later rows get a
 * numeric rank, tinted when the uid equals myuserid, which is read once in the constructor.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.RankList;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class RanklListAdapter extends b_2 {
	private List<RankList>			rankinfos;
	private BaseActivity				activity;
	private XtomListView	listView;
	private static final int First_item_index = 0;
	private ArrayList<NoteName> note_names;
	/**
	 * Rounded pixel size for a 58dp avatar, or 72 when reading the display metrics throws.
	 */
	private int avator_size = 0;
	private String myuserid;
	/**
	 * Shows headtest while loading, for an empty URI and on failure, caches in memory and on disk,
	 * and rounds corners with radius 6.
	 */
	DisplayImageOptions options;
	/**
	 * Only rows bound after this call pick up the new note names; rows already on screen keep
	 * their old text until setData runs again.
	 */
	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	/**
	 * Shared by every row; the RankList comes from the tag that setData puts on whichever avatar
	 * view it made clickable.
	 */
	private View.OnClickListener avatarclicklistener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RankList others=(RankList)v.getTag();
			Intent intent=new Intent(mContext,HomePageActivity.class);
			intent.putExtra("useridstr", others.uid);
			mContext.startActivity(intent);
			
		}
	};

	public RanklListAdapter(Context context, List<RankList> rankinfos, XtomListView listView) {
		super(context);
		// The cast throws ClassCastException unless the context is a BaseActivity.
		activity = (BaseActivity) context;
		this.rankinfos = rankinfos;
		this.listView = listView;
		// Kept so that setData can colour the current user's own rank number.
		myuserid=activity.getUser_2().getId();
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 1.5 gives
			// 87 + 0.5 = 87.5, which becomes 87.
			avator_size = (int) (58 * density + 0.5f);
		} catch (Exception e) {
			avator_size = 72;
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.headtest).showImageForEmptyUri(R.drawable.headtest)
				.showImageOnFail(R.drawable.headtest)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6))
				.build();
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows rather than throwing.
		return rankinfos == null ? 0 : rankinfos.size();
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
		// Recycled rows skip inflation, but setData still runs because they hold another entry's
		// data.
		if (convertView == null) {
			convertView=get(position+First_item_index);
		}
		setData(convertView, position + First_item_index);
		return convertView;
	}

	private void setData(View convertView, int position) {
		log_w("setData  position =" + position);
		// The holder uses a keyed tag because the plain tag is overwritten with the RankList at
		// the end of this method.
		ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);
		RankList rankinfo = rankinfos.get(position);
		String nick_name=rankinfo.nickname; 
		String uid=rankinfo.uid;
		// Linear scan; the first NoteName whose uid matches wins, and with no match the nickname
		// stays.
		if (note_names!=null&&note_names.size()>0) {
			for (NoteName note_name : note_names) {
				if (note_name.getuid().equals(uid)) {
					nick_name=note_name.getnote_name();
					break;
				}
			}
			
			
		}
		holder.name.setText(nick_name);
		holder.rank.setText(rankinfo.executive_power);
		// Not-activated entries get a fixed label in red and always use the image view; for an
		// empty avatar URI the options show the headtest drawable.
		if (isNull(rankinfo.usercode)) {
			holder.usercode.setText("未激活");
			holder.usercode.setTextColor(0xffff6b6b);
			
			holder.avatar.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(rankinfo.avatar,holder.avatar, options, null);
		}else {
			holder.usercode.setText(rankinfo.usercode);
			holder.usercode.setTextColor(0xff7d7d7d);
			
			// Activated users without an avatar get the coloured oval instead of an image.
			if (isNull(rankinfo.avatar)) {
				holder.avatar.setVisibility(View.INVISIBLE);
				holder.color_avatar.setVisibility(View.VISIBLE);
				
				// background colour is picked by the last digit of the user code
				String usercode=rankinfo.usercode;
				// Digits 0 to 9 each map to one oval background; another last character picks none.
				int color_i=Character.digit(usercode.charAt(usercode.length()-1), 10);
				// E.g. user code "10237" ends in '7' and picks bg_oval_7. A non-digit last
				// character gives -1, which hits default, so a recycled row keeps its previous
				// oval.
				switch (color_i) {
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
				// Initials come from the raw nickname, not the note name: "Alexander" (9 chars)
				// becomes "er", while names of one or two chars are used whole.
				String name=rankinfo.nickname;
				int size=name.length();
				if (size>2) {
					name=name.substring(size-2);
				}
				holder.avatar_name.setText(name);
			}else{
				holder.avatar.setVisibility(View.VISIBLE);
				holder.color_avatar.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(rankinfo.avatar,holder.avatar, options, null);
			}
			
		}
		// Only the view the branches above left visible gets the tag and click listener.
		if (holder.avatar.getVisibility()==View.VISIBLE) {
			holder.avatar.setTag(rankinfo);
			holder.avatar.setOnClickListener(avatarclicklistener);
		}else {
			holder.color_avatar.setTag(rankinfo);
			holder.color_avatar.setOnClickListener(avatarclicklistener);
		}
		
		// Positions 0, 1 and 2 show power_1, power_2 and power_3 and hide the numeric rank.
		if (position == 0) {
			holder.plimg.setImageResource(org.lanvavo.dingnews.R.drawable.power_1);
			holder.plimg.setVisibility(View.VISIBLE);
			holder.no_index.setVisibility(View.INVISIBLE);
			holder.notxt.setVisibility(View.INVISIBLE);
		}else if (position == 1) {
			holder.plimg.setImageResource(org.lanvavo.dingnews.R.drawable.power_2);
			holder.plimg.setVisibility(View.VISIBLE);
			holder.no_index.setVisibility(View.INVISIBLE);
			holder.notxt.setVisibility(View.INVISIBLE);
		}else if (position == 2) {
			holder.plimg.setImageResource(org.lanvavo.dingnews.R.drawable.power_3);
			holder.plimg.setVisibility(View.VISIBLE);
			holder.no_index.setVisibility(View.INVISIBLE);
			holder.notxt.setVisibility(View.INVISIBLE);
		}else {
			holder.plimg.setVisibility(View.GONE);
			holder.no_index.setVisibility(View.VISIBLE);
			holder.notxt.setVisibility(View.VISIBLE);
			// Ranks are 1-based, e.g. position 3 shows "4".
			holder.no_index.setText(String.valueOf(position+1));
			// The highlight is only reachable from the fourth row on, because the top three show
			// badges.
			if(myuserid.equals(rankinfo.uid)){
				holder.no_index.setTextColor(0xff71bcdf);
				holder.notxt.setTextColor(0xff71bcdf);
			}else{
				holder.no_index.setTextColor(0xffa4a5a5);
				holder.notxt.setTextColor(0xffa4a5a5);
			}
			
		}
		// Replaces the plain tag with the entry; the holder stays reachable under R.id.TAG.
		convertView.setTag(rankinfo);
	}

	private View get(int position) {
		// Inflated with a null parent, then given a new holder stored under R.id.TAG so setData
		// can find its views.
		View convertView = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_powerchart, null);
		ViewHolder holder = new ViewHolder();
		findView(holder, convertView);
		convertView.setTag(R.id.TAG, holder);
		return convertView;
	}

	private void findView(ViewHolder holder, View convertView) {
		holder.name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.name);
		holder.usercode = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.usercode);
		holder.rank = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.rank);
		holder.no_index = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.no_index);
		holder.notxt = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.notxt);
		holder.avatar = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar);
		holder.plimg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.plimg);
		holder.color_avatar = convertView.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}

	/**
	 * Caches the row's child views so each bind avoids repeated findViewById calls.
	 */
	private static class ViewHolder {
		TextView	name;
		TextView	usercode;
		TextView	rank;
		TextView	no_index,notxt;
		ImageView	avatar,plimg;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}

}
