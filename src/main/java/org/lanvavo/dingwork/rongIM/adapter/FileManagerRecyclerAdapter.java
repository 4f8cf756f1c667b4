/*
 * Binds a list of FileInfoEx entries to RecyclerView rows built from the file-choosing row layout,
 * with MyViewHolder looking up each row's child views once, when the holder is created.
 * onBindViewHolder hands each row to setData, which fills in the name, size, thumbnail or type
 * icon, checkbox and info line. The click and long-click listeners given to the constructor go
 * onto the row's work_lay view, whose R.id.index tag carries the position. Checked state is kept
 * in each FileInfoEx, and the built-in checkbox listener writes it back and refreshes every bound
 * row.
 */
package org.lanvavo.dingwork.rongIM.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import io.rong.imkit.utils.FileTypeUtils;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.rongIM.utils.FileInfoEx;
import org.lanvavo.dingwork.rongIM.utils.FileUtils;

import xtom.frame.R;

public class FileManagerRecyclerAdapter extends RecyclerView.Adapter<FileManagerRecyclerAdapter.MyViewHolder>{
	private Context mContext;
	private ArrayList<FileInfoEx> filesList;
	/**
	 * Read in the MyViewHolder constructor, so it applies only to holders created after it is set.
	 */
	private Boolean hideSelImg=false;
	/**
	 * Both row listeners are installed only when this one is non-null; a long-click listener
	 * passed with a null click listener is never attached.
	 */
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	/**
	 * Remark names shown in place of a sender's nickname, matched by uid against the item's user
	 * id.
	 */
	private ArrayList<NoteName> note_names;
	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}
	public FileManagerRecyclerAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
		this.mContext = context;
		this.clickListener=clickListener;
		this.longClickListener=longClickListener;
	}
	@Override
	public int getItemCount() {
		// A null list counts as empty, so nothing is bound before setFilesList is called.
		return filesList == null ? 0 : filesList.size();
	}
	@Override
	public long getItemId(int position) {
		// Returns the position, so an item's id shifts whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		setData(holder,position);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but attachToRoot false gives the row the parent's layout
		// params and leaves attaching to the RecyclerView.
		return new MyViewHolder(LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_file_choose,parent,false));
	}
	class MyViewHolder extends RecyclerView.ViewHolder{
		TextView  fileInfoTx,fileNameTx,fileSizeTx;
		CheckBox  fileSelectCheck;
		ImageView  typeImg;
		View work_lay;
		public MyViewHolder(View convertView) {
			super(convertView);
			fileInfoTx = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.file_info_tx);
			fileNameTx = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.file_name_tx);
			fileSizeTx = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.file_size_tx);
			fileSelectCheck = (CheckBox) convertView.findViewById(org.lanvavo.dingnews.R.id.sel_img);
			typeImg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.file_type_img);
			work_lay = convertView.findViewById(org.lanvavo.dingnews.R.id.work_lay);
			// Visibility is fixed when the holder is created; setData never changes it.
			fileSelectCheck.setVisibility(hideSelImg ? View.GONE : View.VISIBLE);
		}
	}

	private void setData(MyViewHolder vh, final int position) {
	
		// The position on work_lay tells the click listeners which row was tapped, since they
		// receive that view.
		vh.work_lay.setTag(R.id.index,Integer.valueOf(position));
		// Binding happens only for positions below getItemCount, which is zero while filesList is
		// null, so the list is set whenever this runs.
		FileInfoEx itemEx = filesList.get(position);
		if(itemEx != null){
			final String fileName = itemEx.getFileName();
			vh.fileNameTx.setText(fileName);
			vh.fileSizeTx.setText(FileTypeUtils.formatFileSize(itemEx.getFileSize()));
			final int resID = FileUtils.fileTypeImageId(itemEx.getFileName());
			// Only picture files get a thumbnail: a local path is loaded as a file, otherwise the
			// web path is appended to a fixed base address with a style parameter. A failed load
			// shows the picture icon resID.
			if(resID == org.lanvavo.dingnews.R.drawable.rc_file_icon_picture){
				// reload the thumbnail only if the image view does not already show this item
				if(vh.typeImg.getTag(R.id.index) == null || ((Integer)vh.typeImg.getTag(R.id.index)).intValue() != position
						|| vh.typeImg.getTag(R.id.TAG) == null || !((String)vh.typeImg.getTag(R.id.TAG)).equals(itemEx.getFilePath() != null ? itemEx.getFilePath() : itemEx.getWebPath())){
					// Clears the previous item's bitmap so a recycled row shows no stale image
					// while the new thumbnail loads.
					vh.typeImg.setImageBitmap(null);
					if(itemEx.getFilePath() != null) {
						// Local files are decoded for a 50x50 target through ImageViewAware with
						// null options, so the loader's defaults apply here rather than the
						// rounded, cached options used for web images.
						ImageLoader.getInstance().displayImage("file://" + itemEx.getFilePath(), new ImageViewAware(vh.typeImg)
								, null,new ImageSize(50,50), new ImageLoadingListener() {
									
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
                        // Rounded corners of radius 6 plus memory and disk caching apply only to
                        // web thumbnails.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .displayer(new RoundedBitmapDisplayer(6))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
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
					// when the same item is rebound to this holder, e.g. after the
					// notifyDataSetChanged that follows a checkbox tap.
					vh.typeImg.setTag(R.id.index,position);
					vh.typeImg.setTag(R.id.TAG,itemEx.getFilePath() != null ? itemEx.getFilePath() : itemEx.getWebPath());
				}
			}else {
				// Clearing both tags makes a later picture item bound to this holder fail the
				// check above, so its thumbnail is loaded.
				vh.typeImg.setImageResource(resID);
				vh.typeImg.setTag(R.id.index,null);
				vh.typeImg.setTag(R.id.TAG,null);
			}
			// detach the listener of a recycled row so setChecked does not change another item
			vh.fileSelectCheck.setOnCheckedChangeListener(null);
			vh.fileSelectCheck.setChecked(itemEx.isChecked());
			// A caller-supplied listener replaces selImgListener entirely and must update the
			// item's checked flag itself; it can read the row position from the checkbox tag
			// R.id.TAG set next.
			vh.fileSelectCheck.setOnCheckedChangeListener(checkChangeListener == null ? selImgListener : checkChangeListener);
			vh.fileSelectCheck.setTag(R.id.TAG,Integer.valueOf(position));
			if(clickListener!=null){
				vh.work_lay.setOnClickListener(clickListener);
				vh.work_lay.setOnLongClickListener(longClickListener);
			}
			// Example: if note_names holds an entry whose uid equals the item's user id, that
			// entry's note name replaces the nickname, and the first match wins. Sendtype 1 shows
			// the "from" label and any other value the "sent to" label, after the upload time cut
			// by getTimeStr.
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
			}else {
				// Blanking the text keeps a recycled row from showing the previous item's info;
				// the view itself stays visible.
				vh.fileInfoTx.setText("");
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
	 * that item, then rebinds all rows so they match the data.
	 */
	private CompoundButton.OnCheckedChangeListener selImgListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int pos = ((Integer) buttonView.getTag(R.id.TAG)).intValue();
			filesList.get(pos).setChecked(isChecked);
			notifyDataSetChanged();
		}
	};
	public void setOnListItemClickListener(View.OnClickListener clickListener) {
		this.itemClickListener = clickListener;
	}
}
