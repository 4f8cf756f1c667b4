/*
 * Renders a member avatar from view_ding_avatar_new, either as a remotely loaded image or, without
 * a URL, as a colored oval with a short name label. The constructor caches the child views and the
 * shared loading options. The three-argument and sizing overloads both delegate to the
 * four-argument setAvatarInfo, whose red-dot flag has no effect here.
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

public class DingAvatarView_new extends RelativeLayout {
	private Context mContext;
	private final ImageView imgAvatar;
	private final ImageView color_img;
	private final TextView avatar_name;
	private final View color_avatar;
	private DisplayImageOptions options;

	public DingAvatarView_new(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_ding_avatar_new,
                this);
		imgAvatar = ((ImageView) findViewById(R.id.list_member_img));
		color_img = ((ImageView) findViewById(R.id.color_img));
		avatar_name = ((TextView) findViewById(R.id.avatar_name));
		color_avatar = findViewById(R.id.color_avatar);

		// headtest covers the loading, empty and failed states. Bitmaps use RGB_565 (no alpha, two
		// bytes per pixel), are cached in memory and on disk, and get 6-pixel rounded corners.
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
	 *            此视图中不使用
	 */
	public void setAvatarInfo(String avatarUrl, String memberName,
			String memberId, boolean isRedpoint) {
		// Both a null URL and an empty URL take the placeholder branch.
		if (avatarUrl != null && !avatarUrl.isEmpty()) {
			// 显示头像
			imgAvatar.setVisibility(VISIBLE);
			color_avatar.setVisibility(GONE);
			ImageLoader.getInstance().displayImage(avatarUrl, imgAvatar, options, null);
		} else {
			// 显示默认色块
			imgAvatar.setVisibility(INVISIBLE);
			// The image view goes INVISIBLE rather than GONE, so it still reserves its space.
			color_avatar.setVisibility(VISIBLE);
			// Takes the last character of memberId as the color digit: "3045" gives 5, while a
			// non-digit ending or an empty id gives 0. A null memberId would throw here.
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
				// Finds bg_oval_<id> on this app's R.drawable by name and parses the field's value
				// into a resource id. Any reflection failure is caught and leaves bg_oval_0 from
				// xtom.frame.
				Class<?> c = R.drawable.class;
				String name = "bg_oval_" + id;
				Field f = c.getDeclaredField(name);
				drawable = Integer.parseInt(f.get(null).toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			color_img.setImageResource(drawable);
			// Only the last two characters are shown, so "ABCD" becomes "CD".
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
		// Width and height in dp become pixels, truncated to int. The single params instance is
		// applied to both the placeholder and the image, so resizing one resizes the other.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) color_avatar
				.getLayoutParams();
		params.width = (int) BaseUtil.dp2px(mContext.getResources(), width);
		params.height = (int) BaseUtil.dp2px(mContext.getResources(), height);
		color_avatar.setLayoutParams(params);
		imgAvatar.setLayoutParams(params);
		this.setAvatarInfo(avatarUrl, memberName, memberId, false);
	}

}
