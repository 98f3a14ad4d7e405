/*
 * Adapts a list of HeadlineNews items into rows inflated from headline_news_list_item. A recycled
 * row is reused together with the ViewHolder kept in its tag. The holder loads the thumbnail
 * through Glide, then sets the title, source and publish date.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.HeadlineNews;

/**
 * 头条新闻列表项目适配器
 */
public class HeadlineNewsAdapter extends GenericListAdapter<HeadlineNews> {

    public HeadlineNewsAdapter(Context context, List<HeadlineNews> result) {
        super(context, result);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated, because a recycled row keeps its bound views. from() also
        // builds a holder if the row's tag holds none.
        if (convertView == null) {
            LayoutInflater inflater = getInflater();
            convertView = inflater.inflate(R.layout.headline_news_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = ViewHolder.from(convertView);
        }

        HeadlineNews item = getItem(position);
        holder.bind(item);

        return convertView;
    }

    @Override
    protected void onReachEnd() {

    }

    public static class ViewHolder {
        View itemView;
        @BindView(R.id.headline_news_image)
        ImageView mHeadlineNewsImage;
        @BindView(R.id.headline_news_title_text)
        TextView mHeadlineNewsTitleText;
        @BindView(R.id.headline_news_source_text)
        TextView mHeadlineNewsSourceText;
        @BindView(R.id.headline_news_publish_time_text)
        TextView mHeadlineNewsPublishTimeText;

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

        public void bind(HeadlineNews item) {
            Context context = itemView.getContext();
            // The rectangle placeholder shows while the small image loads, so a recycled row does
            // not display the previous item's picture in the meantime.
            com.bumptech.glide.Glide.with(context).load(item.smallImg).apply(new RequestOptions().placeholder(R.mipmap.place_holder_rect_pic)).into(mHeadlineNewsImage);
            mHeadlineNewsTitleText.setText(item.title);
            mHeadlineNewsSourceText.setText(item.source);
            // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
            // dashes, with no time of day.
            mHeadlineNewsPublishTimeText.setText(DateFormat.format("yyyy-MM-dd", item.publishTime));
        }

    }
}
