/*
 * A GridView that grows tall enough for all of its rows, not just one.
 */
package net.garrelin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：高度取所有行之和，每一格都排得出、点得到（不限高度时 GridView 只量一行）。
 */
public class FullHeightGridView extends GridView {

    public FullHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, whose top two bits hold the
        // mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
