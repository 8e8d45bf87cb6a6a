/*
 * Checks the sponsors screen end to end under TestApp. The list loads and opens a sponsor's
 * details, and a pull to refresh replaces the rows rather than adding to them. Leaving the screen
 * while its loads are held back does not crash, and SponsorAdapter clears the image of a row that
 * is reused. TestApp's holdTasks and awaitTasks put their own tasks on the AsyncTask serial
 * executor the app uses, so a closed gate delays every app task queued after it.
 */
package ids.undp;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import ids.undp.activities.newPages.SponsorsFragmentActivity;
import ids.undp.adapter.SponsorAdapter;
import ids.undp.models.MediaItem;
import ids.undp.models.Sponsor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class SponsorsTest {

    @Test
    public void listOpensASponsorsDetails() {
        SponsorsFragmentActivity a = PublicationsTest.fromDrawer("sponsors", SponsorsFragmentActivity.class);
        RecyclerView list = a.findViewById(R.id.rvSponsors);
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("The Foundation", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        list.getChildAt(1).performClick();
        // The details appear inside the same activity, so the test waits for their view to exist
        // rather than for a started activity.
        TestApp.idleUntil(() -> a.findViewById(R.id.tvSponsorName) != null);
        assertEquals("The Foundation", ((TextView) a.findViewById(R.id.tvSponsorName)).getText().toString());
        WebView detail = a.findViewById(R.id.tvSponsorDetail);
        // The description is given to the WebView as HTML through loadDataWithBaseURL, so the
        // check reads the data the shadow recorded instead of any rendered text.
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("<p>The foundation funds knowledge projects.</p>"));
    }

    @Test
    public void aPullToRefreshKeepsTheRowsUntilTheReloadReplacesThemOnTheMainThread() throws Exception {
        SponsorsFragmentActivity a = PublicationsTest.fromDrawer("sponsors", SponsorsFragmentActivity.class);
        RecyclerView list = a.findViewById(R.id.rvSponsors);
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        // The gate task is queued first, so the reload that onRefresh queues cannot start until
        // countDown runs.
        CountDownLatch gate = TestApp.holdTasks();
        // The listener is read from SwipeRefreshLayout's private field so the refresh runs without
        // a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(a.findViewById(R.id.swipeContainer), "mListener").onRefresh();
        int shown = list.getAdapter().getItemCount();
        gate.countDown();
        assertEquals(2, shown); // the rows shown stay until the reload lands
        TestApp.awaitTasks();
        assertEquals(2, list.getAdapter().getItemCount()); // the reload waits for the main thread
        // One 20 ms run of the main looper delivers the reload; had the reload appended its two
        // rows, the count here would be 4.
        TestApp.idleUntil(() -> true);
        assertEquals(2, list.getAdapter().getItemCount()); // and replaces the rows, once
    }

    @Test
    public void leavingBeforeTheSponsorsArriveIsNoCrash() throws Exception {
        // Passes when no exception escapes: the screen is paused, stopped and destroyed before its
        // background loads run and post back.
        TestApp.leaveBeforeTasksLand(() -> Robolectric.buildActivity(SponsorsFragmentActivity.class).setup());
    }

    @Test
    public void aSponsorWithoutPictureShowsNoneInARowThatShowedAnother() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Sponsor pictured = new Sponsor(), bare = new Sponsor();
        pictured.setPicture(new MediaItem());
        bare.setPicture(new MediaItem());
        pictured.getPicture().setFilePath(System.getProperty("ids.undp.service").replace("service2020/", "files/sponsor-1.png"));
        bare.getPicture().setFilePath("");
        SponsorAdapter adapter = new SponsorAdapter(a, new ArrayList<>(Arrays.asList(pictured, bare)), null, false);
        SponsorAdapter.RecyclerViewHolder row = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        adapter.onBindViewHolder(row, 0);
        Drawable placeholder = row.img.getDrawable();
        // Waits until the loaded picture replaces the drawable that binding left first, so the row
        // really shows an image before it is reused.
        TestApp.idleUntil(() -> row.img.getDrawable() != placeholder);
        adapter.onBindViewHolder(row, 1);
        // Rebinding the same holder to the sponsor with an empty path must leave no drawable, not
        // the picture from the earlier bind.
        assertNull(row.img.getDrawable());
    }
}
