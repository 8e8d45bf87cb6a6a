/*
 * Tests the publications screen. The filter spinners are filled from the server, and country,
 * topic, author, type and text filters narrow the list. Clearing returns to the first unfiltered
 * page, and a filtered list keeps its filter on the next page. Tablet sizing run twice changes
 * nothing, recycled rows drop old pictures, and a detail opened by id survives a failed or late
 * fetch. fromDrawer, which GlobalKnowledgeTest also uses, opens a screen through Home's drawer;
 * loaded waits for a load to end; select picks a spinner entry and lets its handling run; shown
 * reads a spinner's labels.
 */
package ids.undp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ids.undp.activities.HomeActivity;
import ids.undp.activities.newPages.PublicationsFragmentActivity;
import ids.undp.adapter.PublicationsAdapter;
import ids.undp.classes.Actions;
import ids.undp.models.MediaItem;
import ids.undp.models.Menu;
import ids.undp.models.Publication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class PublicationsTest {

    @Test
    public void listFiltersSearchAndDetail() {
        PublicationsFragmentActivity a = fromDrawer("publications", PublicationsFragmentActivity.class);
        // loaded with 1 returns once a first row exists and the progress bar is hidden. The full
        // first page holds ten.
        RecyclerView list = loaded(a, 1);
        assertEquals(10, list.getAdapter().getItemCount());
        // Entry 0 of each spinner is a prompt, so real choices start at position 1.
        assertEquals(Arrays.asList("Select topic", "Education", "Research and innovation", "Reading habits", "Economy"), shown(a, R.id.spinnerTopics));
        assertEquals(Arrays.asList("Select author", "Research team", "Editorial board"), shown(a, R.id.spinnerAuthors));
        assertEquals(Arrays.asList("Select type", "Report", "Study"), shown(a, R.id.spinnerType));

        a.findViewById(R.id.ivFilter).performClick();
        a.findViewById(R.id.tvCountries).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etCountries)).setText("Jor");
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.lvValues);
        TestApp.idleUntil(() -> countries.getCount() == 1);
        countries.performItemClick(null, 0, 0);
        assertEquals("Jordan", ((TextView) a.findViewById(R.id.tvCountries)).getText().toString());
        // Topic 1 is Education, author 2 is Editorial board and type 1 is Report. All of them,
        // plus Jordan and the text "schools", must match the single result.
        select(a, R.id.spinnerTopics, 1);
        select(a, R.id.spinnerAuthors, 2);
        select(a, R.id.spinnerType, 1);
        ((EditText) a.findViewById(R.id.etSearch)).setText("schools");
        a.findViewById(R.id.tvSearch).performClick();
        loaded(a, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Editorial board", ((TextView) list.getChildAt(0).findViewById(R.id.tvAuthor)).getText().toString());

        // Clear shows the first page alone; the topic chosen again still filters.
        a.findViewById(R.id.ivFilter).performClick();
        a.findViewById(R.id.tvClear).performClick();
        // Waiting for at least ten rows makes sure the unfiltered first page has replaced the
        // single filtered row.
        assertEquals(10, loaded(a, 10).getAdapter().getItemCount());
        select(a, R.id.spinnerTopics, 1);
        a.findViewById(R.id.tvSearch).performClick();
        assertEquals(1, loaded(a, 1).getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // The tap opens the detail inside the same activity, so the test waits for its summary
        // view to appear.
        TestApp.idleUntil(() -> a.findViewById(R.id.wvSummary) != null);
        assertEquals("Education and knowledge", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void filteredListStaysFilteredOnTheNextPage() {
        PublicationsFragmentActivity a = fromDrawer("publications", PublicationsFragmentActivity.class);
        RecyclerView list = loaded(a, 1);
        a.findViewById(R.id.ivFilter).performClick();
        select(a, R.id.spinnerType, 1);
        a.findViewById(R.id.tvSearch).performClick();
        // Filtering by Report still fills a first page of ten.
        loaded(a, 10);

        // Scrolling far past the end asks for the next page. Eleven rows means that page added
        // one.
        list.scrollBy(0, 10000);
        loaded(a, 11);
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        TestApp.idleUntil(() -> true);
        // The row at index 10 must be a Report, which shows the next-page request kept the type
        // filter.
        assertEquals("Report 12", ((TextView) list.getLayoutManager().findViewByPosition(10).findViewById(R.id.tvTitle)).getText().toString());
    }

    /** On a tablet the screen and its rows are sized for tablets: sizing them so again changes nothing. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletScreenAndRowsAreSizedForTablets() {
        PublicationsFragmentActivity a = Robolectric.buildActivity(PublicationsFragmentActivity.class).setup().get();
        TextView bar = a.findViewById(R.id.language), row = loaded(a, 1).getChildAt(0).findViewById(R.id.tvTitle);
        // Sizes are taken after the screen's own setup. Running the resizing again must leave them
        // within 0.01 px.
        float[] sizes = {bar.getTextSize(), row.getTextSize()};
        Actions.setTabletViewResizing(a);
        assertArrayEquals(sizes, new float[]{bar.getTextSize(), row.getTextSize()}, 0.01f);
    }

    /** A row whose first picture has an empty path shows the dimmed default, not the picture its holder showed before. */
    @Test
    public void rowWithAnEmptyPicturePathDropsTheRecycledPicture() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Publication> items = new ArrayList<>();
        // The three publications have no picture, a picture with a real path, and a picture with
        // an empty path.
        for (String path : new String[]{null, System.getProperty("ids.undp.service").replace("service2020/", "files/publication-1.jpg"), ""}) {
            Publication p = new Publication();
            p.setTitle("Publication");
            if (path != null) {
                MediaItem picture = new MediaItem();
                picture.setFilePath(path);
                p.getAllPictures().add(picture);
            }
            items.add(p);
        }
        PublicationsAdapter adapter = new PublicationsAdapter(a, items, null, false);
        PublicationsAdapter.RecyclerViewHolder row = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Full alpha means the real picture has loaded into the holder before it is rebound to the
        // empty path.
        TestApp.idleUntil(() -> row.ivPublication.getAlpha() == 1f);
        adapter.onBindViewHolder(row, 2);
        assertEquals(0.5f, row.ivPublication.getAlpha(), 0);
    }

    /** A details page opened by id survives a fetch that fails, and one that ends after the screen is gone. */
    @Test
    public void detailByIdSurvivesAFailedFetchAndLeavingFirst() throws Exception {
        String link = MyApplication.link;
        // Appending "missing/" makes the fetch fail. The finally block restores the shared static
        // link.
        MyApplication.link = link + "missing/";
        try {
            PublicationsFragmentActivity a = Robolectric.buildActivity(PublicationsFragmentActivity.class, new Intent().putExtra("id", 3)).setup().get();
            // A hidden progress bar shows the failed fetch was handled without a crash.
            TestApp.idleUntil(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        } finally {
            MyApplication.link = link;
        }
        TestApp.leaveBeforeTasksLand(() -> Robolectric.buildActivity(PublicationsFragmentActivity.class, new Intent().putExtra("id", 3)).setup());
    }

    /** Taps the drawer row with this label on Home and starts the screen it sends. */
    static <T extends Activity> T fromDrawer(String label, Class<T> screen) {
        HomeActivity home = Start.launch();
        ListView drawer = home.findViewById(R.id.lvDrawer);
        // Position 0 is skipped, and the Menu cast applies only from position 1. Every row whose
        // label matches is clicked, not just the first.
        for (int k = 1; k < drawer.getCount(); k++) {
            if (label.equals(((Menu) drawer.getItemAtPosition(k)).getLabel())) {
                drawer.performItemClick(null, k, k);
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits until the list holds at least least publications and the last load has ended (progress bar hidden). */
    private static RecyclerView loaded(Activity a, int least) {
        RecyclerView list = a.findViewById(R.id.rvPublications);
        // Both conditions are needed: a count left over from an earlier load could already satisfy
        // the first one while a new load is still running.
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() >= least && a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return list;
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // A condition that is always true lets the selection listener's queued work run before the
        // next step.
        TestApp.idleUntil(() -> true);
    }

    private static List<String> shown(Activity a, int spinner) {
        Spinner s = a.findViewById(spinner);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row, whose tvContent
            // holds the label.
            out.add(((TextView) s.getAdapter().getView(i, null, s).findViewById(R.id.tvContent)).getText().toString());
        }
        return out;
    }
}
