/*
 * Adapts a list of BankCard records into rows from my_bank_card_list_item, recycled through the
 * ViewHolder kept in each row's tag. Each bind paints the row's background as a left-to-right
 * two-color gradient with rounded corners, using the card's color string or a default pair. It
 * then loads the bank icon, shows the name and a masked card number, and fills the two limit
 * texts.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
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
import net.garrelin.app.log.MaskUtils;
import net.garrelin.app.rest.model.BankCard;

/**
 * 我的银行卡列表项目适配器
 */
public class MyBankCardAdapter extends GenericListAdapter<BankCard> {

    public MyBankCardAdapter(Context context, List<BankCard> result) {
        super(context, result);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = getInflater();
            convertView = inflater.inflate(R.layout.my_bank_card_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = ViewHolder.from(convertView);
        }

        BankCard item = getItem(position);
        holder.bind(item);

        return convertView;
    }

    @Override
    protected void onReachEnd() {

    }

    public static class ViewHolder {
        View itemView;
        @BindView(R.id.bank_image)
        ImageView mBankImage;
        @BindView(R.id.bank_name_text)
        TextView mBankNameText;
        @BindView(R.id.bank_card_no_text)
        TextView mBankCardNoText;
        @BindView(R.id.limit_day_text)
        TextView mLimitDayText;
        @BindView(R.id.limit_times_text)
        TextView mLimitTimesText;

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

        public void bind(BankCard item) {
            Context context = itemView.getContext();
            Resources resources = context.getResources();

            // Default gradient colors. They are kept when the server value is null, empty, does
            // not split into exactly two parts, or has a part that is no color.
            final int[] colorBackground = {0xfff66f5a, 0xffef4e61};
            if (null != item.bankCardBackground && !item.bankCardBackground.isEmpty()) {
                // Expects two colors separated by one comma, e.g. "#ff0000,#00ff00". Spaces around
                // each part are trimmed; Color.parseColor throws IllegalArgumentException on a
                // part it cannot parse.
                String[] colors = item.bankCardBackground.split(",");
                if (colors.length == 2) {
                    try {
                        // The first color is parsed into a local and stored only after the second
                        // parses too, so a bad second part leaves both defaults rather than one
                        // server color paired with a default. For "#ff0000, #00ff00" both parts
                        // parse after trimming. For "#ff0000,blue2" the second part fails and both
                        // defaults stay.
                        int start = Color.parseColor(colors[0].trim());
                        colorBackground[1] = Color.parseColor(colors[1].trim());
                        colorBackground[0] = start;
                    } catch (IllegalArgumentException e) {
                        // Both defaults stay.
                    }
                }
            }

            // The array is built fresh on each bind, so writing its entries never carries one
            // card's colors into another row. The first entry is the left edge of the gradient.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorBackground);
            // The 4 dp radius is converted to pixels for the screen's density, for example 8 px at
            // density 2.0.
            gd.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics()));/** 四个角的半径 */
            itemView.setBackgroundDrawable(gd);

            // asBitmap makes Glide decode the icon as a still bitmap, and the square placeholder
            // shows while it loads.
            com.bumptech.glide.Glide.with(context).asBitmap().load(item.bankIcon).apply(new RequestOptions().placeholder(R.mipmap.place_holder_squre_pic)).into(mBankImage);

            mBankNameText.setText(item.bankName);

            mBankCardNoText.setText(MaskUtils.maskCardNumber(item.bankCardNo));

            final String notLimit = resources.getString(R.string.not_limit);
            // A limit string of exactly "0" is shown as the not-limit text, and any other value,
            // null included, goes into the format as it is. TextUtils.equals handles null without
            // throwing.
            mLimitDayText.setText(resources.getString(R.string.limit_day, TextUtils.equals("0", item.limitDayStr) ? notLimit : item.limitDayStr));
            mLimitTimesText.setText(resources.getString(R.string.limit_times, TextUtils.equals("0", item.limitTimesStr) ? notLimit : item.limitTimesStr));
        }

    }
}
