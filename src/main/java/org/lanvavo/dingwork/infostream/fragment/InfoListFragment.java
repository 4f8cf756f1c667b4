/*
 * Shows one news tab as a RecyclerView list, loaded from the recommend endpoint (request 415) for
 * ordinary tabs or from the follow-list endpoint (request 418) for the 关注 tab. For that tab an
 * empty view is shown, and it opens AddAttentionWebActivity. findView builds the adapter and
 * starts the first load. setListener wires pull-to-refresh, the adapter's load-more, dislike
 * reports (request 417) and item clicks. Every list reply reaches callBackForServerData, which
 * gives each item a view type and merges the items into mNewsList according to the request's flag
 * and mCurrentPage. A local broadcast can remove one item by id while the fragment lives.
 */
package org.lanvavo.dingwork.infostream.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.activity.AddAttentionWebActivity;
import org.lanvavo.dingwork.entity.InfoNews;
import org.lanvavo.dingwork.entity.InfoTab;
import org.lanvavo.dingwork.infostream.activity.InfoStreamVideoActivity;
import org.lanvavo.dingwork.infostream.activity.InfoStreamWebActivity;
import org.lanvavo.dingwork.infostream.adapter.NewsAdapter;
import org.lanvavo.dingwork.interface2.InoInterestListener;
import org.lanvavo.dingwork.view.CustomLoadMoreView;
import org.lanvavo.dingwork.view.RefreshLoadmoreLayout;

