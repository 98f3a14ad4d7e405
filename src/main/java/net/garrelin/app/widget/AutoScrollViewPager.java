/*
 * A ViewPager that turns its own pages on the main thread. startAutoScroll posts scrollTask after
 * interval ms, and the task posts itself again each time it runs, so one pending post drives the
 * whole loop until stopAutoScroll or detaching removes it. autoScrolling records that scrolling
 * was asked for, so reattaching to a window or changing the interval restarts the loop with the
 * current interval.
 */
package net.garrelin.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，cycle 为真时从最后一页回到第一页。
 * 没有适配器或只有一页时不翻页。
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000L;
    private boolean cycle;
    private boolean autoScrolling;

    /**
     * With count pages, the last page has index count-1, so next equals count there. Cycle then
     * jumps to page 0 without animation; without cycle the pager stays put but keeps rescheduling.
     * With 3 pages and cycle on: 0, 1, 2, 0.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next < count) {
                    setCurrentItem(next, true);
                } else if (cycle) {
                    setCurrentItem(0, false);
                }
            }
            // The task is reposted even when nothing moved (no adapter, or a single page), so
            // pages added later begin to turn without another start call.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first leaves a single pending task, so repeated starts never make pages turn
        // faster.
        handler.removeCallbacks(scrollTask);
        autoScrolling = true;
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
        if (autoScrolling) {
            startAutoScroll();
        }
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the post is dropped; autoScrolling stays set so onAttachedToWindow can resume.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            startAutoScroll();
        }
    }
}
