/*
 * Shows a team's members as a grid padded to a multiple of four cells: one cell per user, then an
 * add cell, plus a delete cell when the adapter is built for a manager, then blank cells to fill
 * the last group of four. getCount sizes the grid, getItemViewType maps each position to one of
 * four cell kinds, and getView inflates a new cell through get only when none is recycled, then
 * binds it through setData. The delimg flag, set by the caller, switches the grid into delete
 * mode: user cells show their delete button, and positions from the user count onward become
 * blank. Listeners for the add, delete and blank cells are attached only when a cell is inflated,
 * so they should be set before the grid first draws.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.view.NButton;

import xtom.frame.b_2;

public class TeamGridViewAdapter extends b_2{

	private Context mContext;
	private List<SimpleUser> users;
	
	private static final int VIEWTYPE_NORAML = 0;
	private static final int VIEWTYPE_EMPTY = 1;
	private static final int VIEWTYPE_ADD = 2;
	private static final int VIEWTYPE_DEL = 3;
	
	/**
	 * When true, user cells after the first show a delete button and the action cells turn blank;
	 * setDelimg does not refresh the grid itself, so the caller has to.
	 */
	private boolean delimg;
	/**
	 * Fixed at construction; when true an extra delete cell follows the add cell.
	 */
	private boolean bmanager;
	
	private LayoutInflater mInflater;
	
	private OnClickListener imglistener;
	private OnClickListener dellistener;
	private OnClickListener addlistener;
	private OnClickListener deluserlistener;
	private OnClickListener emptylistener;
	
	private BaseActivity mActivity;
	
	public TeamGridViewAdapter(Context mContext,List<SimpleUser> users,boolean bmanager) {
		this.mContext = mContext;
		this.users = users;
		this.bmanager = bmanager;
		mActivity = (BaseActivity) mContext;
		
		mInflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public void setUsers(List<SimpleUser> users) {
		this.users = users;
	}
	
	public void setDelimg(boolean delimg) {
		this.delimg = delimg;
	}
	
	public void setImgListener(OnClickListener imglistener){
		this.imglistener = imglistener;
	}
	
	public void setDelUserListener(OnClickListener deluserlistener){
		this.deluserlistener = deluserlistener;
	}
	
	public void setAddListener(OnClickListener addlistener){
		this.addlistener = addlistener;
	}
	
	public void setDelListener(OnClickListener dellistener){
		this.dellistener = dellistener;
	}
	
	public void setEmptyListener(OnClickListener emptylistener){
		this.emptylistener = emptylistener;
	}
	
	@Override
	public int getCount() {
		
		// Example: five users as a manager gives 5 + 2 = 7, and 7 % 4 = 3, so one blank cell is
		// added for a total of 8; as a non-manager, 5 + 1 = 6 gets two blank cells, also 8.
		int count = 0;
		count = users.size();
		
		if (bmanager) {
			count = count + 2;
		}else {
			count = count + 1;
		}
		
		int m = count%4;
		
		if (m!=0) {
			count = count+(4-m);
		}
			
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

	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// The first cell is always treated as a user cell, so users must not be empty.
		if (position == 0) {
			return VIEWTYPE_NORAML;
		}
		
		int normalsize = users.size();
		int size = 0;
		
		if (bmanager) {
			size = normalsize+2;
		}else {
			size = normalsize+1;
		}
		
		// Example with five users as a manager: size is 7, so position 7 is blank, 6 is delete, 5
		// is add and 0 to 4 are users; with delimg set, positions 5 and 6 are blank as well.
		if (position >= size) {
			return VIEWTYPE_EMPTY;
		}else if (delimg) {
			if (position >= normalsize) {
				return VIEWTYPE_EMPTY;
			}
		}
		
		if (bmanager) {
			if (position == size-1) {
				//删除人员
				return VIEWTYPE_DEL;
			}else if (position == size -2) {
				//添加人员
				return VIEWTYPE_ADD;
			}
		}else {
			if (position == size-1) {
				return VIEWTYPE_ADD;
			}
		}
		
		return VIEWTYPE_NORAML;
	}
	
	@Override
	public View getView(int position, View cView, ViewGroup parent) {
		
		View view = null;
		
		log_w("getView  position="+position);
		
		int type = getItemViewType(position);
		
		// A recycled view is reused as is, relying on the grid to hand back only a view of the
		// same type, which the four distinct view types allow.
		if (cView == null) {
			view = get(type);
		}else {
			view = cView;
		}
		
		SimpleUser user = null;
		if (type == VIEWTYPE_NORAML) {
			user = users.get(position);
		}
		setData(position ,type, view, user);
		
		return view;
	}
	
	private View get(int type) {
		
		View view = null;
		
		switch (type) {
		case VIEWTYPE_NORAML:
			view = mInflater.inflate(R.layout.listitem_gallery_team,null);
			
			ViewHolder holder = new ViewHolder();
			holder.mImage = (ImageView) view.findViewById(xtom.frame.R.id.imageview);
			holder.delete = (NButton) view.findViewById(R.id.delete);
			holder.name = (TextView) view.findViewById(R.id.name);
			
			// The holder is stored under a keyed tag because setData later puts the user on the
			// plain tag.
			view.setTag(xtom.frame.R.id.TAG, holder);
			
			break;
		
		case VIEWTYPE_EMPTY:
			view = mInflater.inflate(R.layout.listitem_gallery_empty,null);
			// Bound only here, so a recycled blank cell keeps the listener it was inflated with.
			view.setOnClickListener(emptylistener);
			break;
			
		case VIEWTYPE_ADD:
			view = mInflater.inflate(R.layout.listitem_gallery_add,null);
			ImageView addimg = (ImageView) view.findViewById(xtom.frame.R.id.imageview);
			addimg.setOnClickListener(addlistener);
			break;
			
		case VIEWTYPE_DEL:
			view = mInflater.inflate(R.layout.listitem_gallery_del,null);
			ImageView delimg = (ImageView) view.findViewById(xtom.frame.R.id.imageview);
			delimg.setOnClickListener(dellistener);
			break;


		default:
			break;
		}
		
		return view;
	}
	
	private void setData( int position , int type , View view , SimpleUser user ) {
		
		switch (type) {
		case VIEWTYPE_NORAML:
			ViewHolder holder = (ViewHolder) view.getTag(xtom.frame.R.id.TAG);
			
			// The first member never gets a delete button, even in delete mode.
			if (position == 0) {
				holder.delete.setVisibility(View.GONE);
			}else {
				if (delimg) {
					holder.delete.setVisibility(View.VISIBLE);
				}else {
					holder.delete.setVisibility(View.GONE);
				}
			}
			
			if (user.getis_activated() == 0) {
				//未激活，显示未激活头像
				mActivity.loadImageOval("", R.drawable.noactive_mem, holder.mImage);
			}else {
				mActivity.loadImageOval( user.getAvatar(), xtom.frame.R.drawable.headtest, holder.mImage);
			}
			
			holder.name.setText(user.getNickname());
			
			// The button and the whole cell both carry the user as their tag, so the shared
			// listeners can tell which member was tapped.
			holder.delete.setTag(user);
			holder.delete.setOnClickListener(deluserlistener);
			
			view.setTag(user);
			view.setOnClickListener(imglistener);
			
			break;
			
		case VIEWTYPE_ADD:
			
			if (delimg) {
				view.setVisibility(View.INVISIBLE);
			}else {
				view.setVisibility(View.VISIBLE);
			}
			
			break;
			
		case VIEWTYPE_DEL:
			
			if (delimg) {
				view.setVisibility(View.INVISIBLE);
			}else {
				view.setVisibility(View.VISIBLE);
			}
			
			break;
			
		default:
			break;
		}
		
	}
	
	private static class ViewHolder{
		ImageView mImage;
		TextView name;
		NButton delete;
	}
	
}
