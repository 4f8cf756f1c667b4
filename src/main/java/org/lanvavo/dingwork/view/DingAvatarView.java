/*
 * Shows a member avatar in one of two forms: a remote image fetched through Universal Image
 * Loader, or, when the URL is null or empty, a colored oval with the last two characters of the
 * name. It also shows an optional red dot. The constructor inflates view_ding_avatar into this
 * layout and keeps its children and the image options. The three-argument and sizing overloads
 * both end in the four-argument setAvatarInfo. setAvatarImgsrcInfo shows a local resource instead.
 */
package org.lanvavo.dingwork.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.util.BaseUtil;

import java.lang.reflect.Field;

public class DingAvatarView extends RelativeLayout {
	/**
	 * Kept only to reach resources when converting dp sizes in the sizing overload.
	 */
	private Context mContext;
	private final ImageView imgAvatar;
	private final ImageView redpoint;
	private final ImageView color_img;
	private final TextView avatar_name;
	private final View color_avatar;

	private DisplayImageOptions options;

	public DingAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_ding_avatar, this);
		imgAvatar = ((ImageView) findViewById(R.id.list_member_img));
		redpoint = ((ImageView) findViewById(R.id.redpoint));
		color_img = ((ImageView) findViewById(R.id.color_img));
		avatar_name = ((TextView) findViewById(R.id.avatar_name));
		color_avatar = findViewById(R.id.color_avatar);

		// Loading, empty-URI and failure states all show headtest. RGB_565 stores two bytes per
		// pixel and has no alpha. Bitmaps are cached in memory and on disk and drawn with 6-pixel
		// corner radii.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(xtom.frame.R.drawable.headtest)
				.showImageForEmptyUri(xtom.frame.R.drawable.headtest)
				.showImageOnFail(xtom.frame.R.drawable.headtest)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	/**
	 * 设置头像信息
	 * 
	 * @param avatarUrl
	 * @param memberName
	 * @param memberId
	 * @param isRedpoint
	 *            是否显示红点
	 */
	public void setAvatarInfo(String avatarUrl, String memberName,
			String memberId, boolean isRedpoint) {
		// Set before the branch, so the dot updates whichever avatar form ends up visible.
		this.redpoint.setVisibility(isRedpoint ? View.VISIBLE : View.GONE);
		if (avatarUrl != null && !avatarUrl.isEmpty()) {
			// 显示头像
			imgAvatar.setVisibility(VISIBLE);
			color_avatar.setVisibility(GONE);
			// Loads asynchronously; headtest stays visible until the bitmap arrives or fails.
			ImageLoader.getInstance().displayImage(avatarUrl, imgAvatar, options, null);
		} else {
			// 显示默认色块
			imgAvatar.setVisibility(INVISIBLE);
			// The image is made INVISIBLE, not GONE, so it keeps its layout space behind the
			// placeholder.
			color_avatar.setVisibility(VISIBLE);
			// The color index is the last character of memberId if it parses as a digit, otherwise
			// 0. For example, "1027" gives 7 and "10a" gives 0. memberId must not be null on this
			// path.
			int id = 0;
			if (!memberId.isEmpty()) {
				String substring = memberId.substring(memberId.length() - 1);
				try {
					id = Integer.parseInt(substring);
				} catch (NumberFormatException e) {
				}
			}

			int drawable = xtom.frame.R.drawable.bg_oval_0;
			try {
				// Reads the static field bg_oval_<id> of this app's R.drawable by reflection. If
				// no field exists for that digit, the caught exception leaves the xtom.frame
				// default in place.
				Class<?> c = R.drawable.class;
				String name = "bg_oval_" + id;
				Field f = c.getDeclaredField(name);
				drawable = Integer.parseInt(f.get(null).toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			color_img.setImageResource(drawable);
			// Keeps the last two characters, so "ABCD" shows "CD". memberName must not be null
			// here.
			if (memberName.length() > 2) {
				memberName = memberName.substring(memberName.length() - 2);
			}
			avatar_name.setText(memberName);
		}
	}

	/**
	 * 设置头像信息
	 * 
	 * @param avatarUrl
	 * @param memberName
	 * @param memberId
	 */
	public void setAvatarInfo(String avatarUrl, String memberName,
			String memberId) {
		this.setAvatarInfo(avatarUrl, memberName, memberId, false);
	}

	/**
	 * 设置头像信息及头像尺寸（dp）
	 * 
	 * @param avatarUrl
	 * @param memberName
	 * @param memberId
	 * @param width
	 * @param height
	 */
	public void setAvatarInfo(String avatarUrl, String memberName,
			String memberId, int width, int height) {
		// The placeholder's own params are converted from dp to pixels, truncated to int, and then
		// handed to the image view as well. Both views therefore share one params object and are
		// always the same size. This path always hides the red dot.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) color_avatar
				.getLayoutParams();
		params.width = (int) BaseUtil.dp2px(mContext.getResources(), width);
		params.height = (int) BaseUtil.dp2px(mContext.getResources(), height);
		color_avatar.setLayoutParams(params);
		imgAvatar.setLayoutParams(params);
		this.setAvatarInfo(avatarUrl, memberName, memberId, false);
	}

	/**
	 * 使用本地图片资源作为头像
	 * 
	 * @param drawableResId
	 */
	public void setAvatarImgsrcInfo(int drawableResId) {
		// 显示头像
		this.imgAvatar.setVisibility(VISIBLE);
		// Only the image changes; the red dot keeps the state left by the last setAvatarInfo call.
		this.color_avatar.setVisibility(GONE);
		this.imgAvatar.setImageResource(drawableResId);
	}
}
