/*
 * Shows the user's bank cards as a sheet pinned to the bottom of the screen, with a trailing row
 * for adding a new card, and reports the choice to an OnBankCardSelectedListener. newInstance puts
 * the card list into the arguments. onCreateView reads it back into bankCards, inflates rootView
 * and starts its show animation. onViewCreated wires the close button, footer, adapter, row clicks
 * and a height cap, and onStart sets the window's gravity, width and background. Each close goes
 * through the overridden dismiss, which needs rootView for its hide animation.
 */
package net.garrelin.app.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.garrelin.app.R;
import net.garrelin.app.log.DialogAnimator;
import net.garrelin.app.rest.model.BankCard;

/**
 * Bottom-anchored sheet listing the user's bank cards plus a trailing "new card" footer row.
 * Choices go to the listener passed to setListener, and any row tap closes the sheet by dismiss().
 */
public class SelectPayWayDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Set in onCreateView and used by dismiss as the view whose hide animation must end before the
     * dialog really closes.
     */
    private View rootView;

    public interface OnBankCardSelectedListener {
        void onBankCardSelected(BankCard bankCard);
        void onAddNewCard();
    }

    /**
     * Held only in this field, so after the framework rebuilds the fragment it is null until
     * setListener runs again; row clicks then just close the sheet.
     */
    private OnBankCardSelectedListener listener;

    /**
     * The list may be null or empty, in which case the sheet shows only the new-card footer.
     */
    public static SelectPayWayDialogFragment newInstance(ArrayList<BankCard> bankCards) {
        Bundle args = new Bundle();
        args.putSerializable("list", bankCards);
        SelectPayWayDialogFragment fragment = new SelectPayWayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnBankCardSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with full width lays the sheet along the lower screen edge, and the
        // transparent background leaves only the inflated layout visible.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        // a touch released anywhere on the window closes the dialog
        View view = window.getDecorView();
        view.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                // Only the release closes the sheet, but returning true consumes every event that
                // reaches this listener.
                return true;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs here in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getArguments is not null-checked, so the fragment must be created through newInstance.
        bankCards = (ArrayList<BankCard>) getArguments().getSerializable("list");
        rootView = inflater.inflate(R.layout.dialog_select_pay_way, container, false);
        DialogAnimator.show(rootView);
        return rootView;
    }

    private ArrayList<BankCard> bankCards;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.dialog_close_dark_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0037");
                dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.listview);
        // The footer is added before setAdapter, which ListView needs on older platform releases.
        // With n cards, the footer sits at position n.
        listView.addFooterView(View.inflate(view.getContext(),R.layout.dialog_select_pay_way_use_new_bank_card_footer, null));
        listView.setAdapter(new BankCardAdapter(bankCards));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(SelectPayWayDialogFragment.this.listener != null) {
                    // With no cards, the footer is the only row, so any click means adding a new
                    // card.
                    if(bankCards == null || bankCards.isEmpty() ) {
                        com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"event_0039");
                        SelectPayWayDialogFragment.this.listener.onAddNewCard();
                    } else {
                        // the footer row comes right after the last card
                        if(position == bankCards.size()) {
                            com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"event_0039");
                            SelectPayWayDialogFragment.this.listener.onAddNewCard();
                        } else {
                            // Example: with three cards, positions 0 to 2 pass
                            // bankCards.get(position) to the listener and position 3 is the
                            // footer.
                            com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"event_0038");
                            SelectPayWayDialogFragment.this.listener.onBankCardSelected(bankCards.get(position));
                        }
                    }
                }
                // The sheet closes after every row click, even when no listener is set.
                SelectPayWayDialogFragment.this.dismiss();
            }
        });
        // addOnLayoutChangeListener exists from Honeycomb on, so earlier devices get no height
        // cap.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    Window window = getDialog().getWindow();
                    WindowManager windowManager = window.getWindowManager();
                    WindowManager.LayoutParams params = window.getAttributes();
                    DisplayMetrics dm = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    // cap the dialog at half the screen height
                    if(v.getHeight() > dm.heightPixels / 2) {
                        // Example: on a 1920-pixel-tall screen, a 1200-pixel layout is capped at
                        // 960. heightPixels / 2 uses integer division, and once set, params.height
                        // keeps the cap on later layouts.
                        params.height = dm.heightPixels / 2;
                    }
                    window.setAttributes(params);
                }
            });
        }
    }

    /**
     * Plays the hide animation on rootView and calls the superclass dismiss() only when it ends, so
     * every close path in this class is animated.
     */
    @Override
    public void dismiss() {
        DialogAnimator.hide(rootView, new DialogAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                SelectPayWayDialogFragment.super.dismiss();
            }
        });
    }

    /**
     * Starts the animated close before the superclass onDestroyView() runs.
     */
    @Override
    public void onDestroyView() {
        dismiss();
        super.onDestroyView();
    }

    /**
     * Supplies the card rows above the footer, and a null list counts as zero rows.
     */
    static class BankCardAdapter extends BaseAdapter {

        private ArrayList<BankCard> bankCards;

        public BankCardAdapter(ArrayList<BankCard> bankCards) {
            this.bankCards = bankCards;
        }

        @Override
        public int getCount() {
            return bankCards == null ? 0 : bankCards.size();
        }

        @Override
        public Object getItem(int position) {
            // There is no null check because ListView asks only for positions below getCount,
            // which is 0 for a null list.
            return bankCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder  viewHolder;
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_select_pay_way_bank_card_list_item, parent, false);
                viewHolder = new ViewHolder(convertView);
            } else {
                // A recycled row reuses the holder stored in its tag, and a view without one gets
                // a fresh holder.
                viewHolder = ViewHolder.from(convertView);
            }
            viewHolder.bind((BankCard) getItem(position));
            return convertView;
        }

        /**
         * Holds one row's views, which ButterKnife.bind fills through the binding class, and
         * stores itself as the row's tag so recycled rows skip the lookups.
         */
        public static class ViewHolder {

            View itemView;

            @BindView(R.id.bank_image) ImageView mBankImage;
            @BindView(R.id.bank_name_text) TextView mBankNameText;
            @BindView(R.id.limit_day_text) TextView mLimitDayText;
            @BindView(R.id.limit_times_text) TextView mLimitTimesText;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
                itemView.setTag(this);
            }

            public static ViewHolder from(View convertView) {
                Object tag = convertView.getTag();
                if(tag instanceof ViewHolder) {
                    return (ViewHolder) tag;
                } else {
                    return new ViewHolder(convertView);
                }
            }

            public void bind(BankCard bankCard) {
                Context context = itemView.getContext();
                Resources resources = context.getResources();
                // Glide loads the bank icon into the image view and shows the placeholder until it
                // arrives.
                com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(bankCard.bankIcon)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.place_holder_squre_pic))
                        .into(mBankImage);
                // Shows the bank name followed by the last four characters of the card number, so
                // a number ending in 1234 gives name(1234). bankCardNo must be non-null and at
                // least four characters long, or the call throws.
                mBankNameText.setText(bankCard.bankName + "(" + bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4) + ")");

                String notLimait = resources.getString(R.string.not_limit);
                // Only a limit of exactly "0" becomes the not-limit text; any other value, null
                // included, goes into the format string as it is.
                String limitDay = TextUtils.equals("0", bankCard.limitDayStr) ? notLimait : bankCard.limitDayStr;
                mLimitDayText.setText(resources.getString(R.string.selec_pay_way_limit_day, limitDay));

                String limitTimes = TextUtils.equals("0", bankCard.limitTimesStr) ? notLimait : bankCard.limitTimesStr;
                mLimitTimesText.setText(resources.getString(R.string.selec_pay_way_limit_times, limitTimes));
            }
        }

    }
}
