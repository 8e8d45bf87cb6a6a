package ids.undp;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ids.undp.activities.newPages.SponsorsFragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class SponsorsTest {

    @Test
    public void listOpensASponsorsDetails() {
        SponsorsFragmentActivity a = PublicationsTest.fromDrawer("sponsors", SponsorsFragmentActivity.class);
        RecyclerView list = a.findViewById(R.id.rvSponsors);
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("The Foundation", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        list.getChildAt(1).performClick();
        TestApp.idleUntil(() -> a.findViewById(R.id.tvSponsorName) != null);
        assertEquals("The Foundation", ((TextView) a.findViewById(R.id.tvSponsorName)).getText().toString());
        WebView detail = a.findViewById(R.id.tvSponsorDetail);
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("<p>The foundation funds knowledge projects.</p>"));
    }
}
