/*
 * Walks each infographics edition from LandingActivity opened with activity=2. Each edition button
 * starts InfographicsActivity with its year. The country dialog filters by typed text and can be
 * cleared. Once a country is chosen (and, for 2016, a topic), the image shows and its share text
 * ends in that edition's file path. Each row of editions holds the button id, the expected year
 * extra and the expected path ending.
 */
package ids.undp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ids.undp.activities.InfographicsActivity;
import ids.undp.activities.LandingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The infographics of each edition. */
@RunWith(TestApp.class)
public class InfographicsTest {

    @Test
    public void eachEditionSearchesCountriesAndShowsTheServersImageForTheChoice() {
        // Home is launched first. LaunchTest shows that a launch fills the shared country list the
        // dialog searches.
        Start.launch();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, new Intent().putExtra("activity", 2)).setup().get();
        Object[][] editions = {{R.id.ak2015, "2015", "/files/info-2015-jo.png"}, {R.id.ak2016, "2016", "/files/info-2016-jo.png"},
                {R.id.reading, "reading", "/files/info-reading-jo.png"}};
        for (Object[] e : editions) {
            landing.findViewById((Integer) e[0]).performClick();
            Intent intent = shadowOf(landing).getNextStartedActivity();
            assertEquals(e[1], intent.getStringExtra("year"));
            InfographicsActivity a = Robolectric.buildActivity(InfographicsActivity.class, intent).setup().get();
            View image = a.findViewById(R.id.ivInfographics);
            Spinner topics = a.findViewById(R.id.spinnerIndicators);
            if (e[1].equals("2016")) {
                // the second placeholder is no topic either
                TestApp.idleUntil(() -> topics.getCount() == 3);
                topics.setSelection(1);
            }

            a.findViewById(R.id.tvCountries).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            EditText search = d.findViewById(R.id.etCountries);
            ListView list = d.findViewById(R.id.lvValues);
            // "JOR" narrows the list to one country and makes the clear button visible. Clearing
            // brings back all four.
            search.setText("JOR");
            TestApp.idleUntil(() -> list.getAdapter().getCount() == 1);
            assertEquals(View.VISIBLE, d.findViewById(R.id.btnClear).getVisibility());
            d.findViewById(R.id.btnClear).performClick();
            assertEquals(4, list.getAdapter().getCount());
            // Position 1 of the restored list is Jordan, as the next assertion checks.
            list.performItemClick(null, 1, 0);
            assertEquals("Jordan", ((TextView) a.findViewById(R.id.tvCountries)).getText().toString());

            if (e[1].equals("2016")) {
                // the image waits for a topic too
                assertEquals(View.GONE, image.getVisibility());
                assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
                // Position 2 is the first entry that counts as a topic. Choosing it lets the image
                // load.
                topics.setSelection(2);
            }
            TestApp.idleUntil(() -> image.getVisibility() == View.VISIBLE);
            a.findViewById(R.id.ivShare).performClick();
            // The share goes through a chooser, so the real share intent is read from its
            // EXTRA_INTENT.
            Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith((String) e[2]));
        }
    }
}
