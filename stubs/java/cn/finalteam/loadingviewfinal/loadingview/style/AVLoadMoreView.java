// Stand-in for the LoadingViewFinal library, which no registry serves: the spinner shown at a list's end.
package cn.finalteam.loadingviewfinal.loadingview.style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AVLoadMoreView extends FrameLayout {
    private final ProgressBar indicator;

    public AVLoadMoreView(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        indicator.setIndeterminate(true);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setIndicatorColor(int color) {
        indicator.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Picks the spinner's style; this stand-in has one style, so every id shows it. */
    public void setIndicatorId(int indicatorId) {
    }
}
