package net.garrelin.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import net.garrelin.app.R;

/**
 * Assigns the refresh layout and list view to the fragment's fields and forwards list item clicks
 * to its onItemClick. unbind() reverses all of this.
 */
public class InvestmentRecordPagerFragment_ViewBinding implements Unbinder {

    private InvestmentRecordPagerFragment target;

    private View clickableView;

    public InvestmentRecordPagerFragment_ViewBinding(final InvestmentRecordPagerFragment target, View source) {
        this.target = target;

        target.mRefreshLayout =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
        // The list view is looked up once and reused for both the field and the click listener.
        clickableView =  butterknife.internal.Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView =   butterknife.internal.Utils.castView(clickableView, R.id.listview, "field 'mListView'", ListViewFinal.class);
        ((AdapterView<?>) clickableView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.onItemClick(parent, view, position, id);
            }
        });
    }
    @Override
    public void unbind() {
        InvestmentRecordPagerFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mListView = null;

        ((AdapterView<?>) this.clickableView).setOnItemClickListener(null);
        // Dropping the view reference lets the layout be released even while this binding object
        // is still held.
        this.clickableView = null;

    }
}
