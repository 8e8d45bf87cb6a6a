/*
 * Checks that each Home tile, and each page of Home's sliders, starts the expected screen with the
 * expected extras. tap turns one click into a string: the started class's simple name, then its
 * extras sorted by key, so each expectation is a plain string. tapPages applies tap to every page
 * view the slider holds and sorts the results, so the comparison does not depend on page order.
 */
package ids.undp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import ids.undp.activities.HomeActivity;
import ids.undp.models.Menu;
import ids.undp.models.NewsItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class HomeTest {

    @Test
    public void tilesAndSliderPagesStartTheirScreens() {
        HomeActivity home = Start.launch();

        // Three tiles share LandingActivity and differ only in the "activity" extra: 0, 1 and 2.
        assertEquals("LandingActivity activity=0", tap(home, home.findViewById(R.id.llProfiles)));
        assertEquals("LandingActivity activity=1", tap(home, home.findViewById(R.id.llVisualization)));
        assertEquals("LandingActivity activity=2", tap(home, home.findViewById(R.id.llInfographics)));
        assertEquals("GlobalKnowledgeActivity year=2019", tap(home, home.findViewById(R.id.llIndex)));
        assertEquals("AkIndexActivity from=2", tap(home, home.findViewById(R.id.flReports)));
        assertEquals("AkIndexActivity from=3", tap(home, home.findViewById(R.id.llReadingIndex)));
        // Menu extras print as their label, so the two edition menus appear as Future2018 and
        // Future2019.
        assertEquals("ChildDrawerActivity menu2018=Future2018 menu2019=Future2019", tap(home, home.findViewById(R.id.llFutureOfKnowledge)));
        assertEquals("EventsFragmentActivity", tap(home, home.findViewById(R.id.llEvents)));
        assertEquals("AlbumActivity", tap(home, home.findViewById(R.id.llMedia)));
        assertEquals("NewsFragmentActivity", tap(home, home.findViewById(R.id.llNews)));
        assertEquals("ContactUsActivity", tap(home, home.findViewById(R.id.llContact)));

        // The news slider's pages carry their item under the key "new". A NewsItem prints as its
        // title.
        assertEquals(Arrays.asList("EventsFragmentActivity new=Knowledge summit", "NewsFragmentActivity new=Global index 2018 launched"),
                tapPages(home, R.id.pager, R.id.pagerlayout));
        // All four report pages start the same screen with from=2, so a list of four equal strings
        // is expected.
        assertEquals(Collections.nCopies(4, "AkIndexActivity from=2"), tapPages(home, R.id.pagerReport, R.id.llReports));
        assertEquals(Collections.nCopies(2, "GlobalKnowledgeActivity year=2020"), tapPages(home, R.id.pagerIndex, R.id.llIndexItem));
        assertEquals(Collections.nCopies(2, "AkIndexActivity from=3"), tapPages(home, R.id.pagerReading, R.id.llRIndexItem));
        assertEquals(Collections.nCopies(2, "ContactUsActivity"), tapPages(home, R.id.pagerContact, R.id.ivContact));
    }

    /** Taps each page of a slider (as built) and returns what the taps start, sorted. */
    private static List<String> tapPages(HomeActivity home, int pager, int item) {
        ViewGroup slider = home.findViewById(pager);
        List<String> started = new ArrayList<>();
        // A ViewPager's children are only the pages it has created views for, so this visits those
        // pages and not every page of its adapter.
        for (int k = 0; k < slider.getChildCount(); k++) {
            started.add(tap(home, slider.getChildAt(k).findViewById(item)));
        }
        Collections.sort(started);
        return started;
    }

    /** Clicks a view and returns the screen it starts with its extras. */
    static String tap(Activity activity, View view) {
        view.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The regex drops everything up to the last dot, so "ids.undp.activities.HomeActivity"
        // becomes "HomeActivity".
        StringBuilder s = new StringBuilder(next.getComponent().getClassName().replaceAll(".*\\.", ""));
        if (next.getExtras() != null) {
            // The TreeSet sorts the keys so the output order is fixed, for example menu2018 before
            // menu2019.
            for (String key : new TreeSet<>(next.getExtras().keySet())) {
                Object o = next.getExtras().get(key);
                // Values that are neither a Menu nor a NewsItem are appended through their string
                // form, for example an int as "2".
                s.append(' ').append(key).append('=').append(o instanceof Menu ? ((Menu) o).getLabel() : o instanceof NewsItem ? ((NewsItem) o).getTitle() : o);
            }
        }
        return s.toString();
    }
}
