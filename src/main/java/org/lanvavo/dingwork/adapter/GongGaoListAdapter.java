/*
 * Binds announcements (GongGao) to a ListView row: title, content, sender name, read count, a date
 * header, an attachment icon and an unread dot. getView inflates a row only when none is recycled,
 * then setData fetches the ViewHolder and setDataText fills it. Each visibility is set in both
 * branches so reused rows show correct state. A note name from setnote_names replaces the sender's
 * nickname when one matches, and groupusernum from the constructor is the denominator of the read
 * count. Each row is tagged with its GongGao and gets the setitemlistener listener again on every
 * bind.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.GongGao;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.b_2;

public class GongGaoListAdapter extends b_2
{
	private ArrayList<GongGao> gongList;
	private int groupusernum;
	private ArrayList<NoteName> note_names;
	private View.OnClickListener itemclicklistener;

	public GongGaoListAdapter(Context context, ArrayList<GongGao> gongList, int groupusernum)
	{
		super(context);
		this.gongList = gongList;
		this.groupusernum = groupusernum;
	}

	public void setitemlistener(View.OnClickListener itemclicklistener)
	{
		this.itemclicklistener = itemclicklistener;
	}

	public void setList(ArrayList<GongGao> gongList)
	{
		this.gongList = gongList;
	}

	public void setnote_names(ArrayList<NoteName> note_names)
	{
		this.note_names = note_names;
	}

	@Override
	public int getCount()
	{
		return gongList == null ? 0 : gongList.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int type = getItemViewType(position);
		if (convertView == null)
		{
			convertView = get(type);
		}

		// position indexes gongList directly, so the count and the list must agree. setList only
		// swaps the reference, so the caller has to trigger a redraw.
		GongGao ggentity = gongList.get(position);

		setData(type, convertView, ggentity, position);
		// The plain tag holds the entity for the click listener, which is why the holder lives
		// under the keyed TAG slot instead.
		convertView.setTag(ggentity);
		convertView.setOnClickListener(itemclicklistener);
		return convertView;
	}

	private View get(int type)
	{
		View convertview0 = LayoutInflater.from(mContext).inflate(R.layout.listitem_gonggao, null);

		ViewHolder holder0 = new ViewHolder();
		findViewText(holder0, convertview0);

		convertview0.setTag(xtom.frame.R.id.TAG, holder0);
		return convertview0;
	}

	private void setData(int type, View convertView, GongGao gg_msg, int position)
	{
		ViewHolder holder0 = (ViewHolder) convertView.getTag(xtom.frame.R.id.TAG);
		setDataText(holder0, gg_msg, type, position);

		// The row position is kept under xtom.frame.R.id.index next to the holder.
		convertView.setTag(xtom.frame.R.id.index, position);
	}

	private void setDataText(ViewHolder holder0, GongGao gg_msg, int type, final int position)
	{
		holder0.titletxt.setText(gg_msg.gettitle());
		holder0.content.setText(gg_msg.getcontent());

		String create_uid = gg_msg.getcreate_uid();
		String create_nickname = gg_msg.getcreate_nickname();
		// 查找备注名
		if (note_names != null && note_names.size() > 0)
		{
			// The first NoteName whose uid equals the creator's uid wins. With no match, the
			// nickname from the announcement is kept.
			for (NoteName noteName : note_names)
			{
				if (noteName.getuid().equals(create_uid))
				{
					create_nickname = noteName.getnote_name();
					break;
				}
			}
		}
		holder0.sendname.setText(create_nickname);
		String readnum = gg_msg.getread_num();
		holder0.readall.setVisibility(View.GONE);
		holder0.readnum.setVisibility(View.VISIBLE);
		// Reads "已阅 " followed by the read count over groupusernum. For example, read_num "5" with
		// 20 members gives "已阅 5/20".
		holder0.readnum.setText("已阅 " + readnum + "/" + groupusernum);
		boolean neeshowdate = false;
		// A date header appears on the first row and on any row where BaseUtil.equal_str, given
		// length 10, does not match this create_time with the previous row's. Consecutive rows
		// whose times match therefore share a single header.
		if (position == 0)
		{
			holder0.topview.setVisibility(View.VISIBLE);
			neeshowdate = true;
		} else
		{
			holder0.topview.setVisibility(View.GONE);
			GongGao gg_lastmsg = gongList.get(position - 1);
			boolean time_equals = BaseUtil.equal_str(gg_lastmsg.getcreate_time(), gg_msg.getcreate_time(), 10);
			neeshowdate = !time_equals;
		}

		if (neeshowdate)
		{
			// The header text is the first 10 characters of create_time. create_time must be at
			// least 10 characters long whenever a header shows, or substring throws.
			String create_time = gg_msg.getcreate_time().substring(0, 10);
			holder0.sendtime.setText(create_time);

			holder0.dateview.setVisibility(View.VISIBLE);
		} else
		{
			holder0.dateview.setVisibility(View.GONE);
		}
		// The literal is on the left, so a null is_image hides the icon and a null is_read hides
		// the unread dot.
		if ("1".equals(gg_msg.getis_image()))
		{
			holder0.attachmentimg.setVisibility(View.VISIBLE);
		} else
		{
			holder0.attachmentimg.setVisibility(View.GONE);
		}
		if ("0".equals(gg_msg.getis_read()))
		{
			holder0.noread.setVisibility(View.VISIBLE);
		} else
		{
			holder0.noread.setVisibility(View.GONE);
		}
	}

	private static class ViewHolder
	{
		View topview, dateview;
		ImageView noread, attachmentimg;
		TextView titletxt, sendname, sendtime, readnum, readall, content;
	}

	private void findViewText(ViewHolder holder0, View convertview1)
	{
		holder0.topview = convertview1.findViewById(R.id.topview);
		holder0.dateview = convertview1.findViewById(R.id.dateview);
		holder0.attachmentimg = (ImageView) convertview1.findViewById(R.id.attachmentimg);
		holder0.noread = (ImageView) convertview1.findViewById(R.id.noread);
		holder0.titletxt = (TextView) convertview1.findViewById(R.id.titletxt);
		holder0.sendname = (TextView) convertview1.findViewById(R.id.sendname);
		holder0.sendtime = (TextView) convertview1.findViewById(R.id.sendtime);
		holder0.readnum = (TextView) convertview1.findViewById(R.id.readnum);
		holder0.readall = (TextView) convertview1.findViewById(R.id.readall);
		holder0.content = (TextView) convertview1.findViewById(R.id.content);
	}
}
