/*
 * Started service that performs one widget action per start, chosen by the "action" string extra.
 * The create actions first check the stored "automaticlogin" value; if it is empty or "off" they
 * open the app's launcher screen instead. Otherwise they open a picker activity. The list-item
 * action reads category and id extras and routes to the matching detail activity. Most branches
 * record an "entry" value through b.a. Every start ends with stopSelf, so no state outlives a
 * single command. Binding is not supported.
 */
package org.lanvavo.dingwork.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.f.a.b;

import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.activity.ApproveDetailNewActivity;
import org.lanvavo.dingwork.activity.GongGaoInfoActivity;
import org.lanvavo.dingwork.activity.MultiworkListActivity;
import org.lanvavo.dingwork.activity.MultiworkListActivity2;
import org.lanvavo.dingwork.activity.NoteActivity;
import org.lanvavo.dingwork.activity.OKRInfoActivity;
import org.lanvavo.dingwork.activity.ReportInfoNewActivity;
import org.lanvavo.dingwork.activity.ReportListActivity2;
import org.lanvavo.dingwork.activity.SelGroupActivity;
import org.lanvavo.dingwork.activity.SelMemberFragmentActivity;
import org.lanvavo.dingwork.activity.TaskInfoActivity;
import org.lanvavo.dingwork.activity.TouPiaoActivity;
import org.lanvavo.dingwork.attendance.AttendanceManagementActivity;
import org.lanvavo.dingwork.attendance.AttendanceSignActionActivity;
import org.lanvavo.dingwork.crm.AddCustomerActivity;
import org.lanvavo.dingwork.crm.CRMActivity;
import org.lanvavo.dingwork.crm.StoreCRMFollowListActivity;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.d.m;
import xtom.frame.d.p;

/**
 * 桌面小部件
 */
public class TempService extends Service {

