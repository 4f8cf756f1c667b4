/*
 * Binds announcements to RecyclerView rows showing the creator's name, the title, a read or unread
 * state and the creation time. Names come from the creator nickname unless setnote_names supplied
 * a note name for that uid. Each row looks at the previous and next items to decide whether to
 * show a date header and a divider, so items of one day must be adjacent. Tapping a row opens
 * GongGaoInfoActivity for the announcement stored in the row's tag. setListData and setnote_names
 * do not notify the adapter, so callers must refresh it after calling them.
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

import java.util.ArrayList;

import org.lanvavo.dingwork.activity.GongGaoInfoActivity;
import org.lanvavo.dingwork.entity.GongGao;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.R;

public class StoreGonggaoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected Context mContext;
    private LayoutInflater mInflater;
    private String myuid;
    private String todaystr;
    private ArrayList< GongGao> allggs;
    private ArrayList<NoteName> note_names;
    public StoreGonggaoRecyclerAdapter(Context context, ArrayList< GongGao> allggs, String myuid) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.myuid = myuid;
        this.allggs = allggs;
        // This is fixed at construction; rows are labelled as today only if they match the day the
        // adapter was built.
        todaystr = BaseUtil.getnowdaytimestr();
    }
    
    public void setListData(ArrayList< GongGao> allggs) {
    	this.allggs = allggs;
    }


    public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    	return new ViewHolder1(mInflater.inflate(org.lanvavo.dingnews.R.layout.daywork_vote_store, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    	if (viewHolder instanceof  ViewHolder1) {
    		// 设置view内容
            setData_Approve((ViewHolder1)  viewHolder, position);
        }
    }
    
    private void setData_Approve(ViewHolder1 holder, int index) {
        // 设置应用数据
    	getItemViewType(index);
    	GongGao gongao = allggs.get(index);
    	String nickname = gongao.getcreate_nickname();
    	// The first matching uid wins; with no list, or an empty one, the server nickname stays.
    	if (this.note_names!=null&&note_names.size()>0) {
			for (NoteName tempnote:note_names) {
				if (tempnote.getuid().equals(gongao.getcreate_uid())) {
					nickname = tempnote.getnote_name();
					break;
				}
			}
		}
    	holder.doname.setText(nickname);
    	holder.workcontent.setText(gongao.gettitle());
    	// Only the exact string "0" counts as unread, with the red label. Any other value,
    	// including null, shows the read state.
    	if ("0".equals(gongao.getis_read())) {
    		holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_gonggao_s);
    		holder.workcontent.setTextColor(0xff585858);
			holder.task_status2.setText("未阅");
    		holder.task_status2.setTextColor(0xffff6b6b);
		}else {
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_gonggao_n);
			holder.workcontent.setTextColor(0xff999999);
			holder.task_status2.setText("已阅");
    		holder.task_status2.setTextColor(0xffb0b0b0);
		}
		String timetxt      = gongao.getcreate_time();
	    // create_time needs at least 16 characters. A value laid out as yyyy-MM-dd HH:mm...
	    // becomes "MM.dd HH:mm", and unlike the approval list, the full string is always shown.
	    String show_timetxt = timetxt.substring(5,11).replace('-', '.')+timetxt.substring(11,16);
	    holder.time.setText(show_timetxt);
		// This image is hidden on every bind, so a recycled view never shows an unread-message
		// image.
		holder.unread_msg_img.setVisibility(View.GONE);
		boolean needshowdate    = false;
    	// The header appears on the first row, or when the day part differs from the previous item
    	// under BaseUtil.equal_str with length 10. Only then are the header text and colour
    	// computed; a today row reads "今日" followed by BaseUtil.TransWeek of the first ten
    	// characters.
    	if (index==0) {
    		needshowdate = true;
			}else {
				GongGao tempitem = allggs.get(index-1);
				 needshowdate  = !BaseUtil.equal_str(gongao.getcreate_time(), tempitem.getcreate_time(), 10);
			}
    	 if (needshowdate) {
         	String timestr =gongao.getcreate_time();
         	String show_date = timestr;
        	 if (BaseUtil.equal_str(show_date, todaystr, 10)) {
             	show_date = "今日 "+BaseUtil.TransWeek(show_date.substring(0, 10));
             	holder.datetxt.setTextColor(0xff1cb49d);
 			}else {
 				show_date = BaseUtil.TransMothAndDay(show_date);
 				holder.datetxt.setTextColor(0xffa3a3a3);
 			}
         	holder.datetxt.setText(show_date);
 			holder.datetxt.setVisibility(View.VISIBLE);
		}else {
			holder.datetxt.setVisibility(View.GONE);
		}
    	boolean needdevider = false;
		// The divider shows only when the next item shares the day, so the last item of each day,
		// and of the list, has none.
		if (index<allggs.size()-1) {
			GongGao tempitem = allggs.get(index+1);
			if (BaseUtil.equal_str(gongao.getcreate_time(), tempitem.getcreate_time(), 10)) {
				needdevider = true;
			}
		}
		if (needdevider) {
			 holder.work_devide.setVisibility(View.VISIBLE);
		}else {
			 holder.work_devide.setVisibility(View.GONE);
		}    
		holder.work_lay.setOnClickListener(itemclicklistener);
		// The announcement is stored under xtom.frame.R.id.TAG on each bind for the shared
		// itemclicklistener to read back.
		holder.work_lay.setTag(R.id.TAG, gongao);
    }  

    /**
     * Caches the row's views once per inflated item, so binding does no findViewById calls.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
    	ImageView toppost;
    	ImageView icon_type;
        TextView doname;
        TextView workcontent;
        TextView wran_txt;
        TextView time;
        ImageView failimg;
        TextView task_status2;
        TextView datetxt;
        ImageView work_devide;
        public View work_lay;
        View msg_bg;
        TextView unread_msg_number;
        ImageView unread_msg_img;
        public ViewHolder1(View itemLayoutView) {
            super(itemLayoutView);
        	icon_type = (ImageView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.icon_type);
        	msg_bg = (View) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.msg_bg);
        	unread_msg_number = (TextView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.unread_msg_number);
        	unread_msg_img = (ImageView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.unread_msg_img);
            wran_txt = (TextView) itemLayoutView
					.findViewById((org.lanvavo.dingnews.R.id.wran_txt));
            workcontent = (TextView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.workcontent);
            time =(TextView) itemLayoutView
					.findViewById(R.id.time);
            doname = (TextView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.doname);
            failimg = (ImageView) itemLayoutView.findViewById(org.lanvavo.dingnews.R.id.failimg);
            task_status2 = (TextView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.task_status2);
            datetxt = (TextView) itemLayoutView.findViewById(org.lanvavo.dingnews.R.id.datetxt);
            work_devide = (ImageView) itemLayoutView.findViewById(org.lanvavo.dingnews.R.id.work_devide);
            work_lay = itemLayoutView.findViewById(org.lanvavo.dingnews.R.id.work_lay);
        }
    }

    private View.OnClickListener itemclicklistener = new View.OnClickListener() {

    	@Override
    	public void onClick(View view) {
    		// The announcement comes from the tag set in setData_Approve. Its id, work group id
    		// and local creation time are passed as extras for the detail screen.
    		GongGao gongao = (GongGao) (view.getTag(R.id.TAG));
    		Intent intent = new Intent(mContext, GongGaoInfoActivity.class);
			intent.putExtra("id", gongao.id);
			intent.putExtra("groupid", gongao.getworkgroup_id());
			intent.putExtra("work_creattime", gongao.local_create_time);
			mContext.startActivity(intent);
    	}
    };

    @Override
    public int getItemCount() {
        return allggs != null ? allggs.size() : 0;
    }
    
    protected boolean isNull(String str) {
		return str == null || "".equals(str);
	}
}
