package ids.undp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ids.undp.activities.CountryProfileActivity;
import ids.undp.activities.CountryProfileWorldActivity;
import ids.undp.activities.DataVisualizationActivity;
import ids.undp.activities.HomeActivity;
import ids.undp.activities.InfographicsActivity;
import ids.undp.activities.LandingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-14: the editions chooser and the country profiles. */
@RunWith(TestApp.class)
public class CountryProfileTest {

    /** Each test makes a new application, whose onCreate sets Picasso's one-time singleton. */
    @After
    public void dropPicasso() throws Exception {
        java.lang.reflect.Field f = Picasso.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The page a WebView shows, or "" before any. */
    static String page(Activity a, int id) {
        WebView w = a.findViewById(id);
        return shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** Waits for a WebView to show text, then finishes its page as the WebView would. */
    static void loaded(Activity a, int id, String text) {
        TestApp.idleUntil(() -> page(a, id).contains(text));
        WebView w = a.findViewById(id);
        shadowOf(w).getWebViewClient().onPageFinished(w, "");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> c, String year) {
        return Robolectric.buildActivity(c, new Intent().putExtra("year", year)).setup().get();
    }

    /** Opens the country dialog, types a search and taps a row; returns the list. */
    static ListView pick(Activity a, String search, int row) {
        a.findViewById(R.id.tvCountries).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etCountries)).setText(search);
        TestApp.idleUntil(() -> true);
        ListView lv = d.findViewById(R.id.lvValues);
        if (row >= 0) lv.performItemClick(null, row, 0);
        return lv;
    }

    @Test
    public void homeTilesOpenTheChooserWhoseButtonsOpenEachEdition() {
        HomeActivity home = Start.launch();
        home.findViewById(R.id.llProfiles).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, i).setup().get();
        assertEquals("Country Profiles", text(landing, R.id.titlebar));
        landing.findViewById(R.id.reading).performClick();
        i = shadowOf(landing).getNextStartedActivity();
        assertEquals(CountryProfileActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("reading", i.getStringExtra("year"));
        landing.findViewById(R.id.cvKnowledgeIndex).performClick();
        i = shadowOf(landing).getNextStartedActivity();
        assertEquals(CountryProfileWorldActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2020", i.getStringExtra("year"));
    }

    @Test
    public void editionProfileShowsThePickedCountrysSummaryBarAndPieCharts() {
        Start.launch();
        MyApplication.countryCode = "";
        CountryProfileActivity a = open(CountryProfileActivity.class, "2016");
        pick(a, "", 1);
        assertEquals("Jordan", text(a, R.id.tvCountries));
        assertTrue(page(a, R.id.countryDetailWeb).contains("Jordan in the 2015 and 2016 index."));
        loaded(a, R.id.wvCountry, "Research and innovation");
        TestApp.idleUntil(() -> text(a, R.id.currentitem).equals("1/3"));
        assertEquals("Research and innovation", text(a, R.id.topicTitle));
        a.findViewById(R.id.next).performClick();
        assertEquals("Research and development", text(a, R.id.topicTitle));
        a.findViewById(R.id.fabPdf).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("/files/jo-2016.pdf"));
    }
}
