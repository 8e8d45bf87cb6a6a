package ids.undp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import com.squareup.picasso.Picasso;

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

@RunWith(TestApp.class)
public class AkIndexTest {

    /** MyApplication.onCreate may set Picasso's singleton only once per JVM. */
    @After
    public void freePicasso() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    /** Taps the drawer row of the menu labelled label. */
    static void drawer(Activity a, String label) {
        ListView list = a.findViewById(R.id.lvDrawer);
        for (int p = 1; p < list.getCount(); p++)
            if (label.equals(((Menu) list.getItemAtPosition(p)).getLabel()))
                list.performItemClick(null, p, 0);
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String page(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void drawerIndexPagesShowTheirMenuAndOpenAChild() {
        HomeActivity home = Start.launch();
        String[][] cases = {{"akindex", "1", "The knowledge index by sector.", "Index 2016", "akindex2016"},
                {"ReadingIndex", "3", "How much and what people read.", "Method", "readingMethod"}};
        for (String[] c : cases) {
            drawer(home, c[0]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Integer.parseInt(c[1]), intent.getIntExtra("from", 0));
            AkIndexActivity index = open(intent, AkIndexActivity.class);
            assertTrue(page(index.findViewById(R.id.details)).contains(c[2]));
            RecyclerView grid = index.findViewById(R.id.rvGrid);
            assertEquals(2, grid.getAdapter().getItemCount());
            TestApp.idleUntil(() -> grid.getChildCount() == 2);
            assertEquals(c[3], ((TextView) grid.getChildAt(1).findViewById(R.id.tvTextGrid)).getText().toString());
            grid.getChildAt(1).performClick();
            Intent child = shadowOf(index).getNextStartedActivity();
            assertEquals(ChildDrawerActivity.class.getName(), child.getComponent().getClassName());
            assertEquals(c[4], ((Menu) child.getParcelableExtra("menu")).getLabel());
        }
    }

    /** One child shows a single tile; it must be the matched menu's, wherever that menu sits in the list. */
    @Test
    public void singleChildTileIsTheMatchedMenus() throws Exception {
        ArrayList<Menu> saved = MyApplication.allMenus;
        MyApplication.allMenus = GlobalFunctions.GetMenus("{'Message':'','Success':1,'Items':["
                + "{'Label':'akindex','DetailsEn':'Knowledge','Children':[{'Label':'akindex2015','NameEn':'Index 2015'}]},"
                + "{'Label':'ReadingIndex','DetailsEn':'Reading','Children':[{'Label':'readingResults','NameEn':'Results'}]}]}");
        try {
            String[][] cases = {{"1", "Knowledge", "Index 2015", "akindex2015"}, {"3", "Reading", "Results", "readingResults"}};
            for (String[] c : cases) {
                AkIndexActivity index = Robolectric.buildActivity(AkIndexActivity.class,
                        new Intent().putExtra("from", Integer.parseInt(c[0]))).setup().get();
                assertTrue(page(index.findViewById(R.id.details)).contains(c[1]));
                assertEquals(c[2], ((TextView) index.findViewById(R.id.tvTextGrid)).getText().toString());
                index.findViewById(R.id.rlOneItem).performClick();
                assertEquals(c[3], ((Menu) shadowOf(index).getNextStartedActivity().getParcelableExtra("menu")).getLabel());
            }
        } finally {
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
        assertEquals("Report 2018", ((TextView) grid.getChildAt(0).findViewById(R.id.tvTextGrid)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.llGridItem).performClick();

        ChildDrawerNewActivity report = open(shadowOf(index).getNextStartedActivity(), ChildDrawerNewActivity.class);
        assertEquals(index.getString(R.string.knowledge_reports_index) + " - Report 2018",
                ((TextView) report.findViewById(R.id.titlebar)).getText().toString());
        assertTrue(page(report.findViewById(R.id.detailWebView)).contains("Knowledge and the future of work."));
        ExpandableListView files = report.findViewById(R.id.expListReportFiles);
        TestApp.idleUntil(() -> files.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, files.getExpandableListAdapter().getChildrenCount(0));
        Start.print(report);
        files.performItemClick(null, 2, 0);
        Intent pdf = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertTrue(pdf.getDataString().endsWith("/files/report-1-summary.pdf"));
    }

    @Test
    public void drawerMethodologyOpensItsPage() {
        HomeActivity home = Start.launch();
        drawer(home, "methodology");
        Intent[] next = new Intent[1];
        TestApp.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        TopicByParentActivity page = open(next[0], TopicByParentActivity.class);
        assertEquals(home.getString(R.string.methodology), ((TextView) page.findViewById(R.id.titlebar)).getText().toString());
        assertTrue(page(page.findViewById(R.id.wvDescription)).contains("Each sector score is the mean of its indicators"));
    }
}
