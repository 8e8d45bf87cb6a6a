package ids.undp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ids.undp.activities.HomeActivity;
import ids.undp.activities.newPages.EventsFragmentActivity;
import ids.undp.activities.newPages.NewsFragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class NewsEventsTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the detail page, then checks its title, text, number of pictures and first picture (caption and loaded image). */
    static void assertDetail(Activity a, String title, String description, int pictures, String caption) {
        TestApp.idleUntil(() -> a.findViewById(R.id.tvTitle) != null && text(a, R.id.tvTitle).equals(title));
        assertTrue(AkIndexTest.page(a.findViewById(R.id.detailWebView)).contains(description));
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(pictures, pager.getAdapter().getCount());
        assertEquals(caption, ((TextView) pager.getChildAt(0).findViewById(R.id.tvNews)).getText().toString());
        TestApp.idleUntil(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.ivImage)).getDrawable() != null);
    }

    @Test
    public void listsShowTheServersItemsAndATapOpensItsDetail() {
        Object[][] cases = {{NewsFragmentActivity.class, "Global index 2018 launched", "Reading survey results in Cairo",
                "The reading survey results were presented in Cairo.", 2, "Cairo"},
                {EventsFragmentActivity.class, "Knowledge summit", "Workshop in Amman", "A workshop on reading the index data.", 1, "Amman"}};
        for (Object[] c : cases) {
            Activity list = Robolectric.buildActivity((Class<? extends Activity>) c[0], new Intent()).setup().get();
            RecyclerView rv = list.findViewById(R.id.rvNews);
            TestApp.idleUntil(() -> rv.getChildCount() == 2);
            assertEquals(c[1], ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
            assertEquals(c[2], ((TextView) rv.getChildAt(1).findViewById(R.id.title)).getText().toString());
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
            Activity detail = Robolectric.buildActivity((Class<? extends Activity>) c[0], new Intent().putExtra("id", (int) c[1])).setup().get();
            assertDetail(detail, (String) c[2], (String) c[3], (int) c[4], (String) c[5]);
            detail.onBackPressed();
            Intent home = shadowOf(detail).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertTrue(home.getBooleanExtra("EXIT", false));
        }
    }
}
