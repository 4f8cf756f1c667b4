/*
 * Binds a list of OKRInfo entries into rows of the daywork_okr_store layout for a list view. A row
 * is inflated, and its child views cached in a ViewHolder tag, only when no recycled view is
 * passed in. On each bind, setData_Report fills in the objective, status icon, covered months and
 * creation time. It also compares the row's creation day with its neighbours in allokrs to decide
 * whether to show a date header above the row and a divider below it. One shared click listener
 * reads the OKRInfo stored on the row and opens OKRInfoActivity for it.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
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
import xtom.frame.b_2;

public class StoreOKRAdapter extends b_2
{
	/**
	 * Caller's list, held by reference. getCount treats null as empty, but setData_Report indexes
	 * it directly.
	 */
	private ArrayList<OKRInfo> allokrs;
	/**
	 * todaystr is set once in the constructor, so the "today" label stays tied to the day the
	 * adapter was built.
	 */
	private String myuid, todaystr, yestodaystr, nowtime;
	private SimpleDateFormat dateFormat;

	private ArrayList<NoteName> note_names;

	/**
	 * Child views of one inflated row. get() stores this as the row's tag so that rebinding skips
	 * the findViewById lookups.
	 */
	public static class ViewHolder
	{
		public View work_lay;
		TextView workcontent;

		ImageView icon_type;
		ImageView failimg;
		ImageView toppost;
		TextView okrmonth;

		TextView time;
		TextView datetxt;
		View work_devide;
	}

	public StoreOKRAdapter(Context con, ArrayList<OKRInfo> allokrinfos, String myuid)
	{
		super(con);
		this.myuid = myuid;
		allokrs = allokrinfos;
		todaystr = BaseUtil.getnowdaytimestr();
		yestodaystr = BaseUtil.getYestodaystr();
		nowtime = BaseUtil.getnowdaytimestr();
	}

	/**
	 * Swaps the list reference without copying it; the new data shows on rows as they are next
	 * bound.
	 */
	public void setListData(ArrayList<OKRInfo> inline_allwork)
	{
		allokrs = inline_allwork;
	}

	public void setnote_names(ArrayList<NoteName> note_names)
	{
		this.note_names = note_names;
	}

	@Override
	public int getCount()
	{
		return allokrs != null ? allokrs.size() : 0;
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
	public View getView(int index, View cView, ViewGroup arg2)
	{
		// A recycled row already carries its ViewHolder tag, so only a fresh row needs inflating.
		if (cView == null)
			cView = get();

		setData_Report(cView, index, 0);

		return cView;
	}

	private void setData_Report(View view, int index, int type)
	{
		// Relies on the tag set by get(); a view not created there would fail this cast.
		ViewHolder vHolder = (ViewHolder) view.getTag();

		OKRInfo _okrinfo = allokrs.get(index);
		String context = _okrinfo.getObjective();
		vHolder.workcontent.setText(context);

		// Status 9 gets the okr_finish_img icon and lighter grey text; any other status gets
		// okr_img and darker text.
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

		// The month is read from the two characters at positions 5 and 6, so both dates must begin
		// like "yyyy-MM"; a shorter string throws.
		int start_key_month = (int) (startdate.charAt(5) - '0') * 10 +
				(int) (startdate.charAt(6) - '0');
		int nick = (int) (enddate.charAt(5) - '0') * 10 +
				(int) (enddate.charAt(6) - '0');

		int month_count = 0;

		// Counts months inclusively and wraps across a year end. Start 11 and end 2 give 2 - 11 +
		// 13 = 4 months (11, 12, 1, 2); start 3 and end 5 give 3.
		if (nick >= start_key_month)
			month_count = nick - start_key_month + 1;
		else
			month_count = nick - start_key_month + 13;

		// Six or more months are shown as one start–end range with both years, instead of listing
		// each month.
		if (month_count >= 6)
		{
			String key_month = "(" + startdate.substring(0, 4) + "年) " + start_key_month + " － (" + enddate.substring(0, 4) + "年) " + nick;
			vHolder.okrmonth.setText(key_month);
		}
		else
		{
			String key_month = "";

			// start_key_month keeps counting past 12: the value 13 is labelled as month 1 of the
			// end year, and later values have 12 subtracted. For start 11 and count 4 this yields
			// "(start年) 11", "12", "(end年) 1", "2".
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
			// A row from today is labelled 今日 plus BaseUtil.TransWeek of its date, in green. Other
			// days use BaseUtil.TransMothAndDay in grey.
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
			// Must be hidden explicitly, because a recycled row may still show the header from its
			// previous bind.
			vHolder.datetxt.setVisibility(View.GONE);
		}

		boolean add_divider = false;

		// A divider shows only when the next row falls on the same day, so the last row of each
		// day, and of the list, has none.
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

		// The OKRInfo is stored under R.id.TAG so the single shared listener knows which entry was
		// clicked; each bind overwrites it.
		vHolder.work_lay.setOnClickListener(itemclicklistener);
		vHolder.work_lay.setTag(R.id.TAG, _okrinfo);
	}

	/**
	 * Passes the entry's id, converted to a string, and its local_create_time to OKRInfoActivity.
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

	private View get()
	{
		ViewHolder vHolder = new ViewHolder();
		View v = null;

		// Inflated with a null root; the ViewHolder filled by findView is attached as the tag so
		// later binds can reuse it.
		v = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.daywork_okr_store, null);
		findView(vHolder, v);

		v.setTag(vHolder);

		return v;
	}

	/**
	 * Every id except time comes from org.lanvavo.dingnews.R.
	 */
	private void findView(ViewHolder vHolder, View v)
	{
		vHolder.icon_type = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.icon_type);
		vHolder.toppost = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.toppost);
		vHolder.workcontent = (TextView) v.findViewById(org.lanvavo.dingnews.R.id.secondcontent);

		vHolder.okrmonth = (TextView) v.findViewById(org.lanvavo.dingnews.R.id.okrmonth);
		vHolder.time = (TextView) v.findViewById(R.id.time);
		vHolder.datetxt = (TextView) v.findViewById(org.lanvavo.dingnews.R.id.datetxt);
		vHolder.failimg = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.failimg);
		vHolder.work_devide = v.findViewById(org.lanvavo.dingnews.R.id.work_devide);
		vHolder.work_lay = v.findViewById(org.lanvavo.dingnews.R.id.work_lay);
	}

}
