package ids.undp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ids.undp.activities.HomeActivity;
import ids.undp.activities.newPages.PublicationsFragmentActivity;
import ids.undp.models.Menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class PublicationsTest {

    @Test
    public void listFiltersSearchAndDetail() {
        PublicationsFragmentActivity a = fromDrawer("publications", PublicationsFragmentActivity.class);
        RecyclerView list = loaded(a, 1);
        assertEquals(10, list.getAdapter().getItemCount());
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
        assertEquals(10, loaded(a, 10).getAdapter().getItemCount());
        select(a, R.id.spinnerTopics, 1);
        a.findViewById(R.id.tvSearch).performClick();
        assertEquals(1, loaded(a, 1).getAdapter().getItemCount());
        list.getChildAt(0).performClick();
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
        loaded(a, 10);

        list.scrollBy(0, 10000);
        loaded(a, 11);
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        TestApp.idleUntil(() -> true);
        assertEquals("Report 12", ((TextView) list.getLayoutManager().findViewByPosition(10).findViewById(R.id.tvTitle)).getText().toString());
    }

    /** Taps the drawer row with this label on Home and starts the screen it sends. */
    static <T extends Activity> T fromDrawer(String label, Class<T> screen) {
        HomeActivity home = Start.launch();
        ListView drawer = home.findViewById(R.id.lvDrawer);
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
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() >= least && a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return list;
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        TestApp.idleUntil(() -> true);
    }

    private static List<String> shown(Activity a, int spinner) {
        Spinner s = a.findViewById(spinner);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) {
            out.add(((TextView) s.getAdapter().getView(i, null, s).findViewById(R.id.tvContent)).getText().toString());
        }
        return out;
    }
}
