/*
 * Connects a SelectCouponActivity to its inflated layout. List item clicks are forwarded straight
 * to the activity's onItemClick, and confirm-button clicks go to onClick through a debouncing
 * listener. The constructor assigns each required view, cast to the field's type, and keeps the
 * list and button views so that unbind can remove their listeners after the activity's fields are
 * nulled. A second unbind call throws.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import net.garrelin.app.R;

public class SelectCouponActivity_ViewBinding implements Unbinder {
    private SelectCouponActivity target;

    private View viewListView;
    private View viewConfirmBtn;

    public SelectCouponActivity_ViewBinding(final SelectCouponActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Bound as a plain View with no cast, matching the field's type.
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
        view = Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = Utils.castView(view, R.id.listview, "field 'mListView'", ListViewFinal.class);
        // Kept for unbind; the item click listener calls onItemClick with no debouncing, so every
        // tap reaches the activity.
        viewListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                target.onItemClick(parent, v, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onClick'");
        target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A single onClick receives confirm taps; the activity switches on the view id.
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectCouponActivity target = this.target;
        // Guards against a second unbind, because this.target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mEmptyView = null;
        target.mRefreshLayout = null;
        target.mListView = null;
        target.mConfirmBtn = null;

        ((AdapterView<?>) viewListView).setOnItemClickListener(null);
        viewListView = null;
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
    }
}
