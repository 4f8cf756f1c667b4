/*
 * Shows the same announcement rows as the ListView adapter, but for a RecyclerView.
 * onCreateViewHolder inflates listitem_gonggao, and MyViewHolder looks up each child once.
 * onBindViewHolder hands the holder and position to setData, which fills every field and resets
 * each visibility on every bind because holders are reused. Note names from setnote_names override
 * the sender's nickname, and groupusernum is the denominator of the read count. Clicks go to
 * work_lay rather than the root view, with the GongGao and its position as tags. setList only
 * swaps the reference, so the caller must notify the adapter for a redraw.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class GongGaoRecyclerListAdapter extends RecyclerView.Adapter<GongGaoRecyclerListAdapter.MyViewHolder>
{
	private ArrayList<GongGao> gongList;
	private int groupusernum;
	private ArrayList<NoteName> note_names;
	private LayoutInflater mInflater;
	private Context mContext;
	private View.OnClickListener itemclicklistener;

	public GongGaoRecyclerListAdapter(Context context, ArrayList<GongGao> gongList, int groupusernum)
	{
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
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
	public int getItemCount()
	{
		return gongList == null ? 0 : gongList.size();
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position)
	{
		setData(holder, position);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Passing parent with attachToRoot false gives the row layout params from the RecyclerView
		// without adding it yet. The RecyclerView attaches the row itself.
		View v = mInflater.inflate(R.layout.listitem_gonggao, parent, false);
		MyViewHolder vh = new MyViewHolder(v);
		return vh;
	}

	private void setData(MyViewHolder holder0, final int position)
	{
		GongGao gg_msg = gongList.get(position);
		holder0.titletxt.setText(gg_msg.gettitle());
		holder0.content.setText(gg_msg.getcontent());

		String create_uid = gg_msg.getcreate_uid();
		String create_nickname = gg_msg.getcreate_nickname();
		// 查找备注名
		if (note_names != null && note_names.size() > 0)
		{
			// The first NoteName whose uid equals create_uid replaces the nickname. Without a
			// match, the creator's nickname stays.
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
		// For example, read_num "5" with groupusernum 20 shows "已阅 5/20".
		holder0.readnum.setText("已阅 " + readnum + "/" + groupusernum);
		boolean neeshowdate = false;
		// The date header shows at position 0 and wherever BaseUtil.equal_str, with length 10,
		// reports that this create_time does not match the previous item's.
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
			// create_time needs at least 10 characters here, since substring(0, 10) throws on
			// shorter strings.
			String create_time = gg_msg.getcreate_time().substring(0, 10);
			holder0.sendtime.setText(create_time);

			holder0.dateview.setVisibility(View.VISIBLE);
		} else
		{
			holder0.dateview.setVisibility(View.GONE);
		}
		// Because the literal is on the left, null flags take the else branches and hide the icon
		// or the dot.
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
		// The listener reads the GongGao from the plain tag of work_lay and the position from the
		// index-keyed tag.
		holder0.work_lay.setTag(xtom.frame.R.id.index, position);
		holder0.work_lay.setTag(gg_msg);
		holder0.work_lay.setOnClickListener(itemclicklistener);
	}

	class MyViewHolder extends RecyclerView.ViewHolder
	{
		View topview, dateview, work_lay;
		ImageView noread, attachmentimg;
		TextView titletxt, sendname, sendtime, readnum, readall, content;

		public MyViewHolder(View convertview0)
		{
			super(convertview0);

			topview = convertview0.findViewById(R.id.topview);
			dateview = convertview0.findViewById(R.id.dateview);
			attachmentimg = (ImageView) convertview0.findViewById(R.id.attachmentimg);
			noread = (ImageView) convertview0.findViewById(R.id.noread);
			titletxt = (TextView) convertview0.findViewById(R.id.titletxt);
			sendname = (TextView) convertview0.findViewById(R.id.sendname);
			sendtime = (TextView) convertview0.findViewById(R.id.sendtime);
			readnum = (TextView) convertview0.findViewById(R.id.readnum);
			readall = (TextView) convertview0.findViewById(R.id.readall);
			content = (TextView) convertview0.findViewById(R.id.content);
			work_lay = convertview0.findViewById(R.id.work_lay);
		}
	}
}
