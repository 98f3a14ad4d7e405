/*
 * Wires the image, mask and tag views of a Find list row into a FindAdapter.ViewHolder, and
 * releases them in unbind. Lookups throw if an id is missing. unbind nulls the fields and the
 * target, so calling it twice throws IllegalStateException.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class FindAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FindAdapter.ViewHolder target;

  public FindAdapter$ViewHolder_ViewBinding(FindAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mFindImage = Utils.findRequiredViewAsType(source, R.id.find_image, "field 'mFindImage'", ImageView.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView'");
    target.mTagImage = Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'mTagImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindImage = null;
    target.mMaskView = null;
    target.mTagImage = null;
  }
}
