/*
 * Shows a dialog with two buttons. do_btn calls the RiskAssessmentListener's onConfirm, and both
 * buttons dismiss the dialog. onStart gives the window a transparent background and a custom
 * animation style. Touches that reach the decor view close the dialog on finger lift.
 * onDestroyView also calls dismiss before the view is torn down.
 */
package net.garrelin.app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import net.garrelin.app.R;

public class RiskAssessmentDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = RiskAssessmentDialogFragment.class.getSimpleName();

    private View rootView;
    /**
     * Set only through setListener and not saved in the arguments. After the system recreates the
     * fragment it is null, so do_btn then only dismisses.
     */
    private RiskAssessmentListener listener;

    private android.content.Context appContext;

    public static RiskAssessmentDialogFragment newInstance() {
        RiskAssessmentDialogFragment fragment = new RiskAssessmentDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setListener(RiskAssessmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // Keeps the application context rather than the activity passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remove title bar
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.dialog_risk_assessment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is the rootView that onCreateView returned, so it is the same view passed in
        // as the parameter.
        Button doButton = (Button) getView().findViewById(R.id.do_btn);
        doButton.setOnClickListener(this);

        Button laterButton = (Button) getView().findViewById(R.id.later_btn);
        laterButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();

        // Transparent background
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window animations are set here, once the dialog's window exists.
        win.setWindowAnimations(R.style.AnimationAlertDialogStyle);

        // Touches no child view consumes reach this listener. A finger lift there calls dismiss(),
        // and every touch that arrives is consumed.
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
    public void onClick(View v) {
        // dismiss() runs for every button before the switch. Only do_btn notifies the listener, and
        // later_btn only reaches dismiss().
        dismiss();
        switch (v.getId()) {
            case R.id.do_btn:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Only delegates to DialogFragment's dismiss; onClick, the touch listener and
        // onDestroyView all come through here.
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // dismiss() is called before super.onDestroyView().
        dismiss();
        super.onDestroyView();
    }

    public interface RiskAssessmentListener {
        void onConfirm();
    }

}
