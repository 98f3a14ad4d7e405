/*
 * Shows the MainAds passed in the arguments inside a full-screen alert that ignores outside
 * touches. Glide loads the ad image from its cache only. When the image is ready the close button
 * is made visible; when the load fails the image is handed to Glide's download and the dialog
 * dismisses itself. A tap on the close button or on the image logs an analytics event carrying the
 * ad id and then dismisses. A tap on the image also routes the ad's action first. show() adds the
 * fragment with a commit that tolerates state loss.
 */
package net.garrelin.app.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;

import net.garrelin.app.R;
import net.garrelin.app.log.ActionRouter;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.model.MainAds;

/**
 * Full-screen ad dialog. The close button is revealed only once the image has loaded, and a failed
 * load leads to dismiss().
 */
public class MainAdsDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Log tag used by the Glide listener below.
     */
    public static final String TAG = MainAdsDialogFragment.class.getSimpleName();


    public MainAdsDialogFragment() {
    }

    public static MainAdsDialogFragment newInstance(MainAds ads) {
        MainAdsDialogFragment fragment = new MainAdsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("main_ads", ads);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated here and given to the builder, so the fragment has no view of its
        // own from onCreateView. For that reason onViewCreated is called by hand before returning,
        // to wire the clicks and start the image load.
        View view = View.inflate(getActivity(), R.layout.dialog_main_ads, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.FullScreenAlertDialogStyle);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        onViewCreated(view, savedInstanceState);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Declared final so the Glide listener, which runs after this method returns, can make the
        // button visible.
        final ImageButton closeButton = (ImageButton) view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        ImageView imageView = (ImageView) view.findViewById(R.id.ads_image);
        imageView.setOnClickListener(this);

        final MainAds ads = getAds();

        if (ads != null) {
            com.bumptech.glide.Glide.with(getActivity())
                    .load(ads.image)
                    .apply(new com.bumptech.glide.request.RequestOptions().onlyRetrieveFromCache(true)
                            .error(R.mipmap.place_holder_squre_pic))
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            Logger.d(TAG, "Glide>>onResourceReady");
                            closeButton.setVisibility(View.VISIBLE);
                            // Returning false leaves Glide to set the loaded drawable on the
                            // ImageView as usual.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            Logger.d(TAG, "Glide>>onLoadFailed");
                            com.bumptech.glide.Glide.with(MainAdsDialogFragment.this.getActivity()).download(ads.image);
                            // On a failed load the fragment dismisses itself, so no broken ad is
                            // left on screen.
                            MainAdsDialogFragment.this.dismiss();
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    public MainAds getAds() {
        // Returns null when getArguments() is null or has no "main_ads" entry.
        if (getArguments() == null) {
            return null;
        }
        return (MainAds) getArguments().getSerializable("main_ads");
    }

    @Override
    public void onClick(View v) {
        // adsId stays empty when there is no ad argument, and the analytics event is still sent
        // with it.
        String adsId = "";
        MainAds ads = getAds();
        if (ads != null) {
            adsId = String.valueOf(ads.id);
        }
        switch (v.getId()) {
            case R.id.close_btn:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0002", adsId);
                this.dismiss();
                break;
            case R.id.ads_image:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0003", adsId);
                if (ads != null) {
                    // ads.action is routed only when ads exist, but dismiss() runs on both paths.
                    ActionRouter.route(getActivity(), ads.action);
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The add and commit run in a try. An IllegalStateException is logged and dropped, so
            // callers never see it.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. In that case the dialog is not restored if the activity is recreated.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {
            Logger.d("TAG", "Exception");
        }

    }
}
