/*
 * Shows the user's bank cards as a bottom-pinned sheet for choosing a withdrawal card, and reports
 * the choice to an OnBankCardSelectedListener. It reuses the pay-way sheet's layouts and follows
 * the same lifecycle: newInstance stores the list, onCreateView reads it into bankCards and
 * inflates rootView, onViewCreated wires the close button, rows and height cap, and onStart places
 * the window. Unlike the pay-way sheet, it adds no footer row, logs no analytics events and hides
 * each row's limit lines. Every close runs the animated dismiss, which relies on rootView.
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

public class SelectWithdrawBankCardDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Set in onCreateView and needed by dismiss to run the hide animation before the real close.
     */
    private View rootView;

    public interface OnBankCardSelectedListener {
        void onBankCardSelected(BankCard bankCard);
        void onAddNewCard();
    }

    /**
     * Held only in this field, so it is null after the framework rebuilds the fragment until
     * setListener is called again.
     */
    private OnBankCardSelectedListener listener;

    /**
     * The list may be null or empty; the sheet then shows no rows.
     */
    public static SelectWithdrawBankCardDialogFragment newInstance(ArrayList<BankCard> bankCards) {
        Bundle args = new Bundle();
        args.putSerializable("list", bankCards);
        SelectWithdrawBankCardDialogFragment fragment = new SelectWithdrawBankCardDialogFragment();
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
        // Bottom gravity and full width pin the sheet to the lower screen edge, and the
        // transparent background shows only the inflated layout.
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
                // Only the release closes the sheet, yet every event that reaches this listener is
                // consumed.
                return true;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getArguments is not null-checked, so the fragment must come from newInstance.
        bankCards = (ArrayList<BankCard>) getArguments().getSerializable("list");
        // This is the same layout as the pay-way sheet, so the close button and list view below
        // are found by the same ids.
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

                // The close button only runs the animated dismiss, and no analytics event is
                // logged.
                dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.listview);
        // No footer is added, so rows map one to one onto bankCards.
        listView.setAdapter(new BankCardAdapter(bankCards));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here dismiss() runs before the listener, the reverse of the pay-way sheet. The
                // listener still runs later in this same call.
                SelectWithdrawBankCardDialogFragment.this.dismiss();
                if(SelectWithdrawBankCardDialogFragment.this.listener != null) {
                    if(bankCards == null || bankCards.isEmpty() ) {
                        SelectWithdrawBankCardDialogFragment.this.listener.onAddNewCard();
                    } else {
                        if(position == bankCards.size()) {
                            SelectWithdrawBankCardDialogFragment.this.listener.onAddNewCard();
                        } else {
                            // The clicked position indexes bankCards directly.
                            SelectWithdrawBankCardDialogFragment.this.listener.onBankCardSelected(bankCards.get(position));
                        }
                    }
                }
            }
        });
        // The layout-change listener exists from Honeycomb on, so earlier devices get no height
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
                        // Example: a 1280-pixel-tall screen gives a cap of 640, applied only when
                        // the root view is taller than that.
                        params.height = dm.heightPixels / 2;
                    }
                    window.setAttributes(params);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        DialogAnimator.hide(rootView, new DialogAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                SelectWithdrawBankCardDialogFragment.super.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Starts the animated close before the superclass tears the view down, as the pay-way
        // sheet does.
        dismiss();
        super.onDestroyView();
    }

    /**
     * Supplies one row per card, and a null list counts as zero rows.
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
            // No null check is needed because ListView asks only for positions below getCount.
            return bankCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder  viewHolder;
            if(convertView == null) {
                // Rows use the pay-way sheet's item layout, so the binding class finds the same
                // four ids.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_select_pay_way_bank_card_list_item, parent, false);
                viewHolder = new ViewHolder(convertView);
            } else {
                // A recycled row reuses its tagged holder instead of looking the views up again.
                viewHolder = ViewHolder.from(convertView);
            }
            viewHolder.bind((BankCard) getItem(position));
            return convertView;
        }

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
                com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(bankCard.bankIcon)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.place_holder_squre_pic))
                        .into(mBankImage);
                // bankCardNo must be non-null with at least four characters, since only its last
                // four are shown, for example name(1234).
                mBankNameText.setText(bankCard.bankName + "(" + bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4) + ")");

                String notLimait = resources.getString(R.string.not_limit);
                // Only exactly "0" maps to the not-limit text; other values, null included, go
                // into the format string unchanged.
                String limitDay = TextUtils.equals("0", bankCard.limitDayStr) ? notLimait : bankCard.limitDayStr;
                mLimitDayText.setText(resources.getString(R.string.selec_pay_way_limit_day, limitDay));

                String limitTimes = TextUtils.equals("0", bankCard.limitTimesStr) ? notLimait : bankCard.limitTimesStr;
                mLimitTimesText.setText(resources.getString(R.string.selec_pay_way_limit_times, limitTimes));


                // Both limit lines are filled in and then set to GONE, so they take no space and a
                // row shows only the icon and name.
                mLimitDayText.setVisibility(View.GONE);
                mLimitTimesText.setVisibility(View.GONE);

            }
        }

    }
}
