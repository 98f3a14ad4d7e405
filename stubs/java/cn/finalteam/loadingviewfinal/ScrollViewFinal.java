// Stand-in for the LoadingViewFinal library, which no registry serves: the home screen's ScrollView.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewFinal extends ScrollView {
    public ScrollViewFinal(Context context) {
        super(context);
    }

    public ScrollViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends a load-more; nothing starts one here, as no caller sets a load-more listener on it. */
    public void onLoadMoreComplete() {
    }
}
