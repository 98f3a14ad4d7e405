/*
 * Wires SplashActivity's views. It looks up the three views in the source view and stores them in
 * the activity's fields. It sets debounced click listeners on the ad image and the skip text that
 * forward to onClick. unbind undoes this once.
 */
package net.garrelin.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View adsImageView;
  private View skipTextView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    target.mAdsContainerLayout = Utils.findRequiredView(source, R.id.ads_container_layout, "field 'mAdsContainerLayout'");
    View view;
    // The description strings name the field and method in the error raised when the id is missing
    // or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ads_image, "field 'mAdsImage' and method 'onClick'");
    target.mAdsImage = Utils.castView(view, R.id.ads_image, "field 'mAdsImage'", ImageView.class);
    // Kept so unbind can remove the listener from this view.
    adsImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_text, "field 'mSkipText' and method 'onClick'");
    target.mSkipText = Utils.castView(view, R.id.skip_text, "field 'mSkipText'", TextView.class);
    skipTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    SplashActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mAdsContainerLayout = null;
    target.mAdsImage = null;
    target.mSkipText = null;

    adsImageView.setOnClickListener(null);
    adsImageView = null;
    skipTextView.setOnClickListener(null);
    skipTextView = null;
  }
}
