/*
 * Lays out up to eight member cells in a four-column grid and fills each row from right to left.
 * getCount sizes the grid to the members plus an add cell for managers, caps it at eight and pads
 * it to whole rows. trans_position mirrors each grid position within its row, and
 * getItemViewType_My uses that mirrored index to decide whether a cell shows a member, the add
 * cell or an empty filler. setData then binds a member's avatar or coloured initials, a matching
 * note name and the delete and tap listeners that the host supplies through the setters.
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
import java.util.Iterator;
import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.view.NButton;

import xtom.frame.b_2;

public class ExeGridViewAdapter  extends b_2 {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<SimpleUser>  users;
	private static final int VIEWTYPE_NORAML = 0;
	private static final int VIEWTYPE_EMPTY = 1;
	private static final int VIEWTYPE_ADD = 2;
	private View.OnClickListener deluserlistener;
	private View.OnClickListener imglistener;
	private View.OnClickListener addlistener;
	private View.OnClickListener dellistener;
	private View.OnClickListener emptylistener;
	/**
	 * When true, the add cell becomes invisible but still takes its grid slot.
	 */
	private boolean delimg;
	/**
	 * Manager mode reserves a cell for adding members and shows each member's delete button.
	 */
	private boolean bmanager;
	/**
	 * Optional display names: a NoteName whose uid equals a member's client_id replaces that
	 * member's nickname.
	 */
	private ArrayList<NoteName> note_names;
	
	public ExeGridViewAdapter(Context context, List<SimpleUser>   users,boolean bmanager) {
		this.mContext = context;
		this.users = users;
		this.bmanager = bmanager;
		mInflater = (LayoutInflater)this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}
	public void setUsers(List<SimpleUser> users){
		this.users = users;
	}
	
	public void setDelimg(boolean value){
		this.delimg = value;
	}
	
	public void setImgListener(View.OnClickListener listener){
		this.imglistener = listener;
	}
	
	public void setDelUserListener(View.OnClickListener listener){
		this.deluserlistener = listener;
	}
	/**
	 * addlistener and emptylistener are attached only inside get(), which runs only for views that
	 * are not recycled, so a listener set later reaches only cells inflated after that.
	 */
	public void setAddListener(View.OnClickListener listener){
		this.addlistener = listener;
	}
	public void setDelListener(View.OnClickListener listener){
		this.dellistener = listener;
	}
	public void setEmptyListener(View.OnClickListener listener){
		this.emptylistener = listener;
	}
	
	@Override
	public int getCount(){
		 // users must not be null here.
		 int size = users.size();
		 if(bmanager)
			 size+=1;
		 
		 int more = 8;
 		 
 		 // Worked example: 5 members in manager mode give size 6, count 6, ex 2 and 8 cells; 9
 		 // members give 8 cells with no padding.
 		 int count = size<more?size:more;
		 // Pads the count to a multiple of 4 so the last grid row is full; a count of 0 stays 0.
		 int ex = count%4==0?0:4-count%4;
		 int new_count = count+ex;
		return new_count;
	}
	@Override
	public int getItemViewType(int position){
		// The grid position is mirrored first so the view types match the cells that getView
		// builds.
		position = trans_position(position);
		return getItemViewType_My(position);
	}
	private int getItemViewType_My(int newposition){	
		 int size = users.size();
		 // All 8 cells may hold a member or the add cell.
		 if(newposition < 8){
			// With 8 or more members in manager mode, newposition never equals size below 8, so no
			// add cell appears.
			if(bmanager){
				// Example: 2 members in manager mode fill indexes 0 and 1, put the add cell at 2
				// and an empty cell at 3, and mirroring places them at grid positions 3, 2, 1 and
				// 0.
				if(newposition ==  size){
					 return VIEWTYPE_ADD;
				}else if(newposition > size){
					 return VIEWTYPE_EMPTY;
				}else{
					 return VIEWTYPE_NORAML;
				}
			}else{
				 if(newposition < size){
					 return VIEWTYPE_NORAML;
				 }else{
					 return VIEWTYPE_EMPTY;
				 }
			}
		} 
		
		return VIEWTYPE_EMPTY;
		
	}
	@Override
	public int getViewTypeCount(){
		// Three layouts, so a recycled view is reused only for a cell of the same type.
		return 3;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Reverses the order within each row of four: 0..3 map to 3..0 and 4..7 map to 7..4. A
	 * position of 8 or more maps to 0, and getCount never yields such positions.
	 */
	private int trans_position(int pos){
		int newpos = 0;
		if(pos < 4){
			newpos = 3-pos;
		}else if(pos < 8){
			newpos = 7-pos+4;
		}
		return newpos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int newpos = trans_position(position);
		log_w("getView  position="+position+", newpos="+newpos);
		// The type comes from the mirrored index, as in getItemViewType, so a recycled view
		// offered here already has this type's layout.
		int type = getItemViewType_My(newpos);
		if(convertView == null){
			convertView = get(type);
		}
		SimpleUser bean = null;
		// Only member cells read users, and for them newpos is below users.size().
		if(type == VIEWTYPE_NORAML)
			bean = users.get(newpos);
		
		setData(newpos,type,convertView,bean);
		return convertView;
	}

	private static class ViewHolder{
		private ImageView mImage;
		private NButton delete;
		private TextView name;
		private TextView avatar_name;
	}
	
	private View get(int type){
		View convertView = null;
		switch(type){
		case VIEWTYPE_NORAML:
			// Member cells keep a ViewHolder under xtom.frame.R.id.TAG; empty and add cells keep
			// none because setData reads the holder only for members.
			convertView = mInflater.inflate(R.layout.listitem_gallery_exe,null);
			ViewHolder vh = new ViewHolder();
			vh.mImage = (ImageView)convertView.findViewById(R.id.avator);
			vh.delete = (NButton)convertView.findViewById(R.id.delete);
			vh.name = (TextView)convertView.findViewById(R.id.name);
			vh.avatar_name = (TextView)convertView.findViewById(R.id.avatar_name);
			convertView.setTag(xtom.frame.R.id.TAG,vh);
			break;
		case VIEWTYPE_EMPTY:
			convertView = mInflater.inflate(R.layout.listitem_gallery_exeempty,null);
			convertView.setOnClickListener(emptylistener);
			break;
		case VIEWTYPE_ADD:
			convertView = mInflater.inflate(R.layout.listitem_gallery_exeadd,null);
			ImageView I = (ImageView)convertView.findViewById(xtom.frame.R.id.imageview);
			I.setOnClickListener(addlistener);
			break;
		}
		
		return convertView;
	}
	
	private void setData(int newpos,int viewtype,View convertview,SimpleUser bean){
		switch(viewtype){
		case VIEWTYPE_NORAML:
			ViewHolder vh = (ViewHolder) convertview.getTag(xtom.frame.R.id.TAG);
			
			// An avatar URL takes precedence; otherwise a coloured oval with name initials is
			// shown. avatar_name visibility is set on both paths because cells are recycled.
			if(!isNull(bean.getAvatar())){
				loadImageOval(bean.getAvatar(), vh.mImage, xtom.frame.R.drawable.headtest);
				vh.avatar_name.setVisibility(View.GONE);
			}else{
				// The colour key falls back from usercode to mobile to client_id. Its last
				// digit picks the colour; another ending picks none.
				String code = bean.getusercode();
				if(isNull(code)){
					code = bean.getmobile();
				}
				if(isNull(code)){
					code = bean.getClient_id();
				}
				// For example, usercode "A17" ends in 7 and picks bg_oval_7.
				switch (isNull(code) ? -1 : Character.digit(code.charAt(code.length() - 1), 10))
				{
				    case 0:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_0);
				     break;
				    case 1:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_1);
				     break;
				    case 2:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_2);
				     break;
				    case 3:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_3);
				     break;
				    case 4:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_4);
				     break;
				    case 5:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_5);
				     break;
				    case 6:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_6);
				     break;
				    case 7:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_7);
				     break;
				    case 8:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_8);
				     break;
				    case 9:
				    	vh.mImage.setImageResource(xtom.frame.R.drawable.bg_oval_9);
				     break;
				   
				}
				
				String department_name = bean.getNickname();
				 //名字超过两位时只取最后两位
				if(department_name.length() > 2){
					int count = department_name.length();
					int begin = count - 2;
					department_name = department_name.substring(begin);
				}
				vh.avatar_name.setText(department_name);
				vh.avatar_name.setVisibility(View.VISIBLE);
			}
			//人员昵称
			String nickname = bean.getNickname();
			// The first NoteName whose uid equals the member's client_id supplies the shown name;
			// with no match, the nickname stays.
			if (note_names != null && note_names.size() > 0)
			{
				Iterator<NoteName> iterator = note_names.iterator();
				while (iterator.hasNext())
				{
					NoteName noteName = iterator.next();
					if (noteName.getuid().equals(bean.getClient_id()))
					{
						nickname = noteName.getnote_name();
						break;
					}
				}
			}
			vh.name.setText(nickname);
			// The delete button carries its member so deluserlistener can tell which member was
			// tapped.
			vh.delete.setTag(bean);
			vh.delete.setOnClickListener(deluserlistener);
			
			if(bmanager){
				vh.delete.setVisibility(View.VISIBLE);
			}else{
				vh.delete.setVisibility(View.GONE);
			}
			
			// The plain tag holds the member for imglistener, while the holder stays under its
			// keyed tag.
			convertview.setTag(bean);
			convertview.setOnClickListener(imglistener);
			break;
		case VIEWTYPE_ADD:
			// INVISIBLE rather than GONE, so the add cell keeps its slot and the grid does not
			// shift.
			if(delimg)
				convertview.setVisibility(View.INVISIBLE);
			else
				convertview.setVisibility(View.VISIBLE);
			break;
		case VIEWTYPE_EMPTY:
			// Empty cells need no binding; their click listener was set when they were inflated.
			break;
		}
	}
	
	
	public void loadImageOval(String url,ImageView imgv,int resource){
		// A new options object is built on each call: the given resource shows while loading, on
		// failure and for an empty URL; the memory cache is off, the disk cache is on, and corners
		// are rounded by 6 pixels.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	    	.showImageOnLoading(resource)// resource or drawable
	    	.showImageOnFail(resource) 
	    	.showImageForEmptyUri(resource)
	    	.displayer(new RoundedBitmapDisplayer(6))
	    	.bitmapConfig(Bitmap.Config.RGB_565)
	    	.cacheInMemory(false)
	    	.cacheOnDisk(true)
	    	.build();
		ImageLoader.getInstance().displayImage(url, imgv, options, null);
	}
}