    @Override
    public void onCreate() {
        // Logging only; the service keeps no state between commands.
        Log.i("service", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.w("service", "onDestroy");
        super.onDestroy();
    }

    /**
     * 可以在Activity中调用startService即是调用该方法，执行任务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The return value of super is ignored; this method returns its own value at the end.
        super.onStartCommand(intent, flags, startId);
        // The action comes from an extra, not from intent.getAction(), so senders must put it
        // there. A missing extra gives null, matches no branch, and the service just stops.
        String action = intent.getStringExtra("action");
        Log.i("service", "onStartCommand  action =" + action);

        // Each branch except manual refresh puts exactly one "entry" key here, then passes the map
        // to b.a with "android_widget".
        HashMap<String, String> statistics = new HashMap<String, String>();
        //-----------------轻呼--------------------------------
        if ("org.lanvavo.dingwork.action.APPWIDGET_CREATE_CALL".equals(action)) {
            // Login gate, repeated in the other create branches and in refresh. For example, a
            // value of "off" or an empty string sets bflag false and the launcher opens instead of
            // the picker.
            boolean bflag = true;
            String mToken = m.a(this, "automaticlogin");
            if (TextUtils.isEmpty(mToken) || "off".equals(mToken)) {
                bflag = false;
            }
            if (!bflag) {
                gotoApp();
            } else {
                // Member picker for the call flow. list_type 1 and choiceType 1 distinguish it
                // from the task picker below, which uses list_type 2.
                Intent intentCall = new Intent(this, SelMemberFragmentActivity.class);
                intentCall.putExtra("list_type", 1);
                intentCall.putExtra("choiceType", 1);
                intentCall.putExtra("titlestr", "选择轻呼对象");
                intentCall.putExtra("hide_noactive", true);
                intentCall.putExtra("from_widget_call", true);
                intentCall.putExtra("from_widget", true);
                // A Service context is not an activity, so NEW_TASK is mandatory. CLEAR_TOP reuses
                // an existing instance by removing the activities above it.
                intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentCall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentCall);
            }
            // Recorded whether or not the login gate passed.
            statistics.put("entry", "light_call");
            b.a(getApplicationContext(), "android_widget", statistics);
            //----------------------汇报------------------------------
        } else if ("org.lanvavo.dingwork.action.APPWIDGET_CREATE_REPORT".equals(action)) {

            boolean bflag = true;
            String mToken = m.a(this, "automaticlogin");
            if (TextUtils.isEmpty(mToken) || "off".equals(mToken)) {
                bflag = false;
            }
            if (!bflag) {
                gotoApp();
            } else {
                // Group picker; the "fromtype" value "report" tells it which flow to continue.
                Intent intent2 = new Intent(this, SelGroupActivity.class); //选择汇报对象
                intent2.putExtra("fromtype", "report");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            }
            statistics.put("entry", "workreport");
            b.a(getApplicationContext(), "android_widget", statistics);
            //-------------------任务------------------------------------
        } else if ("org.lanvavo.dingwork.action.APPWIDGET_CREATE_TASK".equals(action)) {

            boolean bflag = true;
            String mToken = m.a(this, "automaticlogin");
            if (TextUtils.isEmpty(mToken) || "off".equals(mToken)) {
                bflag = false;
            }
            if (!bflag) {
                gotoApp();
            } else {
                // Same member picker as the call branch, configured for choosing a task assignee.
                Intent intent2 = new Intent(this, SelMemberFragmentActivity.class); //指派执行人
                intent2.putExtra("list_type", 2);
                intent2.putExtra("selme", true);
                intent2.putExtra("first_me", false);
                intent2.putExtra("for_task", true);
                intent2.putExtra("titlestr", "执行人");
                intent2.putExtra("entry", "1");
                intent2.putExtra("from_widget", true);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            }
            statistics.put("entry", "task");
            b.a(getApplicationContext(), "android_widget", statistics);
            //-------------------- 考勤签到 -------------------------------
        } else if ("org.lanvavo.dingwork.action.APPWIDGET_CREATE_SIGN".equals(action)) {

            boolean bflag = true;
            String mToken = m.a(this, "automaticlogin");
            if (TextUtils.isEmpty(mToken) || "off".equals(mToken)) {
                bflag = false;
            }
            if (!bflag) {
                gotoApp();
            } else {
                // Same group picker as the report branch, flagged with from_widget_sign instead of
                // fromtype.
                Intent intent2 = new Intent(this, SelGroupActivity.class);
                intent2.putExtra("from_widget_sign", true);
                intent2.putExtra("from_widget", true);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            }
            statistics.put("entry", "workgroup_sign");
            b.a(getApplicationContext(), "android_widget", statistics);

            //-------------------跳转到 App----------------------------
        } else if ("org.lanvavo.dingwork.action.APPWIDGET_JUMP_LOGO".equals(action)) {

            // No login gate here; the launcher screen opens unconditionally.
            gotoApp();
            statistics.put("entry", "others");
            b.a(getApplicationContext(), "android_widget", statistics);
            //-------------手动刷新-----------------
        } else if ("org.lanvavo.dingwork.action.APPWIDGET_REFRESH_MANUAL".equals(action)) {

            // The gate decides whether to refresh or only call p.b with a message.
            boolean bflag = true;
            String mToken = m.a(this, "automaticlogin");
            if (TextUtils.isEmpty(mToken) || "off".equals(mToken)) {
                bflag = false;
            }
            if (!bflag) {
                // This branch records no statistics in either case.
                p.b(this, "登陆后，才可同步数据");
            } else {
                // A fresh WorksRemoteViews is built and its loading() called before the
                // application's getTodayWork is invoked.
                WorksRemoteViews mainRemoteViews = new WorksRemoteViews(this);
                mainRemoteViews.loading();
                ((DingdingApplication) getApplicationContext()).getTodayWork(); //获取今日共事
            }
            // --------------- 点击待办 ---------------------------------
        } else if ("org.lanvavo.dingwork.action.APPWIDGET_JUMP_LISTITEM".equals(action)) {
            // With no extras there is nothing to route. The early return skips the statistics
            // call, so stopSelf must be called here.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                this.stopSelf();
                return 0;
            }

            String categoryId = extras.getString("category"); //待办分类
            // Missing id or creation-time extras default to 0, and missing booleans default to
            // false. These defaults feed the guard below.
            int work_id = extras.getInt("id", 0);
            long work_creattime = extras.getLong("work_creattime", 0);
            boolean bmultiwork = extras.getBoolean("bmultiwork");
            int multi_task_id = extras.getInt("multi_task_id", 0); //多任务id
            String multi_work_content = extras.getString("workcontent"); //多任务内容
            String workgroup_id = extras.getString("workgroup_id"); //工作组id
            String attcat_id = extras.getString("team_id"); //团队id
            boolean bMultiReport = extras.getBoolean("bmultireport");
            String relateType = extras.getString("period_summary_name");
            // For example, id 0 and time 0 with category "7" stops here. The same values with
            // category "18" pass, because that branch never uses id or time.
            if (work_id == 0 && work_creattime == 0 && !"18".equals(categoryId)) { //没有id和创建时间时不跳转
                this.stopSelf();
                return 0;
            }
            // Category string chooses the target screen. Any value not listed, including null,
            // falls to the final else.
            if ("6".equals(categoryId)) {
                Intent intentApprove = new Intent(this, ApproveDetailNewActivity.class);
                intentApprove.putExtra("approve_id", work_id);
                intentApprove.putExtra("work_creattime", work_creattime);
                // The multi-task id is forwarded as a string "copy_from_uid" only when positive; 0
                // means absent.
                if (multi_task_id > 0) {
                    intentApprove.putExtra("copy_from_uid", String.valueOf(multi_task_id));
                }
                intentApprove.putExtra("from_widget", true);
                intentApprove.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentApprove.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intentApprove);
            } else if ("7".equals(categoryId)) {
                // bmultireport opens the report list instead of a single report, so report_id is
                // not needed then.
                if (bMultiReport) {
                    Intent intentReport = new Intent(this, ReportListActivity2.class);
                    intentReport.putExtra("titlestr", "新的汇报");
                    intentReport.putExtra("multi_wait_report", true);
                    intentReport.putExtra("type", 1);
                    intentReport.putExtra("from_widget", true);
                    intentReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentReport.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intentReport);
                } else {
                    Intent intentReport = new Intent(this, ReportInfoNewActivity.class);
                    intentReport.putExtra("report_id", work_id);
                    intentReport.putExtra("work_creattime", work_creattime);
                    if (multi_task_id > 0) {
                        intentReport.putExtra("copy_from_uid", String.valueOf(multi_task_id));
                    }
                    intentReport.putExtra("from_widget", true);
                    intentReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentReport.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intentReport);
                }
            } else if ("8".equals(categoryId)) {
                Intent intentNote = new Intent(this, NoteActivity.class);
                intentNote.putExtra("entry", "1");
                // The id is sent as a string, for example 42 becomes "42". The approval branch
                // sends the int unchanged.
                intentNote.putExtra("nId", work_id + "");
                intentNote.putExtra("type", "3");
                intentNote.putExtra("work_creattime", work_creattime);
                intentNote.putExtra("from_widget", true);
                intentNote.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentNote.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intentNote);
            } else if ("11".equals(categoryId)) {//点击OKR
                Intent intentNote = new Intent(this, OKRInfoActivity.class);
                intentNote.putExtra("entry", "1");
                intentNote.putExtra("okr_id", work_id + "");
                intentNote.putExtra("work_creattime", work_creattime);
                intentNote.putExtra("from_widget", true);
                intentNote.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentNote.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intentNote);
            } else if ("12".equals(categoryId)) {//点击投票
                Intent intentNote = new Intent(this, TouPiaoActivity.class);
                intentNote.putExtra("vote_id", work_id + "");
                intentNote.putExtra("work_creattime", work_creattime);
                intentNote.putExtra("from_widget", true);
                intentNote.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentNote.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intentNote);
            } else if ("9".equals(categoryId)) {
                Intent intentPublic = new Intent(this, GongGaoInfoActivity.class);
                intentPublic.putExtra("id", work_id);
                intentPublic.putExtra("groupid", workgroup_id);
                intentPublic.putExtra("work_creattime", work_creattime);
                intentPublic.putExtra("from_widget", true);
                intentPublic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentPublic.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intentPublic);
            } else if ("16".equals(categoryId)) {
                // 考勤管理
                Intent intentAttendance = new Intent(this, AttendanceManagementActivity.class);
                // Unlike the other detail screens, no from_widget or work_creattime extra is
                // added.
                intentAttendance.putExtra("id", String.valueOf(work_id));
                intentAttendance.putExtra("sign_type", 10);
                intentAttendance.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentAttendance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intentAttendance);
            } else if ("17".equals(categoryId)) {
                // An event named "480_kaoqin_jinru" is passed to BaseUtil.setUmengEvent before the
                // sign screen opens.
                BaseUtil.setUmengEvent(this, "480_kaoqin_jinru");
                // 考勤签到
                Intent intentSign = new Intent(this, AttendanceSignActionActivity.class);
                // The "id" extra goes out as team_id, and the incoming "team_id" extra goes out as
                // group_id.
                intentSign.putExtra("team_id", String.valueOf(work_id));
                intentSign.putExtra("group_id", attcat_id);
                intentSign.putExtra("from", 0);
                intentSign.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentSign.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intentSign);

            } else if ("18".equals(categoryId)) {// 客户管理或客户跟进列表
                // Only the exact value "customer_manager" takes the customer branch. Null or any
                // other value opens the follow-up list.
                if (relateType != null && relateType.equals("customer_manager")) {
                    //显示客户管理入口的小红点
                    m.a(this, "customer_manager_v3_red", true);

                    // The key is built by appending "hascompany" to the value obtained for
                    // "userId". For example, "5" gives "5hascompany".
                    if (m.b(this, m.a(this, "userId") + "hascompany")) { //有公司
                        AddCustomerActivity.startActionFromService(this, null, "today");
                    } else {
                        // The title passed is the add_customer string resource.
                        CRMActivity.startActionFromservie(this, null, getResources().getString(R.string.add_customer), "today", "1", "person", "");
                    }
                } else {//跟进
                    Intent sWork = new Intent(this, StoreCRMFollowListActivity.class);
                    // Only NEW_TASK is set here, so an existing instance is not cleared to the
                    // top.
                    sWork.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(sWork);
                }
            } else {

                // Reached for tasks and any unlisted category.
                if (bmultiwork) {
                    // A positive work id opens the multi-work detail keyed by multi_task_id.
                    // Otherwise the list is loaded by creation time with load_db set. The guard
                    // above ensures the time is non-zero in that case.
                    if (work_id > 0) {
                        Intent intentMulti = new Intent(this, MultiworkListActivity2.class);
                        intentMulti.putExtra("multi_work_id", String.valueOf(multi_task_id));
                        intentMulti.putExtra("workcontent", multi_work_content);
                        intentMulti.putExtra("from_widget", true);
                        intentMulti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentMulti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.startActivity(intentMulti);

                    } else {
                        Intent intentMulti = new Intent(this, MultiworkListActivity.class);
                        intentMulti.putExtra("work_creattime", work_creattime);
                        intentMulti.putExtra("load_db", true);
                        intentMulti.putExtra("from_widget", true);
                        intentMulti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentMulti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.startActivity(intentMulti);
                    }
                } else {
                    // A plain task opens its detail page by work id and creation time.
                    Intent intentDetail = new Intent(this, TaskInfoActivity.class);
                    intentDetail.putExtra("work_id", work_id);
                    intentDetail.putExtra("work_creattime", work_creattime);
                    intentDetail.putExtra("from_widget", true);
                    intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intentDetail);
                }
            }

            // Every routed list item is recorded as "others". The early returns above skip this.
            statistics.put("entry", "others");
            b.a(getApplicationContext(), "android_widget", statistics);
        }

        // Called after every handled or unrecognised action, so each start performs one job and
        // the service then ends.
        this.stopSelf();

        return 0;
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i("service", "onBind");
        return null;
    }

    /**
     * 跳转app
     */
    private void gotoApp() {
        try {
            // getLaunchIntentForPackage can return null. setFlags then throws, the catch swallows
            // it, and nothing is launched.
            Intent intent2 = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // setFlags replaces any existing flags. NEW_TASK is needed from a Service, and
            // RESET_TASK_IF_NEEDED brings the app's task forward the way a launcher tap does.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent2.setAction(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent2);

        } catch (Exception e) {
        }
    }
}
