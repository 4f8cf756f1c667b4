/*
 * Turns one day's work lists into the rows of a RecyclerView. The rows are, in order: a header
 * row; the pending items; the user's own items, with a course row slotted in right after the
 * notes; and at most three followed/copied items. The setters fill shared state: the lists, the
 * grouped multi-person maps, the unread-count arrays and the listeners. setDoListData and
 * setCcListData also recompute the counts that getItemCount, getItemViewType and every bind method
 * turn into list indexes, so the data setters must run before the list is notified. Each bind
 * method picks texts, icons and click targets from the item's category and status, and stores the
 * WorkList or its group in view tags for the shared click listeners. A three-step guide chains off
 * the header row's bind.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.guideview.GuideView;
import com.guideview.a.a_2;
import com.guideview.b;
import com.guideview.c;
import com.guideview.d;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.lanvavo.dingwork.DingBackgroundNetter;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.RoundCenterDisplayer;
import org.lanvavo.dingwork.activity.ApproveDetailNewActivity;
import org.lanvavo.dingwork.activity.GongGaoInfoActivity;
import org.lanvavo.dingwork.activity.MultiworkListActivity;
import org.lanvavo.dingwork.activity.MyNoteWorkActivity;
import org.lanvavo.dingwork.activity.NoteActivity;
import org.lanvavo.dingwork.activity.OKRInfoActivity;
import org.lanvavo.dingwork.activity.ReportInfoNewActivity;
import org.lanvavo.dingwork.activity.ReportListActivity2;
import org.lanvavo.dingwork.activity.TaskInfoActivity;
import org.lanvavo.dingwork.activity.TouPiaoActivity;
import org.lanvavo.dingwork.attendance.AttendanceManagementActivity;
import org.lanvavo.dingwork.attendance.AttendanceSignActionActivity;
import org.lanvavo.dingwork.entity.AcCourseFirst;
import org.lanvavo.dingwork.entity.NewWorkParam;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.WorkList;
import org.lanvavo.dingwork.interface2.IGuideViewShowListener;
import org.lanvavo.dingwork.service.PunchSignService;
import org.lanvavo.dingwork.util.BaseUtil;
import org.lanvavo.dingwork.util.NoteAttachmentUtils;
import org.lanvavo.dingwork.widget.TodayWorksProvider;
import org.lanvavo.dingwork.widget.WorksRemoteViews;

import xtom.frame.R;
import xtom.frame.d.m;
import xtom.frame.d.p;

public class DayWorkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
	 * onBindViewHolder. DO_WORK_TWO and DO_WORK_THREE share the ViewHolder class and differ only
	 * in the layout inflated.
	 */
	private final static int VIEWTYPE_TOP_NEW = 0;
	private final static int VIEWTYPE_DO_WORK_TWO = 1;
	private final static int VIEWTYPE_DO_WORK_THREE = 2;
	private final static int VIEWTYPE_WAIT_WORK = 3;
	private final static int VIEWTYPE_TOP_FUTURE_NEW = 4;
	private final static int VIEWTYPE_EMPTY = 5;
	private final static int VIEWTYPE_OKR = 6;//okR目标
	private final static int VIEWTYPE_SCHOOL = 7;//小助教

	/**
	 * Groups of multi-person items keyed by multi_task_id, rebuilt by setDoListData and
	 * setCcListData. Only one representative of each group sits in the flat list; the other
	 * members live only here. Both maps are created lazily and may stay null.
	 */
	private SparseArray<ArrayList<WorkList>> multi_doworks_map;
	private SparseArray<ArrayList<WorkList>> multi_ccworks_map;
	/**
	 * Groups of multi-person items still being sent (negative id), keyed by local_create_time
	 * because they have no server id to group by yet. The first member seen is the one shown in
	 * the flat list.
	 */
	private LongSparseArray<ArrayList<WorkList>> multi_sending_doworks_map;
	private LongSparseArray<ArrayList<WorkList>> multi_sending_ccworks_map;

	protected Fragment mFragment;
	protected Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Pending items, shown at positions newn through newn+waitnum-1. The list is stored as given,
	 * so waitnum must be refreshed through setWaitListData whenever it changes.
	 */
	private ArrayList<WorkList> waitworkinfos;
	private ArrayList<WorkList> doworkinfos;
	private ArrayList<WorkList> ccworkinfos;
	private ArrayList<WorkList> waitreportlist;
	/**
	 * Cached sizes of the wait list and of the flattened do list. Every position formula in the
	 * adapter is built from them, so they must match the lists at bind time.
	 */
	private int waitnum;
	private int donum;
	/**
	 * Unread counts keyed by work id. SparseIntArray.get returns 0 for a missing key, so items
	 * with no entry simply show no badge.
	 */
	private SparseIntArray workMsgArray;
	private SparseIntArray voteMsgArray;
	/**
	 * Approval unread counts, keyed by a long that setData_Cc and setData_Wait compute with the
	 * same expression. Values are boxed and may be null, hence the null checks where they are
	 * read.
	 */
	private LongSparseArray<Integer> approveMsgArray;
	private SparseIntArray OKRScoreMsgArray;
	private SparseIntArray OKRReplyMsgArray;
	private SparseIntArray reportMsgArray;
	/**
	 * Number of rows in the flattened cc list. Only up to three of them become rows in
	 * getItemCount; the full count is shown in the cc header and decides whether the "more" entry
	 * appears.
	 */
	private int guannums;
	private boolean phone_set_vis;
	/**
	 * Header rows before the list. It stays 1 because nothing reassigns it, and every index
	 * formula subtracts it.
	 */
	private int newn = 1;
	/**
	 * Course rows in the list. It stays 1, and the course row sits at position
	 * newn+waitnum+notenum, so it pushes every later do and cc row down by this amount.
	 */
	private int schoolNum = 1;//acc第一个课程的显示
	/**
	 * The guide runs at most once. showGuideView arms it, and hasShowGuideView records that the
	 * header bind already tried it.
	 */
	private boolean hasShowGuideView;
	private boolean showGuideView;//显示引导
	private int cc_msg_num = 0;
	/**
	 * True when the list shows today. It gates the push to TodayWorksProvider and the empty-row
	 * case in getItemViewType and getItemCount.
	 */
	private boolean btoday;
	private String myuid;
	/**
	 * Date text read by fixed character positions in setData_New. It must be set through
	 * setNowdatastr before the header row is first bound.
	 */
	private String nowdatastr;
	private int First_item_index = 0;
	/**
	 * Reference strings handed to BaseUtil.TransTime to label times relative to today and
	 * yesterday. Both are refreshed in the constructor and in setWaitListData.
	 */
	private String todaystr, yestodaystr;
	private boolean hasnew;
	private boolean futurenew;
	private int allnum = 0;
	/**
	 * Count of category "8" (note) items in the last do list. The index formulas assume these are
	 * the first notenum entries of doworkinfos and place the course row right after them.
	 */
	private int notenum = 0;
	private int real_num = 0;
	/**
	 * Current time string. It is compared lexicographically with end_time, remind_time and
	 * repeat_end_time, which orders correctly only when all share the same fixed-width layout.
	 */
	private String nowtime;
	private ArrayList<NoteName> note_names;
	private AcCourseFirst acCourseFirst;
    /**
     * Views the three guide steps point at. They are assigned during binding of the wait row and
     * the header row, and stay null until those rows are bound.
     */
    private View highlightView1;
    private View highlightView2;
    private View highlightView3;
	private boolean showSchoolRedPoint;
	/**
	 * Total note count supplied from outside. When it exceeds 3, a "more notes" entry appears
	 * under the third do row.
	 */
	private int allNoteNumber = 0;//所有备忘录类型的工作总数
	private int recodePadding = 0;

	/**
	 * Listeners supplied by the host through the setters below. Binders attach them to row views,
	 * and any listener left unset is attached as null.
	 */
	private OnLongClickListener longlistener;
	private OnClickListener set_close_lisener;
	private OnClickListener newworklisener;
	private OnClickListener newworklisener_voice;
	private OnClickListener guanworklisener;
	private OnLongClickListener longlistener_multi;
	private OnLongClickListener longlistener_multi_cc;
	private OnClickListener chulilisener;
	private OnClickListener phone_msgsetlistener;
	private OnClickListener itemClickListener_School;
	private OnClickListener indexCustomerListener;

	private SimpleDateFormat dateFormat;

	private DisplayImageOptions options;
	private IGuideViewShowListener iGuideViewShowListener;

	/**
	 * The fragment must be attached, because mContext comes from getActivity(). mContext feeds the
	 * inflater and is later cast to Activity by the guide methods.
	 */
	public DayWorkListAdapter(Fragment mFragment, ArrayList<WorkList> dowork, ArrayList<WorkList> wait_work, ArrayList<WorkList> cc_work, String myuid, boolean hasnew){
		mContext = mFragment.getActivity();
		this.mFragment = mFragment;
		mInflater=LayoutInflater.from(mContext);
		this.myuid = myuid;

		todaystr = BaseUtil.getnowdaytimestr();
		yestodaystr = BaseUtil.getYestodaystr();
		// Both lists are created before setDoListData and setCcListData run, because those methods
		// call clear() on them rather than allocating.
		doworkinfos = new ArrayList<>();
		ccworkinfos = new ArrayList<>();
		this.hasnew = hasnew;
		setDoListData(dowork);
		setCcListData(cc_work);
		// The wait list is kept by reference, and waitnum is taken from its size at this moment.
		waitworkinfos = wait_work;
		waitnum = 0;
		if(null != wait_work)
			waitnum = wait_work.size();

        nowtime= BaseUtil.getnowdaytimestr();
		// Thumbnails skip the memory cache but are cached on disk, and are drawn with rounded
		// corners of radius 10 by RoundCenterDisplayer.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.displayer(new RoundCenterDisplayer(10))
				.build();
	}

	/**
	 * Arms the guide; the guide itself only starts when the header row is next bound. A null
	 * argument keeps any listener passed in earlier.
	 */
	public void showGuideView(IGuideViewShowListener iGuideViewShowListener) {
		if (iGuideViewShowListener != null) {
			this.iGuideViewShowListener = iGuideViewShowListener;
		}
		showGuideView = true;
	}

	/**
	 * Replaces the pending list and recomputes waitnum from it. A null list gives zero pending
	 * rows.
	 */
	public void setWaitListData(ArrayList<WorkList> wait_work){
		waitworkinfos = wait_work;
		waitnum = 0;
		if(null != waitworkinfos)
			waitnum = waitworkinfos.size();
		// Refreshing the day strings here lets relative time labels follow the current day on each
		// data reload.
		todaystr = BaseUtil.getnowdaytimestr();
		yestodaystr = BaseUtil.getYestodaystr();
	}

	/**
	 * Waiting reports. setData_Wait uses this list to merge reports into one row with a combined
	 * badge, and waitreport_itemclicklistener passes it to the report list screen.
	 */
	public void setReportListData(ArrayList<WorkList> wait_report){
		waitreportlist = wait_report;
	}

	public void setUnreadGuanNum(int cc_msg_num){
		this.cc_msg_num = cc_msg_num;
	}

	public void setShowSchoolRedPoint(boolean showSchoolRedPoint){
		this.showSchoolRedPoint = showSchoolRedPoint;
	}

	public void setItemClickListener_School(OnClickListener itemClickListener){
		this.itemClickListener_School = itemClickListener;
	}

	public void setHasnew(boolean hasnew){
		this.hasnew = hasnew;
	}

	public void setFuturenew(boolean futurenew){
		this.futurenew = futurenew;
	}

	public void setAcCourseFirst(AcCourseFirst acCourseFirst){
		this.acCourseFirst = acCourseFirst;
	}

	public void setNowdatastr(String nowdatastr){
		this.nowdatastr = nowdatastr;
	}

	/**
	 * Flattens the do list. Ordinary items become rows. Multi-person items are folded into groups
	 * so that each group shows as one row. Example: A(id 10, multi_task_id 10, mine), B(id 11,
	 * multi_task_id 10, mine), C(id 12, multi_task_id 10, mine) and D(id 13, multi_task_id 0) give
	 * doworkinfos [A, D] and group 10 = [B, C, A], so donum is 2.
	 */
	public void setDoListData(List<WorkList> work){
		// allnum is zero for a null list, which skips the loop. The list and the maps are still
		// cleared, so the adapter ends up with no do rows.
		if(null != work)
			allnum = work.size();
		else
			allnum = 0;
		// Maps are cleared rather than replaced so the same instances stay shared with
		// TodayWorksProvider. Old groups cannot survive a reload.
		doworkinfos.clear();
		if(null != multi_doworks_map)
			multi_doworks_map.clear();
		if(null != multi_sending_doworks_map)
			multi_sending_doworks_map.clear();

		notenum = 0;
		if(allnum > 0){
			for(WorkList wk: work){
				// Every note is counted, whether it ends up as a row or not. category must be
				// non-null here, because equals is called on it.
				if(wk.category.equals("8")){
					notenum++;
				}
				// A negative id marks an item not yet confirmed by the server. Unsent multi-person
				// items (more than one assignee) are grouped by local_create_time, and only the
				// first of each group is added to the flat list as its row.
				if(wk.id < 0) {//多人的正在发送
					if(wk.multi_do_user_num > 1){
						if(null == multi_sending_doworks_map)
							multi_sending_doworks_map = new LongSparseArray<ArrayList<WorkList>>(3);
						ArrayList<WorkList> subwork = multi_sending_doworks_map.get(wk.local_create_time);
						if(subwork == null){
							subwork = new ArrayList<>();
							subwork.add(wk);
							multi_sending_doworks_map.put(wk.local_create_time, subwork);
							doworkinfos.add(wk);
						}else {
							subwork.add(wk);
						}
					}else{
						doworkinfos.add(wk);
					}
				}else if((wk.id != wk.multi_task_id) && (wk.multi_task_id != 0 )){//multi多人部分复制
					if(wk.post_uid.equals(myuid)){//自己创建
						if(null == multi_doworks_map)
							multi_doworks_map = new SparseArray<ArrayList<WorkList>>(3);
						ArrayList<WorkList> subwork = multi_doworks_map.get(wk.multi_task_id);
						if(subwork == null){
							subwork = new ArrayList<>();
							subwork.add(wk);
							multi_doworks_map.put(wk.multi_task_id, subwork);
						}else{
							subwork.add(wk);
						}
					}else{
						doworkinfos.add(wk);
					}
				}else{
					doworkinfos.add(wk);
				}
			}
		}

		// Second pass: for each group, finds the flat-list item whose id equals the group key (the
		// original task) and appends it to the group. The break adds at most one original per key.
		// A group whose original is missing keeps only its copies and has no row of its own.
		int multi_key_num = multi_doworks_map != null ? multi_doworks_map.size() : 0;
		if(multi_key_num > 0){
			for(int idx = 0; idx < multi_key_num; idx++){
				int key = multi_doworks_map.keyAt(idx);
				for(WorkList wk: doworkinfos){
					if(wk.id == key){
						multi_doworks_map.get(key).add(wk);
						break;
					}
				}
			}
		}
		// donum counts the flattened rows, not the input size, so grouped copies take no
		// positions.
		donum = 0;
		if(null != doworkinfos) {
			donum = doworkinfos.size();
		}
		// nowtime is refreshed so overdue, alarm and repeat checks in setData_Do compare against
		// the reload time.
		nowtime= BaseUtil.getnowdaytimestr();
	}

	/**
	 * Flattens the followed/copied list the same way as setDoListData, with different grouping
	 * rules. Unsent multi-person items are grouped by local_create_time. Category "2" items with
	 * more than one assignee are grouped by multi_task_id. Other items join an existing group
	 * under multi_task_id, or under their own id when multi_task_id is 0. Anything else becomes a
	 * row.
	 */
	public void setCcListData(List<WorkList> work){
		int new_allnum = 0;
		if(null != work)
			new_allnum = work.size();
		ccworkinfos.clear();
		if(null != multi_ccworks_map)
			multi_ccworks_map.clear();
		if(null != multi_sending_ccworks_map)
			multi_sending_ccworks_map.clear();

		if(new_allnum > 0) {
			for (WorkList wk : work) {
				// Unsent items leave through continue, so they never reach the multi_task_id
				// grouping below, even when their multi_task_id is set.
				if(wk.id < 0) {//多人的正在发送
					if(wk.multi_do_user_num == 1) {
						ccworkinfos.add(wk);
					}else {
						if(null == multi_sending_ccworks_map)
							multi_sending_ccworks_map = new LongSparseArray<ArrayList<WorkList>>(3);
						ArrayList<WorkList> subwork = multi_sending_ccworks_map.get(wk.local_create_time);
						if(subwork == null){
							subwork = new ArrayList<>();
							subwork.add(wk);
							multi_sending_ccworks_map.put(wk.local_create_time, subwork);
							ccworkinfos.add(wk);
						}else {
							subwork.add(wk);
						}
					}
					continue;
				}

				// The first category "2" member of a group normally becomes its row; later members
				// only join the group.
				if(("2".equals(wk.category)) && (wk.multi_do_user_num > 1)){
					if(null == multi_ccworks_map)
						multi_ccworks_map = new SparseArray<ArrayList<WorkList>>(3);
					ArrayList<WorkList> subwork = multi_ccworks_map.get(wk.multi_task_id);
					if(subwork == null){
						subwork = new ArrayList<>();
						subwork.add(wk);
						multi_ccworks_map.put(wk.multi_task_id, subwork);
						boolean has_added = false;
						// An earlier item with the same multi_task_id may already be a row, added
						// by the generic branch below while no group existed yet. In that case the
						// group's first member is not added a second time.
						for(WorkList cc: ccworkinfos){//判断是否已经加入list
							if(cc.multi_task_id == wk.multi_task_id){
								has_added = true;
								break;
							}
						}
						if(!has_added){
							ccworkinfos.add(wk);
						}
					}else{
						subwork.add(wk);
					}
					continue;
				}

				// Example: an item with id 30 and multi_task_id 0 uses key 30, so it joins a group
				// started by category "2" items whose multi_task_id is 30.
				int multi_task_id = wk.multi_task_id==0 ? wk.id : wk.multi_task_id;
				if(multi_ccworks_map == null){
					ccworkinfos.add(wk);
				}else{
					// An original (multi_task_id 0) joins its group under its own id.
					ArrayList<WorkList> subwork = multi_ccworks_map.get(multi_task_id);
					if(subwork == null){
						ccworkinfos.add(wk);
					}else{
						subwork.add(wk);
					}
				}
			}
			// Groups left with a single member are dropped, so that member renders as an ordinary
			// row instead of a multi-person row. The loop walks backwards because removeAt shifts
			// later entries down; going from the end, each removal moves only entries already
			// visited.
			int key_itemsize = multi_ccworks_map != null ? multi_ccworks_map.size() : 0;
			if(key_itemsize > 0){
				for(int idx = key_itemsize-1; idx >= 0; idx--){
					ArrayList<WorkList> subworks = multi_ccworks_map.valueAt(idx);
					if(subworks != null){
						if(subworks.size() == 1){
							multi_ccworks_map.removeAt(idx);//如果聚合item为一个
						}
					}
				}
			}
		}
		
		// guannums counts flattened cc rows; getItemCount shows at most three of them.
		guannums = 0;
		if(null != ccworkinfos)
			guannums = ccworkinfos.size();
	}

	public void setnote_names(ArrayList<NoteName> names){
		note_names = names;
	}

	public void setmsgnumarray(SparseIntArray array) {
		workMsgArray = array;
	}

	public void setapprovemsgnumarray(LongSparseArray<Integer> array) {
		approveMsgArray = array;
	}

	public void setvotemsgnumarray(SparseIntArray array){
		voteMsgArray = array;
	}

	public void setOKRScoreMsgArray(SparseIntArray array){
		OKRScoreMsgArray = array;
	}

	public void setOKRReplyMsgArray(SparseIntArray array){
		OKRReplyMsgArray = array;
	}

	public void setreportmsgnumarray(SparseIntArray array){
		reportMsgArray = array;
	}

	public void setlongclicklistener(OnLongClickListener longlsn){
		longlistener = longlsn;
	}

	public void setlongclicklistener_multi(OnLongClickListener longlsn, OnLongClickListener longlsn_cc){
		longlistener_multi = longlsn;
		longlistener_multi_cc = longlsn_cc;
	}

	public void setnewworklisener(OnClickListener listener){
		newworklisener = listener;
	}

	public void setguanworklisener(OnClickListener listener){
		guanworklisener = listener;
	}

	public void setphone_msgsetlistener(OnClickListener listener){
		phone_msgsetlistener = listener;
	}

	public void setcloselisener(OnClickListener listener){
		set_close_lisener = listener;
	}

	public void setvoiceworklisener(OnClickListener listener){
		newworklisener_voice = listener;
	}

	public void setchulilisener(OnClickListener listener){
		chulilisener = listener;
	}

	public void setbtoday(boolean today){btoday = today;}

	public void setphonevis(boolean vis){phone_set_vis = vis;}

	public void setAllNoteNumber(int allNoteNumber){
		this.allNoteNumber = allNoteNumber;
	}

	public void setIndexCustomerListener(OnClickListener indexCustomerListener) {
		this.indexCustomerListener = indexCustomerListener;
	}

	/**
	 * Only today's view is pushed. It hands TodayWorksProvider the same list and map instances
	 * this adapter renders, so later mutations here are visible there too. It then builds a
	 * WorksRemoteViews and calls loadComplete and notifyAppWidgetViewDataChanged on it.
	 */
	public void setTodayWorksProviderInfos() {
		if(!btoday)
			return;
		Context mCxt = mContext.getApplicationContext();
		TodayWorksProvider provider = TodayWorksProvider.get(mCxt);
		provider.setDoworklist(doworkinfos);
		provider.setCcworklist(ccworkinfos);
		provider.setWaitworklist(waitworkinfos);
		provider.setWaitreportlist(waitreportlist);
		provider.setWorkMsgArray(workMsgArray);
		provider.setApproveMsgArray(approveMsgArray);
		provider.setReportMsgArray(reportMsgArray);
		provider.setOKRScoreMsgArray(OKRScoreMsgArray);
		provider.setOKRReplyMsgArray(OKRReplyMsgArray);
		provider.setMulti_works_map(multi_doworks_map, multi_ccworks_map);
		provider.setMulti_sendingworks_map(multi_sending_doworks_map, multi_sending_ccworks_map);
		m.a(mCxt, "memory_first", true);

		WorksRemoteViews remoteViews = new WorksRemoteViews(mCxt);
		remoteViews.loadComplete();
		remoteViews.notifyAppWidgetViewDataChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int type) {
		RecyclerView.ViewHolder vh = null;
		if(type == VIEWTYPE_TOP_NEW){
			vh = new ViewHolder_New( mInflater.inflate(org.lanvavo.dingnews.R.layout.newwork_viewpage, arg0, false));
		}else if(type == VIEWTYPE_WAIT_WORK){
			vh = new ViewHolder_Wait(mInflater.inflate(org.lanvavo.dingnews.R.layout.daywork_wait_new, arg0, false));
		}else if(type == VIEWTYPE_DO_WORK_TWO || type == VIEWTYPE_DO_WORK_THREE){
			vh = new ViewHolder(mInflater.inflate(type == VIEWTYPE_DO_WORK_TWO ? org.lanvavo.dingnews.R.layout.daywork_twoline_new : org.lanvavo.dingnews.R.layout.daywork_threeline_new, arg0, false));
		}else if(type == VIEWTYPE_TOP_FUTURE_NEW ){
			vh = new ViewHolder_Future(mInflater.inflate(org.lanvavo.dingnews.R.layout.futurework, arg0, false));
		}else if(type == VIEWTYPE_EMPTY ){
			vh = new ViewHolder_Empty(mInflater.inflate(org.lanvavo.dingnews.R.layout.emptywork, arg0, false));
		}else if(type == VIEWTYPE_OKR ){
			vh = new ViewHolder_OKR(mInflater.inflate(org.lanvavo.dingnews.R.layout.daywork_okr, arg0, false));
		}else if(type == VIEWTYPE_SCHOOL ){
			vh = new ViewHolder_School(mInflater.inflate(org.lanvavo.dingnews.R.layout.daywork_school, arg0, false));
		}
		return vh;
	}

	@Override
	public int getItemViewType(int position) {
		int view_type;
		if(position == 0){
			// Row 0 is always a header. futurenew picks the future-day header instead of today's.
			view_type = futurenew ? VIEWTYPE_TOP_FUTURE_NEW : VIEWTYPE_TOP_NEW;
		}else if(((donum + waitnum + schoolNum + guannums) == 0) && btoday && position == 1){
			view_type =  VIEWTYPE_EMPTY;
		}else if(waitnum > 0 && position <= (waitnum-1+newn)){
			view_type =  VIEWTYPE_WAIT_WORK;
		}else if (position == (waitnum+newn) + notenum) {
			view_type =  VIEWTYPE_SCHOOL;
		}else if(donum > 0 && position <= (donum-1+newn+waitnum+schoolNum)){
			// Positions before the course slot map straight to doworkinfos. Positions at or after
			// it subtract schoolNum. With waitnum 2 and notenum 1, position 3 maps to index 0 and
			// position 5 to index 1.
			int do_index = (position - newn - waitnum >= notenum) ? (position - newn - waitnum - schoolNum) : (position - newn - waitnum);
			WorkList work = doworkinfos.get(do_index);
			String work_category = work.category;
			String work_content = work.content;
			int attachment_type = work.attachment_type;

			// Notes, reports and votes always use the two-line layout.
			if ("7".equals(work_category)
					|| "8".equals(work_category)
					|| "12".equals(work_category)){
				view_type = VIEWTYPE_DO_WORK_TWO;
			}else if ("6".equals(work_category)){
				// Approvals get a third line only when they carry content text, which setData_Do
				// shows in secondcontent.
				view_type = isNull(work_content) ? VIEWTYPE_DO_WORK_TWO : VIEWTYPE_DO_WORK_THREE;
			}else if ("11".equals(work_category)){
				// Category "11" rows use the dedicated OKR layout bound by setData_OKR.
				view_type = VIEWTYPE_OKR;
			}else if ("18".equals(work_category)){
				view_type = VIEWTYPE_DO_WORK_TWO;
			}else{
				// Audio attachments always take the three-line layout.
				if(attachment_type == 2){//音频放在第三行展开
					view_type = VIEWTYPE_DO_WORK_THREE;
				}else{
					// Without a second_line, an item only needs the third line when it has an
					// attachment URL to show.
					if(isNull(work.second_line)){//如果有第二行字段数据，则放在第二行文件之前
						boolean hasfile = (attachment_type == 1 || attachment_type == 2) && !isNull(work.attachment_url);
						view_type = hasfile ? VIEWTYPE_DO_WORK_THREE : VIEWTYPE_DO_WORK_TWO;
					}else{
						view_type =  VIEWTYPE_DO_WORK_THREE;
					}
				}
			}
		}else if( guannums > 0 && position <= (guannums-1+newn+donum+waitnum+schoolNum)) {
			// The cc rows come after the school row too (+schoolNum, as in setData_Cc).
			int pos = position - newn - waitnum - donum - schoolNum;
			WorkList work = ccworkinfos.get(pos);
			String work_category = work.category;

			// Cc approvals drop to two lines when period_summary_val is "3"; otherwise they keep
			// the third line.
			if ("6".equals(work_category)){
				view_type = "3".equals(work.period_summary_val) ? VIEWTYPE_DO_WORK_TWO : VIEWTYPE_DO_WORK_THREE;
			}else if (work.post_uid.equals(myuid)){
				view_type = VIEWTYPE_DO_WORK_THREE;
			}else if (work.attachment_type == 2) {//音频放在第三行展开
				view_type = VIEWTYPE_DO_WORK_THREE;
			}else{
				if(isNull(work.second_line)) {//如果有第二行字段数据，则放在第二行文件之前
					boolean hasfile = (work.attachment_type == 1) && !isNull(work.attachment_url);
					view_type = hasfile ? VIEWTYPE_DO_WORK_THREE : VIEWTYPE_DO_WORK_TWO;
				}else{
					view_type = VIEWTYPE_DO_WORK_THREE;
				}
			}
		} else {
			view_type =  VIEWTYPE_DO_WORK_TWO;
		}
		return view_type;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewtype = getItemViewType(position);
		if(viewtype == VIEWTYPE_DO_WORK_TWO || viewtype == VIEWTYPE_DO_WORK_THREE)
			setData_Do_or_Cc((ViewHolder)holder, position, viewtype);
		else if(viewtype == VIEWTYPE_WAIT_WORK)
			setData_Wait((ViewHolder_Wait)holder, position, viewtype);
		else if(viewtype == VIEWTYPE_TOP_NEW)
			setData_New((ViewHolder_New)holder, position, viewtype);
		else if(viewtype == VIEWTYPE_TOP_FUTURE_NEW)
			setData_Future((ViewHolder_Future)holder, position, viewtype);
		else if(viewtype == VIEWTYPE_OKR)
			setData_OKR((ViewHolder_OKR)holder, position, viewtype);
		else if(viewtype == VIEWTYPE_SCHOOL)
			setData_School((ViewHolder_School)holder, position, viewtype);
	}

	private void setData_Do_or_Cc(ViewHolder holder, int pos, int viewtype){
        // Same bounds as the do range in getItemViewType. Anything after it is a cc row, since the
        // header, pending and course rows never reach here.
        boolean is_do_work = (donum > 0 && pos <= (donum-1+newn+waitnum+schoolNum));
		if(is_do_work){
			setData_Do(holder, pos, viewtype);
		}else{
			setData_Cc(holder, pos, viewtype);
		}
	}

	/**
	 * Binds one row from doworkinfos. Each category branch sets every shared view it uses, because
	 * holders are recycled between categories and would otherwise keep old text, colours and
	 * visibility.
	 */
	private void setData_Do(ViewHolder holder, int position, int viewType) {
		// Reset on every bind because the report branch raises maxLines to 2, and a recycled
		// holder would otherwise keep that.
		holder.workcontent.setMaxLines(1);//备忘录默认显示一行
		// Same position-to-index mapping as getItemViewType, so the course slot is skipped.
		int item_id = position - newn - waitnum >= notenum ? (position - newn - waitnum - schoolNum) : (position - newn - waitnum);
		WorkList item_info = doworkinfos.get(item_id);
		if(item_info == null)
			return;
		
		// Cc-only views are hidden first, since a holder may have been bound as a cc row before.
		holder.moreguanlayout.setVisibility(View.GONE);
		holder.guantoplay.setVisibility(View.GONE);
		if(holder.punch_sign != null)
			holder.punch_sign.setVisibility(View.GONE);
		// The "more notes" entry hangs under the third flat do item when more than three notes
		// exist in total. It opens MyNoteWorkActivity.
		if (item_id == 2 && allNoteNumber > 3) {
            holder.moreguanlayout.setVisibility(View.VISIBLE);
            if (more_noteclicklistener != null) {
                holder.moreguanlayout.setOnClickListener(more_noteclicklistener);
            }
        } else {
            holder.moreguanlayout.setVisibility(View.GONE);
        }
		// The divider above the first do row shows only when notes exist and pending rows sit
		// above it.
		if(item_id == 0 && notenum > 0 && waitnum > 0)
			holder.topline.setVisibility(View.VISIBLE);
		else
			holder.topline.setVisibility(View.GONE);

		// While a course row exists, the divider is hidden for every row except notes.
		if(schoolNum > 0 && !"8".equals(item_info.category)){
			holder.topline.setVisibility(View.GONE);
		}

		// A positive gettoptime() marks a pinned item and shows the pin icon.
		if(item_info.gettoptime() > 0)
			holder.toppost.setVisibility(View.VISIBLE);
		else
			holder.toppost.setVisibility(View.GONE);
		holder.work_ignore.setVisibility(View.GONE);
		// Failed sends show a retry icon. The WorkList goes into the icon's plain tag, and
		// item_resend_clicklistener reads it from there.
		if("fail".equals(item_info.sendsuccess)){
			holder.failimg.setVisibility(View.VISIBLE);
			holder.failimg.setImageResource(item_info.category.equals("8") ? org.lanvavo.dingnews.R.drawable.send_fail_note_icon : org.lanvavo.dingnews.R.drawable.send_fail_icon);
			holder.failimg.setOnClickListener(item_resend_clicklistener);
			holder.failimg.setTag(item_info);
		}else{
			holder.failimg.setVisibility(View.GONE);
			holder.failimg.setTag(null);
		}

		// Notes show a thumbnail for the attachment, the first line of text with markup stripped,
		// and the deal time; task-only views are hidden.
		if("8".equals(item_info.category)){//备注
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_note);
			holder.msg_bg.setVisibility(View.GONE);
			holder.unread_msg_number.setVisibility(View.GONE);
			holder.wran_txt.setVisibility(View.GONE);
			boolean showwork = false;
			String attach_list1 = item_info.attachment_url;
			if(!isNull(attach_list1)){
				showwork = true;
				// Attachment types: 1 is an image loaded through loadimg, 2 is audio shown with a
				// fixed icon, and 3 is a file whose icon comes from its name.
				if(item_info.attachment_type == 1){
					loadimg(attach_list1, holder.workimg, options);
				}else if(item_info.attachment_type == 2){
					holder.workimg.setImageResource(org.lanvavo.dingnews.R.drawable.voice_list_img);
				}else if(item_info.attachment_type == 3){
					//判断文件的类型
					int resIcon = BaseUtil.fileTypeImageId_round(BaseUtil.getFileName(attach_list1));
					if (resIcon == org.lanvavo.dingnews.R.drawable.rc_file_icon_picture){
						String uri = attach_list1;
						if(!attach_list1.startsWith("note"))
							uri = "file://" +attach_list1;
						ImageLoader.getInstance().displayImage(uri, holder.workimg, options, null);
					}else{
						holder.workimg.setImageResource(resIcon);
					}
				}
			}

			if(showwork)
				holder.workimg.setVisibility(View.VISIBLE);
			else
				holder.workimg.setVisibility(View.GONE);

			// A non-empty second_line replaces the note text entirely. Otherwise the content
			// itself is cleaned for display.
			if(isNull(item_info.second_line)) {
				String first_line = item_info.content;
				// Strips inline img, audio and attach markup, then every space and newline.
				// Example: an img tag followed by "Buy milk" becomes "Buymilk".
				String description = first_line.replaceAll("<img src.*?/>", "").replaceAll("<audio src.*?</audio>", "").replaceAll("<attach src.*?</attach>", "").replace(" ", "").replace("\n","");
				holder.workcontent.setText(description);
				holder.workcontent.setTextColor(0xFF222222);
				holder.workcontent.getPaint().setStrikeThruText(false);
				// If nothing but markup was present, shows the label NoteAttachmentUtils derives
				// from the first attachment type in the content.
				if(isNull(description.trim())){
					holder.workcontent.setText(NoteAttachmentUtils.getInstance().getContentFirstTypeString(item_info.content));
				}
			}else{
				holder.workcontent.setText(item_info.second_line);
				holder.workcontent.setTextColor(0xFF222222);
			}

			// Notes are timed by deal_time; the other categories use create_time.
			String time_str = BaseUtil.TransTime(item_info.deal_time, todaystr, yestodaystr);
			holder.time.setText(time_str);
			holder.alarmimg.setVisibility(View.GONE);
			holder.repeatimg.setVisibility(View.GONE);
			holder.doname.setVisibility(View.GONE);
			holder.multiimg.setVisibility(View.GONE);
			holder.multi_acceptnum.setVisibility(View.GONE);
			holder.task_status2.setVisibility(View.GONE);
			// The bottom spacer goes on the last do row only when no cc rows follow it. Each
			// category branch repeats this check.
			if(position == donum-1+newn+waitnum+schoolNum) {
				if(guannums == 0){
					holder.bottomview.setVisibility(View.VISIBLE);
				}else{
					holder.bottomview.setVisibility(View.GONE);
				}
			}else{
				holder.bottomview.setVisibility(View.GONE);
			}
			holder.unread_msg_img.setVisibility(View.GONE);
			// The keyed TAG holds the WorkList that itemclicklistener and the host's long-click
			// listener read back.
			holder.work_lay.setOnClickListener(itemclicklistener);
			holder.work_lay.setOnLongClickListener(longlistener);
			holder.work_lay.setTag(R.id.TAG, item_info);
		}else if("7".equals(item_info.category)){//处理汇报
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report2);
			holder.msg_bg.setVisibility(View.GONE);
			holder.unread_msg_number.setVisibility(View.GONE);
			holder.wran_txt.setVisibility(View.GONE);
			holder.workimg.setVisibility(View.GONE);

			// A remark name from note_names, matched on post_uid, replaces the nickname. The first
			// match wins, and a missing list keeps the nickname.
			String postname = item_info.post_nickname;
			if(null != note_names && note_names.size() >0) {
				for (NoteName nm : note_names) {
					if(nm.getuid().equals(item_info.post_uid)) {
						postname = nm.getnote_name();
						break;
					}
				}
			}
			// Both variables point to the same LayoutParams object. The row height is fixed at
			// 60dp for one line and 75dp for two.
			ViewGroup.LayoutParams params = holder.work_lay.getLayoutParams();
			ViewGroup.LayoutParams view_params = holder.work_lay.getLayoutParams();
			if (isNull(item_info.content)) {
				params.height = BaseUtil.dip2px(mContext, 60);
				holder.work_lay.setLayoutParams(params);
				holder.workcontent.setMaxLines(1);
				holder.workcontent.setText(postname + ":  " + item_info.period_summary_name);
			}else{
				params.height = BaseUtil.dip2px(mContext, 75);
				holder.work_lay.setLayoutParams(params);
				holder.workcontent.setMaxLines(2);
				holder.workcontent.setText(postname + ":  " + item_info.period_summary_name + "\n" + item_info.content);
			}
			holder.workcontent.setTextColor(0xFF999999);
			holder.workcontent.getPaint().setStrikeThruText(false);
			String time_str = BaseUtil.TransTime(item_info.create_time, todaystr, yestodaystr);
			holder.time.setText(time_str);
			int unreadnum = 0;
			String task_status = item_info.task_status;
			if(reportMsgArray != null)
				unreadnum = reportMsgArray.get(item_info.id);
			// The unread dot stays hidden for revoked reports (status "3") even when messages are
			// counted.
			if(unreadnum == 0 || task_status.equals("3"))
				holder.unread_msg_img.setVisibility(View.GONE);
			else
				holder.unread_msg_img.setVisibility(View.VISIBLE);
			holder.alarmimg.setVisibility(View.GONE);
			holder.repeatimg.setVisibility(View.GONE);
			holder.doname.setVisibility(View.GONE);
			holder.multiimg.setVisibility(View.GONE);
			holder.multi_acceptnum.setVisibility(View.GONE);
			holder.task_status2.setVisibility(View.VISIBLE);
			holder.task_status2.setTextColor(0xFFC3C3C3);
			holder.task_status2.setText(task_status.equals("3") ? "已撤销" : "已阅");
			holder.guantoplay.setVisibility(View.GONE);

			if(position == donum-1+newn+waitnum+schoolNum) {
				if(guannums == 0){
					holder.bottomview.setVisibility(View.VISIBLE);
				}else{
					holder.bottomview.setVisibility(View.GONE);
				}
			}else{
				holder.bottomview.setVisibility(View.GONE);
			}
			holder.work_lay.setOnClickListener(itemclicklistener);
			holder.work_lay.setOnLongClickListener(longlistener);
			holder.work_lay.setTag(R.id.TAG, item_info);
		}else if ("6".equals(item_info.category)){
			String postname = item_info.post_nickname;
			if(null != note_names && note_names.size() >0) {
				for (NoteName nm : note_names) {
					if(nm.getuid().equals(item_info.post_uid)) {
						postname = nm.getnote_name();
						break;
					}
				}
			}
			if(viewType == VIEWTYPE_DO_WORK_TWO) {
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_approve2);
				holder.msg_bg.setVisibility(View.GONE);
				holder.unread_msg_number.setVisibility(View.GONE);
				holder.wran_txt.setVisibility(View.GONE);
				holder.workimg.setVisibility(View.GONE);
				holder.workcontent.setText(postname + ":  " + item_info.period_summary_name);
				holder.workcontent.setTextColor(0xFF999999);
				holder.workcontent.getPaint().setStrikeThruText(false);
				String time_str = BaseUtil.TransTime(item_info.create_time, todaystr, yestodaystr);
				holder.time.setText(time_str);
				holder.unread_msg_img.setVisibility(View.GONE);
				holder.alarmimg.setVisibility(View.GONE);
				holder.repeatimg.setVisibility(View.GONE);
				holder.doname.setVisibility(View.GONE);
				holder.multiimg.setVisibility(View.GONE);
				holder.multi_acceptnum.setVisibility(View.GONE);
				holder.task_status2.setVisibility(View.VISIBLE);
				holder.task_status2.setText(getApproveStatusString(item_info));
			}else{
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_approve2);
				holder.msg_bg.setVisibility(View.GONE);
				holder.unread_msg_number.setVisibility(View.GONE);
				holder.wran_txt.setVisibility(View.GONE);
				holder.workimg.setVisibility(View.GONE);
				holder.workcontent.setText(postname + ":  " + item_info.period_summary_name);
				holder.workcontent.setTextColor(0xFF999999);
				holder.workcontent.getPaint().setStrikeThruText(false);
				holder.secondcontent.setText(item_info.content);
				holder.secondcontent.setTextColor(0xFFC3C3C3);
				holder.secondcontent.getPaint().setStrikeThruText(false);
				String time_str = BaseUtil.TransTime(item_info.create_time, todaystr, yestodaystr);
				holder.time.setText(time_str);
				holder.unread_msg_img.setVisibility(View.GONE);
				holder.alarmimg.setVisibility(View.GONE);
				holder.repeatimg.setVisibility(View.GONE);
				holder.doname.setVisibility(View.GONE);
				holder.multiimg.setVisibility(View.GONE);
				holder.multi_acceptnum.setVisibility(View.GONE);
				holder.task_status2.setVisibility(View.VISIBLE);
				holder.task_status2.setText(getApproveStatusString(item_info));
			}

			holder.task_status2.setTextColor(0xFFC3C3C3);
			holder.guantoplay.setVisibility(View.GONE);
			if(position == donum-1+newn+waitnum+schoolNum) {
				if(guannums == 0){
					holder.bottomview.setVisibility(View.VISIBLE);
				}else{
					holder.bottomview.setVisibility(View.GONE);
				}
			}else{
				holder.bottomview.setVisibility(View.GONE);
			}
			holder.work_lay.setOnClickListener(itemclicklistener);
			holder.work_lay.setOnLongClickListener(longlistener);
			holder.work_lay.setTag(R.id.TAG, item_info);
		}else if("12".equals(item_info.category)){//处理投票
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_vote_n);
			holder.msg_bg.setVisibility(View.GONE);
			holder.unread_msg_number.setVisibility(View.GONE);
			holder.wran_txt.setVisibility(View.GONE);
			holder.workimg.setVisibility(View.GONE);
			if(!item_info.post_uid.equals(myuid)){
				String postname = item_info.post_nickname;
				if(null != note_names && note_names.size() >0) {
					for (NoteName nm : note_names) {
						if(nm.getuid().equals(item_info.post_uid)) {
							postname = nm.getnote_name();
							break;
						}
					}
				}
				holder.doname.setVisibility(View.VISIBLE);
				holder.doname.setText(postname);
			}else{
				holder.doname.setVisibility(View.GONE);
			}
			holder.workcontent.setText(item_info.content);
			String time_str = BaseUtil.TransTime(item_info.create_time, todaystr, yestodaystr);
			holder.time.setText(time_str);
			int msgnum = 0;
			if(voteMsgArray != null)
				msgnum = voteMsgArray.get(item_info.id);
			if(msgnum == 0)
				holder.unread_msg_img.setVisibility(View.GONE);
			else
				holder.unread_msg_img.setVisibility(View.VISIBLE);

			// Status "0" (waiting for a vote) is the only state in dark text with the highlighted
			// icon. Other states grey out the row, and unknown codes hide the status label.
			String task_status = item_info.task_status;
			if ("0".equals(task_status)) {
				holder.task_status2.setTextColor(0xFFFF6B6B);
				holder.task_status2.setText("待投票");
				holder.task_status2.setVisibility(View.VISIBLE);
				holder.workcontent.setTextColor(0xFF222222);
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_vote_s);
			}else if ("1".equals(task_status)) {
				holder.task_status2.setTextColor(0xFFB5B5B5);
				holder.task_status2.setText("已投票");
				holder.task_status2.setVisibility(View.VISIBLE);
				holder.workcontent.setTextColor(0xFF999999);
			}else if ("8".equals(task_status)) {
				holder.task_status2.setTextColor(0xFFB5B5B5);
				holder.task_status2.setText("已截止");
				holder.task_status2.setVisibility(View.VISIBLE);
				holder.workcontent.setTextColor(0xFF999999);
			}else if ("9".equals(task_status)) {
				holder.task_status2.setTextColor(0xFFB5B5B5);
				holder.task_status2.setText("已完成");
				holder.task_status2.setVisibility(View.VISIBLE);
				holder.workcontent.setTextColor(0xFF999999);
			}else {
				holder.task_status2.setVisibility(View.GONE);
				holder.workcontent.setTextColor(0xFF999999);
			}
			holder.alarmimg.setVisibility(View.GONE);
			holder.repeatimg.setVisibility(View.GONE);
			holder.multiimg.setVisibility(View.GONE);
			holder.multi_acceptnum.setVisibility(View.GONE);
			holder.guantoplay.setVisibility(View.GONE);
			if(position == donum-1+newn+waitnum+schoolNum) {
				if(guannums == 0){
					holder.bottomview.setVisibility(View.VISIBLE);
				}else{
					holder.bottomview.setVisibility(View.GONE);
				}
			}else{
				holder.bottomview.setVisibility(View.GONE);
			}
			holder.work_lay.setOnClickListener(itemclicklistener);
			holder.work_lay.setOnLongClickListener(longlistener);
			holder.work_lay.setTag(R.id.TAG, item_info);
		}else if("17".equals(item_info.category)){//打卡
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_attendance);
			holder.workcontent.setText(item_info.period_schedule_val);
			holder.workcontent.setTextColor(0xFF222222);
			holder.time.setText(item_info.content);
			holder.punch_sign.setVisibility(View.VISIBLE);
			// The plain tag holds the WorkList. The TAG key holds the last accepted click time,
			// reset to 0 on each bind, so a rebind clears the cooldown.
			holder.punch_sign.setTag(item_info);
			holder.punch_sign.setTag(R.id.TAG, Long.valueOf(0L));
			holder.punch_sign.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rejects taps within 10000 ms of the last accepted one and calls p.b with a
					// message instead. Example: a tap at t=0 passes the freshly reset tag, a tap
					// at 4000 ms is refused, and one at 12000 ms passes.
					long last_click = (Long) v.getTag(R.id.TAG);
					long now = System.currentTimeMillis();
					if (now - last_click <= 10000L) {//10秒内不可重复打卡
						p.b(DingdingApplication.getmAppContext(), "10秒内不可连续打卡哟~");
					} else {
						// The new time is stored before the work starts, so fast double taps are
						// refused while the first request is under way.
						v.setTag(R.id.TAG, Long.valueOf(now));
						WorkList sign_work = (WorkList) v.getTag();
						DingdingApplication app = (DingdingApplication) mContext.getApplicationContext();
						// Starts PunchSignService with the current user's id and this item's id as
						// a string.
						PunchSignService.startActionFoo(mContext, app.getUser_2().getId(), String.valueOf(sign_work.id));
						BaseUtil.setUmengEvent(mContext, "480_kaoqin_homeindex_click");
					}
				}
			});
			if(position == donum-1+newn+waitnum+schoolNum) {
				if(guannums == 0){
					holder.bottomview.setVisibility(View.VISIBLE);
				}else{
					holder.bottomview.setVisibility(View.GONE);
				}
			}else{
				holder.bottomview.setVisibility(View.GONE);
			}
			holder.msg_bg.setVisibility(View.GONE);
			holder.unread_msg_number.setVisibility(View.GONE);
			holder.unread_msg_img.setVisibility(View.GONE);
			holder.wran_txt.setVisibility(View.GONE);
			holder.workimg.setVisibility(View.GONE);
			holder.alarmimg.setVisibility(View.GONE);
			holder.repeatimg.setVisibility(View.GONE);
			holder.doname.setVisibility(View.GONE);
			holder.multiimg.setVisibility(View.GONE);
			holder.multi_acceptnum.setVisibility(View.GONE);
			holder.task_status2.setVisibility(View.GONE);
			holder.failimg.setVisibility(View.GONE);
			holder.work_lay.setOnClickListener(itemclicklistener);
			holder.work_lay.setTag(R.id.TAG, item_info);
		}else if("18".equals(item_info.category)){//处理客户管理
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.crm_index_schedule);
			if (item_info.period_summary_name.equals("customer_manager")){
				holder.workcontent.setText(item_info.period_summary_val);
				holder.workcontent.setTextColor(mContext.getResources().getColor(R.color.gray22));
				holder.time.setTextColor(mContext.getResources().getColor(R.color.gray8A));
				holder.time.setText(item_info.period_schedule_val);
			}else {
				holder.workcontent.setText(item_info.period_summary_val);
				holder.workcontent.setTextColor(mContext.getResources().getColor(R.color.gray22));
				holder.time.setTextColor(mContext.getResources().getColor(R.color.gray8A));
				holder.time.setText("查看您的客户信息");
				boolean visible = m.b(mContext, "customer_manager_v3_red");
				if (!visible) {
					holder.unread_msg_img.setVisibility(View.VISIBLE);
				}else {
					holder.unread_msg_img.setVisibility(View.GONE);
				} 
			}
			holder.task_status2.setVisibility(View.GONE);
			holder.task_status2.setText("已阅");
			holder.task_status2.setTextColor(mContext.getResources().getColor(R.color.grayC3));
			holder.msg_bg.setVisibility(View.GONE);
			holder.unread_msg_number.setVisibility(View.GONE);
			holder.wran_txt.setVisibility(View.GONE);
			holder.workimg.setVisibility(View.GONE);
			holder.alarmimg.setVisibility(View.GONE);
			holder.repeatimg.setVisibility(View.GONE);
			holder.doname.setVisibility(View.GONE);
			holder.multiimg.setVisibility(View.GONE);
			holder.multi_acceptnum.setVisibility(View.GONE);
			holder.failimg.setVisibility(View.GONE);
			// The click, tag and long click are attached only when the host has set
			// indexCustomerListener.
			if (indexCustomerListener != null) {
				holder.work_lay.setOnClickListener(indexCustomerListener);
				holder.work_lay.setTag(R.id.TAG, item_info);
				holder.work_lay.setOnLongClickListener(longlistener);
			}
			if(position == donum-1+newn+waitnum+schoolNum) {
				if(guannums == 0){
					holder.bottomview.setVisibility(View.VISIBLE);
				}else{
					holder.bottomview.setVisibility(View.GONE);
				}
			}else{
				holder.bottomview.setVisibility(View.GONE);
			}
		}else if("9".equals(item_info.category)) {//处理公告
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_gonggao_n);
			holder.msg_bg.setVisibility(View.GONE);
			holder.unread_msg_number.setVisibility(View.GONE);
			holder.wran_txt.setVisibility(View.GONE);
			holder.workimg.setVisibility(View.GONE);
			if(!item_info.post_uid.equals(myuid)){
				String postname = item_info.post_nickname;
				if(null != note_names && note_names.size() >0) {
					for (NoteName nm : note_names) {
						if(nm.getuid().equals(item_info.post_uid)) {
							postname = nm.getnote_name();
							break;
						}
					}
				}
				holder.doname.setVisibility(View.VISIBLE);
				holder.doname.setText(postname);
			}else{
				holder.doname.setVisibility(View.GONE);
			}
			holder.workcontent.setText(item_info.content);
			String time_str = BaseUtil.TransTime(item_info.create_time, todaystr, yestodaystr);
			holder.time.setText(time_str);
			int msgnum = 0;
			if(voteMsgArray != null)
				msgnum = voteMsgArray.get(item_info.id);
			if(msgnum == 0)
				holder.unread_msg_img.setVisibility(View.GONE);
			else
				holder.unread_msg_img.setVisibility(View.VISIBLE);

			holder.task_status2.setTextColor(0xFFB5B5B5);
			holder.task_status2.setText("已阅");
			holder.task_status2.setVisibility(View.VISIBLE);
			holder.workcontent.setTextColor(0xFF999999);
			holder.alarmimg.setVisibility(View.GONE);
			holder.repeatimg.setVisibility(View.GONE);
			holder.multiimg.setVisibility(View.GONE);
			holder.multi_acceptnum.setVisibility(View.GONE);
			holder.guantoplay.setVisibility(View.GONE);
			if(position == donum-1+newn+waitnum+schoolNum) {
				if(guannums == 0){
					holder.bottomview.setVisibility(View.VISIBLE);
				}else{
					holder.bottomview.setVisibility(View.GONE);
				}
			}else{
				holder.bottomview.setVisibility(View.GONE);
			}
			holder.work_lay.setOnClickListener(itemclicklistener);
			holder.work_lay.setOnLongClickListener(longlistener);
			holder.work_lay.setTag(R.id.TAG, item_info);
		}else{//处理普通工作
			int unreadnum = 0;
			if(workMsgArray != null)
				unreadnum = workMsgArray.get(item_info.id);
			final String task_status = item_info.task_status;
			String time_str = BaseUtil.TransTime(item_info.create_time, todaystr, yestodaystr);
			holder.time.setText(time_str);

			boolean bclosed = false;
			boolean bcompleted = false;
			int multi_task_id = item_info.multi_task_id;
			boolean ismulti = false;
			// Sent items look up their group by multi_task_id; unsent ones by local_create_time.
			// These are the same keys setDoListData grouped them under.
			if (item_info.id > 0)
				ismulti = (multi_doworks_map != null) && (multi_doworks_map.indexOfKey(multi_task_id) >= 0);
			else
				ismulti = (multi_sending_doworks_map != null) && (multi_sending_doworks_map.indexOfKey(item_info.local_create_time) >= 0);
			if (ismulti) {
				holder.multiimg.setVisibility(View.VISIBLE);
				holder.multi_acceptnum.setVisibility(View.GONE);
				ArrayList<WorkList> multiworks;
				if (item_info.id > 0)
					multiworks = multi_doworks_map.get(multi_task_id);
				else
					multiworks = multi_sending_doworks_map.get(item_info.local_create_time);

				// Counts group members by status: "1" accepted; "9" accepted and completed; "3"
				// closed. Unread counts are summed across members. Example: statuses 9, 3, 1 give
				// complete 1 and closed 1 out of 3, so the row is neither completed nor closed.
				int multi_do_num = multiworks.size();
				int accept_num = 0;
				int complete_num = 0;
				int closed_num = 0;
				unreadnum = 0;
				for (WorkList wk : multiworks) {
					if (wk.task_status.equals("1")) {
						accept_num += 1;
					} else if (wk.task_status.equals("9")) {
						accept_num += 1;
						complete_num += 1;
					} else if (wk.task_status.equals("3")) {
						closed_num += 1;
					}
					if (workMsgArray != null)
						unreadnum = unreadnum + workMsgArray.get(wk.id);
				}
				//全部结束或关闭视为完成，全部关闭视为关闭
				bcompleted = complete_num + closed_num == multi_do_num;
				bclosed = closed_num == multi_do_num;
				// For group rows the keyed TAG holds the whole member list, which
				// itemclicklistener_multi passes on.
				holder.work_lay.setTag(R.id.TAG, multiworks);
			}else{
				holder.multiimg.setVisibility(View.GONE);
				holder.multi_acceptnum.setVisibility(View.GONE);
				if ("9".equals(task_status))
					bcompleted = true;
				else if ("3".equals(task_status))
					bclosed = true;
			}
			// Shows only the first line, and only when the newline is neither the first nor the
			// last character. "Fix\nmore" shows "Fix", while "Fix\n" and "\nFix" are shown
			// unchanged.
			String content = item_info.content;
			int firstidex = content.indexOf("\n");
			int lastindex = content.length()-1;
			String gotcelcontent = content;
			if(firstidex > 0 && firstidex < lastindex){
				gotcelcontent = content.substring(0, firstidex);
			}

			holder.workcontent.setText(gotcelcontent);
			if(item_info.post_uid.equals(myuid)){
				holder.doname.setVisibility(View.GONE);
			}else{
				String postname = item_info.post_nickname;
				if(null != note_names && note_names.size() >0) {
					for (NoteName nm : note_names) {
						if(nm.getuid().equals(item_info.post_uid)) {
							postname = nm.getnote_name();
							break;
						}
					}
				}
				holder.doname.setText(postname);
				holder.doname.setVisibility(View.VISIBLE);
			}

			// The status label starts hidden; the status block at the end of this branch may show
			// it again.
			holder.task_status2.setVisibility(View.GONE);
			if(bcompleted){
				holder.workcontent.setTextColor(0xFF999999);
				if(holder.secondcontent != null)
					holder.secondcontent.setTextColor(0xFFC3C3C3);
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_task2);
			}else if(bclosed){//已经关闭的任务
				holder.workcontent.setTextColor(0xFF999999);
				holder.workcontent.getPaint().setStrikeThruText(false);
				if(holder.secondcontent != null) {
					holder.secondcontent.setTextColor(0xFFC3C3C3);
					holder.secondcontent.getPaint().setStrikeThruText(false);
				}
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_task2);
			}else{
				holder.workcontent.getPaint().setStrikeThruText(false);
				holder.workcontent.setTextColor(0xFF222222);
				if(holder.secondcontent != null) {
					holder.secondcontent.getPaint().setStrikeThruText(false);
					holder.secondcontent.setTextColor(0xFF222222);
				}
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_task);
			}
			// Only image attachments with a URL and audio attachments show a thumbnail; type 3
			// files only get a text placeholder.
			boolean showwork = false;
			boolean img_type = false;
			boolean voice_type = false;
			if(item_info.attachment_type == 1){
				String url = item_info.attachment_url;
				if(!isNull(url)) {
					img_type = true;
					showwork = true;
					loadimg(url, holder.workimg, options);
				}
			}else if(item_info.attachment_type == 2){
				voice_type = true;
				showwork = true;
                holder.workimg.setImageResource(org.lanvavo.dingnews.R.drawable.voice_list_img);
			}
			if(showwork)
				holder.workimg.setVisibility(View.VISIBLE);
			else
				holder.workimg.setVisibility(View.GONE);
			// The two-line layout has no secondcontent view, so findViewById left it null. The
			// placeholder text names the attachment kind when there is no second_line.
			if(holder.secondcontent != null){
				if(!isNull(item_info.second_line)){
					holder.secondcontent.setText(item_info.second_line);
				}else {
					if (img_type) {
						holder.secondcontent.setText("[图片]");
					} else if (voice_type) {
						holder.secondcontent.setText("[声音]");
					}else if(item_info.attachment_type == 3){
						holder.secondcontent.setText("[附件]");
					} else {
						holder.secondcontent.setText("");
					}
				}
			}
			// Unread messages show as a numbered badge; zero hides the badge.
			if(unreadnum == 0){
				holder.msg_bg.setVisibility(View.GONE);
				holder.unread_msg_number.setVisibility(View.GONE);
			}else{
				holder.msg_bg.setVisibility(View.VISIBLE);
				holder.unread_msg_number.setVisibility(View.VISIBLE);
				holder.unread_msg_number.setText(String.valueOf(unreadnum));
			}

			// Any repeat_name other than empty or "不重复" counts as repeating.
			boolean has_repeat = false;
			String repeat_str = item_info.repeat_name;
			if(!isNull(repeat_str) && !"不重复".equals(repeat_str)){
				has_repeat = true;
			}
			if(has_repeat){
				String end_repeat_time = item_info.repeat_end_time;
				if(isNull(nowtime))
					nowtime = BaseUtil.getnowdaytimestr();
                // A missing end, or one starting with "0", counts as open-ended and gets the
                // normal icon. A repeat whose end has passed gets the alternate icon.
                if(isNull(end_repeat_time) || end_repeat_time.startsWith("0")){
                    holder.repeatimg.setVisibility(View.VISIBLE);
                    holder.repeatimg.setImageResource(org.lanvavo.dingnews.R.drawable.repeat_list_n);
                }else{
                    if (nowtime.compareTo(end_repeat_time) > 0) {
                        holder.repeatimg.setVisibility(View.VISIBLE);
                        holder.repeatimg.setImageResource(org.lanvavo.dingnews.R.drawable.repeat_list_yu);
                    }else{
                        holder.repeatimg.setVisibility(View.VISIBLE);
                        holder.repeatimg.setImageResource(org.lanvavo.dingnews.R.drawable.repeat_list_n);
                    }
                }
			}else{
				holder.repeatimg.setVisibility(View.GONE);
			}

			String alarm_str = item_info.remind_time;
			// Alarms are shown only for single items whose remind_time is set and does not start
			// with "0".
			if(!ismulti &&  !isNull(alarm_str) && !alarm_str.startsWith("0")){//是否有定时提醒
                boolean is_alarmed = false;
				if(isNull(nowtime))
					nowtime = BaseUtil.getnowdaytimestr();
                // The stored flag is checked only once the reminder time has passed. The key is
                // "alarm_status_" plus the id, and m.c returning 1 switches to the alternate icon.
                if ( (nowtime.compareTo(alarm_str) > 0) ) {
					String remind_time_hasraw = "alarm_status_" + item_info.id;
                    int recoded_time = m.c(mContext, remind_time_hasraw);
                    is_alarmed = (recoded_time == 1);
                }
                if(is_alarmed){
                    holder.alarmimg.setVisibility(View.VISIBLE);
                    holder.alarmimg.setImageResource(org.lanvavo.dingnews.R.drawable.alarm_list_yu);
                }else{
                    holder.alarmimg.setVisibility(View.VISIBLE);
                    holder.alarmimg.setImageResource(org.lanvavo.dingnews.R.drawable.alarm_list_n);
                }
			}else{
				holder.alarmimg.setVisibility(View.GONE);
			}

			holder.unread_msg_img.setVisibility(View.GONE);
			holder.guantoplay.setVisibility(View.GONE);
			if(position == donum-1+newn+waitnum+schoolNum) {
				if(guannums == 0){
					holder.bottomview.setVisibility(View.VISIBLE);
				}else{
					holder.bottomview.setVisibility(View.GONE);
				}
			}else{
				holder.bottomview.setVisibility(View.GONE);
			}
			// Group rows open the group list on click. Long click is enabled only when the whole
			// group counts as completed; otherwise it is cleared so a recycled listener cannot
			// fire.
			if(ismulti) {
				holder.work_lay.setOnClickListener(itemclicklistener_multi);
				if(bcompleted) {
					holder.work_lay.setOnLongClickListener(longlistener_multi);
				}
				else
					holder.work_lay.setOnLongClickListener(null);
			}else {
				holder.work_lay.setOnClickListener(itemclicklistener);
				holder.work_lay.setOnLongClickListener(longlistener);
				holder.work_lay.setTag(R.id.TAG, item_info);
			}

			// Group rows leave the status label hidden. Single rows map status codes to labels,
			// and open items whose end_time has passed show the overdue label.
			if(!ismulti) {
				if ("8".equals(task_status)) {
					holder.task_status2.setTextColor(0xFFFF6B6B);
					holder.task_status2.setText("等待验收");
					holder.task_status2.setVisibility(View.VISIBLE);
				} else if ("9".equals(task_status)) {
					holder.task_status2.setTextColor(0xFFC3C3C3);
					holder.task_status2.setText("已结束");
					holder.task_status2.setVisibility(View.VISIBLE);
				} else if ("7".equals(task_status)) {
					holder.task_status2.setTextColor(0xFFFF6B6B);
					holder.task_status2.setText("等待审核");
					holder.task_status2.setVisibility(View.VISIBLE);
				} else if ("3".equals(task_status)) {
					holder.task_status2.setTextColor(0xFFC3C3C3);
					holder.task_status2.setText("已忽略");
					holder.task_status2.setVisibility(View.VISIBLE);
				} else {
					String end_time = item_info.end_time;
					holder.wran_txt.setVisibility(View.GONE);
					if (!isNull(end_time) && !end_time.startsWith("0")) {
						if (nowtime.compareTo(end_time) >= 0) {
							holder.task_status2.setTextColor(0xFFFF6B6B);
							holder.task_status2.setText("逾期");
							holder.task_status2.setVisibility(View.VISIBLE);
						} else {
							holder.task_status2.setVisibility(View.GONE);
						}
					} else {
						holder.task_status2.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Binds one followed/copied row. It first sets the fields shared by all categories, then a
	 * category branch adjusts texts and flags. The shared code at the end uses those flags to
	 * decide the thumbnail, the ignore icon, the unread marker, the cc header, the "more" entry
	 * and the click listeners.
	 */
	private void setData_Cc(ViewHolder holder, int position, int viewType) {
		// Cc rows start after the header, pending rows, do rows and the course row. Example: newn
		// 1, waitnum 2, donum 4 and schoolNum 1 put cc index 0 at position 8.
		int cc_id = position - newn - waitnum - donum - schoolNum;
		WorkList item_info = ccworkinfos.get(cc_id) ;
		if(item_info == null)
			return;

		// The first cc row carries the "关注/抄送" section header with the total count.
		boolean bFirst = false;
		if(cc_id == 0){
			bFirst = true;
		}
		
		holder.topline.setVisibility(View.GONE);
		if(holder.punch_sign != null)
			holder.punch_sign.setVisibility(View.GONE);
		if("fail".equals(item_info.sendsuccess)){
			holder.failimg.setVisibility(View.VISIBLE);
			holder.failimg.setOnClickListener(item_resend_clicklistener);
			holder.failimg.setTag(item_info);
		}else{
			holder.failimg.setVisibility(View.GONE);
			holder.failimg.setTag(null);
		}

		boolean isimg = false;
		boolean isvoice = false;
        int unread_msg_num = 0;
		boolean bignored = false;
		boolean ismulti = false;
		boolean isMyTask = false;
		boolean is_accepted = false;
		if(item_info.attachment_type == 1){
			String url = item_info.attachment_url;
            isimg = !isNull(url);
		}else if(item_info.attachment_type == 2){
			isvoice = true;
		}
		// Defaults to false; only approvals still awaiting action set it to true. Whatever reads
		// ISLONGCLICKENABLE sees the value for the current bind.
		holder.work_lay.setTag(R.id.ISLONGCLICKENABLE, false);
		String time_str = BaseUtil.TransTime(item_info.create_time, todaystr, yestodaystr);
		holder.time.setText(time_str);

		// Approvals use the approval unread array and the assignee's name. Any image flag is
		// cleared at the end, so no thumbnail is shown.
		if ("6".equals(item_info.category)){//显示审批数
			if(approveMsgArray != null) {
				// This key expression must stay identical to the one in setData_Wait, or the same
				// approval will not find its unread count in both places.
				long id_long = item_info.id << (item_info.multi_task_id + 32);
				Integer msgnum = approveMsgArray.get(id_long);
				unread_msg_num = msgnum != null ? msgnum : 0;
			}

			holder.multiimg.setVisibility(View.GONE);
			String postname = item_info.do_nickname;
			if(null != note_names && note_names.size() >0) {
				for (NoteName nm : note_names) {
					if(nm.getuid().equals(item_info.do_uid)) {
						postname = nm.getnote_name();
						break;
					}
				}
			}
			// An approval still counts as active while its status is "0" or it has unread
			// messages. Active ones get the highlighted icon and dark text.
			boolean bapproving = false;
			if("0".equals(item_info.task_status) || unread_msg_num > 0)
				bapproving = true;

			if(bapproving){
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_approve);
				holder.workcontent.setTextColor(0xFF222222);
                if(viewType == VIEWTYPE_DO_WORK_THREE)
                    holder.secondcontent.setTextColor(0xFF8A8A8A);
			}else{
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_approve2);
				holder.workcontent.setTextColor(0xFF999999);
                if(viewType == VIEWTYPE_DO_WORK_THREE)
                    holder.secondcontent.setTextColor(0xFFC3C3C3);
			}
			holder.work_lay.setTag(R.id.ISLONGCLICKENABLE, bapproving);

			holder.msg_bg.setVisibility(View.GONE);
			holder.unread_msg_number.setVisibility(View.GONE);
			holder.wran_txt.setVisibility(View.GONE);
			holder.workimg.setVisibility(View.GONE);
            // The three-line layout puts "需要<assignee>审批" on the first line and the title below.
            // The two-line layout shows the title and puts the poster's name in doname.
            if(viewType == VIEWTYPE_DO_WORK_THREE){
                String content_tocc = "需要"+postname+"审批";
                holder.workcontent.setText(content_tocc);
				holder.doname.setVisibility(View.GONE);
            }else{
				String from_name = item_info.post_nickname;
				if(null != note_names && note_names.size() >0) {
					for (NoteName nm : note_names) {
						if(nm.getuid().equals(item_info.post_uid)) {
							from_name = nm.getnote_name();
							break;
						}
					}
				}
				holder.workcontent.setText(item_info.period_summary_name);
				holder.doname.setText(from_name);
				holder.doname.setVisibility(View.VISIBLE);
            }

			holder.workcontent.getPaint().setStrikeThruText(false);
            if(viewType != VIEWTYPE_DO_WORK_TWO) {
                holder.secondcontent.setText(item_info.period_summary_name);
                holder.secondcontent.getPaint().setStrikeThruText(false);
            }
			holder.time.setText(time_str);
			holder.unread_msg_img.setVisibility(View.GONE);
			holder.alarmimg.setVisibility(View.GONE);
			holder.repeatimg.setVisibility(View.GONE);
			holder.multiimg.setVisibility(View.GONE);
			holder.multi_acceptnum.setVisibility(View.GONE);
			holder.task_status2.setVisibility(View.VISIBLE);
			holder.task_status2.setText(getApproveStatusString(item_info));
			holder.task_status2.setTextColor(0xFFC3C3C3);
			// Cleared so the shared thumbnail code after the branches hides workimg for approvals.
			isimg = false;
		}else if ("7".equals(item_info.category)){//显示汇报个数
			if(reportMsgArray != null)
				unread_msg_num = reportMsgArray.get(item_info.id);
			holder.multiimg.setVisibility(View.GONE);
			int multi_do_num = item_info.multi_do_user_num;
			int multi_complete_num = item_info.multi_finish_num;
			String task_status = item_info.task_status;
			int unread_num = multi_do_num - multi_complete_num;
			// The status label is hidden when period_summary_val is "3"; that kind of report
			// instead shows the poster's nickname before the time.
			holder.task_status2.setVisibility("3".equals(item_info.period_summary_val) ? View.GONE : View.VISIBLE);
			if (task_status.equals("-1")) {
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report);
				holder.workcontent.setTextColor(0xFF222222);
                if(viewType == VIEWTYPE_DO_WORK_THREE)
                    holder.secondcontent.setTextColor(0xFF8A8A8A);
				holder.time.setTextColor(0xFFCCCCCC);
				holder.task_status2.setTextColor(0xFFFC686A);
				holder.task_status2.setText("未阅");
			}else if (task_status.equals("0")) {
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report);
				holder.workcontent.setTextColor(0xFF222222);
                if(viewType == VIEWTYPE_DO_WORK_THREE)
                    holder.secondcontent.setTextColor(0xFF8A8A8A);
				holder.time.setTextColor(0xFFC3C3C3);
				holder.task_status2.setTextColor(0xFFC3C3C3);
				holder.task_status2.setText("等待阅读");
			}else if (task_status.equals("1")) {
				// A read report stays dark only while it has unread messages and
				// period_summary_val is "0"; otherwise it is greyed out.
				if(unread_msg_num > 0 && "0".equals(item_info.period_summary_val)){
					holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report);
					holder.workcontent.setTextColor(0xFF222222);
                    if(viewType == VIEWTYPE_DO_WORK_THREE)
                        holder.secondcontent.setTextColor(0xFF8A8A8A);
					holder.time.setTextColor(0xFFC3C3C3);
					holder.task_status2.setTextColor(0xFFC3C3C3);
					holder.task_status2.setText("已阅");
				}else {
					holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report2);
					holder.workcontent.setTextColor(0xFF999999);
                    if(viewType == VIEWTYPE_DO_WORK_THREE)
                        holder.secondcontent.setTextColor(0xFFC3C3C3);
					holder.time.setTextColor(0xFFC3C3C3);
					holder.task_status2.setTextColor(0xFFC3C3C3);
					holder.task_status2.setText("已阅");
				}
			}else if (task_status.equals("3")) {
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report2);
				holder.workcontent.setTextColor(0xFF999999);
                if(viewType == VIEWTYPE_DO_WORK_THREE)
                    holder.secondcontent.setTextColor(0xFFC3C3C3);
				holder.time.setTextColor(0xFFC3C3C3);
				holder.task_status2.setTextColor(0xFFC3C3C3);
				holder.task_status2.setText("已撤销");
			}
            if(viewType != VIEWTYPE_DO_WORK_TWO)
                holder.secondcontent.getPaint().setStrikeThruText(false);

            String do_name = item_info.do_nickname;
            if(null != note_names && note_names.size() >0) {
                for (NoteName nm : note_names) {
                    if(nm.getuid().equals(item_info.do_uid)) {
                        do_name = nm.getnote_name();
                        break;
                    }
                }
            }
            // The recipient is named after the first assignee's remark name or nickname, with "等"
            // appended when there are more recipients.
            String send_to = item_info.multi_do_user_num > 1 ? ("汇报给"+do_name+"等") : ("汇报给"+do_name);
			if(item_info.period_summary_val.equals("3")){
				holder.time.setText(item_info.post_nickname+" "+time_str);
                holder.workcontent.setText(item_info.period_summary_name);
			}else {
				holder.time.setText(time_str);
                holder.workcontent.setText(send_to);
			}
            if(viewType != VIEWTYPE_DO_WORK_TWO)
                holder.secondcontent.setText(item_info.period_summary_name);
            holder.workcontent.getPaint().setStrikeThruText(false);

            holder.doname.setVisibility(View.GONE);
            holder.alarmimg.setVisibility(View.GONE);
            holder.repeatimg.setVisibility(View.GONE);
			holder.wran_txt.setVisibility(View.GONE);
			isimg = false;
		}else if ("8".equals(item_info.category)){
		}else {//显示任务个数
			if(workMsgArray != null)
				unread_msg_num = workMsgArray.get(item_info.id);
            boolean is_closed = false;
			int multi_task_id = item_info.multi_task_id;
			int index = -1;
			// Same lookup keys as setCcListData used: multi_task_id for sent items,
			// local_create_time for unsent ones.
			if (item_info.id > 0) {
				if (multi_ccworks_map != null)
					index = multi_ccworks_map.indexOfKey(multi_task_id);
			} else
				index = multi_sending_ccworks_map != null ? multi_sending_ccworks_map.indexOfKey(item_info.local_create_time) : -1;
			
            ismulti = index >= 0;
            if(ismulti) {
				holder.multiimg.setVisibility(View.VISIBLE);
				holder.multi_acceptnum.setVisibility(View.GONE);

				ArrayList<WorkList> multiworks;
				if(item_info.id > 0) 
					multiworks = multi_ccworks_map.get(multi_task_id);
				else
					multiworks = multi_sending_ccworks_map.get(item_info.local_create_time);

				int multi_do_num = multiworks.size();
				int accept_num = 0;
				int complete_num = 0;
				int closed_num = 0;
				unread_msg_num = 0;
				for(WorkList wk: multiworks){
					if(wk.task_status.equals("1")){
						accept_num += 1;
					}else if(wk.task_status.equals("9")){
						accept_num += 1;
						complete_num += 1;
					}else if(wk.task_status.equals("3")){
						closed_num += 1;
					}
					if(workMsgArray != null)
						unread_msg_num = unread_msg_num + workMsgArray.get(wk.id);
				}
				// Unlike setData_Do, closed members do not count toward completion here. Statuses
				// 9, 9, 3 leave the group neither accepted nor closed.
				is_closed = closed_num == multi_do_num;
				is_accepted = complete_num == multi_do_num;
				holder.work_lay.setTag(R.id.TAG, multiworks);
			}else{
				holder.multiimg.setVisibility(View.GONE);
				holder.multi_acceptnum.setVisibility(View.GONE);
				String status = item_info.task_status;
				if("9".equals(status))
					is_accepted = true;
				if("3".equals(status))
					is_closed = true;
			}

			// Posted by this user: the first line names the assignee and the second line shows the
			// content. Posted by others: the content comes first and the poster's name goes into
			// doname.
			isMyTask = item_info.post_uid.equals(myuid);

			if(isMyTask){
				if(ismulti){
                	ArrayList<WorkList> multiworks;
					if(item_info.id > 0) 
						multiworks = multi_ccworks_map.get(multi_task_id);
					else
						multiworks = multi_sending_ccworks_map.get(item_info.local_create_time);
                	// A group names its first member's nickname followed by "等". That member is
                	// whichever setCcListData placed first, not a sorted choice.
                	String do_multinum_name = multiworks.get(0).do_nickname+"等";
                	String content_tocc = "安排给"+do_multinum_name;
                	holder.workcontent.setText(content_tocc);
					holder.work_lay.setTag(R.id.TAG, multiworks);
				}else {
					String do_to_name = item_info.do_nickname;
					if(note_names != null && note_names.size()>0){
						for(NoteName nm: note_names){
							if(nm.getuid().equals(item_info.do_uid)) {
								do_to_name = nm.getnote_name();
								break;
							}
						}
					}
                	String content_tocc = "安排给" + do_to_name;
                	holder.workcontent.setText(content_tocc);
            	}
            	if(holder.secondcontent != null){
            		String gotcelcontent = item_info.content;
                    int firidx = gotcelcontent.indexOf("\n");
                	int lastidx = gotcelcontent.length()-1;
                	if(firidx > 0 && firidx < lastidx){
                		holder.secondcontent.setText(gotcelcontent.substring(0, firidx));
                	}else{
                		holder.secondcontent.setText(gotcelcontent);
                	}
                }
                holder.doname.setVisibility(View.GONE);
            }else{
				String gotcelcontent = item_info.content;
				int firidx = gotcelcontent.indexOf("\n");
				int lastidx = gotcelcontent.length()-1;
				if(firidx > 0 && firidx < lastidx){
					gotcelcontent = gotcelcontent.substring(0, firidx);
				}
				holder.workcontent.setText(gotcelcontent);
                if(holder.secondcontent != null){
                	if(!isNull(item_info.second_line)){
						holder.secondcontent.setText(item_info.second_line);
					}else{
						if(isimg){
							holder.secondcontent.setText("[图片]");
						}else if(isvoice){
							holder.secondcontent.setText("[声音]");
						}else{
							holder.secondcontent.setText("");
						}
					}
                }
				String postname_from = item_info.post_nickname;
				if(null != note_names && note_names.size() >0) {
					for (NoteName nm : note_names) {
						if(nm.getuid().equals(item_info.post_uid)) {
							postname_from = nm.getnote_name();
							break;
						}
					}
				}
				holder.doname.setText(postname_from);
				holder.doname.setVisibility(View.VISIBLE);

				//被忽略了的任务
				if("1".equals(item_info.is_ignore)){
					// Ignored items lose their thumbnail and show the ignore icon instead; see
					// bignored below.
					isimg = false;
					isvoice = false;
					bignored = true;
				}
            }

			// Completed and closed tasks both grey out. Open tasks stay dark with the active icon.
			if(is_accepted){//完成
				holder.workcontent.setTextColor(0xFF999999);
				if(holder.secondcontent != null){
					holder.secondcontent.setTextColor(0xFFC3C3C3);
				}
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_task2);
			}else if(is_closed) {
				holder.workcontent.setTextColor(0xFF999999);
				if(holder.secondcontent != null){
					holder.secondcontent.setTextColor(0xFFC3C3C3);
				}
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_task2);
			}else {
				holder.workcontent.setTextColor(0xFF222222);
				if(holder.secondcontent != null){
					holder.secondcontent.setTextColor(0xFF222222);
				}
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_task);
			}
			holder.alarmimg.setVisibility(View.GONE);
			holder.repeatimg.setVisibility(View.GONE);

            // Single tasks map status codes to labels, including "2" for waiting to be accepted.
            // Open tasks past end_time are marked overdue.
            if(ismulti){
                holder.task_status2.setVisibility(View.GONE);
			}else {
				String task_status = item_info.task_status;
				if ("9".equals(task_status)) {
					holder.task_status2.setTextColor(0xFFC3C3C3);
					holder.task_status2.setText("已结束");
					holder.task_status2.setVisibility(View.VISIBLE);
				} else if ("8".equals(task_status)) {
					holder.task_status2.setTextColor(0xFFFF6B6B);
					holder.task_status2.setText("等待验收");
					holder.task_status2.setVisibility(View.VISIBLE);
				} else if ("7".equals(task_status)) {
					holder.task_status2.setTextColor(0xFFFF6B6B);
					holder.task_status2.setText("等待审核");
					holder.task_status2.setVisibility(View.VISIBLE);
				} else if ("3".equals(task_status)) {
					holder.task_status2.setTextColor(0xFFC3C3C3);
					holder.task_status2.setText("已忽略");
					holder.task_status2.setVisibility(View.VISIBLE);
				}else if ("2".equals(task_status)) {
					holder.task_status2.setTextColor(0xFFFF6B6B);
					holder.task_status2.setText("待接受");
					holder.task_status2.setVisibility(View.VISIBLE);
				} else {
					String end_time = item_info.end_time;
					if (!isNull(end_time) && !end_time.startsWith("0")) {
						if (nowtime.compareTo(end_time) >= 0) {
							holder.task_status2.setTextColor(0xFFFF6B6B);
							holder.task_status2.setText("逾期");
							holder.task_status2.setVisibility(View.VISIBLE);
						} else {
							holder.task_status2.setVisibility(View.GONE);
						}
					} else {
						holder.task_status2.setVisibility(View.GONE);
					}
				}
            }
		}
		// Runs for every category, using the flags left by the branch above.
		if(isimg){
			String url = item_info.attachment_url;
			loadimg(url, holder.workimg, options);
			holder.workimg.setVisibility(View.VISIBLE);
		}else if(isvoice){
			holder.workimg.setImageResource(org.lanvavo.dingnews.R.drawable.voice_list_img);
			holder.workimg.setVisibility(View.VISIBLE);
		}else{
			holder.workimg.setVisibility(View.GONE);
		}

		if(bignored){
			holder.work_ignore.setVisibility(View.VISIBLE);
		}else{
			holder.work_ignore.setVisibility(View.GONE);
		}

        // Reports and approvals show a plain dot for unread messages; the other categories show a
        // numbered badge.
        if("7".equals(item_info.category) || "6".equals(item_info.category)){
            if (unread_msg_num == 0)
                holder.unread_msg_img.setVisibility(View.GONE);
            else
                holder.unread_msg_img.setVisibility(View.VISIBLE);
            holder.msg_bg.setVisibility(View.GONE);
            holder.unread_msg_number.setVisibility(View.GONE);
        }else {
            if (unread_msg_num == 0) {
                holder.msg_bg.setVisibility(View.GONE);
                holder.unread_msg_number.setVisibility(View.GONE);
            } else {
                holder.msg_bg.setVisibility(View.VISIBLE);
                holder.unread_msg_number.setVisibility(View.VISIBLE);
                holder.unread_msg_number.setText(String.valueOf(unread_msg_num));
            }
            holder.unread_msg_img.setVisibility(View.GONE);
        }
		if(bFirst){//显示关注和抄送
			holder.guantoplay.setVisibility(View.VISIBLE);
            if(holder.guantxt != null)
				holder.guantxt.setText("关注/抄送");
			// The header shows the full guannums, even though at most three rows follow. The index
			// tag stores waitnum+donum+newn, and the holder itself goes under R.id.item_view.
			holder.moreguantxt.setText(""+guannums);
			holder.moreguantxt.setTag(R.id.index, waitnum+donum+newn);
			holder.moreguantxt.setTag(R.id.item_view, holder);
            holder.cc_unreadnum.setVisibility(View.GONE);
		}else{
			holder.guantoplay.setVisibility(View.GONE);
		}

		// On the adapter's last row, the "more" entry appears when guannums exceeds the three rows
		// shown. Example: guannums 5 shows 3 rows plus the entry.
		if(position == getItemCount()-1) {
			if(guannums > 3 ){
				holder.moreguanlayout.setVisibility(View.VISIBLE);
				if(guanworklisener != null)
					 holder.moreguanlayout.setOnClickListener(guanworklisener);
			}else{
				holder.moreguanlayout.setVisibility(View.GONE);
			}
			holder.bottomview.setVisibility(View.VISIBLE);
		}else{
			holder.bottomview.setVisibility(View.GONE);
			holder.moreguanlayout.setVisibility(View.GONE);
		}

		// Group rows: others' tasks use the cc group long-click listener; this user's tasks get
		// the owner's listener only once the group counts as accepted, and none otherwise.
		if(ismulti) {
			holder.work_lay.setOnClickListener(itemclicklistener_multi);
            if(!isMyTask)
            	holder.work_lay.setOnLongClickListener(longlistener_multi_cc);
            else if(is_accepted)
            	holder.work_lay.setOnLongClickListener(longlistener_multi);
            else
            	holder.work_lay.setOnLongClickListener(null);
		}else {
            holder.work_lay.setOnClickListener(itemclicklistener);
            holder.work_lay.setOnLongClickListener(longlistener);
            holder.work_lay.setTag(R.id.TAG, item_info);
        }
	}

	/**
	 * Binds a pending row from waitworkinfos at position minus the header. The category picks the
	 * icon, heading, status and unread source; a few fields are then set for every category.
	 */
	private void setData_Wait(ViewHolder_Wait holder, int position, int viewType) {
		int pstn = position - newn;
		int unreadnum = 0;
		WorkList item_info = waitworkinfos.get(pstn);
		String postname = item_info.post_nickname;
		if(null != note_names && note_names.size() >0) {
			for (NoteName nm : note_names) {
				if (nm.getuid().equals(item_info.post_uid)) {
					postname = nm.getnote_name();
					break;
				}
			}
		}
		// Approvals read their unread count with the same key expression as setData_Cc.
		if("6".equals(item_info.category)){
			if(approveMsgArray != null) {
				long id_long = item_info.id << (item_info.multi_task_id + 32);
				Integer msgnum = approveMsgArray.get(id_long);
				unreadnum = msgnum != null ? msgnum : 0;
			}
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_approve);
			holder.typetxt.setText("新的审批：");
			holder.status.setText("未审批");
			holder.work_content.setText(item_info.period_summary_name);
            holder.work_lay.setOnClickListener(itemclicklistener);
            holder.work_lay.setTag(R.id.TAG, item_info);
            holder.work_lay.setOnLongClickListener(longlistener);
		}else if("12".equals(item_info.category)){//处理投票
			if(voteMsgArray != null)
				unreadnum = voteMsgArray.get(item_info.id);
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_vote_s);
			holder.typetxt.setText("新的投票：");
			holder.status.setText("待投票");
			holder.work_content.setText(item_info.content);
            holder.work_lay.setOnClickListener(itemclicklistener);
            holder.work_lay.setTag(R.id.TAG, item_info);
            holder.work_lay.setOnLongClickListener(longlistener);
		}else if("9".equals(item_info.category)){//处理公告
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_gonggao_s);
			holder.typetxt.setText("新的公告：");
			holder.status.setText("未阅");
			holder.work_content.setText(item_info.content);
            holder.work_lay.setOnClickListener(itemclicklistener);
            holder.work_lay.setTag(R.id.TAG, item_info);
            holder.work_lay.setOnLongClickListener(longlistener);
		}else if("7".equals(item_info.category)){//处理汇报
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report);
			holder.typetxt.setText("新的汇报：");
			holder.status.setText("未阅");
			// With more than one waiting report, the row opens the report list instead of a single
			// report, and its unread count is summed over every waiting report.
			if(null != waitreportlist && waitreportlist.size() > 1){
				holder.work_lay.setOnClickListener(waitreport_itemclicklistener);
				holder.work_lay.setTag(R.id.TAG, item_info);
				holder.work_lay.setOnLongClickListener(longlistener);

				if(reportMsgArray != null){
					for(WorkList work: waitreportlist){
						unreadnum = unreadnum + reportMsgArray.get(work.id);
					}
				}
			}else{
				unreadnum = 0;
				if(reportMsgArray != null)
					unreadnum = reportMsgArray.get(item_info.id);
				holder.work_lay.setOnClickListener(itemclicklistener);
				holder.work_lay.setTag(R.id.TAG, item_info);
				holder.work_lay.setOnLongClickListener(longlistener);
			}
			holder.work_content.setText(item_info.period_summary_name);
		}else if("16".equals(item_info.category)){//处理考勤
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_attendance);
			holder.typetxt.setText("纠正申请：");
			String str = BaseUtil.TransDateOKRProgress(item_info.create_time);
			holder.time.setText(str);
			String title_status = item_info.period_summary_val + "  "+item_info.deal_time;
			holder.work_content.setText(title_status);
			holder.status.setText("待处理");
			holder.work_lay.setOnClickListener(itemclicklistener);
			holder.work_lay.setTag(R.id.TAG, item_info);
		}else {
            if(workMsgArray != null)
				unreadnum = workMsgArray.get(item_info.id);
            holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_task);
            holder.typetxt.setText("新的任务：");
            holder.status.setText("待接受");
			holder.work_content.setText(item_info.content);
            holder.work_lay.setOnClickListener(itemclicklistener);
            holder.work_lay.setTag(R.id.TAG, item_info);
            holder.work_lay.setOnLongClickListener(longlistener);


            // Wait rows from one particular poster become the first guide target. The guide starts
            // only if such a row was bound before the header's runnable runs.
            if("小助萌萌哒".equals(item_info.post_nickname)){//为了新手显示指导信息
                highlightView1 = holder.itemView;
            }
        }
		holder.fromname.setText(postname);
		// Report rows use a numbered badge with the waiting-report count when there is at least
		// one waiting report, and a plain dot otherwise.
		if("7".equals(item_info.category)){
			if(null != waitreportlist && waitreportlist.size() >= 1){
				holder.unread_msg_img.setVisibility(View.GONE);
				holder.msg_bg.setVisibility(View.VISIBLE);
				holder.unread_msg_number.setVisibility(View.VISIBLE);
				holder.unread_msg_number.setText(String.valueOf(waitreportlist.size()));
			}else {
				holder.unread_msg_img.setVisibility(View.VISIBLE);
				holder.msg_bg.setVisibility(View.GONE);
				holder.unread_msg_number.setVisibility(View.GONE);
			}
		}else{
			if(unreadnum == 0){
                holder.msg_bg.setVisibility(View.GONE);
                holder.unread_msg_number.setVisibility(View.GONE);
			}else {
                holder.msg_bg.setVisibility(View.VISIBLE);
                holder.unread_msg_number.setVisibility(View.VISIBLE);
                holder.unread_msg_number.setText(String.valueOf(unreadnum));
			}
			holder.unread_msg_img.setVisibility(View.GONE);
		}

		String time_str = BaseUtil.TransTime(item_info.create_time, todaystr, yestodaystr);
		holder.time.setText(time_str);
		holder.topline.setVisibility(View.GONE);
		// The row's root view also carries the WorkList under the TAG key.
		holder.itemView.setTag(R.id.TAG, item_info);
	}

	/**
	 * Binds the header: it toggles the note area, formats the date and routes every shortcut
	 * through newworklisener. It also records two guide targets and may start the guide.
	 */
	private void setData_New(ViewHolder_New holder, int position, int viewType) {
		if(hasnew)
			holder.note_ground_layout.setVisibility(View.VISIBLE);
		else
			holder.note_ground_layout.setVisibility(View.GONE);
		// Expects the month at indexes 5-6 and the day at 8-9, each losing one leading zero ("03"
		// becomes "3"). The weekday character is read at index 12. The loops run at most once.
		String month = nowdatastr.substring(5, 7);
		for(int idx = 0; idx < 1; idx++){
			if(month.startsWith("0"))
				month = month.substring(1, 2);
			else
				break;
		}
		
		String day = nowdatastr.substring(8, 10);
		for(int idx = 0; idx < 1; idx++){
			if(day.startsWith("0"))
				day = day.substring(1, 2);
			else
				break;
		}
		String todata = month+"月"+day+"日 星期"+nowdatastr.subSequence(12, 13);
		holder.todaydata.setText(todata);
		holder.voiceimg.setOnClickListener(newworklisener);
		holder.cameraimg.setOnClickListener(newworklisener);
		holder.notelay.setOnClickListener(newworklisener);
		holder.allappimg.setOnClickListener(newworklisener);
		holder.historyimg.setOnClickListener(newworklisener);
        // Guide steps 2 and 3 point at the note shortcut and the history button of the most
        // recently bound header.
        highlightView2 = holder.notelay;
        highlightView3 = holder.historyimg;

		// Deferred with View.post, so it runs after this bind returns rather than during
		// RecyclerView's layout.
		holder.historyimg.post(new Runnable() {
			@Override
			public void run() {
				// Runs only when armed and not yet tried. Both flags are set even when
				// showHighLightView1 finds no target, so a missed first attempt is never retried,
				// and iGuideViewShowListener is not notified in that case.
				if (hasShowGuideView ||!showGuideView) {
					return;
				}
				showHighLightView1();
				showGuideView = false;
				hasShowGuideView = true;
			}
		});
	}

	/**
	 * The future-day header shows its content only when it is the sole row in the adapter.
	 */
	private void setData_Future(ViewHolder_Future holder, int position, int viewType) {
		if(getItemCount() == 1)
			holder.futurelay.setVisibility(View.VISIBLE);
		else
			holder.futurelay.setVisibility(View.GONE);
	}

	/**
	 * Binds an OKR row. Its index skips the course row, so it assumes the row sits after the
	 * course slot.
	 */
	private void setData_OKR(ViewHolder_OKR holder, int position, int viewType){
		int okrIndex = position - newn - waitnum - schoolNum;
		WorkList wk = doworkinfos.get(okrIndex);
		if (wk == null){
			return;
		}
		String content = wk.content;
		holder.workcontent.setText(content);
		if("9".equals(wk.task_status)){
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.okr_finish_img);
			holder.workcontent.setTextColor(0xFF999999);
		}else {
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.okr_img);
			holder.workcontent.setTextColor(0xFF222222);
		}
		String startTime = wk.start_time;
		String endTime = wk.end_time;
		// Reads the two-digit month at characters 5-6 of start_time and end_time, so both must
		// follow a fixed-width date layout.
		int startMonth = (startTime.charAt(5) - '0') * 10 + startTime.charAt(6) - '0';
		int endMonth = (endTime.charAt(5) - '0') * 10 + endTime.charAt(6) - '0';
		// Counts months inclusively, wrapping across a year end. Example: start 11 and end 2 gives
		// 2-11+13 = 4 months.
		int capacity = endMonth >= startMonth ? endMonth - startMonth + 1 : endMonth - startMonth + 13;
		// Six or more months are shown as a year-and-month range; shorter spans list each month.
		if (capacity >= 6){
			String okrMonth = "(" + startTime.substring(0, 4) + "年) " + startMonth + " － " + "(" + endTime.substring(0, 4) + "年) " + endMonth;
			holder.okrmonth.setText(okrMonth);
		}else {
			String okrMonth = "";
			for (int i = 0; i < capacity; i++, startMonth++){
				if (i == 0) {
					okrMonth = okrMonth + "(" + startTime.substring(0, 4) + "年) " + startMonth;
				}else if (startMonth == 13){
					okrMonth = okrMonth + "　" + "(" + endTime.substring(0, 4) + "年) " + "1";
				}else {
					okrMonth = okrMonth + "　" +  (startMonth > 12 ? startMonth - 12 : startMonth);
				}
			}
			holder.okrmonth.setText(okrMonth);
		}
		int unreadnum = 0;
		if (OKRScoreMsgArray != null){
			unreadnum = OKRScoreMsgArray.get(wk.id);
		}
		if (unreadnum > 0){//有评分，评分优先展现
			holder.unread_msg_number.setText(String.valueOf(unreadnum));
			holder.unread_msg_number.setVisibility(View.VISIBLE);
			holder.unread_msg_img.setVisibility(View.GONE);
		}else {
			// With no score messages, reply messages show only a plain dot.
			unreadnum = 0;
			if (OKRReplyMsgArray != null)
				unreadnum = OKRReplyMsgArray.get(wk.id);
			if (unreadnum > 0){
				holder.unread_msg_number.setVisibility(View.GONE);
				holder.unread_msg_img.setVisibility(View.VISIBLE);
			}else {
				holder.unread_msg_number.setVisibility(View.GONE);
				holder.unread_msg_img.setVisibility(View.GONE);
			}
		}
		String time_str = BaseUtil.TransTime(wk.create_time, todaystr, yestodaystr);
		holder.time.setText(time_str);
		if (wk.gettoptime() > 0)
			holder.toppost.setVisibility(View.VISIBLE);
		else
			holder.toppost.setVisibility(View.GONE);
		// The divider shows on the first OKR row that follows the notes.
		if (okrIndex == notenum)
			holder.topline.setVisibility(View.VISIBLE);
		else
			holder.topline.setVisibility(View.GONE);
		if("fail".equals(wk.sendsuccess)){
			holder.failimg.setVisibility(View.VISIBLE);
			holder.failimg.setOnClickListener(item_resend_clicklistener);
			holder.failimg.setTag(wk);
		}else{
			holder.failimg.setVisibility(View.GONE);
			holder.failimg.setTag(null);
		}
		holder.work_lay.setOnClickListener(itemclicklistener);
		holder.work_lay.setTag(R.id.TAG, wk);
		holder.work_lay.setOnLongClickListener(longlistener);
	}

    /**
     * Binds the course row from acCourseFirst. A missing course or empty title shows the
     * placeholder text and no time.
     */
    private void setData_School(ViewHolder_School holder, int position, int viewType){
        holder.school_lay.setOnClickListener(itemClickListener_School);
        if (acCourseFirst != null){
            String title = acCourseFirst.getTitle();
            if (isNull(title)){
                holder.schoolcontent.setText("购买过的课程会出现在这里哦");
                holder.timetxt.setText("");
            }else {
                holder.schoolcontent.setText("课程更新: "+title);
                String updateTime = BaseUtil.TransTime(acCourseFirst.getUpdate_time());
                holder.timetxt.setText(updateTime);
            }
        }else {
            holder.schoolcontent.setText("购买过的课程会出现在这里哦");
            holder.timetxt.setText("");
        }

		if (showSchoolRedPoint){
			holder.unread_msg_img.setVisibility(View.VISIBLE);
		}else {
			holder.unread_msg_img.setVisibility(View.GONE);
		}
    }

	@Override
	public int getItemCount() {
		int shown_guannums = guannums > 3 ? 3 : guannums;//关注/抄送最多显示3条
		if((waitnum + donum + shown_guannums + schoolNum) == 0 && btoday)
			return newn + 1;
		return shown_guannums + (waitnum + donum) + newn + schoolNum;
	}

	/**
	 * Holds both task layouts. Views missing from the inflated layout stay null (for example
	 * secondcontent in the two-line layout), which is why the binders null-check them.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{
		ImageView icon_type;
		ImageView toppost;
		View msg_bg;
		TextView unread_msg_number;
		ImageView unread_msg_img;
		TextView wran_txt;
		ImageView workimg;
		ImageView work_ignore;
		TextView workcontent;
		TextView secondcontent;//第二行
		TextView time;
		ImageView alarmimg;
		ImageView repeatimg;
		TextView doname;
		ImageView multiimg;//多人任务标记
		TextView multi_acceptnum;
		ImageView failimg;
		TextView task_status2;
		View bottomview;
		View topline;
		View guantoplay;
		TextView moreguantxt;
		View moreguanlayout;
		TextView cc_unreadnum;//未读抄送提醒
        TextView guantxt;//关注转抄送标题
		public View work_lay;
		public View punch_sign;
		public ViewHolder(View v) {
			super(v);
			icon_type = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.icon_type);
			toppost = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.toppost);
			msg_bg = v.findViewById(org.lanvavo.dingnews.R.id.msg_bg);
			unread_msg_number = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.unread_msg_number);
			unread_msg_img = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.unread_msg_img);
			wran_txt = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.wran_txt);
			workimg = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.workimg);
			work_ignore = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.work_ignore);
			workcontent = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.workcontent);
			secondcontent = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.secondcontent);
			time = (TextView)v.findViewById(R.id.time);
			alarmimg = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.alarmimg);
			repeatimg = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.repeatimg);
			doname = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.doname);
			multiimg = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.multiimg);
			multi_acceptnum = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.multi_acceptnum);
			failimg = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.failimg);
			task_status2 = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.task_status2);
			bottomview = v.findViewById(org.lanvavo.dingnews.R.id.bottomview);
			topline = v.findViewById(org.lanvavo.dingnews.R.id.topline);
			guantoplay = v.findViewById(org.lanvavo.dingnews.R.id.guantoplay);
			moreguantxt = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.moreguantxt);
			moreguanlayout = v.findViewById(org.lanvavo.dingnews.R.id.moreguanlayout);
			cc_unreadnum = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.cc_unreadnum);
			work_lay = v.findViewById(org.lanvavo.dingnews.R.id.work_lay);
			punch_sign = v.findViewById(org.lanvavo.dingnews.R.id.punch_sign);
		}
	}

	/**
	 * Holder for pending rows; work_lay is the clickable area and itemView also carries the
	 * WorkList tag.
	 */
	class ViewHolder_Wait extends RecyclerView.ViewHolder{
		ImageView icon_type;
		View msg_bg;//未读消息背景控制
		TextView unread_msg_number;//未读消息个数
		ImageView unread_msg_img;//未读消息图片
		TextView typetxt;//头部txt
		TextView fromname;//发起姓名
		TextView work_content;//内容
		TextView time;//时间
		TextView status;//状态
		View topline;
		View work_lay;
		public ViewHolder_Wait(View v) {
			super(v);
			icon_type = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.icon_type);
			msg_bg = v.findViewById(org.lanvavo.dingnews.R.id.msg_bg);
			unread_msg_number = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.unread_msg_number);
			unread_msg_img = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.unread_msg_img);
			typetxt = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.typetxt);
			fromname = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.fromname);
			work_content = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.workcontent);
			time = (TextView)v.findViewById(R.id.time);
			status = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.status);
			topline = v.findViewById(org.lanvavo.dingnews.R.id.topline);
			work_lay = v.findViewById(org.lanvavo.dingnews.R.id.work_lay);
		}
	}

	class ViewHolder_Future extends RecyclerView.ViewHolder{
		View futurelay;
		public ViewHolder_Future(View v) {
			super(v);
			futurelay = v.findViewById(org.lanvavo.dingnews.R.id.futurelay);
		}
	}

	/**
	 * Empty-row holder; no binder writes to it, so its layout shows as inflated.
	 */
	class ViewHolder_Empty extends RecyclerView.ViewHolder{
		View futurelay;
		public ViewHolder_Empty(View v) {
			super(v);
			futurelay = v.findViewById(org.lanvavo.dingnews.R.id.futurelay);
		}
	}

	/**
	 * Holder for OKR rows, bound only by setData_OKR.
	 */
	class ViewHolder_OKR extends RecyclerView.ViewHolder{
		ImageView icon_type;
		ImageView toppost;
		TextView unread_msg_number;//未读消息背景控制
		ImageView unread_msg_img;//未读消息图片
		TextView workcontent;
		TextView okrmonth;
		TextView time;
		ImageView failimg;
		View bottomview;
		View topline;
		public View work_lay;
		public ViewHolder_OKR(View v) {
			super(v);
			icon_type = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.icon_type);
			toppost = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.toppost);
			unread_msg_number = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.unread_msg_number);
			unread_msg_img = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.unread_msg_img);
			workcontent = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.workcontent);
			okrmonth = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.okrmonth);
			time = (TextView)v.findViewById(R.id.time);
			failimg = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.failimg);
			bottomview = v.findViewById(org.lanvavo.dingnews.R.id.bottomview);
			topline = v.findViewById(org.lanvavo.dingnews.R.id.topline);
			work_lay = v.findViewById(org.lanvavo.dingnews.R.id.work_lay);
		}
	}
    class ViewHolder_School extends  RecyclerView.ViewHolder{

        View school_lay;
        TextView timetxt;
        TextView schoolcontent;
		View unread_msg_img;
        public ViewHolder_School(View v) {
            super(v);
            school_lay = v.findViewById(org.lanvavo.dingnews.R.id.school_lay);
            timetxt = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.timetxt);
            schoolcontent = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.schoolcontent);
			unread_msg_img = v.findViewById(org.lanvavo.dingnews.R.id.unread_msg_img);
        }
    }

	/**
	 * Public holder, as are the fields the guide targets (notelay, historyimg).
	 */
	public class ViewHolder_New extends RecyclerView.ViewHolder{
		View note_ground_layout;
		public View notelay;
		public View maskView;
		public ImageView voiceimg;
		public ImageView cameraimg;
		public ImageView noteimg;
		public TextView notetxt;
		public TextView todaydata;
		public View allappimg;
		public View historyimg;
		public ViewHolder_New(View v) {
			super(v);
			notelay = v.findViewById(org.lanvavo.dingnews.R.id.notelay);
			note_ground_layout = v.findViewById(org.lanvavo.dingnews.R.id.note_ground_layout);
			maskView = v.findViewById(org.lanvavo.dingnews.R.id.maskView);
			voiceimg = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.voiceimg);
			cameraimg = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.cameraimg);
			noteimg = (ImageView)v.findViewById(org.lanvavo.dingnews.R.id.noteimg);
			notetxt = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.notetxt);
			todaydata = (TextView)v.findViewById(org.lanvavo.dingnews.R.id.todaydata);
			allappimg = v.findViewById(org.lanvavo.dingnews.R.id.allappimg);
			historyimg = v.findViewById(org.lanvavo.dingnews.R.id.historyimg);
		}
	}
	
	private void loadimg(String uri, ImageView imageview, DisplayImageOptions options){
		if(!isNull(uri) && !isUploadedOssFile(uri) && !uri.startsWith("file")){
			if(!uri.startsWith("http:")){
				uri = "file://" +uri;
			}
		}
		ImageLoader.getInstance().displayImage(uri, imageview, options, null);
	}
	
	protected boolean isNull(String inputstr){
		// Only null and the empty string count; a string of spaces is not treated as empty.
		if(null == inputstr || "".equals(inputstr)){
			return true;
		}
		return false;
	}

    protected boolean isUploadedOssFile(String image_url){
        // Returns false for strings shorter than 5 and for those starting with "/", "file:" or
        // "http:"; anything else returns true. Example: "https:..." and "ab/c.png" return true,
        // while "abc" returns false and loadimg prefixes it.
        if(image_url.length() < 5 || image_url.startsWith("/") || image_url.startsWith("file:") || image_url.startsWith("http:"))
            return false;
        return true;
    }

	/**
	 * Maps approval status codes to labels. Both "3" and "5" map to the revoked label, and any
	 * other code yields an empty string.
	 */
	private String getApproveStatusString(WorkList work) {
		return "-1".equals(work.task_status) ? "未审批" :
						"0".equals(work.task_status) ? "等待审批" :
										"1".equals(work.task_status) ? "已批准" :
														"2".equals(work.task_status) ? "已驳回" :
																		"3".equals(work.task_status) ? "已撤销" :
																						"4".equals(work.task_status) ? "已转呈" :
																										"5".equals(work.task_status) ? "已撤销" : "";
	}

	/**
	 * Re-queues a failed send. It finds the stored NewWorkParam by the item's local_create_time,
	 * marks it not stopped, saves it and calls addNetRequest. It then flags the item as sending
	 * and hides the retry icon. If no record matches, the tap does nothing.
	 */
	private OnClickListener item_resend_clicklistener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			WorkList send_work = (WorkList)v.getTag();
			NewWorkParam addwork = LitePal.where("local_create_time = ?", String.valueOf(send_work.local_create_time)).findFirst(NewWorkParam.class);

			if(addwork != null){
				addwork.setStopped(0);
				addwork.save();
				DingBackgroundNetter.getInstance().addNetRequest();

				send_work.sendsuccess = "sending";
				v.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Opens the detail screen for the item's category, reading the WorkList from the keyed TAG
	 * that the binders set. Any category without its own branch opens TaskInfoActivity.
	 */
	private OnClickListener itemclicklistener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			final WorkList item_info = (WorkList)v.getTag(R.id.TAG);
			m.a(mContext, "action.item_click", true);
			if("6".equals(item_info.category)){//审批
				Intent intent = new Intent(mContext, ApproveDetailNewActivity.class);
				intent.putExtra("approve_id", item_info.id);
				// The copy-source extra is sent only for items with a positive multi_task_id.
				if(item_info.multi_task_id > 0)
					intent.putExtra("copy_from_uid", String.valueOf(item_info.multi_task_id));
				intent.putExtra("work_creattime", item_info.local_create_time);
				intent.putExtra("approve_status", item_info.task_status);
				mContext.startActivity(intent);
			}else if("7".equals(item_info.category)){//汇报详情
				Intent intent = new Intent(mContext, ReportInfoNewActivity.class);
                intent.putExtra("report_id", item_info.id);
				if(item_info.multi_task_id > 0)
					intent.putExtra("copy_from_uid", String.valueOf(item_info.multi_task_id));
                if(!isNull(item_info.period_summary_val))
                    intent.putExtra("from_cs", true);
                intent.putExtra("work_creattime", item_info.local_create_time);
				mContext.startActivity(intent);
			}else if("8".equals(item_info.category)){//备忘录详情
				Intent intent = new Intent(mContext, NoteActivity.class);
				intent.putExtra("entry", "1");
				intent.putExtra("nId", String.valueOf(item_info.id));
				intent.putExtra("type", "3");
				intent.putExtra("work_creattime", item_info.local_create_time);
				mContext.startActivity(intent);
			}else if("11".equals(item_info.category)){//OKR目标详情
				Intent intent = new Intent(mContext, OKRInfoActivity.class);
				intent.putExtra("okr_id", String.valueOf(item_info.id));
				intent.putExtra("work_creattime", item_info.local_create_time);
				mContext.startActivity(intent);
			}else if("12".equals(item_info.category)){//投票详情
				Intent intent = new Intent(mContext, TouPiaoActivity.class);
				intent.putExtra("vote_id", String.valueOf(item_info.id));
				intent.putExtra("workgroup_id", item_info.workgroup_id);
				intent.putExtra("work_creattime", item_info.local_create_time);
				mContext.startActivity(intent);
			}else if("16".equals(item_info.category)){//考勤
				// Attendance corrections open the management screen with sign type 10.
				Intent intent = new Intent(mContext, AttendanceManagementActivity.class);
				intent.putExtra("id", String.valueOf(item_info.id));
				intent.putExtra("sign_type", 10);
				mContext.startActivity(intent);
			}else if("17".equals(item_info.category)){//打卡事件
				BaseUtil.setUmengEvent(mContext, "480_kaoqin_jinru");
				// Punch items reuse fields: id is sent as team_id, do_uid as group_id,
				// workgroup_id as schedule_id and do_nickname as team_name.
				Intent intent = new Intent(mContext, AttendanceSignActionActivity.class);
				intent.putExtra("team_id", String.valueOf(item_info.id));
				intent.putExtra("group_id", item_info.do_uid);
				intent.putExtra("schedule_id", item_info.workgroup_id);
				intent.putExtra("team_name", item_info.do_nickname);
				intent.putExtra("from", 0);
				mContext.startActivity(intent);
			}else if("9".equals(item_info.category)){//公告详情
				Intent intent = new Intent(mContext, GongGaoInfoActivity.class);
				intent.putExtra("id", item_info.id);
				intent.putExtra("groupid", item_info.workgroup_id);
				intent.putExtra("work_creattime", item_info.local_create_time);
				mContext.startActivity(intent);
			}else {
				Intent intent = new Intent(mContext, TaskInfoActivity.class);
				intent.putExtra("work_id", item_info.id);
				intent.putExtra("work_creattime", item_info.local_create_time);
				mContext.startActivity(intent);
			}
		}
	};

	/**
	 * Reads the member list that group rows store under the keyed TAG and hands it to
	 * MultiworkListActivity.
	 */
	private OnClickListener itemclicklistener_multi = new OnClickListener(){
		@Override
		public void onClick(View v) {
			ArrayList<WorkList> multiworks = (ArrayList<WorkList>)v.getTag(R.id.TAG);
			Intent intent = new Intent(mContext, MultiworkListActivity.class);
			intent.putExtra("worklist", multiworks);
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * Opens the report list with every waiting report. It is attached only when more than one
	 * report is waiting.
	 */
	private OnClickListener waitreport_itemclicklistener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, ReportListActivity2.class);
			intent.putExtra("titlestr", "新的汇报");
			intent.putParcelableArrayListExtra("reportlist", waitreportlist);
			intent.putExtra("type", 1);
			mContext.startActivity(intent);
		}
	};

	private OnClickListener more_noteclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, MyNoteWorkActivity.class);
			mContext.startActivity(intent);
		}
	};

    /**
     * Guide step 1: highlights the recorded pending row with a rectangle. Dismissing it leads to
     * step 2. The layout is inflated against the window's decor view, so mContext must be an
     * Activity.
     */
    private void showHighLightView1(){
		if (highlightView1 == null) {
			return;
		}
        View guideLayout = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.guideview, (ViewGroup) ((Activity) mContext).getWindow().getDecorView(), false);
        ((ImageView) guideLayout.findViewById(org.lanvavo.dingnews.R.id.img_guide)).setImageResource(org.lanvavo.dingnews.R.drawable.guide_1);
        b layoutStyle = new a_2(guideLayout);
            // Posting to a new Handler defers showing the guide until after the current message on
            // this thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new com.guideview.a_2((Activity) mContext).a(highlightView1, layoutStyle)
                            .a(c.Rectangle)
                            .c().a(
                            new GuideView.a_2() {
                                @Override
                                public void dismiss() {
                                    showHighLightView2();
                                }
                                @Override
                                public void areaClick(boolean clicked) {
                                }
                            }
                    ).b();
                }
            });
    }

    /**
     * Guide step 2: highlights the header's note shortcut. Two values of -10dp and -12dp are
     * passed to the builder, and dismissing leads to step 3.
     */
    private void showHighLightView2(){
		if (null == highlightView2) {
			return;
		}

        View guideLayout = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.guideview, (ViewGroup) ((Activity) mContext).getWindow().getDecorView(), false);
        ImageView img2 = (ImageView) guideLayout.findViewById(org.lanvavo.dingnews.R.id.img_guide);
        img2.setImageResource(org.lanvavo.dingnews.R.drawable.guide_4);
        b layoutStyle = new a_2(guideLayout, 10);
            new com.guideview.a_2((Activity) mContext).a(highlightView2, layoutStyle)
                    .a(c.Rectangle)
                    .a(-BaseUtil.dip2px(mContext, 10))
                    .b(-BaseUtil.dip2px(mContext, 12))
                    .c().a(
                    new GuideView.a_2() {
                        @Override
                        public void dismiss() {
                            showHighLightView3();
                        }
                        @Override
                        public void areaClick(boolean clicked) {
                        }
                    }
            ).b();
    }

    /**
     * Guide step 3: highlights the history button using a region built by hand. Dismissing it ends
     * the chain by notifying iGuideViewShowListener, if one was set.
     */
    private void showHighLightView3(){
		if (null == highlightView3) {
			return;
		}

        View guideLayout = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.guideview, (ViewGroup) ((Activity) mContext).getWindow().getDecorView(), false);
        ImageView img3 = (ImageView) guideLayout.findViewById(org.lanvavo.dingnews.R.id.img_guide);
        img3.setImageResource(org.lanvavo.dingnews.R.drawable.guide_5);
		// Pushes the guide image down by a 30-pixel top margin; this assumes its parent in the
		// guide layout is a LinearLayout.
		LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams)img3.getLayoutParams();
		imgParams.topMargin = 30;
		img3.setLayoutParams(imgParams);
        b layoutStyle3 = new a_2(guideLayout);
        // The values written into the d instance come from highlightView3's window position and
        // height, its width doubled less 7dp, and two fixed values of 20.
        int[] location3 = new int[2];
        highlightView3.getLocationInWindow(location3);
        d rect_3 = new d();
        rect_3.c = location3[0];
        rect_3.d = location3[1];
        rect_3.b = highlightView3.getHeight();
        rect_3.a = highlightView3.getWidth()*2- BaseUtil.dip2px(mContext, 7);
        rect_3.e = 20;
        rect_3.f = 20;
            new com.guideview.a_2((Activity)mContext).a(rect_3, layoutStyle3)
                    .a(c.RoundRect)
                    .c().a(
                    new GuideView.a_2(){
                        @Override
                        public void dismiss() {
							// The host hears of the guide's end only here. If an earlier step
							// finds no target, the chain stops and finishShow is never called.
							if (iGuideViewShowListener != null) {
								iGuideViewShowListener.finishShow();
							}
                        }
                        @Override
                        public void areaClick(boolean clicked) {
                        }
                    }
            ).b();
    }
}
