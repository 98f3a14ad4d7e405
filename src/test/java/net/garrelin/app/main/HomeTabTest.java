/*
 * Robolectric tests of the Home tab of the main screen and of the headline list it leads to. Each
 * test starts a screen, clicks, scrolls or lets the clock run, then checks two things: which
 * screen was started, read from the intent's extras through MainRun.started, and what the
 * replacement server received, read from backend.lastCalls, which keeps the latest request per
 * path. AppRun.settle runs the main looper so that posted work and server answers land before the
 * asserts. The server is replaced after every test by MainRun, so content lists such as notices
 * and news start the same each time.
 */
package net.garrelin.app.main;

import static net.garrelin.app.AppRun.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Content;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.ui.HeadlineNewsActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.ProjectDetailActivity;
import net.garrelin.app.ui.WebViewActivity;
import net.garrelin.app.widget.AutoScrollViewPager;

/** The Home tab and the headline list it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends MainRun {

    @Test
    public void bannersScrollByThemselvesAndATapRoutesTheBannersAction() {
        MainActivity main = startMain();
        AutoScrollViewPager banners = (AutoScrollViewPager) main.findViewById(R.id.banner_pager);
        // Three banners, with the pager starting on the first.
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(0, banners.getCurrentItem());
        // Advancing four seconds of settled time moves the auto-scrolling pager on by exactly one
        // page.
        AppRun.settle(4000);
        assertEquals(1, banners.getCurrentItem());
        // The second banner opens project 1.
        for (int i = 0; i < banners.getChildCount(); i++) {
            // Pages sit side by side, so the shown page, index 1, is the child whose left edge is
            // at one pager width. Its neighbours at 0 and at twice the width are off screen, so
            // only the current banner is clicked.
            if (banners.getChildAt(i).getLeft() == banners.getWidth()) banners.getChildAt(i).performClick();
        }
        assertEquals(1, started(ProjectDetailActivity.class).getIntExtra("net.garrelin.app.intent.EXTRA_ID", 0));
        // Eight more seconds are two more steps, 1 → 2 → 0, so with three banners the scrolling
        // wraps back to the first.
        AppRun.settle(8000);
        assertEquals(0, banners.getCurrentItem());
    }

    @Test
    public void theNavGridRoutesItsItems() {
        MainActivity main = startMain();
        GridView grid = (GridView) main.findViewById(R.id.nav_grid);
        // Each of the five cells has its own route: a web page, a project's detail, or a new
        // MainActivity intent that picks a bottom-navigation position.
        assertEquals(5, grid.getChildCount());
        grid.getChildAt(0).performClick();
        assertEquals("http://203.0.113.10:8089/h5/views/newbie.html", url(started(WebViewActivity.class)));
        grid.getChildAt(1).performClick();
        assertEquals(1, started(ProjectDetailActivity.class).getIntExtra("net.garrelin.app.intent.EXTRA_ID", 0));
        grid.getChildAt(2).performClick();
        // This intent is kept because it is later delivered both to the live Main and to a newly
        // built one.
        Intent tab = started(MainActivity.class);
        assertEquals(2, tab.getIntExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", -1));
        grid.getChildAt(3).performClick();
        assertEquals("http://203.0.113.10:8089/h5/views/safety.html", url(started(WebViewActivity.class)));
        grid.getChildAt(4).performClick();
        assertEquals(3, started(MainActivity.class).getIntExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", -1));

        // Main, brought back by the tab action, shows the Find tab; so does a Main that it creates.
        mainScreen.newIntent(tab);
        // The fragment switch that newIntent causes is only committed once the looper runs.
        AppRun.settle(0);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_find)).isHidden());
        // setup drives create through resume, so this checks that the position extra is also read
        // when Main is created, not only in onNewIntent.
        MainActivity created = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        AppRun.settle(0);
        assertFalse(created.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_find)).isHidden());
    }

    @Test
    public void theNoticeTickerOpensTheNoticePage() {
        MainActivity main = startMain();
        // The first notice in the server's list is the one the ticker must show.
        Content.Notice newest = backend.content.notices.get(0);
        View ticker = main.findViewById(R.id.notice_text);
        assertTrue(AppRun.screenText(main).contains(newest.title));
        ticker.performClick();
        AppRun.settle(0);
        // The notice page gets the notice's id as its query.
        assertEquals("http://203.0.113.10:8089/h5/views/notice.html?id=" + newest.id, url(started(WebViewActivity.class)));
    }

    @Test
    public void theProjectRecommendedForTheUsersCityOpensItsDetail() {
        MainActivity main = startMain();
        // The recommend request carries the province and city of the app's IP location, which
        // startMain lets answer before Main starts.
        Backend.Call call = backend.lastCalls.get(Backend.PREFIX + "/project/queryRecommendProject.json");
        assertEquals("广东省", call.get("province"));
        assertEquals("深圳市", call.get("city"));
        assertTrue(AppRun.screenText(main).contains("新手专享第1期"));
        main.findViewById(R.id.invest_immediately_btn).performClick();
        // The button passes the whole Project serialized, not just its id.
        Project project = (Project) started(ProjectDetailActivity.class).getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        assertEquals(3, project.id);
    }

    @Test
    public void theTwoTopHeadlinesOpenTheirPagesAndMoreOpensTheList() {
        MainActivity main = startMain();
        Content.News first = backend.content.news.get(0), second = backend.content.news.get(1);
        String text = AppRun.screenText(main);
        assertTrue(text.contains(first.title) && text.contains(second.title) && text.contains(first.source));
        main.findViewById(R.id.headline_news_item1_layout).performClick();
        AppRun.settle(0);
        assertEquals("http://203.0.113.10:8089/h5/views/news.html?id=" + first.id, url(started(WebViewActivity.class)));
        main.findViewById(R.id.headline_news_item2_layout).performClick();
        AppRun.settle(0);
        assertEquals("http://203.0.113.10:8089/h5/views/news.html?id=" + second.id, url(started(WebViewActivity.class)));
        main.findViewById(R.id.more_headline_news_btn).performClick();
        // started throws when no such screen was started, so this call is itself the assertion.
        started(HeadlineNewsActivity.class);
    }

    @Test
    public void aFailedLoadMoreOfHeadlinesAsksForTheSamePageAgain() throws Exception {
        // The headline list is built directly, without the main screen in front of it.
        HeadlineNewsActivity list = Robolectric.buildActivity(HeadlineNewsActivity.class).setup().get();
        AppRun.settle(0);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // The port is kept so that a new server can come up where the app already points.
        int port = new URI(backend.url()).getPort();
        backend.stop();
        scrollToEnd(rows);
        // With the server stopped, the load-more at the end fails and only the ten rows of page 1
        // stay. The minus one drops the load-more footer row.
        assertEquals(10, rows.getAdapter().getCount() - 1);
        backend = new Backend().start(port);
        scrollToEnd(rows);
        // The next scroll asks for page 2 again rather than skipping to 3, and gets its ten rows:
        // 10 + 10 = 20.
        assertEquals(2, backend.lastCalls.get(Backend.PREFIX + "/news/getList.json").getInt("page_no"));
        assertEquals(20, rows.getAdapter().getCount() - 1);
    }

    @Test
    public void whyUsOpensItsPage() {
        MainActivity main = startMain();
        main.findViewById(R.id.why_select_ahzfinancial_layout).performClick();
        assertEquals("http://203.0.113.10:8089/h5/views/why_choice.html", url(started(WebViewActivity.class)));
    }

    @Test
    public void theHeadlineListPagesAndARowOpensItsPage() {
        HeadlineNewsActivity list = Robolectric.buildActivity(HeadlineNewsActivity.class).setup().get();
        AppRun.settle(0);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertEquals(10, rows.getAdapter().getCount() - 1);
        scrollToEnd(rows);
        scrollToEnd(rows);
        // Two scrolls load pages 2 and 3, so there are 10 + 10 + 3 = 23 rows and page_no 3 is the
        // last page asked.
        assertEquals(23, rows.getAdapter().getCount() - 1);
        assertEquals(3, backend.lastCalls.get(Backend.PREFIX + "/news/getList.json").getInt("page_no"));
        Content.News last = backend.content.news.get(22);
        // Position 22 is the last, zero-based row and matches news.get(22). The footer sits at 23.
        rows.performItemClick(null, 22, 0);
        assertEquals("http://203.0.113.10:8089/h5/views/news.html?id=" + last.id, url(started(WebViewActivity.class)));
    }
}
