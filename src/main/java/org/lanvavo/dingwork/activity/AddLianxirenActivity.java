/*
 * Shows a paged list of nearby users that can be invited, opened or reached by search or QR scan,
 * keyed on the current latitude and longitude. On creation the position either comes from the
 * stored one or is fetched again: a location broadcast, or a location-permission refusal, leads to
 * a list request or to the failed-location state. Each list request carries a "refresh" or
 * "loadmore" description that the server callbacks read to replace or append to nearusers, which
 * the adapter shares. Row taps, invite buttons and the scan button lead to other screens, and each
 * also passes an entry name to b.a.
 */
package org.lanvavo.dingwork.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.f.a.b;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseCompatActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.AddLianxiRecyclerAdapter;
import org.lanvavo.dingwork.entity.InviteUser;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.d.p;

/**
 * Request codes 100 (location) and 101 (camera) are issued here and answered in
 * onRequestPermissionsResult; task id 112 is the nearby-user list, and 111 drives a wait dialog
 * and its own success and failure messages.
 */
public class AddLianxirenActivity extends BaseCompatActivity {

    private XRecyclerView mRecyclerView;
    /**
     * Zero-based page index sent with each list request; refresh resets it to 0 and each load-more
     * adds 1.
     */
    private int current_page = 0;
    private View search_lay;

    private ImageButton back;
    private Button right;
    private TextView title;
    private ProgressBar progressBar;

    /**
     * Set once in onCreate; it decides whether a receiver is registered, so onDestroy must read
     * the same value to unregister.
     */
    private boolean regetloc;
    private boolean mloc_ing;
    private boolean mloc_fail = false;

    private IntentFilter mFilter;
    private BroadcastReceiver mReceiver;

    private String lat;
    private String lng;

