/*
 * Robolectric tests of the Project tab, its sold-out list and the Find tab. Project rows come from
 * a sticky-header list whose wrapped ListView holds one row per project, grouped under category
 * headers. Countdown rows are driven by settled clock time. Load-more and pull-to-refresh are
 * checked by counting adapter rows and by reading page_no in backend.lastCalls. backend.hold lets
 * a test keep one request back behind a latch to force answers out of order.
 */
package net.garrelin.app.main;

import static net.garrelin.app.AppRun.scrollToEnd;
import static net.garrelin.app.AppRun.viewText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Content;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.ProjectDetailActivity;
import net.garrelin.app.ui.ProjectSoldOutActivity;
import net.garrelin.app.ui.WebViewActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The Project tab with its sold-out list, and the Find tab. */
@RunWith(RobolectricTestRunner.class)
public class ProjectAndFindTabsTest extends MainRun {

    @Test
    public void categoriesShowTheirProjectsInEveryState() {
        ListView rows = projectRows(projectTab());
        ListAdapter adapter = rows.getAdapter();
        // The six projects in server order, spread over two categories, cover every state.
        String[] titles = {"稳盈宝第1期", "稳盈宝第2期", "稳盈宝第0期", "稳盈宝往期第1期", "新手专享第1期", "新手专享第2期"};
        // Row types: 0 selling, 1 waiting, 2 full, 3 repaid.
        int[] types = {0, 1, 2, 3, 0, 1};
        String[] marks = {"%", "距开售", "已满标", "已还款", "%", "距开售"};
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((Project) adapter.getItem(i)).title);
            assertEquals(types[i], adapter.getItemViewType(i));
            // Each row has its expected view type and shows the mark of that state.
            assertTrue(viewText(adapter.getView(i, null, rows)).contains(marks[i]));
        }
    }

    @Test
    public void aWaitingProjectCountsDownAndTurnsToSelling() {
        ListView rows = waitingFirst(3000);
        String row = viewText(rows.getChildAt(0));
        // The row shows the countdown, including a "00" field, before sale starts in three
        // seconds.
        assertTrue(row, row.contains("稳盈宝第3期") && row.contains("距开售") && row.contains("00"));
        AppRun.settle(3500);
        row = viewText(rows.getChildAt(0));
        // Three and a half seconds later, the same row shows 0% sold and no countdown.
        assertTrue(row, row.contains("稳盈宝第3期") && row.contains("0%") && !row.contains("距开售"));
    }

    @Test
    public void aWaitingRowCountsOnWhileOffScreen() {
        ListView rows = waitingFirst(60000);
        int shown = seconds(rows);
        rows.setSelection(5);
        // The row is scrolled away to the sixth row while twenty seconds pass.
        AppRun.settle(20000);
        rows.setSelection(0);
        AppRun.settle(0);
        // The seconds must have dropped by at least 19, for example 59 then 39 ≤ 40, which allows
        // one second of slack.
        assertTrue(shown + " then " + seconds(rows), seconds(rows) <= shown - 19);
    }

    /** The project tab's rows, a project that starts selling in the given time first. */
    private static ListView waitingFirst(long millis) {
        Content.Project soon = backend.content.addProject(10, "稳盈宝第3期", "", 8.0, 0, 60, 100000,
                System.currentTimeMillis() + millis);
        // The new project is moved from the end to the front, so it is the first row.
        backend.content.projects.remove(soon);
        backend.content.projects.add(0, soon);
        return projectRows(projectTab());
    }

    private static int seconds(ListView rows) {
        // This reads the seconds field of the first visible row.
        return Integer.parseInt(((TextView) rows.getChildAt(0).findViewById(R.id.countdown_second_text)).getText().toString());
    }

    @Test
    public void theFloatingAdDimsWhileTheListScrolls() {
        MainActivity main = projectTab();
        ListView rows = projectRows(main);
        View ad = main.findViewById(R.id.suspended_ads_image);
        assertEquals(1f, ad.getAlpha(), 0);
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, 100, 150, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 100, 20, 0));
        // Dragging the list up from y 300 to 20 dims the floating ad to 0.2.
        assertEquals(0.2f, ad.getAlpha(), 0.001);
        // Back at the top, the ad shows whole again.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_MOVE, 100, 300, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_UP, 100, 300, 0));
        AppRun.settle(0);
        assertEquals(1f, ad.getAlpha(), 0);
    }

    @Test
    public void aRowOpensItsProject() {
        // Position 2 is the third row, titled as titles[2] above.
        projectRows(projectTab()).performItemClick(null, 2, 0);
        Project project = (Project) started(ProjectDetailActivity.class).getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        assertEquals("稳盈宝第0期", project.title);
    }

    @Test
    public void moreOnCategoryTenOpensTheSoldOutListWhichPages() {
        MainActivity main = projectTab();
        StickyListHeadersListView sticky = (StickyListHeadersListView) main.findViewById(R.id.listview);
        StickyListHeadersAdapter adapter = sticky.getAdapter();
        // Row 0 opens the first category and row 4 the second, since the first four projects
        // belong to the first.
        View first = adapter.getHeaderView(0, null, sticky), second = adapter.getHeaderView(4, null, sticky);
        assertTrue(viewText(first).contains("精选项目") && viewText(second).contains("新手专享"));
        // The second category offers no "more".
        assertEquals(View.INVISIBLE, second.findViewById(R.id.more_text).getVisibility());
        first.findViewById(R.id.more_text).performClick();

        ProjectSoldOutActivity soldOut = Robolectric.buildActivity(ProjectSoldOutActivity.class,
                started(ProjectSoldOutActivity.class)).setup().get();
        AppRun.settle(0);
        ListView rows = (ListView) soldOut.findViewById(R.id.listview);
        assertEquals(10, rows.getAdapter().getCount() - 1);
        scrollToEnd(rows);
        // One load-more adds the last three: 10 + 3 = 13, not counting the footer.
        assertEquals(13, rows.getAdapter().getCount() - 1);
    }

    @Test
    public void findShowsItsHeaderAdsAndRecentActivitiesTenAPage() {
        MainActivity main = startMain();
        tab(main, R.id.navigation_find).performClick();
        AppRun.settle(0);
        View header = main.findViewById(R.id.header_view);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_image_2).getVisibility());
        main.findViewById(R.id.find_image_1).performClick();
        // The first header image opens the web page of activity 2.
        assertEquals("http://203.0.113.10:8089/h5/views/activity.html?id=2", url(started(WebViewActivity.class)));

        ListView rows = findRows(main);
        // Ten a page: the first page, and the second with the last three as the list's end shows;
        // the header and the load-more footer around them.
        assertEquals(15, rows.getAdapter().getCount());
        // Page 2 was the last page asked for.
        assertEquals(2, backend.lastCalls.get(Backend.PREFIX + "/advertisement/recentActivities.json").getInt("page_no"));
        // Ongoing activities show no mask; upcoming and ended ones do.
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.mask_view).getVisibility());
        // Row 0 is the header, so row 1 is the first activity, which is ongoing, and row 4 is one
        // with a mask.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(4, null, rows).findViewById(R.id.mask_view).getVisibility());
        rows.performItemClick(null, 1, 0);
        assertEquals("http://203.0.113.10:8089/h5/views/activity.html?id=101", url(started(WebViewActivity.class)));

        // A pull loads the first page again, as the server has it now.
        backend.content.activities.get(0).range = 3;
        ((SwipeRefreshLayoutFinal) rows.getParent()).autoRefresh();
        AppRun.settle(0);
        // The first activity's changed range on the server shows after the pull, so its row now
        // has a mask.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.mask_view).getVisibility());
    }

    @Test
    public void aLoadMoreAnsweredAfterAPullIsDropped() {
        // Ten copies of the first activity make 23 activities, which is three pages of 10, 10 and
        // 3.
        for (int i = 0; i < 10; i++) backend.content.activities.add(backend.content.activities.get(0));
        CountDownLatch late = new CountDownLatch(1);
        // Every request for page 3 waits until the latch opens.
        backend.hold(call -> call.getInt("page_no") == 3, late);
        MainActivity main = startMain();
        tab(main, R.id.navigation_find).performClick();
        AppRun.settle(0);
        ListView rows = findRows(main);
        // The end of the second page asks for the third, which the server holds back.
        scrollToEnd(rows);
        // This is the header, 20 rows and the footer, with page 3 still held back.
        assertEquals(22, rows.getAdapter().getCount());
        // A pull loads the first page again while the third is on its way; the third comes last.
        ((SwipeRefreshLayoutFinal) rows.getParent()).autoRefresh();
        AppRun.settle(0);
        late.countDown();
        AppRun.settle(0);
        scrollToEnd(rows);
        scrollToEnd(rows);
        // After the late page 3 arrives, two scrolls load pages 2 and 3 again after the pull,
        // giving 1 + 23 + 1 = 25 rows.
        assertEquals(25, rows.getAdapter().getCount());
    }

    private static MainActivity projectTab() {
        MainActivity main = startMain();
        tab(main, R.id.navigation_project).performClick();
        AppRun.settle(0);
        return main;
    }

    private static ListView projectRows(MainActivity main) {
        // The project rows are read from the ListView wrapped inside the sticky-header list.
        return ((StickyListHeadersListView) main.findViewById(R.id.listview)).getWrappedList();
    }

    private static ListView findRows(MainActivity main) {
        // Both tabs use R.id.listview, so the Find list is looked up inside the Find fragment's
        // own view.
        View find = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_find)).getView();
        return (ListView) find.findViewById(R.id.listview);
    }

}
