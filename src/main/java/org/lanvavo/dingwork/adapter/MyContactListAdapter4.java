/*
 * Fills list rows from a list of PbUser records for a list adapter built on b_2. getView either
 * reuses a recycled row or inflates a new one through get, which looks up the child views once and
 * stores them in a ViewHolder under the R.id.TAG tag. setData then passes that holder to
 * setDataText, which sets the name, the first-row and last-row decorations, the badge, and either
 * a loaded avatar or a coloured circle with initials. Each row and its infolay child carry the
 * PbUser as their plain tag, so the listener given to setItemLisener can tell which contact was
 * tapped.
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

import org.lanvavo.dingwork.entity.PbUser;

import xtom.frame.R;
import xtom.frame.b_2;

/**
 * 联系人列表适配器
 */
public class MyContactListAdapter4 extends b_2{

	private ArrayList<PbUser> userList;	
	private View.OnClickListener itemlistener;
	DisplayImageOptions options;

	public MyContactListAdapter4(Context context, ArrayList<PbUser> userList) {
		super(context);
		setList(userList);
		// Avatar loading shows the headtest drawable while loading, for an empty URI and on
		// failure. It decodes as RGB_565, caches in memory and on disk, and draws with corners
		// rounded by 6.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headtest).showImageForEmptyUri(R.drawable.headtest).showImageOnFail(R.drawable.headtest)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6)).build();
	}

	/**
	 * Only the reference is replaced, so the list passed in stays shared with the caller.
	 */
	public void setList(ArrayList<PbUser> userList) {
		this.userList = userList;
	}
	
	public void setItemLisener(View.OnClickListener itemlistener){
		this.itemlistener=itemlistener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so nothing is drawn before setList is called.
		return userList == null ? 0 : userList.size();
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
		
		int type = getItemViewType(position);		
		// Only a newly inflated row gets a ViewHolder, so a recycled row is reused as is and its
		// holder is read back by setData.
		if(convertView==null){
			convertView=get(type);
		}
		
		PbUser user = userList.get(position);
		this.setData(type, convertView, user,position);
		// The plain tag and the keyed R.id.TAG tag are separate slots, so storing the user here
		// does not overwrite the holder.
		convertView.setTag(user);
		return convertView;
	}


	private View get(int type) {
			
		// The row is inflated with no parent, so the list supplies the layout params when it adds
		// the row.
		View view = LayoutInflater.from(mContext)
					.inflate(org.lanvavo.dingnews.R.layout.listitem_mycontact4, null);
			ViewHolder vh = new ViewHolder();
			findViewText(vh, view);
			
			view.setTag(R.id.TAG, vh);
		return view;
	}
	
	private static class ViewHolder {
		TextView name;
		ImageView avator;
		ImageView ddicon;
		ImageView lineimg;
		ImageView lastimg;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
		View bottom_view;
		View infolay;
		View top_1;
	}
	
	private void setData(int type, View view, PbUser user, int pos) {
		setDataText((ViewHolder) view.getTag(R.id.TAG), user,type,pos);
		// The position is stored under R.id.index so that code holding only the view can find its
		// row.
		view.setTag(R.id.index, pos);
	}

