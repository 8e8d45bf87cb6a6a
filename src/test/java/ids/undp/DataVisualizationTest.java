/*
 * Exercises the two data-visualization screens, reached through the chooser opened with the
 * "activity" extra 1. Countries are picked in a popup list, indicators in a nested tree dialog,
 * and Generate fills a ViewPager whose pages hold WebView charts. generate() calls countries() and
 * tap() in that order, and it reads the static MyApplication.indicatorsCount, which the tree
 * changes on each toggle and which the helper resets first. Other tests cover the cap of six
 * indicators, year toggles, rotation, language switch, restore after the process dies, and Reset,
 * and they reach private fields through ReflectionHelpers.
 */
package ids.undp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import ids.undp.activities.DataVisualizationActivity;
import ids.undp.activities.DataVisualizationWorldActivity;
import ids.undp.activities.LandingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two data-visualization screens. */
@RunWith(TestApp.class)
public class DataVisualizationTest {

    /** Starts the screen behind a button of the data-visualization chooser, once its indicators are loaded. */
    static <T extends Activity> T open(int button, Class<T> screen) {
        return start(button, screen).get();
    }

    /**
     * Returns the controller so that tests can recreate the activity. The enabled indicator
     * spinner is taken as the sign that the screen's indicators have loaded.
     */
    static <T extends Activity> ActivityController<T> start(int button, Class<T> screen) {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, new Intent().putExtra("activity", 1)).setup().get();
        landing.findViewById(button).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        TestApp.idleUntil(() -> controller.get().findViewById(R.id.spinnerIndicators).isEnabled());
        return controller;
    }

    /** Picks Egypt and Jordan in the country popup. */
    static void countries(Activity a) {
        a.findViewById(R.id.spinnerCountries).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.lvValues);
        // Rows 0 and 1 are built fresh through getView, and each click goes to the inner layout
        // rlInner. The check below fixes the order: Egypt first, then Jordan.
        for (int i = 0; i < 2; i++)
            list.getAdapter().getView(i, null, list).findViewById(R.id.rlInner).performClick();
        d.findViewById(R.id.btOk).performClick();
        assertEquals("Egypt - Jordan", text(a, R.id.tvSelectedCountries));
    }

    /** The name's label in the indicator tree. */
    static View row(View v, String name) {
        // Depth-first search from v that returns the first TextView whose text equals name, or
        // null when there is none. Labels must therefore be unique in the tree for a tap to land
        // on the intended row.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(name))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), name);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps an indicator's row: upper levels react to the touch on its label's area, leaves to the click. */
    static void tap(View tree, String name) {
        View area = (View) row(tree, name).getParent();
        // Each row gets both the touch on the label's parent and a click on the grandparent. The
        // counts checked in generate() show that each row toggles once, not twice.
        area.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((View) area.getParent()).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks Egypt and Jordan, toggles each of toggles on and off, picks six, tries a seventh and generates; returns the pager. */
    static ViewPager generate(Activity a, String[] toggles, String[] six, String seventh) {
        countries(a);
        // The counter is static and can still hold picks from an earlier screen, so it is zeroed
        // before the tree is opened.
        MyApplication.indicatorsCount = 0;
        a.findViewById(R.id.spinnerIndicators).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View tree = d.findViewById(R.id.linear_listview);
        for (String name : toggles) {
            tap(tree, name);
            // One tap must raise the count to 1 and a second tap bring it back to 0, checked for
            // every level named in toggles.
            assertEquals(name, 1, MyApplication.indicatorsCount);
            tap(tree, name);
            assertEquals(name, 0, MyApplication.indicatorsCount);
        }
        for (String name : six)
            tap(tree, name);
        // A seventh pick must raise the indicator_alert dialog, and the count check below proves
        // it stayed at six.
        if (seventh != null) {
            tap(tree, seventh);
            assertEquals(a.getString(R.string.indicator_alert), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        }
        assertEquals(six.length, MyApplication.indicatorsCount);
        d.findViewById(R.id.btOk).performClick();
        // The selected text joins the picked names with " - " in the order they were tapped.
        assertEquals(String.join(" - ", six), text(a, R.id.tvSelectedIndicators));
        ViewPager pager = a.findViewById(R.id.pager);
        a.findViewById(R.id.btGenerate).performClick();
        // Generating is finished once the pager has an adapter and the counter shows text.
        TestApp.idleUntil(() -> pager.getAdapter() != null && !text(a, R.id.currentitem).isEmpty());
        return pager;
    }

    static String page(ViewPager pager, int i) {
        // Reads the chart WebView inside child i of the pager, so i must be a page the pager has
        // already created as a child.
        return shadowOf((WebView) pager.getChildAt(i).findViewById(R.id.chartview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void eachEditionDrawsTheServersChartOfTheChosenCountriesAndIndicator() {
        Start.launch();
        // Each row holds a chooser button, the single indicator to pick, and the two values the
        // chart must contain for Egypt and Jordan.
        Object[][] editions = {{R.id.ak2015, "Education", "Egypt: 48.2", "Jordan: 55.1"},
                {R.id.ak2016, "Research and innovation", "Egypt: 30.4", "Jordan: 33.9"}, {R.id.reading, "Reading habits", "Egypt: 57.0", "Jordan: 61.5"}};
        for (Object[] e : editions) {
            DataVisualizationActivity a = open((Integer) e[0], DataVisualizationActivity.class);
            ViewPager pager = generate(a, new String[0], new String[]{(String) e[1]}, null);
            assertEquals("1/1", text(a, R.id.currentitem));
            assertTrue(page(pager, 0).contains((String) e[2]) && page(pager, 0).contains((String) e[3]));
        }
    }

    /** Graduates, Teachers and Libraries have no values for Egypt or Jordan, so the server draws no chart for them. */
    @Test
    public void indicatorsToggleAtEveryLevelStopAtSixAndTheCounterCountsDrawnCharts() {
        Start.launch();
        DataVisualizationActivity a = open(R.id.ak2015, DataVisualizationActivity.class);
        ViewPager pager = generate(a, new String[]{"Education", "Higher education", "Enrolment"},
                new String[]{"Education", "Higher education", "Enrolment", "Graduates", "Teachers", "Libraries"}, "Schools");
        // Six indicators were picked, but both the counter and the adapter count three charts.
        assertEquals("1/3", text(a, R.id.currentitem));
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(page(pager, 0).contains("Egypt: 48.2"));
    }

    /** The world screen: four levels, and the two years toggled on are both charted. */
    @Test
    public void worldIndicatorsToggleAtEveryLevelStopAtSixAndChartTheToggledYears() {
        Start.launch();
        MyApplication.worldWideCountries.clear();
        DataVisualizationWorldActivity a = open(R.id.cvKnowledgeIndex, DataVisualizationWorldActivity.class);
        // Countries fetched by this screen: Reset works before the popup is ever opened.
        TestApp.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(a, "allCountries")).isEmpty());
        a.findViewById(R.id.btReset).performClick();
        // Two year buttons are toggled on, so the first chart must hold a value for Egypt in each
        // of the two years.
        a.findViewById(R.id.bt2017).performClick();
        a.findViewById(R.id.bt2018).performClick();
        ViewPager pager = generate(a, new String[]{"Economy", "Knowledge competitiveness", "Trade", "High-tech exports"},
                new String[]{"Economy", "Knowledge competitiveness", "Trade", "High-tech exports", "Services", "Investment"}, "Patents");
        assertEquals("1/4", text(a, R.id.currentitem));
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(page(pager, 0).contains("Egypt 2017: 38.1") && page(pager, 0).contains("Egypt 2018: 39.0"));

        // The search ignores case, and OK keeps the country picked from the filtered list.
        a.findViewById(R.id.spinnerCountries).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etCountries)).setText("Oman");
        ListView list = d.findViewById(R.id.lvValues);
        TestApp.idleUntil(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rlInner).performClick();
        d.findViewById(R.id.btOk).performClick();
        // The pick from the filtered list is added after the two earlier picks, in the order
        // picked.
        assertEquals("Egypt - Jordan - Oman", text(a, R.id.tvSelectedCountries));
    }

    /** A rotation keeps the picks in the language shown and charts them again; a language switch turns them. */
    @Test
    public void rotationKeepsThePicksInTheirLanguageAndChartsThemAgain() {
        Start.launch();
        ActivityController<DataVisualizationActivity> screen = start(R.id.ak2015, DataVisualizationActivity.class);
        generate(screen.get(), new String[0], new String[]{"Education"}, null);
        // recreate() runs the save-and-restore path of a rotation on the same controller.
        // screen.get() then returns the new instance, which is why a is fetched again.
        screen.recreate();
        DataVisualizationActivity a = screen.get();
        ViewPager pager = a.findViewById(R.id.pager);
        TestApp.idleUntil(() -> pager.getAdapter() != null && !text(a, R.id.currentitem).isEmpty());
        assertEquals("Egypt - Jordan", text(a, R.id.tvSelectedCountries));
        assertEquals("Education", text(a, R.id.tvSelectedIndicators));
        assertTrue(page(pager, 0).contains("Egypt: 48.2"));
        a.findViewById(R.id.language).performClick();
        // After the language switch the selected-countries text must show the same picks under
        // their names in the other language, read from whichever instance the controller now
        // holds.
        TestApp.idleUntil(() -> "مصر - الأردن".equals(text(screen.get(), R.id.tvSelectedCountries)));
    }

    /** The world screen before its countries arrive: Reset and a rotation work, and picks restored after the app was killed stay. */
    @Test
    public void worldScreenResetsRotatesAndRestoresBeforeItsCountriesArrive() {
        Start.launch();
        MyApplication.worldWideCountries.clear();
        DataVisualizationWorldActivity a = open(R.id.cvKnowledgeIndex, DataVisualizationWorldActivity.class);
        countries(a);
        Bundle state = new Bundle();
        // State is saved by hand and the cache cleared, so the restored screen starts with picks
        // but without any countries loaded.
        a.onSaveInstanceState(state);
        MyApplication.worldWideCountries.clear();
        DataVisualizationWorldActivity restored = Robolectric.buildActivity(DataVisualizationWorldActivity.class, a.getIntent()).setup(state).get();
        assertEquals("Egypt - Jordan", text(restored, R.id.tvSelectedCountries));
        TestApp.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(restored, "allCountries")).isEmpty());
        // The country adapter still returns the ids [1, 2] after the restore, so Egypt and Jordan
        // are kept once the fetched list arrives.
        assertEquals(Arrays.asList(1, 2), ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(restored, "countryAdapter"), "getCountryIds"));

        MyApplication.worldWideCountries.clear();
        ActivityController<DataVisualizationWorldActivity> fresh = Robolectric.buildActivity(DataVisualizationWorldActivity.class, a.getIntent())
                .create().start().postCreate(null).resume();
        fresh.get().findViewById(R.id.btReset).performClick();
        fresh.recreate();
        TestApp.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(fresh.get(), "allCountries")).isEmpty());
    }

    /** Dropping the first country picked, from a row or a drop-down row, leaves only the others in the adapter's text and ids;
     *  Reset while a search hides a pick clears it and the other language's names. */
    @Test
    public void droppingTheFirstCountryAndResetDuringASearchLeaveNoStalePick() {
        Start.launch();
        MyApplication.worldWideCountries.clear();
        for (Class<? extends Activity> screen : Arrays.asList(DataVisualizationActivity.class, DataVisualizationWorldActivity.class)) {
            Activity a = open(screen == DataVisualizationActivity.class ? R.id.ak2015 : R.id.cvKnowledgeIndex, screen);
            a.findViewById(R.id.spinnerCountries).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ListView list = d.findViewById(R.id.lvValues);
            ArrayAdapter<?> adapter = (ArrayAdapter<?>) list.getAdapter();
            // Egypt's row comes from getView and Jordan's from getDropDownView, so both kinds of
            // row are checked.
            View egypt = adapter.getView(0, null, list).findViewById(R.id.rlInner), jordan = adapter.getDropDownView(1, null, list).findViewById(R.id.rlInner);
            egypt.performClick();
            jordan.performClick();
            egypt.performClick();
            // After Egypt, Jordan, Egypt, only Jordan remains, in both the adapter's names and its
            // ids, where Jordan's id is 2.
            assertEquals("Jordan 2", ReflectionHelpers.callInstanceMethod(adapter, "getSelectedCountries") + " " + ReflectionHelpers.callInstanceMethod(adapter, "getSelectedCountriesIds"));
            egypt.performClick();
            jordan.performClick();
            // Egypt picked again and Jordan dropped leave only Egypt with its id 1.
            assertEquals("Egypt 1", ReflectionHelpers.callInstanceMethod(adapter, "getSelectedCountries") + " " + ReflectionHelpers.callInstanceMethod(adapter, "getSelectedCountriesIds"));
            jordan.performClick();
            ((EditText) d.findViewById(R.id.etCountries)).setText("Jordan");
            // Jordan is picked again and the search then leaves only Jordan listed, hiding Egypt's
            // pick. Reset below must still clear both picks and the alternate names.
            TestApp.idleUntil(() -> list.getAdapter().getCount() == 1);
            d.findViewById(R.id.btOk).performClick();
            a.findViewById(R.id.btReset).performClick();
            assertTrue(((List<?>) ReflectionHelpers.callInstanceMethod(adapter, "getAlternateNames")).isEmpty());
            // Picking both again through countries() must give "Egypt - Jordan" once more, proving
            // that Reset left no stale pick.
            countries(a);
        }
    }
}
