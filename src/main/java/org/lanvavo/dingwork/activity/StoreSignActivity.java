/*
 * Shows a paged list of attendance history rows in an XRecyclerView, and keeps a month label in
 * step with the row at the top of the view. getClientList sends request 371 with the user, an
 * optional team and the page number. callBackForServerData passes the response to
 * parseHistoryData, which resets or appends to allAttendacesList, hands the new rows to
 * AttendanceHistoryDBClient.insert and calls filllistdate to bind them. The adapter, the scroll
 * listener and isNeedGetMore all read allAttendacesList, while page and isDataAdd drive paging, so
 * a page with no rows turns load-more off.
 */
package org.lanvavo.dingwork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.adapter.StoreSignRecyclerAdapter;
import org.lanvavo.dingwork.attendance.SearchAttendanceActivity;
import org.lanvavo.dingwork.db.AttendanceHistoryDBClient;
import org.lanvavo.dingwork.entity.AttendanceInfo;

import xtom.frame.a.a_2;
import xtom.frame.c.b;
import xtom.frame.d.l;
import xtom.frame.d.o;
import xtom.frame.d.p;

public class StoreSignActivity extends BaseActivity implements OnClickListener {
    private TextView title;
    private ImageButton back, right;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter mFilter;
    private BroadcastReceiver mReceiver;
    private XRecyclerView mRecyclerView;
    private StoreSignRecyclerAdapter mAdapter;
    private ProgressBar progressbar;
    private TextView emptyview;
    private View emptyLayoutView;
    /**
     * Zero-based page index sent as "pages". It is incremented before each load-more request and
     * is never reset in this class.
     */
    private int page = 0;
    /**
     * Holds only the rows parsed from the latest response. It is cleared on each parse, so insert
     * receives just that page.
     */
    private ArrayList<AttendanceInfo> tempArray = new ArrayList<>();
    /**
     * True when the last successful response had a non-empty data array. It gates isNeedGetMore,
     * and load-more is switched off when it stays false.
     */
    private boolean isDataAdd = false;
    private String entrance; // "2" means team history
    private String workgroup_id;
    private TextView monthinfo;
    private View search_lay;
    protected AppBarLayout barLayout;
    /**
     * Rows accumulated across all loaded pages. The same list object is given to the adapter, and
     * the scroll listener indexes into it.
     */
    private ArrayList<AttendanceInfo> allAttendacesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. mRecyclerView is assigned only in findView, so
        // the layout manager call below relies on findView having run by then.
        setContentView(R.layout.activity_storelist);
        super.onCreate(savedInstanceState);
        mFilter = new IntentFilter("org.lanvavo.dingwork.report.deal");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleEvent(intent);
            }
        };
        broadcastManager = LocalBroadcastManager
                .getInstance(mappContext);
        // Unregistered in onDestroy against the same manager instance.
        broadcastManager.registerReceiver(mReceiver, mFilter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The first load uses mode "refresh", so parseHistoryData clears both the list and the
        // stored history before adding page 0.
        getClientList(page, "refresh");
    }

    /**
     * Reads stored history for the current user and binds it only when rows exist. An empty result
     * leaves the view untouched.
     */
    private void getDataFromLocalDatabase() {
        allAttendacesList = AttendanceHistoryDBClient.get(this, getUser_2().getId()).select(getUser_2().getId());
        if (!allAttendacesList.isEmpty()) {
           filllistdate();
        }
    }

    private void handleEvent(Intent intent) {
        intent.getAction();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover a destroy that happens before registration in onCreate.
        if (broadcastManager != null && mReceiver != null) {
            broadcastManager.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected boolean onKeyBack() {
        finish();
        return true;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void findView() {
        back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
        right = (ImageButton) findViewById(xtom.frame.R.id.button_title_right);
        title = (TextView) findViewById(R.id.title_text);
        monthinfo = (TextView) findViewById(R.id.data_work_info);
        emptyview = (TextView) findViewById(R.id.emptyview);
        emptyLayoutView = findViewById(R.id.empty_layout);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        mRecyclerView = (XRecyclerView) findViewById(xtom.frame.R.id.listview);
        search_lay = findViewById(R.id.search_lay);
        barLayout= (AppBarLayout) findViewById(com.brirobex.selectuser.R.id.app_bar);

    }

    @Override
    protected void getExras() {
        entrance = mIntent.getStringExtra("entry");
        workgroup_id = mIntent.getStringExtra("workgroup_id");

    }

    @Override
    protected void setListener() {
        title.setText(R.string.attendance_history);
        emptyview.setText(String.format(getResources()
                .getString(R.string.empty_rich_content), getResources()
                .getString(R.string.attendance_history)));
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        // Pull refresh is off and load-more is on. onLoadMore bumps page and requests with
        // "loadmore", so the new rows are appended rather than replacing the list.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        search_lay.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.b() {
            @Override
            public void onRefresh() {
                mRecyclerView.D();
            }

            @Override
            public void onLoadMore() {
                page++;
                getClientList(page, "loadmore");
                l.a("loadmore", "load" + page);

            }
        });
        // The list stays invisible until filllistdate makes it visible after the first response.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView
                        .getLayoutManager();

                if (manager instanceof LinearLayoutManager) {
                    int firstVisibleItem = ((LinearLayoutManager) manager)
                            .findFirstVisibleItemPosition();
                    // Positions after the first are shifted down by one before indexing the list.
                    // So view position 1 reads list index 0, and positions 0 and 1 both map to the
                    // first row.
                    if (firstVisibleItem > 0) {
                        firstVisibleItem = firstVisibleItem - 1;
                    }
                    // The bounds check skips positions that have no matching list row.
                    if (firstVisibleItem < allAttendacesList.size() &&!allAttendacesList.isEmpty()) {
                        AttendanceInfo current = allAttendacesList.get(firstVisibleItem);
                        showTheFirstDate(current);
                    }
                }
            }
        });
       // With no rows the month label is hidden; filllistdate shows it once rows exist.
       if(allAttendacesList!=null&&allAttendacesList.size()>0){
           showTheFirstDate(allAttendacesList.get(0));
       }else {
           monthinfo.setVisibility(View.GONE);
       }
        hideSearchlayout();

    }

    private void showTheFirstDate(AttendanceInfo current) {
        String date = current.getDate();
        String info = "";
        // Reads the month from characters 5 and 6, after a four-character year. With '0' and '7'
        // there the label is year+"年7月"; with '1' and '2' it is year+"年12月". Strings of six
        // characters or fewer fall back to o.a with a year-month pattern.
        if (date.length() > 6) {
            char mchar = date.charAt(5);
            if (mchar == '0') {
                 info =date.substring(0,4)+"年"+date.charAt(6)+"月";
            } else {
                info = date.substring(0,4)+"年"+mchar + date.charAt(6)+"月";
            }
        }else {
            info = o.a("yyyy年MM月");
        }
        monthinfo.setText(info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case xtom.frame.R.id.button_title_left:
                onKeyBack();
                break;
            case R.id.search_lay:
                // Passes entrance and workgroup_id on, so the search screen uses the same personal
                // or team scope.
                Intent intent=new Intent(mappContext, SearchAttendanceActivity.class);
                intent.putExtra("entry",entrance);
                intent.putExtra("workgroup_id",workgroup_id);
                startActivity(intent);
                break;

        }
    }

    private void filllistdate() {

        mRecyclerView.setVisibility(View.VISIBLE);
        // On an empty list the spinner, the search bar and the month label are hidden, and the
        // empty view set on the adapter covers the list area.
        if (allAttendacesList == null || allAttendacesList.size() == 0) {
            progressbar.setVisibility(View.GONE);
            hideSearchlayout();
            monthinfo.setVisibility(View.GONE);
        }else {
            monthinfo.setVisibility(View.VISIBLE);
            // The search bar is expanded only on the first non-empty bind, before the adapter
            // exists.
            if(mAdapter==null){
                showSearchlayout();
            }
        }
        // The adapter is built once around allAttendacesList. Later binds pass the same list again
        // and notify it.
        if (mAdapter == null) {
            mAdapter = new StoreSignRecyclerAdapter(mContext, allAttendacesList, getUser_2().getId());
            mAdapter.setEntrance(entrance);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setEmptyView(emptyLayoutView);
        } else {
            mAdapter.setListData(allAttendacesList);
            mAdapter.notifyDataSetChanged();
        }

        mRecyclerView.A();
        // Posted so the check runs after layout, when findLastVisibleItemPosition reflects the new
        // rows.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                isNeedGetMore();
            }
        });
        progressbar.setVisibility(View.GONE);

    }

    // Loads the next page when the last item is already visible after new data arrived
    private void isNeedGetMore() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int LastVisibleItem = ((LinearLayoutManager) manager)
                    .findLastVisibleItemPosition();
            // Example: if 8 rows all fit on screen, the last visible position reaches 7, which is
            // at least 8-1. If the last response added data, the next page is fetched, and this
            // repeats until the screen overflows or a page comes back empty.
            if (LastVisibleItem > 0
                    && LastVisibleItem >= allAttendacesList.size() - 1
                    && isDataAdd) {
                page++;
                getClientList(page, "loadmore");
            }
        }
    }

    @Override
    protected void callBeforeDataBack(b request) {

        switch (request.getId()) {

        }
    }

    @Override
    protected void callAfterDataBack(b request) {

        switch (request.getId()) {

        }
    }

    @Override
    public void callBackForServerSucess(b request, BaseResult response) {

        switch (request.getId()) {

        }
    }

    @Override
    public void callBackForServerFailed(b request, BaseResult response) {

        switch (request.getId()) {

        }
    }

    @Override
    public void callBackForServerData(b request, String response) {

        switch (request.getId()) {
            // 371 is the id given to the request built in getClientList.
            case 371:
                parseHistoryData(response, request);
                break;

        }
    }

    private void parseHistoryData(String response, b request) {
        JSONObject jo;
        try {
            jo = new JSONObject(response);
            int errcode = jo.getInt("errcode");
            if (errcode == 0) {
                // Reset first, so that only an array with elements marks data as added.
                isDataAdd=false;
                if (jo.has("data") && (jo.get("data") instanceof JSONArray)) {
                    // Only "refresh" clears the list and the stored history. "loadmore" and any
                    // other description append to both.
                    if (!request.getDescription()
                            .equals("loadmore")) {
                        if (request.getDescription().equals(
                                "refresh")) {
                            allAttendacesList.clear();
                            AttendanceHistoryDBClient.get(mappContext, getUser_2().getId()).clear(getUser_2().getId());
                        }

                    }

                    JSONArray array = jo.getJSONArray("data");
                    tempArray.clear();
                    for (int i = 0; i < array.length(); i++) {

                        AttendanceInfo attendanceInfo;
                        try {
                            // Set before construction, so any non-empty array counts as added even
                            // if an element fails to parse. A failing element is skipped and the
                            // rest still load.
                            isDataAdd = true;
                            attendanceInfo = new AttendanceInfo(
                                    array.getJSONObject(i));
                            allAttendacesList
                                    .add(attendanceInfo);
                            tempArray.add(attendanceInfo);
                        } catch (a_2 e) {
                            e.printStackTrace();
                        }

                    }
                    // Inserts only this response's rows, and is called even when tempArray is
                    // empty.
                    AttendanceHistoryDBClient.get(mappContext, getUser_2().getId()).insert(tempArray,getUser_2().getId());
                    // On an empty page, load-more is disabled so onLoadMore stops firing.
                    if (!isDataAdd) {
                        mRecyclerView.setLoadingMoreEnabled(isDataAdd);
                        l.b("loadmore", "setLoadingMoreEnabled(false)");
                    }
                }
            } else {
                // On a nonzero errcode, isDataAdd stays false so isNeedGetMore requests no further
                // pages. The server's data text, or a fixed fallback, is passed to p.b.
                isDataAdd = false;

                p.b(
                        StoreSignActivity.this,
                        jo.has("data") ? jo.getString("data")
                                : "请求失败");
            }
            // Runs after both success and error so the spinner is hidden. A JSONException skips
            // it, leaving the view as it was.
            filllistdate();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void getClientList(int page, String mode) {

        String url = addWebSignService("statistics/team/history");
        HashMap<String,String> q=setSignCommonData(new HashMap<String, String>(),"statistics/team/history");
        q.put("user_id", getUser_2().getId());
        // team_id is sent only for entrance "2".
        if(entrance.equals("2")){
            q.put("team_id", workgroup_id);
        }
        q.put("pages",page + "");

        // mode is passed to the request constructor, and parseHistoryData compares getDescription
        // with the same "refresh" and "loadmore" strings.
        b r = new b(
                371, url, q, mode) {
            @Override
            public Object parse(JSONObject jo) throws a_2 {
                BaseResult response = new BaseResult(jo);
                return response;
            }
        };
        getDataFromServer(r);
    }

    protected void hideSearchlayout() {
        // Zero-size layout params collapse the app bar holding the search row. showSearchlayout
        // restores full width and the search_lay_h height.
        barLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(0,0));
    }
    protected void showSearchlayout(){
        barLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(xtom.frame.R.dimen.search_lay_h)));
    }
}
