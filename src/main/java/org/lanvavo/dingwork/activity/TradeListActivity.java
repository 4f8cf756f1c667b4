/*
 * Shows the signed-in user's trade records in a vertical pull-to-refresh list. Every load goes
 * through getTradeList, which posts request 381 with the token and app version and tags it with
 * "刷新". The success handler replaces the shared tradelist only for that tag, then shows the empty
 * view or creates or refreshes the adapter. Loading more is turned off, so pull-to-refresh is the
 * only reload after the first request from onCreate. Tapping a row of type "2" opens that trade's
 * order detail web page.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseCompatActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.TradeListRecyclerAdapter;
import org.lanvavo.dingwork.entity.Trade;
import org.lanvavo.dingwork.qyxy.QyxyWebActivity;
import org.lanvavo.dingwork.util.H5UrlFactory;

import xtom.frame.c.b;
import xtom.frame.d.p;

public class TradeListActivity extends BaseCompatActivity {

    private ImageButton back;
    /**
     * 标题
     */
    private TextView title;
    private Button right;

    protected XRecyclerView mRecyclerView;
    private TextView emptyview;
    private ProgressBar progressbar;
    private TradeListRecyclerAdapter adapter;
    /**
     * Created up front and only cleared and refilled in place, never reassigned, so the list
     * handed to the adapter at creation is the one that later changes.
     */
    private ArrayList<Trade> tradelist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recyclerview);
        // The first load uses the refresh tag so its result fills the list through the same path
        // as a pull-to-refresh.
        getTradeList("刷新");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getTradeList(String loadDataType) {
        String webservice = addSysWebService("system_service.php?action=get_trade_list");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("v", getVersionString());
        // loadDataType is passed here, and the success handler compares request.getDescription()
        // with "刷新".
        b request = new b(381, webservice, params, loadDataType) {
            @Override
            public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
                return new MResult<Trade>(json) {

                    @Override
                    public Trade parse(JSONObject json) throws xtom.frame.a.a_2 {
                        return new Trade(json);
                    }

                };
            }
        };
        getDataFromServer(request);
    }

    @Override
    public void callBackForServerSucess(b request, BaseResult result) {
        switch (request.getId()) {
            case 381:
                ArrayList<Trade> trades=((MResult<Trade>)result).getObjects();
                // Only a refresh result replaces the list; any other description would leave
                // tradelist unchanged and only rerun the display logic below.
                if ("刷新".equals(request.getDescription())) {
                    mRecyclerView.E();
                    tradelist.clear();
                    tradelist.addAll(trades);
                }
                // An empty response shows the empty view, and an existing adapter drops its rows.
                if(tradelist==null||tradelist.size()==0)
                {
                    emptyview.setVisibility(View.VISIBLE);
                    if(adapter!=null)
                    {
                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    emptyview.setVisibility(View.GONE);
                    // The adapter is created once, on the first non-empty result, with the row
                    // click listener attached; later results only notify it.
                    if(adapter==null)
                    {
                        adapter = new TradeListRecyclerAdapter(mContext,tradelist);
                        adapter.setItemOnClickListener(itemonClickListener);
                        mRecyclerView.setAdapter(adapter);
                    }
                    else
                    {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void callBackForServerFailed(b request, BaseResult result) {
        switch (request.getId()) {
            case 381:
                mRecyclerView.E();
                // mRecyclerView.E() is called here as on success, and the server's message is
                // passed to p.b.
                p.b(mappContext, result.getMsg());
                break;
        }
    }

    @Override
    protected boolean onKeyBack() {
        // When xtom.frame.a_2.a returns null for FirstPageActivity, that activity is started
        // before this one finishes; the title-bar back button only finishes, without this check.
        if (xtom.frame.a_2.a(FirstPageActivity.class) == null) {
            startActivity(new Intent(mContext, FirstPageActivity.class));
        }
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
        mRecyclerView = (XRecyclerView) findViewById(R.id.list);
        emptyview=(TextView)findViewById(R.id.emptyview);
        progressbar=(ProgressBar)findViewById(R.id.progressbar);
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void setListener() {
        title.setText("交易记录");
        mRecyclerView.setEmptyView(emptyview);
        right.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // With loading more disabled, onLoadMore stays empty and the list holds only what the last
        // refresh returned.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.b() {
            @Override
            public void onRefresh() {
                getTradeList("刷新");
            }

            @Override
            public void onLoadMore() {
            }
        });

    }

    @Override
    protected void callBeforeDataBack(b request) {
        switch (request.getId()) {
            case 381:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(b request) {
        switch (request.getId()) {
            case 381:
                // The progress bar is hidden once request 381 comes back and is never shown again
                // by this class.
                progressbar.setVisibility(View.GONE);
                break;
        }
    }

    private View.OnClickListener itemonClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // parse id ,start orderDetail page.
            Trade trade=(Trade)v.getTag();

            // Only type "2" opens a page: the trade id is appended to the order-detail URL, so id
            // 1001 ends it with order_number=1001. Other types ignore the tap.
            String type=trade.getType();
            if("2".equals(type))
            {
                String number=trade.getId();
                Intent intent=new Intent(mContext, QyxyWebActivity.class);
                intent.putExtra("weburl" , H5UrlFactory.getH5SchoolFullHttpUrl("orderDetail/orderDetail.html?order_number=")+number);
                startActivity(intent);
            }

        }
    };

    @Override
    public void noNetWork() {
        super.noNetWork();
        mRecyclerView.F();
    }


}
