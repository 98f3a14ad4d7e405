/*
 * Adapts a list of Find items into rows inflated from find_list_item, reusing recycled rows and
 * their tagged ViewHolder. Each bind loads the item's image through Glide into a callback target
 * that sizes and sets the ImageView. It then shows a mask and a tag picture chosen by the item's
 * range value.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.Find;

/**
 * 推荐列表项目适配器
 */
public class FindAdapter extends GenericListAdapter<Find> {

    public FindAdapter(Context context, List<Find> result) {
        super(context, result);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = getInflater();
            convertView = inflater.inflate(R.layout.find_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = ViewHolder.from(convertView);
        }

        Find item = getItem(position);
        holder.bind(item);

        return convertView;
    }

    @Override
    protected void onReachEnd() {

    }

    public static class ViewHolder {
        View itemView;
        @BindView(R.id.find_image)
        ImageView mFindImage;
        @BindView(R.id.mask_view)
        View mMaskView;
        @BindView(R.id.tag_image)
        ImageView mTagImage;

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

        public void bind(Find item) {
            // Glide hands the loaded drawable to the callback below rather than straight into the
            // view, so its height can be applied before the drawable is set.
            com.bumptech.glide.Glide.with(itemView.getContext()).load(item.image).apply(new com.bumptech.glide.request.RequestOptions().error(R.mipmap.place_holder_find_recent)).into(
                    new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            // A minimum height equal to the drawable's intrinsic height keeps the
                            // view at least as tall as the image's natural size.
                            mFindImage.setMinimumHeight(resource.getIntrinsicHeight()); //设置图片显示的最小高度
                            mFindImage.setImageDrawable(resource);
                        }
                    }
            );

            // A range of 1 hides the mask and clears the tag picture, while 2 and 3 show the mask
            // with their own tag picture. Any other value shows the mask but leaves the tag
            // picture as it was, which on a recycled row is the previous item's.
            if (1 == item.range) {
                mMaskView.setVisibility(View.GONE);
                mTagImage.setImageDrawable(null);
            }else {
                mMaskView.setVisibility(View.VISIBLE);
                if (2 == item.range) {
                    mTagImage.setImageResource(R.mipmap.find_tag_to_start);
                }else if (3 == item.range) {
                    mTagImage.setImageResource(R.mipmap.find_tag_over);
                }
            }
        }

    }
}
