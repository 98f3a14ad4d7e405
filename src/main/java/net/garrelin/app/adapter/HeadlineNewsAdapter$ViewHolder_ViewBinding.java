/*
 * Wires the image and three text views of a headline news row into a
 * HeadlineNewsAdapter.ViewHolder and releases them on unbind. The constructor throws if any id is
 * missing or has the wrong view type, naming the field in the message.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class HeadlineNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HeadlineNewsAdapter.ViewHolder target;

  public HeadlineNewsAdapter$ViewHolder_ViewBinding(HeadlineNewsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mHeadlineNewsImage = Utils.findRequiredViewAsType(source, R.id.headline_news_image, "field 'mHeadlineNewsImage'", ImageView.class);
    target.mHeadlineNewsTitleText = Utils.findRequiredViewAsType(source, R.id.headline_news_title_text, "field 'mHeadlineNewsTitleText'", TextView.class);
    target.mHeadlineNewsSourceText = Utils.findRequiredViewAsType(source, R.id.headline_news_source_text, "field 'mHeadlineNewsSourceText'", TextView.class);
    target.mHeadlineNewsPublishTimeText = Utils.findRequiredViewAsType(source, R.id.headline_news_publish_time_text, "field 'mHeadlineNewsPublishTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    HeadlineNewsAdapter.ViewHolder target = this.target;
    // unbind works once: after it the target is null, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadlineNewsImage = null;
    target.mHeadlineNewsTitleText = null;
    target.mHeadlineNewsSourceText = null;
    target.mHeadlineNewsPublishTimeText = null;
  }
}
