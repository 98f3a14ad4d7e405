/*
 * Wires the headline activity's toolbar, refresh layout and list into its fields and forwards list
 * item taps to onItemClick, and unbind reverses this.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import net.garrelin.app.R;

public class HeadlineNewsActivity_ViewBinding implements Unbinder {
    private HeadlineNewsActivity target;

    /**
     * Kept so unbind can remove the item-click listener.
     */
    private View listView;

    public HeadlineNewsActivity_ViewBinding(final HeadlineNewsActivity target, View source) {
        this.target = target;

        target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
        // A single lookup serves both the list field and the item-click hook, and the description
        // names both for the error message.
        listView = butterknife.internal.Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        // castView checks that the found view really is a ListViewFinal before assigning it.
        target.mListView = butterknife.internal.Utils.castView(listView, R.id.listview, "field 'mListView'", ListViewFinal.class);
        ((AdapterView<?>) listView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap is passed through unchanged, with its row position, to the activity.
                target.onItemClick(parent, view, position, id);
            }
        });
    }

    @Override
    public void unbind() {
        HeadlineNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind throws instead of running twice.
        this.target = null;
        target.mToolbar = null;
        target.mRefreshLayout = null;
        // After the fields, the item-click listener is removed so the list no longer calls into
        // the activity.
        target.mListView = null;
        ((AdapterView<?>) listView).setOnItemClickListener(null);
        listView = null;
    }
}
