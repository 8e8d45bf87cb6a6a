/*
 * Covers the editions chooser, LandingActivity, which routes each button by its "activity" extra
 * to the profile, visualization or infographics screens, and the two country-profile screens,
 * which render server data into WebViews. Helpers open a screen with a "year" extra, pick a
 * country through the search dialog, and read or wait on the HTML that Robolectric's WebView
 * shadow records. The tests set the static MyApplication.countryCode and countryName first,
 * because those fields decide which country a profile opens on when no pick has been made.
 */
package ids.undp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ids.undp.activities.CountryProfileActivity;
import ids.undp.activities.CountryProfileWorldActivity;
import ids.undp.activities.DataVisualizationActivity;
import ids.undp.activities.DataVisualizationWorldActivity;
import ids.undp.activities.InfographicsActivity;
import ids.undp.activities.LandingActivity;
import ids.undp.models.ServiceItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editions chooser and the country profiles. */
@RunWith(TestApp.class)
public class CountryProfileTest {

    /** The page a WebView shows, or "" before any. */
    static String page(Activity a, int id) {
        WebView w = a.findViewById(id);
        // The shadow returns null until loadDataWithBaseURL has been called, so the empty string
        // lets contains checks fail and be retried instead of throwing.
        return shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** Waits for a WebView to show text, then finishes its page as the WebView would. */
    static void loaded(Activity a, int id, String text) {
        TestApp.idleUntil(() -> page(a, id).contains(text));
        WebView w = a.findViewById(id);
        // The shadow WebView does not call its client back by itself, so onPageFinished is invoked
        // by hand. Any screen code that waits on that callback would otherwise never run.
        shadowOf(w).getWebViewClient().onPageFinished(w, "");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> c, String year) {
        // Only the "year" extra is set. The chooser tests show that the real buttons send the same
        // extra.
        return Robolectric.buildActivity(c, new Intent().putExtra("year", year)).setup().get();
    }

    /** Opens the country dialog, searches, waits for the rows left and taps one. */
    static void pick(Activity a, String search, int rows, int row) {
        a.findViewById(R.id.tvCountries).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etCountries)).setText(search);
        ListView lv = d.findViewById(R.id.lvValues);
        TestApp.idleUntil(() -> lv.getAdapter().getCount() == rows);
        lv.performItemClick(null, row, 0);
    }

    @Test
    public void profilesChooserOpensEachEdition() {
        // The extra value 0 selects the country-profiles section, as the title check confirms.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, new Intent().putExtra("activity", 0)).setup().get();
        assertEquals("Country Profiles", text(landing, R.id.titlebar));
        landing.findViewById(R.id.reading).performClick();
        Intent i = shadowOf(landing).getNextStartedActivity();
        assertEquals(CountryProfileActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("reading", i.getStringExtra("year"));
        landing.findViewById(R.id.cvKnowledgeIndex).performClick();
        i = shadowOf(landing).getNextStartedActivity();
        assertEquals(CountryProfileWorldActivity.class.getName(), i.getComponent().getClassName());
        // The global index card sends a fixed year extra rather than the edition of a button, and
        // it opens the world screen.
        assertEquals("2020", i.getStringExtra("year"));
    }

    /** Home's other tiles send 1 (data visualization) and 2 (infographics, no global index card). */
    @Test
    public void chooserRoutesEachSectionToItsOwnScreens() {
        LandingActivity dataV = Robolectric.buildActivity(LandingActivity.class, new Intent().putExtra("activity", 1)).setup().get();
        assertEquals("Data Visualization", text(dataV, R.id.titlebar));
        dataV.findViewById(R.id.ak2015).performClick();
        assertEquals(DataVisualizationActivity.class.getName(), shadowOf(dataV).getNextStartedActivity().getComponent().getClassName());
        dataV.findViewById(R.id.cvKnowledgeIndex).performClick();
        assertEquals(DataVisualizationWorldActivity.class.getName(), shadowOf(dataV).getNextStartedActivity().getComponent().getClassName());
        LandingActivity info = Robolectric.buildActivity(LandingActivity.class, new Intent().putExtra("activity", 2)).setup().get();
        assertEquals("Infographics", text(info, R.id.titlebar));
        // In the infographics section the global index card is hidden, so only the edition buttons
        // remain.
        assertEquals(View.GONE, info.findViewById(R.id.cvKnowledgeIndex).getVisibility());
        info.findViewById(R.id.ak2016).performClick();
        Intent i = shadowOf(info).getNextStartedActivity();
        assertEquals(InfographicsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2016", i.getStringExtra("year"));
    }

    @Test
    public void editionProfileShowsThePickedCountrysSummaryBarAndPieCharts() {
        Start.launch();
        // Start.launch runs first, and the code is cleared so that the screen does not open on a
        // located country. With an empty search the list has four rows, and row 1 is Jordan.
        MyApplication.countryCode = "";
        CountryProfileActivity a = open(CountryProfileActivity.class, "2016");
        pick(a, "", 4, 1);
        assertEquals("Jordan", text(a, R.id.tvCountries));
        assertTrue(page(a, R.id.countryDetailWeb).contains("Jordan in the 2015 and 2016 index."));
        loaded(a, R.id.wvCountry, "Research and innovation: 33.9");
        // The counter reads position over total, so "1/3" is the first of three topics. The next
        // button then moves the title on to the second topic.
        TestApp.idleUntil(() -> text(a, R.id.currentitem).equals("1/3"));
        assertEquals("Research and innovation", text(a, R.id.topicTitle));
        a.findViewById(R.id.next).performClick();
        assertEquals("Research and development", text(a, R.id.topicTitle));
        a.findViewById(R.id.fabPdf).performClick();
        // The PDF link joins the picked country's code and the edition year into the file name.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("/files/jo-2016.pdf"));
    }

    @Test
    public void readingProfileShowsTheSearchedCountrysReadingSummaryAndCharts() {
        Start.launch();
        MyApplication.countryCode = "";
        CountryProfileActivity a = open(CountryProfileActivity.class, "reading");
        // Searching "ORD" in capitals leaves Jordan as the only row, so the filter matches inside
        // names regardless of case.
        pick(a, "ORD", 1, 0);
        assertEquals("Jordan", text(a, R.id.tvCountries));
        assertTrue(page(a, R.id.countryDetailWeb).contains("Reading in Jordan."));
        loaded(a, R.id.wvCountry, "Reading habits: 61.5");
        loaded(a, R.id.wvReadingPieChart, "Jordan: 58.9");
        assertEquals("Reading habits", text(a, R.id.tvReadingBarTitle));
        assertEquals("Reading time", text(a, R.id.tvReadingPieTitle));
        TestApp.idleUntil(() -> text(a, R.id.currentitem).equals("1/3"));
        assertEquals("Reading habits", text(a, R.id.topicTitle));
        pick(a, "oman", 1, 0);
        loaded(a, R.id.wvCountry, "Oman");
        loaded(a, R.id.wvReadingPieChart, "Jordan: 58.9");
        // After Oman is picked, the bar chart reloads with Oman, the pie chart still holds its
        // Jordan entry, and the counter falls to "1/0" with an empty title, meaning no topics.
        TestApp.idleUntil(() -> text(a, R.id.currentitem).equals("1/0"));
        assertEquals("", text(a, R.id.topicTitle));
    }

    /** A failed reading extras request leaves both reading profiles without the extra charts, and without a crash. */
    @Test
    public void readingProfilesOutliveAFailedExtrasRequest() {
        Start.launch();
        MyApplication.countryCode = "";
        MyApplication.countryName = "";
        // Overwrites service entry 10 in the static webserviceLinks map with a "Missing?" path,
        // which is the failing request in this test.
        MyApplication.webserviceLinks.put(10, new ServiceItem(10, 10, "countryProfiles", "Missing?"));
        CountryProfileActivity a = open(CountryProfileActivity.class, "reading");
        pick(a, "ORD", 1, 0);
        loaded(a, R.id.wvCountry, "Reading habits: 61.5");
        // The progress view going GONE marks the end of loading. The reading bar title must still
        // be GONE at that point, on both screens.
        TestApp.idleUntil(() -> a.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.tvReadingBarTitle).getVisibility());
        CountryProfileWorldActivity w = open(CountryProfileWorldActivity.class, "reading");
        loaded(w, R.id.wvCountry, "Egypt");
        TestApp.idleUntil(() -> w.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, w.findViewById(R.id.tvReadingBarTitle).getVisibility());
    }

    @Test
    public void worldProfileShowsTheFirstCountryThenThePickedCountryAndYear() {
        Start.launch();
        MyApplication.countryCode = "";
        MyApplication.countryName = "";
        CountryProfileWorldActivity a = open(CountryProfileWorldActivity.class, "2020");
        loaded(a, R.id.wvCountry, "Economy: 41.7");
        assertTrue(page(a, R.id.countryDetailWeb).contains("Egypt, 2020."));
        // With empty code and name, the world screen opens on its first country, Egypt, and its
        // counter reads "1/4".
        TestApp.idleUntil(() -> text(a, R.id.currentitem).equals("1/4"));
        assertEquals("Economy", text(a, R.id.topicTitle));
        pick(a, "jor", 1, 0);
        TestApp.idleUntil(() -> page(a, R.id.wvCountry).contains("Economy: 43.5"));
        // A year button reloads the chart for the picked country, so the value changes, and the
        // details page and PDF link follow that year.
        a.findViewById(R.id.bt2017).performClick();
        TestApp.idleUntil(() -> page(a, R.id.wvCountry).contains("Economy: 41.2"));
        assertTrue(page(a, R.id.countryDetailWeb).contains("Jordan, 2017–2018."));
        a.findViewById(R.id.fabPdf).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("/files/jo-2017.pdf"));
    }

    @Test
    public void locatedDeviceOpensBothProfilesOnItsCountry() {
        Start.launch();
        // With a located code and name set, both screens open on that country without any pick.
        MyApplication.countryCode = "ae";
        MyApplication.countryName = "United Arab Emirates";
        CountryProfileActivity a = open(CountryProfileActivity.class, "2015");
        assertEquals("United Arab Emirates", text(a, R.id.tvCountries));
        assertTrue(page(a, R.id.countryDetailWeb).contains("The Emirates in the 2015 and 2016 index."));
        TestApp.idleUntil(() -> page(a, R.id.wvCountry).contains("Education: 66.4"));
        CountryProfileWorldActivity w = open(CountryProfileWorldActivity.class, "2020");
        TestApp.idleUntil(() -> page(w, R.id.countryDetailWeb).contains("The Emirates, 2020."));
        assertEquals("United Arab Emirates", text(w, R.id.tvCountries));
        MyApplication.countryCode = "fr";
        // With code "fr" the edition profile hides its PDF button.
        assertEquals(View.GONE, open(CountryProfileActivity.class, "2015").findViewById(R.id.fabPdf).getVisibility());
    }
}
