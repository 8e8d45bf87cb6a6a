/*
 * Robolectric tests for the About screen. They open it from the home screen's drawer and check
 * which text block its web view shows. fromDrawer taps a drawer row by label and builds the
 * started AboutUsActivity from that intent, and shown reads the HTML last loaded into the screen's
 * web view.
 */
package ids.undp;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ids.undp.activities.AboutUsActivity;
import ids.undp.activities.HomeActivity;
import ids.undp.models.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class AboutTest {

    /**
     * DETAILS[i] is a phrase from the i-th block's text, in the same order as the blocks array and
     * the drawer labels used below.
     */
    static final String[] DETAILS = {"development programme", "foundation supports", "Open knowledge", "partners and how"};

    /** Taps the drawer row labelled label and returns the About screen it starts. */
    static AboutUsActivity fromDrawer(HomeActivity home, String label) {
        ListView drawer = home.findViewById(R.id.lvDrawer);
        // Starts at 1, so row 0 is never checked. Every row whose label matches is clicked, with
        // the position also passed as the id.
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            if (((Menu) drawer.getAdapter().getItem(i)).getLabel().equals(label)) {
                drawer.performItemClick(null, i, i);
            }
        }
        // Takes the intent off the shadow's queue, so each call sees the next screen started.
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        return Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
    }

    static String shown(AboutUsActivity about) {
        return shadowOf((WebView) about.findViewById(R.id.tvText)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutMenuShowsTheFirstBlockAndEachBlockItsText() {
        AboutUsActivity about = fromDrawer(Start.launch(), "about");
        assertTrue(shown(about).contains(DETAILS[0]));
        int[] blocks = {R.id.llRowTwoItemOne, R.id.llRowTwoItemTwo, R.id.llRowThreeItemOne, R.id.llRowThreeItemTwo};
        // Clicks from the last block back to the first. Each check then follows a real change of
        // text, and block 0 is reached from block 1 rather than from the initial screen.
        for (int i = blocks.length - 1; i >= 0; i--) {
            about.findViewById(blocks[i]).performClick();
            assertTrue(shown(about).contains(DETAILS[i]));
        }
    }

    @Test
    public void eachAboutChildInTheDrawerOpensItsOwnBlock() {
        HomeActivity home = Start.launch();
        String[] labels = {"undp", "aboutMBRF", "knowledge4all", "partnership"};
        // One home activity serves all four labels, and each fromDrawer call consumes the intent
        // its own click started.
        for (int i = 0; i < labels.length; i++) {
            assertTrue(shown(fromDrawer(home, labels[i])).contains(DETAILS[i]));
        }
    }
}
