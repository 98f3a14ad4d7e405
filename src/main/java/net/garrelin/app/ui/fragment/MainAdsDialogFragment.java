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

import com.a.a.c.b.o;

import net.garrelin.app.R;
import net.garrelin.app.log.ActionRouter;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.model.MainAds;

/**
 * Full-screen ad dialog. The close button is revealed only once the image has loaded, and a failed
 * load leads to b().
 */
public class MainAdsDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = MainAdsDialogFragment.class.getSimpleName();


    public MainAdsDialogFragment() {
    }

    public static MainAdsDialogFragment newInstance(MainAds ads) {
        MainAdsDialogFragment fragment = new MainAdsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("main_ads", ads);
        fragment.g(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(p(), R.layout.dialog_main_ads, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(p(), R.style.FullScreenAlertDialogStyle);
        builder.b(view);
        AlertDialog dialog = builder.b();
        dialog.setCanceledOnTouchOutside(false);
        // Called by hand so the listeners and image loading are wired to the view this dialog
        // holds.
        onViewCreated(view, savedInstanceState);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageButton closeButton = (ImageButton) view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        ImageView imageView = (ImageView) view.findViewById(R.id.ads_image);
        imageView.setOnClickListener(this);

        // Without ads the image is never requested, so the close button is not made visible here.
        final MainAds ads = getAds();

        if (ads != null) {
            com.a.a.c_2.a(p())
                    .a(ads.image)
                    .a(new com.a.a.g.f().a(true)
                            .b(R.mipmap.place_holder_squre_pic))
                    .a(new com.a.a.g.e_2<Drawable>() {
                        @Override
                        public boolean a(Drawable resource, Object model, com.a.a.g.a.h<Drawable> target, com.a.a.c.a_2 dataSource, boolean isFirstResource) {
                            Logger.d(TAG, "Glide>>onResourceReady");
                            // The close button only becomes visible in this callback.
                            closeButton.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean a(o e, Object model, com.a.a.g.a.h<Drawable> target, boolean isFirstResource) {
                            Logger.d(TAG, "Glide>>onLoadFailed");
                            com.a.a.c_2.a(MainAdsDialogFragment.this.p()).b(ads.image);
                            // On a failed load the fragment calls its own b(), so no broken ad is
                            // left on screen.
                            MainAdsDialogFragment.this.b();
                            return false;
                        }
                    })
                    .a(imageView);
        }
    }

    public MainAds getAds() {
        // Returns null when l() is null or has no "main_ads" entry.
        if (l() == null) {
            return null;
        }
        return (MainAds) l().getSerializable("main_ads");
    }

    @Override
    public void onClick(View v) {
        // Stays an empty string when there are no ads, and it is still sent with the event.
        String adsId = "";
        MainAds ads = getAds();
        if (ads != null) {
            adsId = String.valueOf(ads.id);
        }
        switch (v.getId()) {
            case R.id.close_btn:
                com.umeng.a.b_2.a(p(), "event_0002", adsId);
                this.b();
                break;
            case R.id.ads_image:
                com.umeng.a.b_2.a(p(), "event_0003", adsId);
                if (ads != null) {
                    // ads.action is routed only when ads exist, but b() runs on both paths.
                    ActionRouter.route(p(), ads.action);
                }
                this.b();
                break;
        }
    }

    @Override
    public void g() {
        super.g();
    }

    @Override
    public void a(FragmentManager manager, String tag) {
        try {
            // The add and d() run inside a try. An IllegalStateException is logged and dropped, so
            // callers never see it.
            FragmentTransaction transaction = manager.a();
            transaction.add(this, tag);
            transaction.d();
        } catch (IllegalStateException ignored) {
            Logger.d("TAG", "Exception");
        }

    }
}