import xtom.frame.c.b;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class InfoListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private NewsAdapter newsAdapter;
    /**
     * Handed to newsAdapter at construction; every merge and removal changes this same list and
     * then calls notifyDataSetChanged on the adapter.
     */
    private List<InfoNews.DataBean> mNewsList = new ArrayList<>();
    private RefreshLoadmoreLayout layout;
    /**
     * Page number for load-more and notice requests: starts at 1, is reset to 1 before a fresh
     * notice list, and grows by one only when a non-refresh reply brings at least one item.
     */
    private int mCurrentPage = 1;
    private BroadcastReceiver mInfoReceiver;
    private View view;
    private TextView temptxt;
    private LinearLayout mLayoutNoticeEmpty;
    private LinearLayout btn_care;
    /**
     * Read from the "infoTab" argument in onCreate; its name selects the 关注 behaviour, and its
     * name and channel id go into recommend requests.
     */
    private InfoTab infoTab;
    private int ACTION_DOWN = 0;
    private int ACTION_UP = 1;
    private int mCurrentAction = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.infostream_list_fragment);
        infoTab = getArguments().getParcelable("infoTab");
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("org.lanvavo.dingwork.infoflow.empty");
        mInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleEvent(intent);
            }
        };
        // Registered for the fragment's whole life; onDestroy unregisters this same receiver on
        // the same context.
        LocalBroadcastManager.getInstance(mappContext).registerReceiver(mInfoReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mappContext).unregisterReceiver(mInfoReceiver);
        super.onDestroy();
    }

    @Override
    protected void findView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        temptxt = (TextView) rootView.findViewById(R.id.text1);

        layout = (RefreshLoadmoreLayout) rootView.findViewById(R.id.refreshLoadmoreLayout);
        // Only the 关注 tab inflates the empty view, so mLayoutNoticeEmpty stays null on every other
        // tab.
        if ("关注".equals(infoTab.getName())) {
            view = View.inflate(getActivity(), R.layout.infostream_notice_empty, null);
            mLayoutNoticeEmpty = (LinearLayout) view.findViewById(R.id.layout_notice_empty);
        }
        newsAdapter = new NewsAdapter(mNewsList, getActivity());
        newsAdapter.setLoadMoreView(new CustomLoadMoreView());

        // The list starts empty, so the first load runs here: the notice list for 关注, otherwise a
        // flag-0 recommend request for page 1.
        if (mNewsList.size() <= 0) {
            if ("关注".equals(infoTab.getName())) {
                newsAdapter.setEmptyView(view);
                getNoticeListData();
            } else {
                getListData(0);
            }
        }

        mRecyclerView.setAdapter(newsAdapter);

    }

    /**
     * flag 0 is a refresh that always asks for page 1, and its reply is put at the front of the
     * list. flag 1 asks for mCurrentPage, and its reply is appended. The flag travels as a request
     * param so that callBackForServerData can tell the two cases apart.
     */
    private void getListData(int flag) {
        if (infoTab == null) {
            return;
        }

        String url = "https://news.service.example/" + "flow/index/recommend";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", getUser().getId());
        map.put("info_type", infoTab.getName());
        map.put("channel", infoTab.getChannelid());
        map.put("flag", flag + "");
        if (flag == 0) {
            map.put("page", "1");
        } else {
            map.put("page", mCurrentPage + "");
        }
        // Id 415 is the value that callBackForServerData and callBackForGetDataFailed match on.
        // The parse override wraps the reply JSON in an MResult of BaseResult.
        b xRequest = new b(415, url, map) {
            @Override
            public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
                return new MResult<BaseResult>(json) {

                    @Override
                    public BaseResult parse(JSONObject json) throws xtom.frame.a.a_2 {
                        return new BaseResult(json);
                    }
                };
            }
        };
        getDataFromServer(xRequest);

    }

    /**
     * Sends no flag param, so its reply takes the last branch of callBackForServerData: page 1
     * clears mNewsList first, and later pages append. Callers reset mCurrentPage to 1 when they
     * want a fresh list.
     */
    public void getNoticeListData() {
        if (infoTab == null) {
            return;
        }

        String url = "https://news.service.example/" + "flow/index/followInfoLists";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", getUser().getId());
        map.put("page", mCurrentPage + "");

        b xRequest = new b(418, url, map) {
            @Override
            public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
                return new MResult<BaseResult>(json) {

                    @Override
                    public BaseResult parse(JSONObject json) throws xtom.frame.a.a_2 {
                        return new BaseResult(json);
                    }
                };
            }
        };
        getDataFromServer(xRequest);

    }

    @Override
    protected void setListener() {
        // refresh and loadmore
        layout.setOnStartListener(new XtomRefreshLoadmoreLayout.b() {
            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout xtomRefreshLoadmoreLayout) {
                // On refresh the notice list restarts from page 1. Other tabs fetch page 1 with
                // flag 0 and leave mCurrentPage as it is.
                if ("关注".equals(infoTab.getName())) {
                    mCurrentPage = 1;
                    getNoticeListData();
                } else {
                    getListData(0);
                }

            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout xtomRefreshLoadmoreLayout) {
            }

        });
        // The layout's own load-more is switched off; paging comes only from newsAdapter's
        // load-more listener below.
        layout.setLoadmoreable(false);
        // 无关注界面
        if (mLayoutNoticeEmpty != null) {
            mLayoutNoticeEmpty.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AddAttentionWebActivity.startActivity(InfoListFragment.this, 10004);
                }
            });
        }
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The next-page request is posted to run 200 ms later instead of being sent inside
                // the adapter callback.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if ("关注".equals(infoTab.getName())) {
                            getNoticeListData();
                        } else {
                            getListData(1);
                        }
                    }
                }, 200);
            }
        });

        newsAdapter.setNointerestListener(new InoInterestListener() {

            @Override
            public void onNoInterest(List<NewsAdapter.Tag> tags, String itemid) {
                doDislike(tags, itemid);
            }
        });
        newsAdapter.setItemOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each item view carries its DataBean as its tag. Type "video" opens the video
                // activity and any other type opens the web activity, both keyed by the item id.
                InfoNews.DataBean news = (InfoNews.DataBean) v.getTag();
                if ("video".equals(news.getType())) {
                    InfoStreamVideoActivity.startActivity(getActivity(), news.getId());

                } else {
                    InfoStreamWebActivity.startActivity(getActivity(), news.getId());
                }
            }
        });

    }

    /**
     * Expects at least three tags. Entries 0 to 2 are fixed reasons, sent as clickbait, junk and
     * author with value 1 only when selected. Entries 3 to 5, when present, are sent as keywords1
     * to keywords3. Only tag counts of 4, 5 and 6 add keywords. The reply to id 417 is not acted
     * on.
     */
    private void doDislike(List<NewsAdapter.Tag> tags, String itemid) {
        String url = "https://news.service.example/" + "flow/index/dislike";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", getUser().getId());
        map.put("item_id", itemid);
        if (tags.get(0).isSelected()) {
            map.put("clickbait", "1");
        }
        if (tags.get(1).isSelected()) {
            map.put("junk", "1");
        }
        if (tags.get(2).isSelected()) {
            map.put("author", "1");
        }
        if (tags.size() == 4) {
            map.put("keywords1", tags.get(3).getTagString());
        } else if (tags.size() == 5) {
            map.put("keywords1", tags.get(3).getTagString());
            map.put("keywords2", tags.get(4).getTagString());
        } else if (tags.size() == 6) {
            map.put("keywords1", tags.get(3).getTagString());
            map.put("keywords2", tags.get(4).getTagString());
            map.put("keywords3", tags.get(5).getTagString());
        }

        b xRequest = new b(417, url, map) {
            @Override
            public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
                return new MResult<BaseResult>(json) {

                    @Override
                    public BaseResult parse(JSONObject json) throws xtom.frame.a.a_2 {
                        return new BaseResult(json);
                    }
                };
            }
        };
        getDataFromServer(xRequest);
    }

    /**
     * Both visibility helpers use mLayoutNoticeEmpty, which is set only for the 关注 tab.
     */
    private void showEmptyLayout() {
        mLayoutNoticeEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
    }

    private void showContent() {
        mLayoutNoticeEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void callBeforeDataBack(b xRequest) {
    }

    @Override
    protected void callAfterDataBack(b xRequest) {
    }

    @Override
    public void callBackForServerData(b xRequest, String jsonString) {
        // Requests 415 and 418 share one parser. If errcode is non-zero, nothing is updated but
        // the refresh and load-more spinners are still ended.
        if (xRequest.getId() == 415 || xRequest.getId() == 418) {
            Gson gson = new Gson();
            InfoNews news = gson.fromJson(jsonString, InfoNews.class);
            if (news.getErrcode() == 0) {
                ArrayList<InfoNews.DataBean> news_contents = (ArrayList<InfoNews.DataBean>) news.getData();
                for (int i = 0; i < news_contents.size(); i++) {
                    if ("article".equals(news_contents.get(i).getType())) {

                        // Articles with exactly one picture get item type 1, and those with none
                        // or several get 2. Videos get 3, and other types keep their item type.
                        // For example, picture counts of 1, 0 and 3 give types 1, 2 and 2.
                        if (news_contents.get(i).getPic().size() > 1 || news_contents.get(i).getPic().size() == 0) {
                            news_contents.get(i).setItemtype(2);
                        } else {
                            news_contents.get(i).setItemtype(1);
                        }
                    } else if ("video".equals(news_contents.get(i).getType())) {
                        news_contents.get(i).setItemtype(3);
                    }

                }
                // A refresh reply is prepended without removing older items, and mCurrentPage
                // stays unchanged.
                if ("0".equals(xRequest.getParams().get("flag"))) {
                    mNewsList.addAll(0, news_contents);

                } else {
                    if ("1".equals(xRequest.getParams().get("flag"))) {
                        mNewsList.addAll(news_contents);
                        if (news_contents.size() > 0) {
                            mCurrentPage++;
                        }
                    } else {
                        // No flag means a notice reply. On page 1 the list is replaced. For
                        // example, 10 items at mCurrentPage 1 clear the list, add 10 and move the
                        // page to 2.
                        if (mCurrentPage == 1) {
                            mNewsList.clear();
                        }
                        mNewsList.addAll(news_contents);
                        if (news_contents.size() > 0) {
                            mCurrentPage++;
                        }
                    }

                }

                newsAdapter.notifyDataSetChanged();
                // An empty next page ends load-more; a refresh that brings news back turns it on again.
                if (news_contents.isEmpty() && !"0".equals(xRequest.getParams().get("flag"))) {
                    newsAdapter.loadMoreEnd();
                } else {
                    newsAdapter.loadMoreComplete();
                }
                layout.refreshSuccess();
            } else {
                newsAdapter.loadMoreComplete();
                layout.refreshSuccess();
            }

        } else if (xRequest.getId() == 417) {

        }
    }

    @Override
    protected void callBackForGetDataFailed(int stat, int flag) {
        super.callBackForGetDataFailed(stat, flag);
        // Requests 415 and 418 end the spinners on failure.
        if (flag == 415 || flag == 418) {
            newsAdapter.loadMoreComplete();
            layout.refreshSuccess();

        }
    }

    @Override
    public void callBackForServerSucess(b xRequest, BaseResult baseResult) {
    }

    @Override
    public void callBackForServerFailed(b xRequest, BaseResult baseResult) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10004:
                    mCurrentPage = 1;
                    getNoticeListData();
                    break;
                default:
                    break;
            }
        }
    }

    private void handleEvent(Intent intent) {
        if ("org.lanvavo.dingwork.infoflow.empty".equals(intent.getAction())) {
            boolean isfind = false;
            int index = 0;
            String infoid = intent.getStringExtra("infoid");
            // Returns early when the id is missing or the list is empty, since there is nothing to
            // remove.
            if (isNull(infoid) || mNewsList == null || mNewsList.size() <= 0) {
                return;
            }
            // Only the first item with a matching id is removed; index counts the items before it.
            for (InfoNews.DataBean news : mNewsList) {
                if (infoid.equals(news.getId())) {
                    isfind = true;
                    break;
                }
                index++;
            }
            if (isfind) {
                mNewsList.remove(index);
				newsAdapter.notifyDataSetChanged();
            }
        }
    }
}
