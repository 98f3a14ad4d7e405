// Stand-in for the LoadingViewFinal library, which no registry serves: a ListView that loads more at its end.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;

public class ListViewFinal extends ListView {
    private final FrameLayout footer;
    private View loadMoreView;
    private OnLoadMoreListener loadMoreListener;
    private boolean hasLoadMore;
    private boolean loadingMore;
    private boolean footerAdded;

    public ListViewFinal(Context context) {
        this(context, null);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new FrameLayout(context);
        setLoadMoreView(new AVLoadMoreView(context));
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    /** The view shown at the end of the list while more can be loaded. */
    public void setLoadMoreView(AVLoadMoreView view) {
        footer.removeAllViews();
        loadMoreView = view;
        footer.addView(view);
        updateFooter();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        updateFooter();
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            addFooterView(footer, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    private void loadMore() {
        if (hasLoadMore && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            updateFooter();
            loadMoreListener.loadMore();
        }
    }

    private void updateFooter() {
        loadMoreView.setVisibility(hasLoadMore || loadingMore ? VISIBLE : GONE);
    }
}
