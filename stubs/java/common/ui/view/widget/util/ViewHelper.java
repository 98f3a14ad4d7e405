// Stand-in for a view helper library that no registry serves: gives a ScrollView the overscroll bounce.
package common.ui.view.widget.util;

import android.widget.ScrollView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ViewHelper {
    public static void setupScrollView(ScrollView scrollView) {
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }
}
