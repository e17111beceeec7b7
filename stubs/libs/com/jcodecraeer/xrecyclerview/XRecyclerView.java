// Stand-in for the com.jcodecraeer.xrecyclerview library's XRecyclerView, written for this app.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above the items, a load-more footer below them, pull to
 * refresh and load more. The app's adapter is wrapped, and it still sees its own positions in
 * onBindViewHolder and in ViewHolder.getAdapterPosition().
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /** A pull down at the top must travel this far before release to refresh. */
    private static final int REFRESH_DISTANCE_DP = 80;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> headerViews = new ArrayList<>();
    private LoadingMoreFooter footerView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isRefreshing;
    /** No further onLoadMore until load-more is enabled again. */
    private boolean isNoMore;
    /** The footer row stays to show "no more" even while load-more is off. */
    private boolean showNoMore;
    /** Whether the wrapped adapter currently counts the footer row. */
    private boolean footerShown = true;
    private int refreshDistance;
    private float lastY;
    private float pullDistance;

    public XRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footerView = new LoadingMoreFooter(context);
        refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFRESH_DISTANCE_DP,
                getResources().getDisplayMetrics());
    }

    /**
     * A header inflated without a parent has no layout params; it then spans the list's width.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Turning load-more on also clears an earlier "no more", so paging can start again.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (enabled) {
            isNoMore = false;
            showNoMore = false;
            footerView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        updateFooterRow();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        if (!isNoMore) {
            footerView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /**
     * Stops further load-more and shows "no more" in the footer below the last item.
     */
    public void noMoreLoading() {
        isLoadingData = false;
        isNoMore = true;
        showNoMore = true;
        footerView.setState(LoadingMoreFooter.STATE_NOMORE);
        updateFooterRow();
    }

    /**
     * Stops further load-more like noMoreLoading, but quietly: the footer is hidden instead of
     * saying "no more".
     */
    public void noMoreLoading3() {
        isLoadingData = false;
        isNoMore = true;
        showNoMore = false;
        footerView.setState(LoadingMoreFooter.STATE_COMPLETE);
        updateFooterRow();
    }

    public void refreshComplete() {
        // Here only the flag is cleared, because this stub shows no refresh header; the library
        // also sets its refresh header to done and hides it.
        isRefreshing = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private void updateFooterRow() {
        boolean show = loadingMoreEnabled || showNoMore;
        if (show != footerShown) {
            footerShown = show;
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tracks how far a finger pulls down while the list is already at its top. Releasing past
     * REFRESH_DISTANCE_DP starts a refresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!canScrollVertically(-1) && (deltaY > 0 || pullDistance > 0)) {
                    pullDistance = Math.max(0, pullDistance + deltaY);
                } else {
                    pullDistance = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                // This stub draws no refresh header. The pull only adds up a distance, and the
                // release compares it with refreshDistance. The library instead shows an arrow
                // header that follows the finger and spins while refreshing.
                if (pullDistance > refreshDistance && pullRefreshEnabled && loadingListener != null && !isRefreshing) {
                    isRefreshing = true;
                    loadingListener.onRefresh();
                }
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pullDistance = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A scroll that brings the app's last item into view asks for the next page once; the next
     * request waits for loadMoreComplete.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if ((dx > 0 || dy > 0) && loadingMoreEnabled && loadingListener != null && !isLoadingData
                && !isNoMore && !isRefreshing && wrapAdapter != null && isLastItemVisible()) {
            isLoadingData = true;
            footerView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private boolean isLastItemVisible() {
        int itemCount = wrapAdapter.adapter.getItemCount();
        if (itemCount == 0) {
            return false;
        }
        int lastPosition;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            lastPosition = RecyclerView.NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastPosition = Math.max(lastPosition, position);
            }
        } else {
            return false;
        }
        return lastPosition >= headerViews.size() + itemCount - 1;
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rows are the header views, then the app's items, then the footer while it is shown. The
     * app adapter's changes are passed on shifted by the number of headers.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean isAppType(int viewType) {
            return viewType < TYPE_FOOTER;
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount() + (footerShown ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return TYPE_HEADER_BASE + position;
            }
            int local = position - headerViews.size();
            if (local < adapter.getItemCount()) {
                return adapter.getItemViewType(local);
            }
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footerView);
            }
            if (viewType >= TYPE_HEADER_BASE) {
                return new SimpleViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isAppType(holder.getItemViewType())) {
                // The nested bind makes the app adapter the holder's binding adapter.
                adapter.bindViewHolder(holder, position - headerViews.size());
            } else {
                setFullSpan(holder.itemView);
            }
        }

        @Override
        public int findRelativeAdapterPositionIn(@NonNull Adapter<? extends ViewHolder> target,
                                                 @NonNull ViewHolder viewHolder, int localPosition) {
            if (target == this) {
                return localPosition;
            }
            int local = localPosition - headerViews.size();
            if (target == adapter && local >= 0 && local < adapter.getItemCount()) {
                return local;
            }
            return RecyclerView.NO_POSITION;
        }

        /** Headers and the footer take the whole width of a staggered grid. */
        private void setFullSpan(View view) {
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams spanParams;
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    spanParams = (StaggeredGridLayoutManager.LayoutParams) params;
                } else {
                    spanParams = new StaggeredGridLayoutManager.LayoutParams(params);
                }
                spanParams.setFullSpan(true);
                view.setLayoutParams(spanParams);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (isAppType(holder.getItemViewType())) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            if (isAppType(holder.getItemViewType())) {
                return adapter.onFailedToRecycleView(holder);
            }
            return false;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (isAppType(holder.getItemViewType())) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (isAppType(holder.getItemViewType())) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.unregisterAdapterDataObserver(observer);
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
