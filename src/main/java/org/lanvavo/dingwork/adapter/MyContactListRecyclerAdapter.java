/*
 * Binds a list of PbUser records to RecyclerView rows inflated from listitem_mycontact3.
 * onCreateViewHolder creates a MyViewHolder that looks up every child view once, and
 * onBindViewHolder passes the holder, the user and the position to setData, then tags the row with
 * the user and its index. setData sets the name, the last-row footer, the badge, either a loaded
 * avatar or a coloured circle with initials, and a letter header. The header shows only where the
 * first pinyin letter differs from the previous row's, so headers group contacts only when the
 * list is ordered by pinyin.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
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

/**
 * 联系人列表适配器
 */
public class MyContactListRecyclerAdapter extends
		RecyclerView.Adapter<MyContactListRecyclerAdapter.MyViewHolder> {

	private ArrayList<PbUser> userList;	
	private LayoutInflater mInflater;
	private View.OnClickListener itemlistener;
	protected Context mContext;
	DisplayImageOptions options;
	
	/**
	 * Holds each row's child views, found once per inflated row, so that binding does not search
	 * the view tree again.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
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
		View first_word_layout;
		TextView first_word;

		public MyViewHolder(View view) {
			super(view);
			name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
			avator = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
			ddicon = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.ddicon);
			lineimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
			lastimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lastimg);
			color_avatar = view.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
			color_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.color_img);
			avatar_name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
			bottom_view = view.findViewById(org.lanvavo.dingnews.R.id.bottom_view);
			infolay = view.findViewById(org.lanvavo.dingnews.R.id.infolay);
			// The header block and its letter text are extra to listitem_mycontact3 rows and are
			// set at the end of setData.
			first_word_layout = view.findViewById(org.lanvavo.dingnews.R.id.pinyin_first_word);
			first_word = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.first_word_tx);
		}
	}

	public MyContactListRecyclerAdapter(Context context, ArrayList<PbUser> userList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.userList = userList;
		// Avatar loading shows the headtest drawable while loading, for an empty URI and on
		// failure. It decodes as RGB_565, caches in memory and on disk, and draws with corners
		// rounded by 6.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headtest).showImageForEmptyUri(R.drawable.headtest).showImageOnFail(R.drawable.headtest)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6)).build();
	}

	public void setList(ArrayList<PbUser> userList) {
		this.userList = userList;
	}
	
	public void setItemLisener(View.OnClickListener itemlistener){
		this.itemlistener = itemlistener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
		// The row is inflated against the RecyclerView for its layout params, with attachToRoot
		// false because RecyclerView adds the view itself.
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(
				org.lanvavo.dingnews.R.layout.listitem_mycontact3, viewGroup, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {		
		PbUser user = userList.get(position);
		this.setData(holder, user,position);
		// The row carries the user in its plain tag and its position under the keyed R.id.index
		// tag.
		holder.itemView.setTag(user);
		holder.itemView.setTag(R.id.index, position);
	}

	private void setData(MyViewHolder vh, PbUser user, int pos) {
		vh.name.setText(user.getPhone_nickname());

		// Only the last row shows bottom_view; with 5 users this is position 4. A holder reused
		// for another position is reset by the else branch.
		if(pos == getItemCount() - 1){
			vh.bottom_view.setVisibility(View.VISIBLE);
		}else{
			vh.bottom_view.setVisibility(View.GONE);
		}
		
		// A uid that is null or not an integer makes parseInt throw NumberFormatException during
		// binding. A positive uid shows the badge and allows a remote avatar.
		int mi = Integer.parseInt(user.getUid());
		if (mi > 0) {
			vh.ddicon.setVisibility(View.VISIBLE);
		}
		else{
			vh.ddicon.setVisibility(View.GONE);
		}
		
		boolean b = false;
		// A remote image is used only for a positive uid with a non-empty avatar URL; every other
		// user gets the coloured circle.
		if ( mi > 0 && !isNull(user.getAvatar())) {
			vh.avator.setVisibility(View.VISIBLE);
			vh.color_avatar.setVisibility(View.GONE);
			b = true;
			ImageLoader.getInstance().displayImage(user.getAvatar(), vh.avator, options, null);
		}
		
		if(!b){
			// INVISIBLE keeps the avatar's space in the layout, so the coloured circle takes its
			// place.
			vh.avator.setVisibility(View.INVISIBLE);
			vh.color_avatar.setVisibility(View.VISIBLE);
			int color_type = 0;
			// A positive uid gives 0 to 9, e.g. 1237 gives bg_oval_7. Otherwise the mobile's last
			// digit is used; any other ending picks no colour.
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
			// The circle shows at most the last two characters, e.g. "Li Ming" gives "ng", while
			// shorter names are shown whole.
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

		// The first letter of the previous row's pinyin is compared with this row's. An empty
		// pinyin makes substring throw.
		String lastLetter = null;
		String currentLetter;
		if(pos > 0)
			lastLetter = userList.get(pos - 1).getPinyin().substring(0,1);
		currentLetter = user.getPinyin().substring(0,1);
		// Position 0 always shows its header because lastLetter stays null. For pinyin "li" then
		// "liu", the second row hides its header because both start with "l".
		if (lastLetter != null && lastLetter.equals(currentLetter)) {
			vh.first_word_layout.setVisibility(View.GONE);
		} else {
			vh.first_word_layout.setVisibility(View.VISIBLE);
			vh.first_word.setText(currentLetter);
		}
	}

	@Override
	public int getItemCount() {
		return userList == null ? 0 : userList.size();
	}

	/**
	 * Treats null and the empty string alike, so avatar and mobile checks fall back for either.
	 */
	protected boolean isNull(String text) {
		return text == null || "".equals(text);
	}
}
