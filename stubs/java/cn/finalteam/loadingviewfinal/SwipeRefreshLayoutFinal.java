// Stand-in for the LoadingViewFinal library, which no registry serves: pull to refresh that can also be started by code.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipeRefreshLayoutFinal extends SwipeRefreshLayout {
    private OnRefreshListener refreshListener;

    public SwipeRefreshLayoutFinal(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    /** Shows the spinner and calls the refresh listener, as a pull would. */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }
}
