/*
 * Robolectric tests that drive the index pages, the knowledge reports and the methodology page,
 * starting from the drawer or from a direct intent. They check the intents each screen starts and
 * the HTML its web views load. Small helpers click drawer rows by label, verify an intent's target
 * before building that activity, and read web view, TextView or whole-tree text. Tests that change
 * the static MyApplication.allMenus or MyApplication.link restore them in finally, because those
 * values are shared with later tests.
 */
package ids.undp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import ids.undp.activities.AkIndexActivity;
import ids.undp.activities.ChildDrawerActivity;
import ids.undp.activities.ChildDrawerNewActivity;
import ids.undp.activities.HomeActivity;
import ids.undp.activities.TopicByParentActivity;
import ids.undp.models.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The index pages, the knowledge reports and the methodology page. */
@RunWith(TestApp.class)
public class AkIndexTest {

    /** Taps the drawer row of the menu labelled label. */
    static void drawer(Activity a, String label) {
        ListView list = a.findViewById(R.id.lvDrawer);
        // Row 0 is skipped, and every row whose label matches is clicked, not just the first.
        for (int p = 1; p < list.getCount(); p++)
            if (label.equals(((Menu) list.getItemAtPosition(p)).getLabel()))
                list.performItemClick(null, p, 0);
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails before building when the intent targets another screen. setup then runs the
        // activity through create, start and resume.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String page(View web) {
        return shadowOf((WebView) web).getLastLoadDataWithBaseURL().data;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shows(View v, String text) {
        // Compares the whole text exactly, not a substring. The loop runs only for ViewGroups and
        // ORs in each child's result, so the whole tree is searched.
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().equals(text);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found |= shows(((ViewGroup) v).getChildAt(i), text);
        return found;
    }

    @Test
    public void drawerIndexPagesShowTheirMenuItsPdfAndChildren() {
        HomeActivity home = Start.launch();
        // Each row holds the drawer label, the expected "from" extra, a phrase of the page text,
        // the second tile's label and the label of the child menu that tile opens.
        String[][] cases = {{"akindex", "1", "The knowledge index by sector.", "Index 2016", "akindex2016"},
                {"ReadingIndex", "3", "How much and what people read.", "Method", "readingMethod"}};
        for (String[] c : cases) {
            drawer(home, c[0]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            // getIntExtra defaults to 0, so a missing extra fails against 1 or 3.
            assertEquals(Integer.parseInt(c[1]), intent.getIntExtra("from", 0));
            AkIndexActivity index = open(intent, AkIndexActivity.class);
            WebView details = index.findViewById(R.id.details);
            assertTrue(page(details).contains(c[2]));
            // The leading .* is greedy, so this keeps the last href's value. For example,
            // "href='a.pdf' ... href='b.pdf'" gives "b.pdf". With no href at all, the whole page
            // is returned unchanged.
            String pdf = page(details).replaceAll("(?s).*href='([^']*)'.*", "$1");
            // Calls the screen's own WebViewClient as a tap on the link would, expecting it to
            // start a viewer.
            shadowOf(details).getWebViewClient().shouldOverrideUrlLoading(details, pdf);
            Intent viewer = shadowOf(index).getNextStartedActivity();
            // Compares data and type as one string so that a failure shows both values.
            assertEquals(pdf + " application/pdf", viewer.getDataString() + " " + viewer.getType());

            RecyclerView grid = index.findViewById(R.id.rvGrid);
            // Polls until the grid holds exactly two tiles, since they appear only after pending
            // work runs.
            TestApp.idleUntil(() -> grid.getChildCount() == 2);
            assertEquals(c[3], text(grid.getChildAt(1), R.id.tvTextGrid));
            grid.getChildAt(1).performClick();
            Intent child = shadowOf(index).getNextStartedActivity();
            assertEquals(ChildDrawerActivity.class.getName(), child.getComponent().getClassName());
            assertEquals(c[4], ((Menu) child.getParcelableExtra("menu")).getLabel());
        }
    }

    /** One child shows a single tile: the matched menu's, wherever that menu is in the list. */
    @Test
    public void singleChildTileIsTheMatchedMenus() throws Exception {
        ArrayList<Menu> saved = MyApplication.allMenus;
        // Swaps in two menus with exactly one child each, written as single-quoted JSON. The
        // "from" values 1 and 3 must pick the first and the second menu respectively.
        MyApplication.allMenus = GlobalFunctions.GetMenus("{'Message':'','Success':1,'Items':["
                + "{'Label':'akindex','DetailsEn':'Knowledge','Children':[{'Label':'akindex2015','NameEn':'Index 2015'}]},"
                + "{'Label':'ReadingIndex','DetailsEn':'Reading','Children':[{'Label':'readingResults','NameEn':'Results'}]}]}");
        try {
            String[][] cases = {{"1", "Knowledge", "Index 2015", "akindex2015"}, {"3", "Reading", "Results", "readingResults"}};
            for (String[] c : cases) {
                AkIndexActivity index = Robolectric.buildActivity(AkIndexActivity.class,
                        new Intent().putExtra("from", Integer.parseInt(c[0]))).setup().get();
                assertTrue(page(index.findViewById(R.id.details)).contains(c[1]));
                // Searched from the decor view, because the single tile is clicked through
                // rlOneItem rather than as a grid row.
                assertEquals(c[2], text(index.getWindow().getDecorView(), R.id.tvTextGrid));
                index.findViewById(R.id.rlOneItem).performClick();
                assertEquals(c[3], ((Menu) shadowOf(index).getNextStartedActivity().getParcelableExtra("menu")).getLabel());
            }
        } finally {
            // Restores the shared menus, even when an assertion fails, so that later tests see the
            // real list.
            MyApplication.allMenus = saved;
        }
    }

    @Test
    public void reportsListOpensAReportWithItsFilesAndAFileOpensItsPdf() {
        HomeActivity home = Start.launch();
        drawer(home, "AKReports");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("from", 0));
        AkIndexActivity index = open(intent, AkIndexActivity.class);
        assertTrue(page(index.findViewById(R.id.details)).contains("Reports on knowledge in the region."));
        RecyclerView grid = index.findViewById(R.id.rvGrid);
        TestApp.idleUntil(() -> grid.getChildCount() == 2);
        assertEquals("Report 2018", text(grid.getChildAt(0), R.id.tvTextGrid));
        // The click goes to llGridItem inside the tile, not to the tile view itself.
        grid.getChildAt(0).findViewById(R.id.llGridItem).performClick();

        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(ChildDrawerNewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ChildDrawerNewActivity> page = Robolectric.buildActivity(ChildDrawerNewActivity.class, next).setup();
        ChildDrawerNewActivity report = page.get();
        // The title joins the section name and the report name with " - ".
        assertEquals("Knowledge Reports - Report 2018", text(report.getWindow().getDecorView(), R.id.titlebar));
        assertTrue(page(report.findViewById(R.id.detailWebView)).contains("Knowledge and the future of work."));
        ExpandableListView files = report.findViewById(R.id.expListReportFiles);
        TestApp.idleUntil(() -> files.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, files.getExpandableListAdapter().getChildrenCount(0));
        // A flat position in the expanded list: 0 is the group header, and 1 and 2 are its two
        // files. This click opens the second file.
        files.performItemClick(null, 2, 0);
        Intent pdf = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/pdf", pdf.getAction() + " " + pdf.getType());
        assertTrue(pdf.getDataString().endsWith("/files/report-1-summary.pdf"));

        // A language switch after the files load recreates the page, which restores the expanded groups.
        for (int k = 0; k < 6; k++) {
            // Each click recreates the activity, so the view is looked up again through page.get()
            // on every pass instead of reusing report or files.
            page.get().findViewById(R.id.language).performClick();
            ExpandableListView list = page.get().findViewById(R.id.expListReportFiles);
            TestApp.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
            assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        }
    }

    /** A report sent by id is fetched; in Arabic its files are the Arabic ones, and a file without one says so. */
    @Test
    public void reportByIdInArabicOpensArabicPdfsOrSaysThereIsNone() {
        // Sets the shared language before the screen is built, so the title and the file links are
        // the Arabic ones.
        MyApplication.lang = "ar";
        ChildDrawerNewActivity report = Robolectric.buildActivity(ChildDrawerNewActivity.class,
                new Intent().putExtra("reportId", "2")).setup().get();
        ExpandableListView files = report.findViewById(R.id.expListReportFiles);
        TestApp.idleUntil(() -> files.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("تقارير المعرفة - تقرير 2019", text(report.getWindow().getDecorView(), R.id.titlebar));
        // Position 1 is the group's first file. Position 2 is the second file, which has no Arabic
        // PDF, so no viewer starts and the no_pdf text appears instead.
        files.performItemClick(null, 1, 0);
        assertTrue(shadowOf(report).getNextStartedActivity().getDataString().endsWith("/files/report-2-ar.pdf"));
        files.performItemClick(null, 2, 0);
        TestApp.idleUntil(() -> shows(report.getWindow().getDecorView(), report.getString(R.string.no_pdf)));
    }

    /** A report sent by id whose request fails leaves the page open, with no report to show. */
    @Test
    public void reportByIdWhoseRequestFailsKeepsThePage() {
        String saved = MyApplication.link;
        // Port 1 on the loopback address, so the request fails to connect.
        MyApplication.link = "http://127.0.0.1:1/";
        try {
            ChildDrawerNewActivity report = Robolectric.buildActivity(ChildDrawerNewActivity.class,
                    new Intent().putExtra("reportId", "2")).setup().get();
            // The progress bar turning GONE marks the end of the failed request.
            TestApp.idleUntil(() -> report.findViewById(R.id.progressbar).getVisibility() == View.GONE);
            assertEquals(0, ((ExpandableListView) report.findViewById(R.id.expListReportFiles)).getExpandableListAdapter().getGroupCount());
        } finally {
            MyApplication.link = saved;
        }
    }

    @Test
    public void drawerMethodologyOpensItsPage() {
        HomeActivity home = Start.launch();
        drawer(home, "methodology");
        // A one-slot array lets the lambda store the intent, since lambdas capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        // The methodology screen starts only after pending work runs, so the next started intent
        // is polled rather than read once.
        TestApp.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        TopicByParentActivity page = open(next[0], TopicByParentActivity.class);
        assertEquals("Methodology", text(page.getWindow().getDecorView(), R.id.titlebar));
        assertTrue(page(page.findViewById(R.id.wvDescription)).contains("Each sector score is the mean of its indicators"));
    }
}