	private void setDataText(ViewHolder vh, PbUser user, int type, int pos) {
		// Rows are recycled, so every branch sets each view's visibility both ways; otherwise a
		// reused row would keep its old state.
		if(pos==0){
			vh.top_1.setVisibility(View.VISIBLE);
		}else{
			vh.top_1.setVisibility(View.GONE);
		}
		vh.name.setText(user.getPhone_nickname());
		// Only the last row shows bottom_view and lastimg instead of the separator; with 5 users
		// this is position 4.
		if(pos==this.getCount()-1){
			vh.bottom_view.setVisibility(View.VISIBLE);
			vh.lastimg.setVisibility(View.VISIBLE);
			vh.lineimg.setVisibility(View.GONE);
		}else{
			vh.bottom_view.setVisibility(View.GONE);
			vh.lastimg.setVisibility(View.GONE);
			vh.lineimg.setVisibility(View.VISIBLE);
		}
		
		// A uid that is null or not an integer makes parseInt throw NumberFormatException out of
		// getView. A positive uid shows the badge and allows a remote avatar.
		int mi = Integer.parseInt(user.getUid());
		if (mi > 0) {
			vh.ddicon.setVisibility(View.VISIBLE);
		}
		else{
			vh.ddicon.setVisibility(View.GONE);
		}
		
		boolean b = false;
		// A remote image is used only when both conditions hold; any other case falls through to
		// the coloured circle below.
		if ( mi > 0 && !isNull(user.getAvatar())) {
			vh.avator.setVisibility(View.VISIBLE);
			vh.color_avatar.setVisibility(View.GONE);
			b = true;
			ImageLoader.getInstance().displayImage(user.getAvatar(), vh.avator, options, null);
		}
		
		if(!b){
			// INVISIBLE keeps the avatar's space in the layout, so the coloured circle sits in the
			// same place.
			vh.avator.setVisibility(View.INVISIBLE);
			vh.color_avatar.setVisibility(View.VISIBLE);
			int color_type = 0;
			// A positive uid gives 0 to 9, e.g. uid 1237 gives 7 and bg_oval_7. Otherwise the
			// mobile's last digit is used; any other ending picks no colour.
			if(mi > 0){
				color_type = (mi % 10);
			}else{
				String mobile = user.getPhone_mobile();
				color_type = isNull(mobile) ? -1 : Character.digit(mobile.charAt(mobile.length() - 1), 10);
			}
			switch (color_type) {
				case 1:
					vh.color_img.setImageResource(R.drawable.bg_oval_1);
					break;
				case 2:
					vh.color_img.setImageResource(R.drawable.bg_oval_2);
					break;
				case 3:
					vh.color_img.setImageResource(R.drawable.bg_oval_3);
					break;
				case 4:
					vh.color_img.setImageResource(R.drawable.bg_oval_4);
					break;
				case 5:
					vh.color_img.setImageResource(R.drawable.bg_oval_5);
					break;
				case 6:
					vh.color_img.setImageResource(R.drawable.bg_oval_6);
					break;
				case 7:
					vh.color_img.setImageResource(R.drawable.bg_oval_7);
					break;
				case 8:
					vh.color_img.setImageResource(R.drawable.bg_oval_8);
					break;
				case 9:
					vh.color_img.setImageResource(R.drawable.bg_oval_9);
					break;
				case 0:
					vh.color_img.setImageResource(R.drawable.bg_oval_0);
					break;
			}
			String blue_name = user.getPhone_nickname();
			// The circle shows at most the last two characters, e.g. "Zhang Wei" gives "ei", while
			// names of one or two characters are shown whole.
			int len = blue_name.length();
			if(len > 2){
				blue_name = blue_name.substring(len - 2);
			}
			vh.avatar_name.setText(blue_name);
		}
		
		vh.avator.setTag(R.id.TAG, user);
		vh.infolay.setTag(user);
		vh.infolay.setOnClickListener(itemlistener);
        // infolay also carries false under its own keyed tag, next to the user in its plain tag.
        vh.infolay.setTag(org.lanvavo.dingnews.R.id.infolay, false);
	}

		
	private void findViewText(ViewHolder vh, View v) {
		vh.name = (TextView) v.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		vh.avator = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
		vh.ddicon = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.ddicon);
		vh.lineimg = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		vh.lastimg = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.lastimg);
		vh.color_avatar = v.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		vh.color_img = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.color_img);
		vh.avatar_name = (TextView) v.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
		vh.bottom_view = v.findViewById(org.lanvavo.dingnews.R.id.bottom_view);
		vh.infolay = v.findViewById(org.lanvavo.dingnews.R.id.infolay);
		vh.top_1 = v.findViewById(org.lanvavo.dingnews.R.id.top_1);
	}
}
