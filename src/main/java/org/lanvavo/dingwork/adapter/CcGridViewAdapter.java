/*
 * Builds the cells of a member grid that always has seven cells, since the constructor fixes count
 * at 7. Each adapter position is mirrored by trans_position, and the mirrored index is classified
 * by getItemViewType_My as a member, add or empty cell. That choice depends on the user list size
 * and the manager flag. getView inflates a view of that type through get when there is none to
 * reuse, then setData fills it with an avatar, a colour badge or a name. The add listener is
 * attached only when an add cell is inflated, so setAddListener must be called before the grid
 * first draws.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.R;
import xtom.frame.b_2;

public class CcGridViewAdapter extends b_2 {
	/**
	 * These three values are what getItemViewType returns, so they must stay within 0..2 to match
	 * getViewTypeCount.
	 */
	private static final int				VIEWTYPE_NORAML			= 0;
	private static final int				VIEWTYPE_EMPTY			= 1;
	private static final int				VIEWTYPE_ADD			= 2;

	private Context							mContext;
	private LayoutInflater					mInflater;
	private List<SimpleUser>				users;
	/**
	 * bmanager decides whether a free cell becomes an add button. delimg hides that button while
	 * it is set.
	 */
	private boolean							bmanager, delimg;
	/**
	 * Optional remark names; a matching uid replaces a member's nickname in setData.
	 */
	private ArrayList<NoteName>				note_names;

	private View.OnClickListener			imglistener, dellistener, addlistener, emptylistener, deluserlistener;
	DisplayImageOptions										options_oval;

	public CcGridViewAdapter(Context mContext, List<SimpleUser> users, boolean bmanager) {
		this.mContext = mContext;
		this.users = users;
		this.bmanager = bmanager;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shared options for the headtest placeholder: RGB_565 bitmaps, corners rounded by 6,
		// cached on disk but not in memory.
		options_oval = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headtest).showImageOnFail(R.drawable.headtest)
				.showImageForEmptyUri(R.drawable.headtest).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(6)).cacheInMemory(false).cacheOnDisk(true).build();
		// Field initializers run before this body, so count ends at 7 even though its declaration
		// below says 0.
		count = 7;
	}

	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	public void setUsers(List<SimpleUser> users) {
		this.users = users;
	}

	public void setDelimg(boolean delimg) {
		this.delimg = delimg;
	}

	public void setImgListener(View.OnClickListener imglistener) {
		this.imglistener = imglistener;
	}

	public void setDelUserListener(View.OnClickListener deluserlistener) {
		this.deluserlistener = deluserlistener;
	}

	public void setAddListener(View.OnClickListener addlistener) {
		this.addlistener = addlistener;
	}

	public void setDelListener(View.OnClickListener dellistener) {
		this.dellistener = dellistener;
	}

	public void setEmptyListener(View.OnClickListener emptylistener) {
		this.emptylistener = emptylistener;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewType_My(trans_position(position));
	}

	/**
	 * Position is the mirrored index 0..6. Example for a manager with three users: indexes 0 to 2
	 * are members, 3 is the add cell and 4 to 6 are empty.
	 */
	private int getItemViewType_My(int position) {
		int t = VIEWTYPE_ADD;
		int cc = users.size(), lg = count - 1;
		if (bmanager) {// 群主或管理员
			// The empty branch leaves t as VIEWTYPE_ADD, so with six or more users a manager's
			// index 6 is always the add cell.
			if (position == lg && cc >= lg) {// 人数已满时最后一格为添加按钮
			} else if (position > cc) {
				t = VIEWTYPE_EMPTY;
			} else if (position == cc) {
				t = VIEWTYPE_ADD;
			} else {
				t = VIEWTYPE_NORAML;
			}
		} else {// 普通人员
			// With six or more users, a non-manager sees only indexes 0 to 5 as members and index
			// 6 as empty.
			if (position == lg && cc >= lg)
				t = VIEWTYPE_EMPTY;
			else if (position >= cc) {
				t = VIEWTYPE_EMPTY;
			} else {
				t = VIEWTYPE_NORAML;
			}
		}
		return t;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	private int count = 0;

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 倒序显示
	private int trans_position(int position) {
		// With count 7, adapter position 0 maps to index 6 and position 6 maps to index 0.
		int c = count - 1;
		return c - position;
	}

	@Override
	public View getView(int position_my, View convertView, ViewGroup parent) {
		int position = trans_position(position_my);
		log_w("getView  position=" + position_my + ", newpos=" + position);
		int t = getItemViewType_My(position);
		// A recycled view is reused without checking; this relies on the grid matching convertView
		// to getItemViewType, which uses the same mirrored index.
		if (convertView == null)
			convertView = get(t);
		SimpleUser u = null;
		int lg = count - 1;
		if (t == VIEWTYPE_NORAML) {
			int cc = users.size();
			// When there are more than six users, only the last six are shown. Example: with ten
			// users, index 0 reads users[4] and index 5 reads users[9].
			if (cc <= lg) {
				u = users.get(position);
			} else {
				u = users.get(cc + position - lg);
			}
		}
		setData(position, t, convertView, u);
		return convertView;
	}

	private View get(int viewtype) {
		View view = null;
		switch (viewtype) {
		case VIEWTYPE_ADD: {
			view = mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_gallery_exeadd, null);
			ImageView img = (ImageView) view.findViewById(R.id.imageview);
			// The listener is captured at inflate time; calling setAddListener later does not
			// reach an add cell that already exists.
			img.setOnClickListener(addlistener);
			break;
		}
		case VIEWTYPE_NORAML: {
			view = mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_gallery_exe, null);
			ViewHolder holder = new ViewHolder();
			holder.mImage = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.avator);
			holder.name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.name);
			holder.avatar_name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
			// The holder is stored under the R.id.TAG key, and setData reads it back from the same
			// key.
			view.setTag(R.id.TAG, holder);
			break;
		}
		case VIEWTYPE_EMPTY: {
			view = mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_gallery_exeempty, null);
			break;
		}
		}
		return view;
	}

	private void setData(int position, int t, View view, SimpleUser u) {
		switch (t) {
		case VIEWTYPE_ADD: {
			if (delimg) {
				// INVISIBLE keeps the cell's space, so the other cells don't shift while delimg is
				// on.
				view.setVisibility(View.INVISIBLE);
			} else
				view.setVisibility(View.VISIBLE);
			break;
		}
		case VIEWTYPE_NORAML: {
			ViewHolder holder = (ViewHolder) view.getTag(R.id.TAG);
			// Groups and workgroups get the team_image placeholder and their nickname, without any
			// remark-name lookup.
			if (u.getisgroup() || u.getworkgroup_id() > 0) {
				loadImageOval(u.getAvatar(), holder.mImage, R.drawable.team_image);
				holder.name.setText(u.getNickname());
				holder.avatar_name.setVisibility(View.GONE);
			} else {
				if (!isNull(u.getAvatar())) {
					loadImageOval(u.getAvatar(), holder.mImage, R.drawable.headtest);
					holder.avatar_name.setVisibility(View.GONE);
				} else {
					// 算出哪种颜色
					String code = u.getusercode();
					// The colour key falls back from user code to mobile, then to client id, when
					// isNull holds for the earlier one.
					if (isNull(code))
						code = u.getmobile();
					if (isNull(code))
						code = u.getClient_id();
					int ne = 0;
					try {
						// Only the last character is parsed. For example, "…1235" gives 5 and so
						// bg_oval_5. A null or empty code, or a non-digit last character, throws;
						// the exception is swallowed and ne stays 0.
						ne = Integer.parseInt(code.substring(code.length() - 1));
					} catch (Exception e) {
					}
					switch (ne) {
					case 0:
						holder.mImage.setImageResource(R.drawable.bg_oval_0);
						break;
					case 1:
						holder.mImage.setImageResource(R.drawable.bg_oval_1);
						break;
					case 2:
						holder.mImage.setImageResource(R.drawable.bg_oval_2);
						break;
					case 3:
						holder.mImage.setImageResource(R.drawable.bg_oval_3);
						break;
					case 4:
						holder.mImage.setImageResource(R.drawable.bg_oval_4);
						break;
					case 5:
						holder.mImage.setImageResource(R.drawable.bg_oval_5);
						break;
					case 6:
						holder.mImage.setImageResource(R.drawable.bg_oval_6);
						break;
					case 7:
						holder.mImage.setImageResource(R.drawable.bg_oval_7);
						break;
					case 8:
						holder.mImage.setImageResource(R.drawable.bg_oval_8);
						break;
					case 9:
						holder.mImage.setImageResource(R.drawable.bg_oval_9);
						break;
					}

					String info = u.getNickname();
					int len = info.length();
					// The badge shows the last two characters of the nickname, for example "Alice"
					// becomes "ce".
					if (len > 2)
						info = info.substring(len - 2);
					holder.avatar_name.setText(info);
					holder.avatar_name.setVisibility(View.VISIBLE);
				}
				String name = u.getNickname();
				// The first remark whose uid equals the client id wins; when none matches, the
				// nickname is kept.
				if (note_names != null && note_names.size() > 0) {
					for (NoteName n : note_names) {
						if (n.getuid().equals(u.getClient_id())) {
							name = n.getnote_name();
							break;
						}
					}
				}
				holder.name.setText(name);
			}
			break;
		}
		case VIEWTYPE_EMPTY: {
			break;
		}
		}
	}

	private void loadImageOval(String url, ImageView view, int defaultdrawable) {
		DisplayImageOptions options = options_oval;
		// Any placeholder other than headtest builds a fresh options object on every call, using
		// the same rounding and caching settings.
		if (defaultdrawable != R.drawable.headtest)
			options = new DisplayImageOptions.Builder().showImageOnLoading(defaultdrawable).showImageOnFail(defaultdrawable).showImageForEmptyUri(defaultdrawable)
					.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(6)).cacheInMemory(false).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, view, options, null);
	}

	private static class ViewHolder {
		private ImageView	mImage;
		private TextView	name, avatar_name;
	}
}
