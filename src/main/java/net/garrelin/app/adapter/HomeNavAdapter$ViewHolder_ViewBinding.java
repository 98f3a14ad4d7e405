/*
 * Wires the icon and label views of a home navigation cell into a HomeNavAdapter.ViewHolder and
 * nulls them on unbind. A missing id makes the constructor throw, and a second unbind throws
 * IllegalStateException because the target is already cleared.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class HomeNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeNavAdapter.ViewHolder target;

  public HomeNavAdapter$ViewHolder_ViewBinding(HomeNavAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mNavImage = Utils.findRequiredViewAsType(source, R.id.nav_image, "field 'mNavImage'", ImageView.class);
    target.mNavText = Utils.findRequiredViewAsType(source, R.id.nav_text, "field 'mNavText'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeNavAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavImage = null;
    target.mNavText = null;
  }
}
