/*
 * Drives the home screen's drawer to check which screen each entry starts and with which extras,
 * then opens the sponsors screen from that intent and switches its language. A second test posts
 * newsletter forms straight through ConnectionRequests.POST. The drawer test needs Start.launch to
 * return a home activity whose drawer list is already filled, and it reads the stored language
 * back from MyApplication.mShared.
 */
package ids.undp;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import ids.undp.activities.AkIndexActivity;
import ids.undp.activities.HomeActivity;
import ids.undp.activities.newPages.SponsorsFragmentActivity;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class ClassesTest {

    @Test
    public void drawerEntriesOpenTheirScreensWhoseLanguageSwitchStoresTheChoiceAndChangesStrings() {
        HomeActivity home = Start.launch();
        home.findViewById(R.id.ivDrawer).performClick();
        // Each tapDrawer call takes the started intent off the activity's shadow right after its
        // click, so the next tap's intent is not mixed up with this one.
        Intent akindex = tapDrawer(home, "akindex");
        assertEquals(AkIndexActivity.class.getName(), akindex.getComponent().getClassName());
        // The default passed here is 0, so the assertion fails when the "from" extra is missing
        // instead of passing on the default.
        assertEquals(1, akindex.getIntExtra("from", 0));
        Intent sponsors = tapDrawer(home, "sponsors");
        assertEquals(SponsorsFragmentActivity.class.getName(), sponsors.getComponent().getClassName());

        ActivityController<SponsorsFragmentActivity> screen = Robolectric.buildActivity(SponsorsFragmentActivity.class, sponsors).setup();
        assertEquals("Sponsors", ((TextView) screen.get().findViewById(R.id.titlebar)).getText().toString());
        screen.get().findViewById(R.id.language).performClick();
        // The title only changes after the click has been processed, so the check goes to
        // TestApp.idleUntil, and the stored "lang" value is read only once the new title shows.
        TestApp.idleUntil(() -> "الرعاة".equals(((TextView) screen.get().findViewById(R.id.titlebar)).getText().toString()));
        assertEquals("ar", MyApplication.mShared.getString("lang", ""));
    }

    /**
     * Scans adapter positions from 1 upward, skipping position 0, with no upper bound: a label
     * that is missing runs past the adapter's end instead of returning null. performItemClick with
     * a null view and id 0 fires the list's item listener, and the intent that listener started is
     * returned.
     */
    private static Intent tapDrawer(Activity a, String label) {
        ListView list = a.findViewById(R.id.lvDrawer);
        for (int k = 1; ; k++)
            if (label.equals(((Menu) list.getAdapter().getItem(k)).getLabel())) {
                list.performItemClick(null, k, 0);
                return shadowOf(a).getNextStartedActivity();
            }
    }

    @Test
    public void postSendsTheFormAndAnswersEmptyWhenRefused() {
        HashMap<String, String> a = new HashMap<>(), b = new HashMap<>();
        a.put("email", "a@post.test");
        a.put("name", null);
        b.put("email", "b@post.test");
        String url = MyApplication.link + "SubscribeToNewsLetter?";
        // Map a holds a null "name" value, and POST must still answer. The first post of each
        // address ends in >2</int> and a repeat of address a ends in >1</int>, so the reply
        // depends on whether the address was sent before.
        assertTrue(ConnectionRequests.POST(url, a).endsWith(">2</int>"));
        assertTrue(ConnectionRequests.POST(url, b).endsWith(">2</int>"));
        assertTrue(ConnectionRequests.POST(url, a).endsWith(">1</int>"));
        // A loopback URL on port 1 gets no answer from the form handler, and POST must then return
        // an empty string rather than throw.
        assertEquals("", ConnectionRequests.POST("http://127.0.0.1:1/", a));
    }
}
