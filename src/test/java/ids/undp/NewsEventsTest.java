/*
 * Tests the news and events screens, which share one detail layout. The list screens show the
 * server's items and open a detail on tap, and Home's slider pages open their item's detail. A
 * detail opened by "id" is fetched, and back starts Home with EXIT set. Recycled NewsAdapter rows
 * drop earlier pictures, and a failed or late fetch causes no crash. text and assertDetail are
 * shared helpers; other test classes use text, and assertDetail reads the page through
 * AkIndexTest.page.
 */
package ids.undp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ids.undp.activities.HomeActivity;
import ids.undp.activities.newPages.EventsFragmentActivity;
import ids.undp.activities.newPages.NewsFragmentActivity;
import ids.undp.adapter.NewsAdapter;
import ids.undp.models.NewsItem;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class NewsEventsTest {

    /**
     * The cast throws ClassCastException if the view is not a TextView, which fails the calling
     * test.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the detail page, then checks its title, text, number of pictures and first picture (caption and loaded image). */
    static void assertDetail(Activity a, String title, String description, int pictures, String caption) {
        // tvTitle may be absent until the detail is shown. A missing view keeps the wait going
        // instead of failing it.
        TestApp.idleUntil(() -> a.findViewById(R.id.tvTitle) != null && text(a, R.id.tvTitle).equals(title));
        assertTrue(AkIndexTest.page(a.findViewById(R.id.detailWebView)).contains(description));
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(pictures, pager.getAdapter().getCount());
        assertEquals(caption, ((TextView) pager.getChildAt(0).findViewById(R.id.tvNews)).getText().toString());
        // The image loads in the background, so the test waits for the drawable instead of
        // checking it once.
        TestApp.idleUntil(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.ivImage)).getDrawable() != null);
    }

    /** The lists reach up to today: the last item is dated 2023. */
    @Test
    public void listsShowTheServersItemsAndATapOpensItsDetail() {
        // Each case holds: screen class, first row title, second row title, that item's
        // description, its picture count, its first caption, and the third row's title at index 6.
        Object[][] cases = {{NewsFragmentActivity.class, "Global index 2018 launched", "Reading survey results in Cairo",
                "The reading survey results were presented in Cairo.", 2, "Cairo", "Index 2023 data released"},
                {EventsFragmentActivity.class, "Knowledge summit", "Workshop in Amman", "A workshop on reading the index data.", 1, "Amman", "Knowledge forum 2023"}};
        for (Object[] c : cases) {
            Activity list = Robolectric.buildActivity((Class<? extends Activity>) c[0], new Intent()).setup().get();
            RecyclerView rv = list.findViewById(R.id.rvNews);
            TestApp.idleUntil(() -> rv.getChildCount() == 3);
            assertEquals(c[1], ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
            assertEquals(c[2], ((TextView) rv.getChildAt(1).findViewById(R.id.title)).getText().toString());
            assertEquals(c[6], ((TextView) rv.getChildAt(2).findViewById(R.id.title)).getText().toString());
            // The second row is tapped, so the detail is checked against c[2] through c[5].
            rv.getChildAt(1).performClick();
            assertDetail(list, (String) c[2], (String) c[3], (int) c[4], (String) c[5]);
        }
    }

    @Test
    public void homeSliderPagesOpenTheirItemsDetail() {
        HomeActivity home = Start.launch();
        ViewGroup slider = home.findViewById(R.id.pager);
        for (int k = 0; k < slider.getChildCount(); k++) {
            slider.getChildAt(k).findViewById(R.id.pagerlayout).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // The started class decides which screen is built, because the slider pages mix news
            // and events.
            boolean news = intent.getComponent().getClassName().equals(NewsFragmentActivity.class.getName());
            Activity detail = Robolectric.buildActivity((Class<? extends Activity>) (news ? NewsFragmentActivity.class : EventsFragmentActivity.class), intent).setup().get();
            if (news)
                assertDetail(detail, "Global index 2018 launched", "The new index covers 134 countries and seven sectors.", 1, "The launch");
            else
                assertDetail(detail, "Knowledge summit", "Two days of talks on knowledge and the future, in Dubai.", 1, "The summit");
        }
    }

    /** A notification opens a detail by "id": it is fetched from the server, and back goes home. */
    @Test
    public void detailByIdIsFetchedAndBackGoesHome() {
        Object[][] cases = {{NewsFragmentActivity.class, 2, "Reading survey results in Cairo", "The reading survey results were presented in Cairo.", 2, "Cairo"},
                {EventsFragmentActivity.class, 3, "Knowledge summit", "Two days of talks on knowledge and the future, in Dubai.", 1, "The summit"}};
        for (Object[] c : cases) {
            // The news case asks for id 2 and the events case for id 3. Each must fetch its item
            // with no list loaded.
            Activity detail = Robolectric.buildActivity((Class<? extends Activity>) c[0], new Intent().putExtra("id", (int) c[1])).setup().get();
            assertDetail(detail, (String) c[2], (String) c[3], (int) c[4], (String) c[5]);
            // Back from a detail opened by id does not just finish. It starts Home with EXIT true,
            // as the next lines check.
            detail.onBackPressed();
            Intent home = shadowOf(detail).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertTrue(home.getBooleanExtra("EXIT", false));
        }
    }

    /** A row rebound to an item whose picture has no path, or to one with no pictures while its load runs, shows the dimmed default. */
    @Test
    public void aReboundRowDropsTheEarlierItemsPicture() throws Exception {
        Activity a = Robolectric.buildActivity(NewsFragmentActivity.class, new Intent()).setup().get();
        // Picture URLs are built from the service property by replacing "service2020/" with
        // "files/".
        String files = System.getProperty("ids.undp.service").replace("service2020/", "files/");
        // The four items are: a picture with a path, a picture with an empty path, no pictures,
        // and another picture with a path. The second argument, true, is passed as it stands.
        ArrayList<NewsItem> items = GlobalFunctions.GetNews("{'Message':'','Success':1,'Items':[{'Category':{},'Pictures':[{'FilePath':'" + files
                + "event-3.jpg'}]},{'Category':{},'Pictures':[{'FilePath':''}]},{'Category':{},'Pictures':[]},{'Category':{},'Pictures':[{'FilePath':'" + files + "event-4.jpg'}]}]}", true);
        NewsAdapter adapter = new NewsAdapter(a, items, (v, p) -> { }, false);
        NewsAdapter.RecyclerViewHolder h = adapter.onCreateViewHolder(a.findViewById(R.id.rvNews), 0), other = adapter.onCreateViewHolder(a.findViewById(R.id.rvNews), 0);
        // Binding to the item with no pictures first and then to item 0 makes the loaded picture
        // show at full alpha.
        adapter.onBindViewHolder(h, 2);
        adapter.onBindViewHolder(h, 0);
        TestApp.idleUntil(() -> h.img.getAlpha() == 1f);
        Drawable loaded = h.img.getDrawable();
        // Rebinding to the empty path must dim the image to 0.5 and replace the drawable loaded
        // before.
        adapter.onBindViewHolder(h, 1);
        assertEquals(0.5f, h.img.getAlpha(), 0);
        assertNotSame(loaded, h.img.getDrawable());

        // h starts a load for item 3 and is then rebound to item 2, which has no pictures. other
        // loads the same picture to completion. If h is still at 0.5 afterwards, h's earlier load
        // did not land on it.
        adapter.onBindViewHolder(h, 3);
        adapter.onBindViewHolder(h, 2);
        adapter.onBindViewHolder(other, 2);
        adapter.onBindViewHolder(other, 3);
        TestApp.idleUntil(() -> other.img.getAlpha() == 1f);
        assertEquals(0.5f, h.img.getAlpha(), 0);
    }

    /** A detail by "id" whose fetch fails stays empty and its share does nothing; one left before its fetch lands does not crash. */
    @Test
    public void aFailedFetchOrOneLandingAfterLeavingDoesNotCrash() throws Exception {
        String link = MyApplication.link;
        for (Class<? extends Activity> c : Arrays.asList(NewsFragmentActivity.class, EventsFragmentActivity.class)) {
            // MyApplication.link is static and shared by later tests, so the finally block
            // restores it.
            MyApplication.link = link.replace("generalservices", "missing"); // the server answers 404
            try {
                Activity a = Robolectric.buildActivity(c, new Intent().putExtra("id", 3)).setup().get();
                TestApp.idleUntil(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
                assertEquals("", text(a, R.id.tvTitle));
                a.findViewById(R.id.ivShare).performClick();
                assertNull(shadowOf(a).getNextStartedActivity());
            } finally {
                MyApplication.link = link;
            }
            // The screen is built again with the working link inside leaveBeforeTasksLand,
            // covering a fetch that ends after the screen is left.
            TestApp.leaveBeforeTasksLand(() -> Robolectric.buildActivity(c, new Intent().putExtra("id", 3)).setup());
        }
    }
}
