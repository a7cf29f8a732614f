/*
 * Acts as its own scroll listener. onScrollStateChanged records the scroll state, and onScroll
 * fires the listener when the last row is in view during a touch or fling scroll. It then stays
 * silent until onLoadMoreComplete clears isLoadingMore.
 */
package com.bravira.liverpooltransfer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that calls its OnLoadMoreListener once the user scrolls to the last row, and not
 * again until onLoadMoreComplete.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoadingMore;
    /**
     * Starting idle keeps the onScroll calls that come from layout, before any touch, from firing.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        isLoadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 5 rows, first visible 2 and 3 visible, 2 + 3 >= 5 counts as the last row. Requiring
        // a count above zero keeps an empty list, where 0 + 0 >= 0, from firing.
        boolean atLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (onLoadMoreListener != null && !isLoadingMore && atLastRow && scrollState != SCROLL_STATE_IDLE) {
            isLoadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
