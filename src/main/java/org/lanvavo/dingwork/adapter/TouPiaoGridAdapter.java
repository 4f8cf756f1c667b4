/*
 * Fills a grid of voters from a list of SimpleUser. getView inflates listitem_vote_grid only for
 * new cells and caches their views in a ViewHolder set as the plain tag. setData then shows the
 * round avatar when a URL exists. Otherwise it shows a coloured oval, picked by the last digit of
 * the mobile or usercode, with the nickname's last two characters on it. The label under each cell
 * prefers a note name from setnote_names, and tapping the cell opens HomePageActivity for that
 * user. The context must be a BaseActivity.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.b_2;

public class TouPiaoGridAdapter extends b_2 {

	private LayoutInflater mInflater;
	private Context mContext;
	private BaseActivity mActivity;

	private List<SimpleUser> users;
	private ArrayList<NoteName> note_names;
	private View.OnClickListener imglistener;

	public TouPiaoGridAdapter(Context context, List<SimpleUser> users) {
		mContext = context;
		this.users = users;
		this.mActivity = (BaseActivity) mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	/**
	 * Replaces the list without notifying the grid, so the caller has to refresh it.
	 */
	public void setUsers(List<SimpleUser> users) {
		this.users = users;

	}

	public void setImgListener(View.OnClickListener imglistener) {
		this.imglistener = imglistener;
	}

	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	public int getCount() {
		return users == null ? 0 : users.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			convertView = get(type);
		}

		SimpleUser user = users.get(position);
		setData(position, type, convertView, user);

		return convertView;
	}

	/**
	 * Inflates the same layout whatever type it is given.
	 */
	private View get(int type) {
		View convertView = mInflater.inflate(R.layout.listitem_vote_grid, null);
		ViewHolder holder = new ViewHolder();
		holder.mImage = (ImageView) convertView.findViewById(xtom.frame.R.id.imageview);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.color_avatar = convertView.findViewById(R.id.color_avatar);
		holder.color_img = (ImageView) convertView.findViewById(R.id.color_img);
		holder.avatar_name = (TextView) convertView.findViewById(R.id.avatar_name);
		convertView.setTag(holder);
		return convertView;
	}

	private void setData(int position, int type, View convertView, SimpleUser user) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (!isNull(user.getAvatar())) {
			holder.mImage.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
			mActivity.loadImageround(user.getAvatar(), xtom.frame.R.drawable.headtest, holder.mImage);
		} else {
			holder.mImage.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			// Users whose is_activated is 0 are keyed by mobile, the others by usercode. A key
			// ending in "8" gives bg_oval_8, and an empty key counts as 0 and gives bg_oval_0. A
			// null key skips the switch and leaves color_img as it was.
			String avatar_code_string = user.getis_activated() == 0 ? user.getmobile() : user.getusercode();
			if (avatar_code_string != null) {
				int lth = avatar_code_string.length();
				int usercode = lth > 0 ? Integer.parseInt(avatar_code_string.substring(lth - 1)) : 0;
				switch (usercode) {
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
				}
			}
			String nickname = user.getNickname();
			//截取名字后缀显示
			if (!isNull(nickname)) {
				int nicklth = nickname.length();
				if (nicklth > 2) {
					nickname = nickname.substring(nicklth - 2);
				}
				holder.avatar_name.setText(nickname);
			} else {
				holder.avatar_name.setText("");
			}
		}
		// The first NoteName whose uid equals the user's client id replaces the nickname shown
		// under the cell. getuid must not be null, since equals is called on it.
		String nickname = user.getNickname();
		if (note_names != null && note_names.size() > 0) {
			for (NoteName noteeachname : note_names) {
				if (noteeachname.getuid().equals(user.getClient_id())) {
					nickname = noteeachname.getnote_name();
					break;
				}
			}
		}
		holder.name.setText(nickname);
		// The user goes under R.id.TAG because the plain tag holds the ViewHolder. The click
		// handler reads the tag when tapped, so a recycled cell opens whoever is bound to it at
		// that moment.
		convertView.setTag(xtom.frame.R.id.TAG, user);
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SimpleUser simpleUser = (SimpleUser) v.getTag(xtom.frame.R.id.TAG);
				Intent intent = new Intent(mContext, HomePageActivity.class);// 进入个人主页
				intent.putExtra("useravatorstr", simpleUser.getAvatar());
				intent.putExtra("useravatar_large",simpleUser.getAvatar_large());
				intent.putExtra("usernamestr", simpleUser.getNickname());
				intent.putExtra("useridstr", simpleUser.getClient_id());
				intent.putExtra("usercode", simpleUser.getusercode());
				intent.putExtra("userjob", simpleUser.getjob());
				intent.putExtra("usercompany", simpleUser.getcompany());
				intent.putExtra("index", xtom.frame.R.id.index);
				mActivity.startActivity(intent);

			}
		});
	}

	private static class ViewHolder {
		private ImageView mImage;
		private TextView name;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}

}
