package net.garrelin.app.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import net.garrelin.app.R;
import net.garrelin.app.log.DialogAnimator;
import net.garrelin.app.rest.model.Project;

/**
 * Bottom-anchored, full-width dialog that shows a project's yearly rate and duration and projects
 * income as the user types an amount.
 */
public class IncomeCalcFragment extends DialogFragment {
    public IncomeCalcFragment() {
    }

    /**
     * The project is stored under "project"; onViewCreated reads it back with the same key.
     */
    public static IncomeCalcFragment newInstance(Project project) {
        IncomeCalcFragment fragment = new IncomeCalcFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow();
    }

    private void setupWindow() {
        // The window stretches to full width at the bottom over a transparent background, so only
        // the layout's own content is visible.
        Window win = getDialog().getWindow();

        // Max out the width
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        // Transparent background
        win.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Touches that no child view consumes reach this listener. A finger lift on that area runs
        // the animated dismiss() below. Returning true consumes every touch that arrives here.
        win.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remove the title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.dialog_income_calc, container, false);

        DialogAnimator.show(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton closeButton = (ImageButton) view.findViewById(R.id.dialog_close_dark_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView interestText = (TextView) view.findViewById(R.id.project_user_interest_text);
        TextView durationText = (TextView) view.findViewById(R.id.project_duration_text);
        EditText editText = (EditText) view.findViewById(R.id.investment_amount_edit);
        TextView incomeText = (TextView) view.findViewById(R.id.projected_income_text);
        // With no project, both labels keep their layout text and no watcher is attached.
        Project project = (Project) getArguments().getSerializable("project");
        if (project != null) {
            Resources res = view.getContext().getResources();
            // The shown rate is the sum of both interest parts, e.g. 7.5 + 0.5 gives "8.00".
            interestText.setText(res.getString(R.string.dialog_income_calc_user_interest, String.format("%.2f", project.userInterest + project.extraInterest)));
            durationText.setText(res.getString(R.string.dialog_income_calc_project_duration, project.duration));

            double annualRate = project.userInterest + project.extraInterest;
            double duration = project.duration;
            // With a zero rate or zero duration the watcher is never attached, so the income text
            // stays at its layout value.
            if (annualRate != 0 && duration != 0) {
                editText.addTextChangedListener(new InterestTextWatcher(annualRate, duration, incomeText));
            }
        }
    }

    /**
     * Recomputes projected income after each edit: amount × rate% × days / 365, cut down to 2
     * decimals. Example: 10000 at 8% for 90 days gives 72000 / 365 = 197.26027…, shown as 197.26.
     */
    static class InterestTextWatcher implements TextWatcher {
        private TextView resultView;
        private double annualRate;
        private double duration;

        public InterestTextWatcher(double annualRate, double duration, TextView resultView) {
            this.resultView = resultView;
            this.annualRate = annualRate;
            this.duration = duration;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (resultView != null) {
                Resources res = resultView.getContext().getResources();
                // The keyboard gives the locale's decimal separator, a comma in many locales; it is
                // read as a point.
                String money = s.toString().trim().replace(DecimalFormatSymbols.getInstance().getDecimalSeparator(), '.');
                // Blank input, or a lone decimal point, shows 0.00 instead of parsing.
                if (TextUtils.isEmpty(money) || ".".equals(money)) {
                    resultView.setText("0.00");
                } else {
                    BigDecimal totalRate = BigDecimal.valueOf(annualRate).movePointLeft(2);
                    BigDecimal durationDays = new BigDecimal(duration);
                    // RoundingMode.DOWN truncates, so the figure is never rounded up.
                    BigDecimal result = new BigDecimal(money).multiply(totalRate).multiply(durationDays).divide(new BigDecimal(365), 2, RoundingMode.DOWN);
                    // Fixed at two fraction digits, with the default locale's grouping and
                    // separators, e.g. 1,972.60 in an English locale.
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMinimumFractionDigits(2);
                    nf.setMaximumFractionDigits(2);
                    resultView.setText(nf.format(result.doubleValue()));
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // When getView() returns null nothing happens here, and super.dismiss() is not reached.
        if (getView() != null) {
            DialogAnimator.hide(getView(), new DialogAnimator.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // super.dismiss() runs only after the exit animation, not when this method is
                    // called.
                    IncomeCalcFragment.super.dismiss();
                }
            });
            // Runs at once, before the exit animation finishes.
            flashKeyboard(getView().findViewById(R.id.investment_amount_edit));
        }
    }

    @Override
    public void onDestroyView() {
        // dismiss() comes first so the exit animation starts before super.onDestroyView().
        // Only when the dialog is being removed: after a rotation, or with its screen finishing,
        // the fragment is gone before the animation ends, and its dismiss could not be committed.
        if (isRemoving()) {
            dismiss();
        }
        super.onDestroyView();
    }

    private void showKeyboard(View editText) {
        if (editText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    // Shows the keyboard and hides it again right away
    private void flashKeyboard(View editText) {
        if (editText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set up keyboard mode
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Show soft keyboard right after a while
        final int KEYBOARD_DELAY_TIME = 200;
        // Delay in milliseconds. The edit field is looked up again when the runnable runs, and a
        // missing field, or a view already destroyed by then, is ignored.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    showKeyboard(getView().findViewById(R.id.investment_amount_edit));
                }
            }
        }, KEYBOARD_DELAY_TIME);
    }
}
