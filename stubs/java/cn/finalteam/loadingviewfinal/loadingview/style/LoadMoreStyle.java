// Stand-in for the LoadingViewFinal library, which no registry serves: makes the load-more view.
package cn.finalteam.loadingviewfinal.loadingview.style;

import android.content.Context;

public class LoadMoreStyle {
    public static AVLoadMoreView getAVLoadMoreViewFactory(Context context) {
        return new AVLoadMoreView(context);
    }
}
