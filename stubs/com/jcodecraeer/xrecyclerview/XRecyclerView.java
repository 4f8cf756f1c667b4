// Stands for the XRecyclerView library (com.jcodecraeer.xrecyclerview.XRecyclerView): a support RecyclerView with
// pull-to-refresh and load-more. The given adapter is wrapped with a refresh header at position 0 and a load-more
// footer at the end, so adapter positions run one ahead of the caller's list, as in the library. Callers use
// the library's renamed members: b (LoadingListener), A(), B(), D(), E(), F().
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {
    private static final int HEADER = -10001, FOOTER = -10002;

    /** LoadingListener */
    public interface b {
        void onRefresh();

        void onLoadMore();
    }

    private b listener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingData, noMore;
    private View emptyView;
    private Adapter inner;
    private final TextView header, footer;
    private float downY;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter w = getAdapter();
            if (w != null) w.notifyDataSetChanged();
            if (emptyView != null && inner != null) {
                boolean empty = inner.getItemCount() == 0;
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onItemRangeChanged(int start, int count) { onChanged(); }

        @Override
        public void onItemRangeInserted(int start, int count) { onChanged(); }

        @Override
        public void onItemRangeRemoved(int start, int count) { onChanged(); }

        @Override
        public void onItemRangeMoved(int from, int to, int count) { onChanged(); }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = line(context);
        footer = line(context);
        show();
    }

    private static TextView line(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return t;
    }

    /** Header and footer show the refresh and load-more states; with nothing to show they take no room. */
    private void show() {
        header.setText(refreshing ? "正在刷新..." : "");
        footer.setText(loadingData ? "正在加载..." : noMore ? "没有更多了" : "");
        height(header, refreshing);
        height(footer, loadingData || noMore);
    }

    private static void height(View v, boolean on) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = on ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        v.setLayoutParams(lp);
    }

    public void setLoadingListener(b listener) { this.listener = listener; }

    public void setPullRefreshEnabled(boolean enabled) { pullRefreshEnabled = enabled; }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) loadingData = false;
        show();
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        show();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        observer.onChanged();
    }

    /** loadMoreComplete: the page asked for by onLoadMore has arrived. */
    public void A() {
        loadingData = false;
        show();
    }

    /** Ends a load-more (used once a search page or the last page is in). */
    public void B() {
        A();
    }

    /** refreshComplete: the refresh asked for by onRefresh is over. */
    public void D() {
        refreshing = false;
        show();
    }

    /** Ends the refresh once its data is in. */
    public void E() {
        D();
    }

    /** reset: ends refresh and load-more alike (no network). */
    public void F() {
        noMore = false;
        A();
        D();
    }

    /** Starts a refresh as a pull past the top does. */
    private void refresh() {
        if (!pullRefreshEnabled || listener == null || refreshing) return;
        refreshing = true;
        show();
        listener.onRefresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !canScrollVertically(-1)
                && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            refresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Adapter w = getAdapter();
        if (state != SCROLL_STATE_IDLE || listener == null || w == null || !loadingMoreEnabled || loadingData
                || noMore || refreshing || !(getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        if (lm.getChildCount() > 0 && lm.findLastVisibleItemPosition() >= w.getItemCount() - 1
                && w.getItemCount() > lm.getChildCount()) {
            loadingData = true;
            show();
            listener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        super.setAdapter(adapter == null ? null : new Wrapper());
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        observer.onChanged();
    }

    /** The caller's adapter between the refresh header and the load-more footer. */
    private class Wrapper extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return HEADER;
            return position > inner.getItemCount() ? FOOTER : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEADER || viewType == FOOTER) {
                View v = viewType == HEADER ? header : footer;
                if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
                return new ViewHolder(v) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (type != HEADER && type != FOOTER) inner.onBindViewHolder(holder, position - 1);
        }
    }
}
