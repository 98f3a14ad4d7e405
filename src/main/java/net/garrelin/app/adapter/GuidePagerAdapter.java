/*
 * Supplies a fixed set of four guide pages to a ViewPager, inflating one layout per position from
 * GUIDE_PAGE_LAYOUTS. On the final page, both the button and the image open MainActivity and
 * finish the hosting activity, which ends the guide. Each instantiation also makes the page
 * indicator visible. Pages are added to and removed from the pager whenever it asks.
 */
package net.garrelin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import net.garrelin.app.R;
import net.garrelin.app.ui.MainActivity;

public class GuidePagerAdapter extends PagerAdapter  {

    private Activity activity;
    /**
     * The array order fixes the page order. getCount reads its length, and the switch in
     * instantiateItem expects exactly positions 0 to 3 matching these entries.
     */
    public static final int[] GUIDE_PAGE_LAYOUTS = { R.layout.guide_page_1,
            R.layout.guide_page_2, R.layout.guide_page_3, R.layout.guide_page_4 };
    private CirclePageIndicator indicator;

    public GuidePagerAdapter(Activity activity,View target) {
        this.activity = activity;
        // target must be a CirclePageIndicator, or the cast throws ClassCastException.
        this.indicator = (CirclePageIndicator)target;
    }

    @Override
    public int getCount() {
        return GUIDE_PAGE_LAYOUTS.length;
    }

    /**
     * Holds the most recently inflated page and is overwritten on every instantiateItem call.
     * Because the pager also builds neighbouring pages, it need not be the page on screen.
     */
    private View currentPageView;
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        ImageView imageView;
        switch (position) {
            case 0:
                currentPageView = View.inflate(context,GUIDE_PAGE_LAYOUTS[position],null);
                imageView = (ImageView)currentPageView.findViewById(R.id.guide_page_1);
                break;
            case 1:
                currentPageView = View.inflate(context,GUIDE_PAGE_LAYOUTS[position],null);
                imageView = (ImageView)currentPageView.findViewById(R.id.guide_page_2);
                break;
            case 2:
                currentPageView = View.inflate(context,GUIDE_PAGE_LAYOUTS[position],null);
                imageView = (ImageView)currentPageView.findViewById(R.id.guide_page_3);
                break;
            case 3:
                currentPageView = View.inflate(context,GUIDE_PAGE_LAYOUTS[position],null);
                Button button = (Button)currentPageView.findViewById(R.id.experience_immediately_btn);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting MainActivity and then finishing the guide activity removes the
                        // guide from the back stack; a null activity only skips the finish.
                        context.startActivity(new Intent(context, MainActivity.class));
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                if(currentPageView.isFocused()) {
                    indicator.setVisibility(View.GONE);
                }
                imageView = (ImageView)currentPageView.findViewById(R.id.guide_page_4);
                // The image repeats the button's action, so a tap anywhere on it also leaves the
                // guide.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, MainActivity.class));
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
        indicator.setVisibility(View.VISIBLE);

        ((ViewPager) container).addView(currentPageView, 0);
        return currentPageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Keys are the page views themselves, compared by identity.
        return view.equals(object);
    }

}