    /**
     * One list instance for the screen's life: the adapter holds it, so refresh clears and refills
     * it rather than replacing it.
     */
    private ArrayList<SimpleUser> nearusers = new ArrayList<>();
    private AddLianxiRecyclerAdapter nearadapter;
    private InviteUser addclient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlianxi);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // True means the position must be fetched again and the list waits for the location
        // broadcast; false means the stored position is used right away.
        regetloc = getApplicationContext().maybegetlocation();
        if (regetloc) {
            // Without fine location permission the fetch is deferred until the user answers
            // request 100; otherwise it starts now.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        100);
            } else {
                getApplicationContext().nowgetlocation();
            }
            //等待定位结果的广播
            mFilter = new IntentFilter("org.lanvavo.dingwork.location");
            // The receiver is registered even while permission is pending, so a later broadcast is
            // still caught.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleEvent(intent);
                }
            };
            registerReceiver(mReceiver, mFilter);
        } else {
            lng = getPosition().getLng();
            lat = getPosition().getLat();
            //没有有效位置时直接显示空列表
            if ("0".equals(lng)) {
                progressBar.setVisibility(View.GONE);
                locfailed();
            } else {
                getlistdata("refresh");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Requests 100 and 101 return after handling; any other code goes to the superclass.
        switch (requestCode){
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getApplicationContext().nowgetlocation();

                } else {

                    // Refusing location ends like a failed fix: no request is sent and the list is
                    // shown without paging.
                    mloc_fail = true;
                    progressBar.setVisibility(View.GONE);
                    locfailed();
                }
                return;
            }
            case 101:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(mContext, CaptureActivity.class);
                    mContext.startActivity(i);
                } else {
                    // Refusing the camera only shows a message that camera permission is disabled;
                    // the scanner is not opened.
                    p.a(mappContext, "您现在禁止了盯盯应用的拍照权限，请在安全设置中开启!");
                }
                return;
            }
            default:{
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

    private void handleEvent(Intent intent) {
        String act = intent.getAction();
        // The filter admits only this action, but the check keeps the handler from reacting to any
        // other intent passed to it.
        if ("org.lanvavo.dingwork.location".equals(act)) {
            mloc_ing = false;
            //获取当前位置成功,并获取列表
            boolean success = intent.getBooleanExtra("success", false);
            // The fixed position is read back from getPosition() instead of from the intent, so
            // the broadcast carries only the success flag.
            if (success) {
                lng = getPosition().getLng();
                lat = getPosition().getLat();
                getlistdata("refresh");
            } else {
                mloc_fail = true;
                progressBar.setVisibility(View.GONE);
                locfailed();
            }
        }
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
        // Unregisters only when onCreate registered, since unregistering a receiver that was never
        // registered throws.
        if (regetloc) {
            //注销掉广播
            unregisterReceiver(mReceiver);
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
        right = (Button) findViewById(xtom.frame.R.id.button_title_right);
        title = (TextView) findViewById(xtom.frame.R.id.text_title);
        mRecyclerView = (XRecyclerView) findViewById(xtom.frame.R.id.listview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        search_lay = findViewById(R.id.search_lay);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void setListener() {
        title.setText(getResources().getString(R.string.add_persion3));
        right.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });
        search_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchPersionActivity.class);
                mContext.startActivity(intent);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("entry", "search");
                b.a(mContext, "linkman_add_dfriend", map);
            }
        });

        // Refresh restarts at page 0 and replaces the list; load-more asks for the next page and
        // appends, e.g. after a refresh and two load-mores the request sends page 2.
        mRecyclerView.setLoadingListener(new XRecyclerView.b() {
            @Override
            public void onRefresh() {
                current_page = 0;
                getlistdata("refresh");
            }

            @Override
            public void onLoadMore() {
                current_page += 1;
                getlistdata("loadmore");
            }
        });
    }

    /**
     * 获取列表
     */
    private void getlistdata(String descrip) {
        // The descrip argument becomes the task description, which later picks between replacing
        // and appending the results.
        String urlstr = addSysWebService("system_service.php?action=get_nearuser_list");
        HashMap<String, String> map = new HashMap();
        map.put("token", getToken());
        map.put("page", String.valueOf(current_page));
        // lng and lat are sent as the strings stored earlier; this runs only after a position has
        // been read.
        map.put("lng", lng);
        map.put("lat", lat);
        // The parser wraps the reply in an MResult whose items are each built as a SimpleUser from
        // their JSON object.
        getDataFromServer(new xtom.frame.c.b(112, urlstr, map, descrip) {
            @Override
            public Object parse(JSONObject jo) throws xtom.frame.a.a_2 {
                return new MResult<SimpleUser>(jo) {
                    @Override
                    public SimpleUser parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
                        return new SimpleUser(jsonObject);
                    }
                };
            }
        });
    }

    @Override
    protected void callBeforeDataBack(xtom.frame.c.b task) {
        switch (task.getId()) {
            case 112:
                // The inline spinner is shown only for refresh; load-more relies on the list's own
                // footer.
                if ("refresh".equals(task.getDescription())) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 111:
                showProgressDialog("请稍后");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(xtom.frame.c.b task) {
        switch (task.getId()) {
            case 112:
                progressBar.setVisibility(View.GONE);
                break;
            case 111:
                cancelProgressDialog();
                break;
        }
    }

    @Override
    public void callBackForServerSucess(xtom.frame.c.b task, BaseResult result) {
        switch (task.getId()) {
            case 111:
                p.a(mappContext, "已成功发送请求!");
                break;
            case 112:
                // The page's items are cast out of the MResult built in getlistdata.
                ArrayList<SimpleUser> mylist = (ArrayList<SimpleUser>) ((MResult) result).getObjects();
                // Refresh empties the shared list before adding, so stale rows do not remain;
                // load-more appends only when the page is non-empty.
                if ("refresh".equals(task.getDescription())) {
                    nearusers.clear();
                    nearusers.addAll(mylist);
                    mRecyclerView.D();
                } else {
                    mRecyclerView.A();
                    if(mylist.size() > 0){
                        nearusers.addAll(mylist);
                    }
                }
                fill_list();
                // A full page hints that more may follow: with a page size of 20, 20 items keep
                // load-more on, while 7 items switch it off.
                if (mylist.size() >= getSysInitInfo().getSys_pagesize()) {
                    mRecyclerView.setLoadingMoreEnabled(true);
                } else {
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
                break;
        }
    }

    private void fill_list() {
        // The adapter is built once and wired to the invite, row and scan listeners; later calls
        // pass the same list back and redraw it.
        if (nearadapter == null) {
            nearadapter = new AddLianxiRecyclerAdapter(mContext, nearusers);
            mRecyclerView.setAdapter(nearadapter);
            nearadapter.setaddlisener(addlistener_2);
            nearadapter.setitemlisener(itemlistener);
            nearadapter.setqrlisener(qrcodeclicklistener);
        } else {
            nearadapter.setList(nearusers);
            nearadapter.notifyDataSetChanged();
        }
        // The list is made visible even when empty, as in the failed-location case.
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 定位失败,显示当前列表并关闭加载更多
     */
    private void locfailed() {
        // Shows whatever nearusers holds (empty if nothing was loaded) and turns off paging, since
        // no position is available for further pages.
        fill_list();
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void callBackForServerFailed(xtom.frame.c.b task, BaseResult result) {
        switch (task.getId()) {
            case 111:
                p.b(mappContext, result.getMsg());
                break;
            case 112:
                // mRecyclerView.F() is called only for a failed refresh; every failure for 111 or
                // 112 passes the server message to p.b.
                if ("refresh".equals(task.getDescription())) {
                    mRecyclerView.F();
                }
                p.b(mappContext, result.getMsg());
                break;
        }
    }

    /**
     * 邀请加入企业或团队
     */
    public void InviteToTeam(InviteUser person) {
        // A workgroup id that is neither null nor "0" marks the invite as a group invite, e.g. "0"
        // sends the user's uid instead.
        boolean bgroup = !isNull(person.getworkgroup_id()) && !"0".equals(person.getworkgroup_id()) ? true : false;
        Intent intent = new Intent(mappContext, VerifyPersionActivity.class);
        intent.putExtra("bgroup", bgroup);
        if (bgroup) {
            intent.putExtra("uid", person.getworkgroup_id());
        } else {
            intent.putExtra("uid", person.getuid());
        }
        // Origin 2 is passed with every invite started from here.
        intent.putExtra("origin", 2);
        startActivity(intent);
    }

    //扫码的click listener
    private View.OnClickListener qrcodeclicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without camera permission the scanner waits for the answer to request 101; the entry
            // event below is passed to b.a either way.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.CAMERA},
                        101);
            } else {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                mContext.startActivity(intent);
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("entry", "scan");
            b.a(mContext, "linkman_add_dfriend", map);
        }
    };

    /*附近邀请加入的click listener*/
    private View.OnClickListener addlistener_2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row view carries its SimpleUser as the view tag, and this listener relies on
            // that.
            SimpleUser person = (SimpleUser) v.getTag();

            String workgroup_id = String.valueOf(person.getworkgroup_id());
            // The nickname fills both name slots of the InviteUser, and the workgroup id is turned
            // into a string first.
            addclient = new InviteUser(person.getClient_id(), person.getNickname(), person.getmobile(), workgroup_id, person.getNickname());
            InviteToTeam(addclient);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("entry", "nearby_dfriend");
            b.a(mContext, "linkman_add_dfriend", map);
        }
    };

    //列表点击的click listener
    private View.OnClickListener itemlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SimpleUser person = (SimpleUser) v.getTag();
            // An is_added of 1 opens the full home page by id; any other value opens the second
            // page with the profile fields, marked as coming from nearby users with fromtype 2.
            if (person.getis_added() == 1) {
                //已添加,进入主页
                Intent intent = new Intent(mappContext, HomePageActivity.class);
                intent.putExtra("useridstr", person.getClient_id());
                startActivity(intent);
            } else {
                //未添加
                Intent intent = new Intent(mappContext, HomePageActivity2.class);
                intent.putExtra("useravatorstr", person.getAvatar());
                intent.putExtra("useravatar_large", person.getAvatar_large());
                intent.putExtra("usernamestr", person.getNickname());
                // The nickname is sent as both the user name and the nickname extra.
                intent.putExtra("usernicknamestr", person.getNickname());
                intent.putExtra("useridstr", person.getClient_id());
                intent.putExtra("usercode", person.getusercode());
                intent.putExtra("usermobile", person.getmobile());
                intent.putExtra("userposition", person.getcity_name());
                //附近人员来源
                intent.putExtra("fromstr", "附近盯友");
                intent.putExtra("fromtype", 2);
                startActivity(intent);
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("entry", "nearby_dfriend");
            b.a(mContext, "linkman_add_dfriend", map);
        }
    };
}
