/*
 * Binds a list of FileInfoEx entries to the rows of a file-choosing list: it inflates one row
 * layout per item and caches a ViewHolder under R.id.TAG, and every call to getView rebinds the
 * row through setData. setFilesList supplies the data. The other setters shape how rows are bound,
 * so they should be called before the list draws. Picture files get a thumbnail from the shared
 * ImageLoader, and other files get a type icon. Checked state lives in each FileInfoEx, and the
 * built-in checkbox listener writes it back and redraws the list.
 */
package org.lanvavo.dingwork.rongIM.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import io.rong.imkit.utils.FileTypeUtils;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.rongIM.utils.FileInfoEx;
import org.lanvavo.dingwork.rongIM.utils.FileUtils;

import xtom.frame.R;
import xtom.frame.b_2;

public class FileManagerAdapter extends b_2{
	private ArrayList<FileInfoEx> filesList;
	/**
	 * Read only in findView, so a change applies only to rows inflated afterwards; recycled rows
	 * keep the checkbox visibility they were created with.
	 */
	private Boolean hideSelImg=false;
	/**
	 * When true, the checkbox only mirrors the item's checked flag: it is disabled and gets no
	 * listener, so tapping it changes nothing.
	 */
	private boolean single_choose;//是否允许多选，单选为true
	/**
	 * Remark names shown in place of a sender's nickname, matched by uid against the item's user
	 * id.
	 */
	private ArrayList<NoteName> note_names;
	public FileManagerAdapter(Context context) {
		super(context);
	}
	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}
	public void setsingle_choose(boolean single_choose) {
		this.single_choose = single_choose;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows appear before setFilesList is called.
		return filesList == null ? 0 : filesList.size();
	}
	@Override
	public FileInfoEx getItem(int position) {
		return filesList == null ? null : filesList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row needs a holder; a recycled convertView already carries one
		// under R.id.TAG, and every row, new or reused, is then rebound by setData.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_file_choose, null);
			ViewHolder vh = new ViewHolder();
			findView(vh,convertView);
			convertView.setTag(R.id.TAG, vh);
		}
		setData(convertView,position);
			return convertView;
	}
	private void setData(View convertView, final int position) {
		final ViewHolder vh = (ViewHolder) convertView.getTag(R.id.TAG);
		// Stores the row position on the row view itself, which is the view an item click listener
		// receives.
		convertView.setTag(R.id.index,Integer.valueOf(position));
		FileInfoEx itemEx = getItem(position);
		if(itemEx != null){
			final String fileName = itemEx.getFileName();
			vh.fileNameTx.setText(fileName);
			vh.fileSizeTx.setText(FileTypeUtils.formatFileSize(itemEx.getFileSize()));
			final int resID = FileUtils.fileTypeImageId(itemEx.getFileName());
			// Only picture files get a thumbnail. A local path is loaded as a file, otherwise the
			// web path is appended to a fixed base address with a style parameter. A failed load
			// falls back to the picture icon resID.
			if(resID == org.lanvavo.dingnews.R.drawable.rc_file_icon_picture){
				// reload the thumbnail only if the image view does not already show this item
				if(vh.typeImg.getTag(R.id.index) == null || ((Integer)vh.typeImg.getTag(R.id.index)).intValue() != position
						|| vh.typeImg.getTag(R.id.TAG) == null || !((String)vh.typeImg.getTag(R.id.TAG)).equals(itemEx.getFilePath() != null ? itemEx.getFilePath() : itemEx.getWebPath())){
					// Rounded corners of radius 6 and both memory and disk caching apply to local
					// and web thumbnails alike.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(6))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
					if(itemEx.getFilePath() != null) {
						ImageLoader.getInstance().displayImage("file://" + itemEx.getFilePath(), vh.typeImg
								, options, new ImageLoadingListener() {
			
										@Override
										public void onLoadingStarted(String imageUri, View view) {
			
										}
			
										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											ImageView imageView = (ImageView) view;
											imageView.setImageResource(resID);
										}
			
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			
										}
			
										@Override
										public void onLoadingCancelled(String imageUri, View view) {
			
										}
									}
								, null);
					}else {
						ImageLoader.getInstance().displayImage("http://files.example/"+itemEx.getWebPath()+"?x-oss-process=style/workgroup_file"
								, vh.typeImg,options, new ImageLoadingListener() {
			
										@Override
										public void onLoadingStarted(String imageUri, View view) {
			
										}
			
										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											ImageView imageView = (ImageView) view;
											imageView.setImageResource(resID);
										}
			
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			
										}
			
										@Override
										public void onLoadingCancelled(String imageUri, View view) {
			
										}
									});
					}
					// Remembering the position and source path lets the check above skip a reload
					// when the same item is rebound to this view, e.g. after notifyDataSetChanged
					// following a checkbox tap.
					vh.typeImg.setTag(R.id.index,position);
					vh.typeImg.setTag(R.id.TAG,itemEx.getFilePath() != null ? itemEx.getFilePath() : itemEx.getWebPath());
				}
			}else {
				// Clearing both tags makes a later picture item bound to this recycled view fail
				// the check above, so its thumbnail is loaded.
				vh.typeImg.setImageResource(resID);
				vh.typeImg.setTag(R.id.index,null);
				vh.typeImg.setTag(R.id.TAG,null);
			}
			// detach the listener of a recycled row so setChecked does not change another item
			vh.fileSelectCheck.setOnCheckedChangeListener(null);
			vh.fileSelectCheck.setChecked(itemEx.isChecked());
			if(single_choose){
				vh.fileSelectCheck.setEnabled(false);
				vh.fileSelectCheck.setClickable(false);
			}
			else {
				// A caller-supplied listener replaces selImgListener entirely, so it must update
				// the item's checked flag itself; it can read the row position from the checkbox
				// tag R.id.TAG set next.
				vh.fileSelectCheck.setOnCheckedChangeListener(checkChangeListener == null ? selImgListener : checkChangeListener);
				vh.fileSelectCheck.setTag(R.id.TAG,Integer.valueOf(position));
			}
			
			if(itemClickListener != null){
				// Attached only when a listener has been set; a row bound earlier keeps whatever
				// listener it already had.
				convertView.setOnClickListener(itemClickListener);
			}
			// The info line appears only for items with a nickname. Example: if note_names holds
			// an entry whose uid equals the item's user id, that entry's note name replaces the
			// nickname, and the first match wins. Sendtype 1 shows the "from" label and any other
			// value the "sent to" label, after the upload time cut by getTimeStr.
			if(itemEx.getNickname()!=null){
				String note_name = itemEx.getNickname();
				String user_id = itemEx.getUserId();
				if(note_names!=null&&note_names.size()>0){
					for(NoteName ns:note_names){
						if(ns.getuid().equals(user_id)){
							note_name = ns.getnote_name();
							break;
						}
					}
				}
				vh.fileInfoTx.setText(getTimeStr(itemEx.getUpload_time())+ (itemEx.getSendtype() == 1 ? " 来自":" 发送给")+note_name);
				vh.fileInfoTx.setVisibility(View.VISIBLE);
			}
			else{
				// GONE hides the line so a recycled row does not keep the previous item's info.
				vh.fileInfoTx.setVisibility(View.GONE);
			}
			
		}
		
	}
	
	/**
	 * Returns the text before the first space, or the whole string when it has none; e.g. "ab cd
	 * ef" gives "ab".
	 */
	private String getTimeStr(String upload_time) {
		if(upload_time.contains(" ")){
			return upload_time.substring(0,upload_time.indexOf(" "));
		}
		return upload_time;
	}
	private void findView(ViewHolder vh, View convertView) {
		vh.fileInfoTx = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.file_info_tx);
		vh.fileNameTx = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.file_name_tx);
		vh.fileSizeTx = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.file_size_tx);
		vh.fileSelectCheck = (CheckBox) convertView.findViewById(org.lanvavo.dingnews.R.id.sel_img);
		vh.typeImg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.file_type_img);
		vh.fileSelectCheck.setVisibility(hideSelImg ? View.GONE : View.VISIBLE);
		
	}
	/**
	 * Holds a row's child views so rebinding avoids repeated findViewById lookups.
	 */
	static class ViewHolder {
		TextView  fileInfoTx,fileNameTx,fileSizeTx;
		CheckBox  fileSelectCheck;
		ImageView  typeImg;
		
	}
	/**
	 * The list is kept by reference, so a caller that changes it afterwards must call
	 * notifyDataSetChanged for rows to update.
	 */
	public void setFilesList(ArrayList<FileInfoEx> list){
		this.filesList = list;
	}
	public void setHideSelImg(Boolean hide) {
		this.hideSelImg = hide;
		
	}
	
	private CompoundButton.OnCheckedChangeListener checkChangeListener;
	
	public void setCheckChangeListener(CompoundButton.OnCheckedChangeListener checkChangeListener) {
		this.checkChangeListener = checkChangeListener;
	}
	
	private View.OnClickListener itemClickListener;
	/**
	 * Default checkbox handler: reads the position stored on the checkbox, stores the new state in
	 * that item, then redraws so every row reflects the data.
	 */
	private CompoundButton.OnCheckedChangeListener selImgListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int pos = ((Integer) buttonView.getTag(R.id.TAG)).intValue();
			getItem(pos).setChecked(isChecked);
			notifyDataSetChanged();
		}
	};
	/**
	 * Attached to each row view at its next bind, so it should be set before the rows are shown.
	 */
	public void setOnListItemClickListener(View.OnClickListener clickListener) {
		this.itemClickListener = clickListener;
		
	}
}
