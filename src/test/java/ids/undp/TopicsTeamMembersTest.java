/*
 * Opens each list from the drawer, waits for its rows to load, checks the text of the second row
 * (index 1) and clicks that row. A topic row starts TopicByParentActivity, which the test builds
 * from the recorded intent and checks by its title and its description HTML. A team member row
 * shows a dialog whose message is that member's description.
 */
package ids.undp;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import ids.undp.activities.TopicByParentActivity;
import ids.undp.activities.newPages.TeamMembersActivity;
import ids.undp.activities.newPages.TopicsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topics list and the team members list, opened from the drawer. */
@RunWith(TestApp.class)
public class TopicsTeamMembersTest {

    @Test
    public void drawerTopicsListOpensATopicsPage() {
        TopicsActivity a = PublicationsTest.fromDrawer("topics", TopicsActivity.class);
        RecyclerView list = a.findViewById(R.id.rvGrid);
        TestApp.idleUntil(() -> list.getChildCount() == 4);
        assertEquals("Research and innovation", AkIndexTest.text(list.getChildAt(1), R.id.tvTypeName));

        list.getChildAt(1).performClick();
        // Under Robolectric the click only records the intent, so the page is built explicitly
        // from getNextStartedActivity.
        TopicByParentActivity page = AkIndexTest.open(shadowOf(a).getNextStartedActivity(), TopicByParentActivity.class);
        assertEquals("Research and innovation", AkIndexTest.text(page.getWindow().getDecorView(), R.id.titlebar));
        assertTrue(AkIndexTest.page(page.findViewById(R.id.wvDescription)).contains("<p>Research, patents and new products.</p>"));
    }

    @Test
    public void drawerTeamMembersListShowsAMembersDescription() {
        TeamMembersActivity a = PublicationsTest.fromDrawer("teamMembers", TeamMembersActivity.class);
        RecyclerView list = a.findViewById(R.id.rvGrid);
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Data analyst", AkIndexTest.text(list.getChildAt(1), R.id.title));

        list.getChildAt(1).performClick();
        assertEquals("Builds the data sets.", AkIndexTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }
}
