/*
 * Adapts a list of Nav entries into grid cells from home_nav_grid_item, reusing recycled cells
 * through the ViewHolder kept in each cell's tag. Each bind shows the icon and title and installs
 * a click handler that logs an analytics event and routes the entry's action. Each getItemView
 * call also sets the column count of a GridView parent from the item count.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.log.ActionRouter;
import net.garrelin.app.rest.model.Action;
import net.garrelin.app.rest.model.Nav;

/**
 * 首页快捷入口适配器
 */
public class HomeNavAdapter extends GenericListAdapter<Nav> {

    public HomeNavAdapter(Context context, List<Nav> result) {
        super(context, result);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = getInflater();
            convertView = inflater.inflate(R.layout.home_nav_grid_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = ViewHolder.from(convertView);
        }

        Nav item = getItem(position);
        holder.bind(item);

        // This runs on every cell request rather than once, so the column count follows the item
        // count at the time of each request.
        updateColumns(parent);

        return convertView;
    }

    private void updateColumns(ViewGroup parent) {
        if (parent instanceof GridView) {
            GridView gridView = ((GridView) parent);

            // Three items or fewer lay out in three columns and more lay out in four. For example,
            // 3 items give one row of three, and 6 items give a row of four and a row of two.
            if (getCount() <= 3) {
                gridView.setNumColumns(3);
            }else {
                gridView.setNumColumns(4);
            }
        }
    }

    @Override
    protected void onReachEnd() {

    }

    public static class ViewHolder {
        View itemView;
        @BindView(R.id.nav_image)
        ImageView mNavImage;
        @BindView(R.id.nav_text)
        TextView mNavText;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public static ViewHolder from(View view) {
            final Object tag = view.getTag();
            if (tag instanceof ViewHolder) {
                return ((ViewHolder) tag);
            } else {
                return new ViewHolder(view);
            }
        }

        public void bind(final Nav item) {
            final Context context = itemView.getContext();
            com.bumptech.glide.Glide.with(context).load(item.image).apply(new RequestOptions().placeholder(R.mipmap.place_holder_squre_pic)).into(mNavImage);
            mNavText.setText(item.title);

            // The listener is replaced on every bind, so a recycled cell reports and routes the
            // item it now shows, not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.umeng.analytics.MobclickAgent.onEvent(context, "event_0012", String.valueOf(item.id));

                    Action action = item.action;
                    ActionRouter.route(context, action);
                }
            });
        }

    }
}
