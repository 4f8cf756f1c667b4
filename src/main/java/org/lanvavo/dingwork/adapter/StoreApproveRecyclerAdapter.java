/*
 * Binds approval records to RecyclerView rows, each described from the viewpoint of the user
 * myuid: requests they posted, requests waiting on their decision, or requests copied to them. The
 * list is swapped through setListData, and extra data arrives through setnote_names and
 * setapprovemsgnumarray; none of these notifies the adapter, so callers must refresh it. Binding
 * reads the neighbouring records, so records of one day must sit next to each other for the date
 * headers and dividers to group correctly. Tapping a row opens ApproveDetailNewActivity for the
 * record stored in the row's tag.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.lanvavo.dingwork.activity.ApproveDetailNewActivity;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.entity.Approve;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.R;

public class StoreApproveRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEWTYPE_WORK_TWO = 0;
	private static final int VIEWTYPE_WORK_THREE = 1;
    protected Context mContext;
    private LayoutInflater mInflater;
    private String myuid;
    /**
     * todaystr is taken once at construction, so rows are compared against the day the adapter was
     * created, not the day at bind time.
     */
    private String todaystr;
    private ArrayList< Approve> allapproves;
    private AllUserDBClient userDBClient;
    private ArrayList<NoteName> note_names;
    private SparseIntArray approveMsgArray;

    public StoreApproveRecyclerAdapter(Context context, ArrayList< Approve> allapproves, String myuid) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.myuid = myuid;
        this.allapproves = allapproves;
        todaystr = BaseUtil.getnowdaytimestr();
        userDBClient = AllUserDBClient.get(mContext, myuid);
    }
    
    public void setListData(ArrayList< Approve> allapproves) {
    	this.allapproves = allapproves;
    }


    public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}
    
    public void setapprovemsgnumarray(SparseIntArray approvemsgnums) {
		this.approveMsgArray = approvemsgnums;
	}
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	 return new ViewHolder1(mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_daywork_approve, parent,false));
    }

    /**
     * Rows posted by myuid get VIEWTYPE_WORK_THREE and all others get VIEWTYPE_WORK_TWO.
     * onCreateViewHolder ignores the type and inflates the same layout for both.
     */
    @Override
	public int getItemViewType(int position) {
			Approve tempitem = allapproves.get(position);
		    String post_uid = tempitem.getpost_uid();
		    boolean isme = myuid.equals(post_uid);
			return isme?VIEWTYPE_WORK_THREE:VIEWTYPE_WORK_TWO ;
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
    	Approve approve = allapproves.get(index);
        String post_uid = approve.getpost_uid();
		String name        = approve.getpost_nickname();
		// A note name whose uid matches the poster replaces the nickname; the first match wins,
		// and a null or empty list keeps the server nickname. The lookup below does the same for
		// the user the record was copied from.
		if (this.note_names!=null&&note_names.size()>0) {
			for (NoteName tempnote:note_names) {
				if (tempnote.getuid().equals(approve.getpost_uid())) {
					name = tempnote.getnote_name();
					break;
				}
			}
		}
				String todonamestr = approve.getCopy_nickname();
				if (this.note_names!=null&&note_names.size()>0) {
					for (NoteName tempnote:note_names) {
						if (tempnote.getuid().equals(approve.getCopy_from_uid())) {
							todonamestr = tempnote.getnote_name();
							break;
						}
					}
				}
        // The date header shows on the first row. It also shows whenever this record's create_time
        // differs from the previous row's under BaseUtil.equal_str with length 10, the same length
        // as the date part cut out further down.
        boolean needshowdate    = false;
        if (index==0) {
        	needshowdate = true;
		}else {
			Approve tempitem = allapproves.get(index-1);
			 needshowdate  = !BaseUtil.equal_str(approve.getcreate_time(), tempitem.getcreate_time(), 10);
		}
        if (needshowdate) {
        	holder.datetxt.setVisibility(View.VISIBLE);
		}else {
			holder.datetxt.setVisibility(View.GONE);
		}
        String timetxt      = approve.getcreate_time();
        // create_time needs at least 16 characters. For a value laid out as yyyy-MM-dd HH:mm...,
        // characters 5 to 10 give "MM-dd " and 11 to 15 give "HH:mm", so show_timetxt becomes
        // "MM.dd HH:mm". Today's rows show its last five characters (the time), and other rows
        // show its first five (the day).
        String show_timetxt = timetxt.substring(5,11).replace('-', '.')+timetxt.substring(11,16);
        String show_date    = approve.getcreate_time();
        if (BaseUtil.equal_str(show_date, todaystr, 10)) {
        	show_date = "今日 "+BaseUtil.TransWeek(show_date.substring(0, 10));
        	holder.datetxt.setTextColor(0xff1cb49d);
        	holder.time.setText(show_timetxt.substring(show_timetxt.length()-5, show_timetxt.length()));
		}else {
			show_date = BaseUtil.TransMothAndDay(show_date);
			holder.datetxt.setTextColor(0xffa3a3a3);
			holder.time.setText(show_timetxt.substring(0, 5));
		}
        holder.datetxt.setText(show_date);
     	// Status "-1" (not approved) and "0" (awaiting approval) keep the active icon and dark
     	// text. Every other code uses the grey icon and lighter text, with labels for approved,
     	// rejected, withdrawn (3 and 5) and forwarded.
     	String taskstatus = approve.getapprove_status();
     	if ("-1".equals(taskstatus)) {
     		holder.task_status.setText("未审批");
     		holder.task_status.setTextColor(0xffff6767);
     		holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_approve);
     		holder.workcontent.setTextColor(0xff222222);
     		holder.secondcontent.setTextColor(0xff8a8a8a);
     		holder.time.setTextColor(0xffc3c3c3);
 		}else if ("0".equals(taskstatus)) {
 			holder.task_status.setText("等待审批");
     		holder.task_status.setTextColor(0xffc3c3c3);
     		holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_approve);
     		holder.workcontent.setTextColor(0xff222222);
     		holder.secondcontent.setTextColor(0xff8a8a8a);
     		holder.time.setTextColor(0xffc3c3c3);
		}else{
			if ("1".equals(taskstatus)) {
				holder.task_status.setText("已批准");
	     		holder.task_status.setTextColor(0xffc3c3c3);
			}else if ("2".equals(taskstatus)) {
				holder.task_status.setText("已驳回");
	     		holder.task_status.setTextColor(0xffc3c3c3);
			}else if ("3".equals(taskstatus)||"5".equals(taskstatus)) {
				holder.task_status.setText("已撤销");
	     		holder.task_status.setTextColor(0xffc3c3c3);
			}else if ("4".equals(taskstatus)) {
				holder.task_status.setText("已转呈");
	     		holder.task_status.setTextColor(0xffc3c3c3);
			}
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_approve2);
     		holder.workcontent.setTextColor(0xff999999);
     		holder.secondcontent.setTextColor(0xffc3c3c3);
     		holder.time.setTextColor(0xffc3c3c3);
		}
     	
     	if (myuid.equals(post_uid)) {//我发出的
     		String do_nickname = approve.getdo_nickname();
        	String replacestr = "需要"+do_nickname+"审批";
        	holder.workcontent.setText(replacestr);
        	String title = approve.gettitle();
        	approve.getcontent();
        	holder.secondcontent.setText(title);
        	holder.secondcontent.setVisibility(View.VISIBLE);
		}else if (myuid.equals(approve.getdo_uid())) {//待我审批
			String sppstr = name+"："+approve.gettitle();
			holder.workcontent.setText(sppstr);
			holder.secondcontent.setVisibility(View.GONE);
		}else {//抄送
			holder.workcontent.setText("由"+todonamestr+"抄送");
			String sppstr = name+"："+approve.gettitle();
			holder.secondcontent.setText(sppstr);
			holder.secondcontent.setVisibility(View.VISIBLE);
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_approve2);
     		holder.workcontent.setTextColor(0xff999999);
		}
        
        // The divider under this row shows only when the next record falls on the same day, so the
        // last row of each day group, and of the whole list, gets none.
        boolean needdevider = false;
		if (index<allapproves.size()-1) {
			Approve tempitem = allapproves.get(index+1);
			if (BaseUtil.equal_str(approve.getcreate_time(), tempitem.getcreate_time(), 10)) {
				needdevider = true;
			}
		}
		if (needdevider) {
			 holder.work_devide.setVisibility(View.VISIBLE);
		}else {
			 holder.work_devide.setVisibility(View.GONE);
		} 
        holder.work_lay.setOnClickListener(itemclicklistener);
        // The record is stored under xtom.frame.R.id.TAG on every bind because the one shared
        // itemclicklistener reads it back from the tapped view.
        holder.work_lay.setTag(R.id.TAG, approve);
        
    }
    
   
    class ViewHolder1 extends RecyclerView.ViewHolder {
    	ImageView icon_type;
        TextView workcontent;
        TextView secondcontent;
        TextView time;
        TextView task_status;
        TextView datetxt;
        ImageView work_devide;
        View work_lay;

        public ViewHolder1(View itemLayoutView) {
            super(itemLayoutView);
            icon_type = (ImageView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.icon_type);
            workcontent = (TextView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.workcontent);
            secondcontent =(TextView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.secondcontent);
            time = (TextView) itemLayoutView
					.findViewById((R.id.time));
            task_status = (TextView) itemLayoutView
					.findViewById(org.lanvavo.dingnews.R.id.task_status);
            datetxt = (TextView) itemLayoutView.findViewById(org.lanvavo.dingnews.R.id.datetxt);
            work_devide = (ImageView) itemLayoutView.findViewById(org.lanvavo.dingnews.R.id.work_devide);
            work_lay = itemLayoutView.findViewById(org.lanvavo.dingnews.R.id.work_lay);
        }
    }
    
    private View.OnClickListener itemclicklistener = new View.OnClickListener() {

    	@Override
    	public void onClick(View view) {
    		// setData_Approve sets this tag before attaching the listener, so a bound row always
    		// yields its Approve here.
    		Approve approve = (Approve) (view.getTag(R.id.TAG));
    		Intent intent = new Intent(mContext, ApproveDetailNewActivity.class);
			intent.putExtra("approve_id", approve.getId());
			intent.putExtra("copy_from_uid", approve.getCopy_from_uid());
			intent.putExtra("approve_status", approve.getapprove_status());
			mContext.startActivity(intent);
    	}
    };


    @Override
    public int getItemCount() {
        return allapproves != null ? allapproves.size() : 0;
    }
    
    protected boolean isNull(String str) {
		return str == null || "".equals(str);
	}
}
