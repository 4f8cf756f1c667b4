package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.lanvavo.dingwork.entity.GongGao;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.OneUser;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.R;
import xtom.frame.b_2;

/**
 * Conversation list rows. Names and avatars come from local group and note-name data first, then
 * from the JSON in the latest message's extra field.
 */
public class ChatAllHistoryAdapter extends b_2 {

	private static final int		VIEWTYPE0	= 0;
	private static final int		VIEWTYPE1	= 1;

	DisplayImageOptions	options;
	DisplayImageOptions	options2;
	private OneUser					kefuUser;

	private float					density		= 0;
	private int						maxwidth	= 0;
	public ChatAllHistoryAdapter(Context context, List<Conversation> conversationList, ArrayList<Group> groupList) {
		super(context);
		this.conversationList = conversationList;
		this.groupList = groupList;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headtest)
				.showImageForEmptyUri(R.drawable.headtest).showImageOnFail(R.drawable.headtest).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6))
				.build();
		options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.team_image)
				.showImageForEmptyUri(R.drawable.team_image).showImageOnFail(R.drawable.team_image).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6))
				.build();
		ggdrawable = context.getResources().getDrawable(org.lanvavo.dingnews.R.drawable.new_gg);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		// Screen width minus 155dp, used as the name's max width. At 1080px wide and density 3
		// this gives 1080 - 465 = 615px.
		maxwidth = dm.widthPixels - (int) (155 * density);
	}

	public void setkefuUser(OneUser kefuUser) {
		this.kefuUser = kefuUser;
	}

	private ArrayList<NoteName>	note_names;

	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	private Drawable	ggdrawable;

	@Override
	public int getCount() {
		// A null list counts as empty.
		return conversationList == null ? 0 : conversationList.size();
	}

	private List<Conversation>	conversationList;

	@Override
	public Object getItem(int position) {
		// Returns no item, because rows are read from conversationList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		int t = VIEWTYPE0;
		// Only the last row uses the separate layout listitem_chathistory_last.
		if (position == conversationList.size() - 1)
			t = VIEWTYPE1;
		return t;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int t = getItemViewType(position);
		if (convertView == null)
			convertView = get(t);
		TextHolder holder = (TextHolder) convertView.getTag(R.id.TAG);
		// Only the first row shows topview, and a recycled view is reset either way.
		if (position == 0) {
			holder.topview.setVisibility(View.VISIBLE);
		} else {
			holder.topview.setVisibility(View.GONE);
		}
		Conversation conversation = conversationList.get(position);
		String username = conversation.getTargetId();
		MessageContent messagecontentlast = conversation.getLatestMessage();
		String extra = "";
		if (messagecontentlast instanceof TextMessage) {
			extra = ((TextMessage) messagecontentlast).getExtra();
		} else if (messagecontentlast instanceof VoiceMessage) {
			extra = ((VoiceMessage) messagecontentlast).getExtra();
		} else if (messagecontentlast instanceof ImageMessage) {
			extra = ((ImageMessage) messagecontentlast).getExtra();
		} else if (messagecontentlast instanceof LocationMessage) {
			extra = ((LocationMessage) messagecontentlast).getExtra();
		}
		JSONObject joextra = null;
		// A missing or malformed extra leaves joextra null instead of failing the row.
		try {
			if (!isNull(extra))
				joextra = new JSONObject(extra);
		} catch (Exception e) {
			joextra = null;
		}
		boolean isgroup = conversation.getConversationType() == Conversation.ConversationType.GROUP;
		if (isgroup) {
			String groupid = "";
			groupid = BaseUtil.jsonget_str(joextra, "groupid");
			String img_url = null;
			String group_name = null;
			// A matching local group wins. groupname and groupavatar from extra only fill what no
			// group provided.
			if (!isNull(groupid)) {
				if (groupList != null && groupList.size() > 0) {
					for (Group group : groupList) {
						if (group.getGroup_id().equals(groupid)) {
							group_name = group.getNickname();
							img_url = group.getgroup_avatar();
							break;
						}
					}
				}
			}
			if (group_name == null)
				group_name = BaseUtil.jsonget_str(joextra, "groupname");
			if (img_url == null)
				img_url = BaseUtil.jsonget_str(joextra, "groupavatar");
			holder.name.setText(group_name);
			boolean isgg = false;
			if (ggs != null && ggs.size() > 0) {
				for (int i = ggs.size() - 1; i >= 0; i--) {
					GongGao gg = ggs.get(i);
					if (gg.getworkgroup_id().equals(groupid)) {
						isgg = "0".equals(gg.getis_read());// 未阅读
						break;
					}
				}
			}
			holder.avatar.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(img_url, holder.avatar, options2, null);
		} else {
			String ninkname = null;
			boolean is_note = false;
			// A matching note name wins, and the nicknames in extra are then used only when
			// is_note is false.
			if (note_names != null && note_names.size() > 0) {
				for (NoteName n : note_names) {
					if (n.getuid().equals(username)) {
						is_note = true;
						holder.name.setText(n.getnote_name());
						ninkname = n.getnote_name();
						break;
					}
				}
			}
			// The sender comes from the message's user info, or from the conversation when that is
			// absent.
			UserInfo userinfo = messagecontentlast.getUserInfo();
			String se = "";
			if (userinfo != null)
				se = userinfo.getUserId();
			else
				se = conversation.getSenderUserId();
			String last_decode = se;
			String img_url = "";
			// If the last message is mine, the other party is the recipient, so the "to" fields
			// are used; otherwise the "from" fields are used.
			if (myuid.equals(last_decode)) {
				img_url = BaseUtil.jsonget_str(joextra, "toavatar");
				if (!is_note) {
					ninkname = BaseUtil.jsonget_str(joextra, "toninkname");
					if (ninkname != null)
						holder.name.setText(ninkname);
				}
			} else {
				img_url = BaseUtil.jsonget_str(joextra, "fromavatar");
				if (!is_note) {
					ninkname = BaseUtil.jsonget_str(joextra, "fromninkname");
					if (ninkname != null)
						holder.name.setText(ninkname);
				}
			}

			// 客服会话使用客服的头像与昵称
			if (kefuUser != null && username.equals(kefuUser.getUid())) {
				img_url = kefuUser.getAvatar();
				holder.name.setText(kefuUser.getNickname());
			}
			if (!isNull(img_url)) {
				holder.avatar.setVisibility(View.VISIBLE);
				holder.color_avatar.setVisibility(View.GONE);
				// 头像加载
				ImageLoader.getInstance().displayImage(img_url, holder.avatar, options, null);
			} else {
				try {
					// Picks the oval from the target id's last digit, so an id ending in 4 gives
					// bg_oval_4. An empty id uses 1.
					int color = Integer.parseInt(username.length() > 0 ? username.substring(username.length() - 1) : "1");

					switch (color) {
					case 0:
						holder.color_img.setImageResource(R.drawable.bg_oval_0);
						break;
					case 1:
						holder.color_img.setImageResource(R.drawable.bg_oval_1);
						break;
					case 2:
						holder.color_img.setImageResource(R.drawable.bg_oval_2);
						break;
					case 3:
						holder.color_img.setImageResource(R.drawable.bg_oval_3);
						break;
					case 4:
						holder.color_img.setImageResource(R.drawable.bg_oval_4);
						break;
					case 5:
						holder.color_img.setImageResource(R.drawable.bg_oval_5);
						break;
					case 6:
						holder.color_img.setImageResource(R.drawable.bg_oval_6);
						break;
					case 7:
						holder.color_img.setImageResource(R.drawable.bg_oval_7);
						break;
					case 8:
						holder.color_img.setImageResource(R.drawable.bg_oval_8);
						break;
					case 9:
						holder.color_img.setImageResource(R.drawable.bg_oval_9);
						break;
					}
					// Shows the last two characters of the nickname, so "abcd" becomes "cd".
					// Nothing is set when no nickname was found.
					if (ninkname != null && ninkname.length() > 0) {
						String name = ninkname;
						int len = name.length();
						if (len > 2)
							name = name.substring(len - 2);
						holder.avatar_name.setText(name);
					}
					holder.avatar.setVisibility(View.INVISIBLE);
					holder.color_avatar.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					// 头像加载
					ImageLoader.getInstance().displayImage(img_url, holder.avatar, options, null);
					// A target id that does not end in a digit lands here and shows the image view
					// instead of the colored oval.
					holder.avatar.setVisibility(View.VISIBLE);
					holder.color_avatar.setVisibility(View.GONE);
				}
			}
		}

		if (conversation.getUnreadMessageCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMessageCount()));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}

		if (isgroup) {
			String name = BaseUtil.jsonget_str(joextra, "fromninkname");
			// Group rows get the sender's nickname from extra as a prefix, as in "name:hello".
			holder.message.setText(name + ":" + getMessageDigest(messagecontentlast, mContext), TextView.BufferType.SPANNABLE);
		} else
			holder.message.setText(getMessageDigest(messagecontentlast, mContext), TextView.BufferType.SPANNABLE);
		holder.name.setMaxWidth(maxwidth);
		holder.ggimg.setVisibility(View.GONE);
		// Stored under the unkeyed tag, so it does not replace the holder kept under R.id.TAG.
		convertView.setTag(conversation);

		return convertView;
	}

	/**
	 * Both types share TextHolder, and only the layout differs.
	 */
	private View get(int type) {
		View view = null;
		TextHolder holder;
		switch (type) {
		case VIEWTYPE0:
			view = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_chathistory_center, null);
			holder = new TextHolder();
			findViewText(holder, view);
			view.setTag(R.id.TAG, holder);
			break;
		case VIEWTYPE1:
			view = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_chathistory_last, null);
			holder = new TextHolder();
			findViewText(holder, view);
			view.setTag(R.id.TAG, holder);
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 * 
	 * @param message
	 * @param context
	 * @return
	 */
	private String getMessageDigest(MessageContent message, Context context) {
		// Message types other than text, image, voice and location give an empty digest.
		String digest = "";
		if (message instanceof TextMessage) {
			digest = ((TextMessage) message).getContent();
		} else if (message instanceof ImageMessage) {
			digest = getStrng(context, org.lanvavo.dingnews.R.string.picture);
		} else if (message instanceof VoiceMessage) {
			digest = getStrng(context, org.lanvavo.dingnews.R.string.voice);
		} else if (message instanceof LocationMessage) {
			digest = "位置";
		}
		return digest;
	}

	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	private static class TextHolder {
		TextView	name, unreadLabel, message, time, avatar_name;
		ImageView	avatar, ggimg, color_img;
		View	color_avatar, topview;
	}

	private void findViewText(TextHolder holder, View convertView) {
		holder.name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.name);
		holder.unreadLabel = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.unread_msg_number);
		holder.message = (TextView) convertView.findViewById(R.id.message);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.avatar = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar);
		holder.color_avatar = convertView.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
		holder.ggimg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.ggimg);
		holder.topview = convertView.findViewById(org.lanvavo.dingnews.R.id.topview);
	}

	private String				myuid			= "";

	/** The signed-in uid, so that my own last message doesn't show my name. */
	public void setmyuid(String myuid) {
		this.myuid = myuid;
	}
	private ArrayList<GongGao>	ggs;
	private ArrayList<Group>	groupList;

	public void setggs(ArrayList<GongGao> ggs) {
		this.ggs = ggs;
	}

}
