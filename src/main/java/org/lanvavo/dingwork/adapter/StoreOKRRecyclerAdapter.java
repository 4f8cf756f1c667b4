/*
 * Shows the same OKR rows in a RecyclerView. onCreateViewHolder inflates daywork_okr_store into a
 * ViewHolder1, which resolves the child views once, and onBindViewHolder passes that holder to
 * setData_OKR. setData_OKR fills in the objective, status icon, month span and creation time. It
 * compares each entry's creation day with its neighbours in allokrs to toggle a date header and a
 * divider. Clicks on any row go through one listener, which reads the OKRInfo tagged on the row
 * and opens OKRInfoActivity.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.lanvavo.dingwork.activity.OKRInfoActivity;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.OKRInfo;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.R;

public class StoreOKRRecyclerAdapter extends RecyclerView.Adapter<StoreOKRRecyclerAdapter.ViewHolder1>
{
	/**
	 * Held by reference. getItemCount treats null as empty, but binding indexes it by adapter
	 * position.
	 */
	private ArrayList<OKRInfo> allokrs;
	private String myuid, todaystr, yestodaystr, nowtime;
	private SimpleDateFormat dateFormat;

	private ArrayList<NoteName> note_names;
	private LayoutInflater mInflater;
	/**
	 * Used both to create the inflater and to start the detail activity when a row is clicked.
	 */
	protected Context mContext;

	/**
	 * Swaps the reference without copying; rows show the new data as they are next bound.
	 */
	public void setListData(ArrayList<OKRInfo> inline_allwork)
	{
		allokrs = inline_allwork;
	}

	public void setnote_names(ArrayList<NoteName> note_names)
	{
		this.note_names = note_names;
	}

	public StoreOKRRecyclerAdapter(Context context, ArrayList<OKRInfo> allokrinfos, String myuid)
	{
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);

		this.myuid = myuid;
		allokrs = allokrinfos;
		// Set once here, so the "today" check compares against the day of construction.
		todaystr = BaseUtil.getnowdaytimestr();
		yestodaystr = BaseUtil.getYestodaystr();
		nowtime = BaseUtil.getnowdaytimestr();
	}

	@Override
	public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflated against parent with attachToRoot false, so the parent's layout params apply
		// while RecyclerView adds the view itself.
		return new ViewHolder1(
				mInflater.inflate(org.lanvavo.dingnews.R.layout.daywork_okr_store, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder1 holder, int position)
	{
		//设置数据
		setData_OKR(holder, position);

	}

	private void setData_OKR(ViewHolder1 vHolder, int index)
	{
		OKRInfo _okrinfo = allokrs.get(index);
		String context = _okrinfo.getObjective();
		vHolder.workcontent.setText(context);
		// Status 9 gets the okr_finish_img icon and light grey text; any other value gets okr_img
		// and darker text.
		if (9 == _okrinfo.getOkr_status())
		{
			vHolder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.okr_finish_img);
			vHolder.workcontent.setTextColor(0xFF999999);
		}
		else
		{
			vHolder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.okr_img);
			vHolder.workcontent.setTextColor(0xFF585858);
		}

		String startdate = _okrinfo.getStart_date();
		String enddate = _okrinfo.getEnd_date();

		// Reads the month from the two characters at positions 5 and 6, which requires dates
		// beginning like "yyyy-MM".
		int start_key_month = (int) (startdate.charAt(5) - '0') * 10 +
				(int) (startdate.charAt(6) - '0');
		int nick = (int) (enddate.charAt(5) - '0') * 10 +
				(int) (enddate.charAt(6) - '0');

		int month_count = 0;

		// Inclusive month count that wraps across a year end: start 12 and end 1 give 1 - 12 + 13
		// = 2; equal months give 1.
		if (nick >= start_key_month)
			month_count = nick - start_key_month + 1;
		else
			month_count = nick - start_key_month + 13;

		// Spans of six months or more collapse into a start–end range carrying both years.
		if (month_count >= 6)
		{
			String key_month = "(" + startdate.substring(0, 4) + "年) " + start_key_month + " － (" + enddate.substring(0, 4) + "年) " + nick;
			vHolder.okrmonth.setText(key_month);
		}
		else
		{
			String key_month = "";

			// For start 12 and count 2: i=0 writes "(start年) 12"; then start_key_month is 13, so
			// i=1 appends "(end年) 1". Values above 13 have 12 subtracted.
			for (int i = 0; i < month_count; i++)
			{
				if (0 == i)
					key_month = "(" + startdate.substring(0, 4) + "年) " + start_key_month;
				else
				{
					if (13 == start_key_month)
						key_month += "　(" + enddate.substring(0, 4) + "年) 1";
					else
						key_month += "　" + (start_key_month > 12 ? start_key_month - 12 : start_key_month);
				}
				start_key_month++;
			}

			vHolder.okrmonth.setText(key_month);
		}

		String createtime = _okrinfo.getCreate_time();
		//String 月.日 时间
		String daytime = createtime.substring(5, 11);
		daytime = daytime.replace('-', '.');
		daytime = daytime + createtime.substring(11, 16);
		vHolder.time.setText(daytime);

		boolean add_date = false;

		//判断是否需要添加 时间输出
		if (0 == index)
			add_date = true;
		else
		{
			OKRInfo item = allokrs.get(index - 1);
			if (!BaseUtil.equal_str(_okrinfo.getCreate_time(), item.getCreate_time(),
					10))
				add_date = true;
		}

		String time_str = createtime;
		if (add_date)
		{
			// Today's header reads 今日 plus BaseUtil.TransWeek of the date, in green; other days
			// use BaseUtil.TransMothAndDay in grey.
			if (BaseUtil.equal_str(time_str, todaystr, 10))
			{
				time_str = "今日 " + BaseUtil.TransWeek(time_str.substring(0, 10));
				vHolder.datetxt.setTextColor(0xFF1CB49D);
			}
			else
			{
				time_str = BaseUtil.TransMothAndDay(time_str);
				vHolder.datetxt.setTextColor(0xFFA3A3A3);
			}
			vHolder.datetxt.setText(time_str);
			vHolder.datetxt.setVisibility(View.VISIBLE);
		}
		else
		{
			// Reset on every bind, because RecyclerView reuses holders that may still show an
			// earlier header.
			vHolder.datetxt.setVisibility(View.GONE);
		}

		boolean add_divider = false;

		// Shown only when the following entry shares the same day, so no divider follows the final
		// row of a day or of the list.
		if (index < allokrs.size() - 1)
		{
			OKRInfo okrinfo2 = allokrs.get(index + 1);
			if (BaseUtil.equal_str(_okrinfo.getCreate_time(), okrinfo2.getCreate_time(),
					10))
				add_divider = true;
		}

		if (add_divider)
			vHolder.work_devide.setVisibility(View.VISIBLE);
		else
			vHolder.work_devide.setVisibility(View.GONE);

		// Tagging the row with its OKRInfo lets the one shared listener find the clicked entry.
		vHolder.work_lay.setOnClickListener(itemclicklistener);
		vHolder.work_lay.setTag(R.id.TAG, _okrinfo);
	}

	@Override
	public int getItemCount()
	{
		return allokrs != null ? allokrs.size() : 0;
	}

	/**
	 * Reused by RecyclerView across positions, so each bind has to reset every view it changes.
	 */
	class ViewHolder1 extends RecyclerView.ViewHolder
	{
		TextView workcontent;

		ImageView icon_type;
		ImageView failimg;
		ImageView toppost;
		TextView okrmonth;

		TextView time;
		TextView datetxt;
		View work_devide;
		public View work_lay;

		public ViewHolder1(View view)
		{
			super(view);
			icon_type = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.icon_type);
			toppost = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.toppost);
			workcontent = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.secondcontent);

			okrmonth = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.okrmonth);
			time = (TextView) view.findViewById(R.id.time);
			datetxt = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.datetxt);
			failimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.failimg);
			work_devide = view.findViewById(org.lanvavo.dingnews.R.id.work_devide);
			work_lay = view.findViewById(org.lanvavo.dingnews.R.id.work_lay);
		}

	}

	/**
	 * Builds the detail intent from the tagged entry's id, converted to a string, and its
	 * local_create_time.
	 */
	private View.OnClickListener itemclicklistener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			OKRInfo work = (OKRInfo) v.getTag(R.id.TAG);
			//进入 OKR 详情 界面

			Intent intent = new Intent(mContext, OKRInfoActivity.class);
			intent.putExtra("okr_id", String.valueOf(work.id));
			intent.putExtra("work_creattime", work.local_create_time);
			mContext.startActivity(intent);
		}
	};

	/**
	 * True for null or "" only; whitespace is not trimmed.
	 */
	protected boolean isNull(String input)
	{
		if (input == null || "".equals(input))
			return true;

		return false;

	}

}
