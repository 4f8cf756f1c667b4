/*
 * Lists image folders as rows, each showing a cover thumbnail, the folder name and an image count.
 * setListData stores the list and caches its size as the row count, so the list must be replaced
 * through it for the count to follow. getView inflates a row only when none is recycled, then
 * setData fills it and loads the cover from the local file system through the shared ImageLoader
 * instance.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.Folder;

import xtom.frame.b_2;

public class ImageFolderAdapter extends b_2 {
	private List<Folder> folders;
	/**
	 * This offset is subtracted from each position in setData. At 0 a position maps straight to
	 * the list, while 1 would map position 3 to folders.get(2).
	 */
	private int First_item_index = 0;
	private int allnum = 0;
	
	/**
	 * pictures_no is shown while loading, for an empty URI and on failure, so a row never shows a
	 * previous folder's cover during a load.
	 */
	DisplayImageOptions options 
	=  new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pictures_no)
				.showImageForEmptyUri(R.drawable.pictures_no) 
				.showImageOnFail(R.drawable.pictures_no) 
				.build()
				;
	public ImageFolderAdapter(Context context,List<Folder> folders){
		super(context);
		setListData(folders);
	}

	public void setListData(List<Folder> folders) {
		if(folders!=null){
			// The count is cached here, so changing the list's contents without calling
			// setListData again leaves getCount stale. A list of 5 gives 5 rows, and null gives 0.
			allnum = folders.size();
		}else{
			allnum = 0;
		}
		this.folders = folders;
	}
	
	@Override
	public int getCount() {
		return allnum;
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
		
		if (convertView == null) {
			convertView = get();
		}
		
		setData(convertView,position);
		return convertView;
	}

	
	
	private void setData(View v,int position){
		ViewHolder tag = (ViewHolder) v.getTag();
		int pos = position-First_item_index;
		Folder folder = folders.get(pos);
		int getcount = folder.getcount();
		// The count is followed by a unit character, so 12 shows as "12张".
		tag.count.setText(getcount+"张");
		tag.name.setText(folder.name);
		String imgpath = "file://"+folder.cover;
		ImageLoader.getInstance().displayImage(imgpath, tag.dirimageview, options);
	}

	private View get() {
		ViewHolder ViewHolder = new ViewHolder();
		View v = LayoutInflater.from(mContext).inflate(R.layout.list_dir_item, null);
		findView(ViewHolder, v);
		// The holder is stored as the row's tag, which setData reads back on every bind.
		v.setTag(ViewHolder);
		return v;
	}

	private static class ViewHolder {
		ImageView dirimageview;
		ImageView selimg;
		TextView name;
		TextView count;
	}
	
	private void findView(ViewHolder holder, View v) {
		holder.dirimageview  = (ImageView) v.findViewById(R.id.id_dir_item_image);
		holder.selimg = (ImageView) v.findViewById(R.id.id_dir_sel_img);
		holder.name = (TextView)v.findViewById(R.id.id_dir_item_name);
		holder.count = (TextView) v.findViewById(R.id.id_dir_item_count);
		
	}
	

}
