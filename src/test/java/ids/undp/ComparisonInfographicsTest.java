/*
 * Reaches the comparison infographics screen through home's drawer, selects the first real
 * indicator so that a poster appears, then checks that the poster is shared and saved on a long
 * press. The helper poster() does the navigation and the waiting for both tests. The second test
 * clears the static MyApplication.saveDialog flag to reach the confirmation that the first save
 * raises.
 */
package ids.undp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ids.undp.activities.ComparisonInfographicsActivity;
import ids.undp.models.Menu;
import ids.undp.models.Topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comparison poster, its share and its long-press save. */
@RunWith(TestApp.class)
public class ComparisonInfographicsTest {

    /** Opens the screen from the drawer of home and shows the poster of its first indicator. */
    static ComparisonInfographicsActivity poster() {
        Activity home = Start.launch();
        ListView drawer = home.findViewById(R.id.lvDrawer);
        // The loop is bounded by the drawer's count and does not stop at a match, and only the
        // first activity started afterwards is read below.
        for (int i = 1; i < drawer.getCount(); i++)
            if ("compInfographics".equals(((Menu) drawer.getAdapter().getItem(i)).getLabel()))
                drawer.performItemClick(null, i, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ComparisonInfographicsActivity a = Robolectric.buildActivity(ComparisonInfographicsActivity.class, intent).setup().get();
        Spinner indicators = a.findViewById(R.id.spinnerIndicators);
        // Position 0 holds a placeholder topic, so the spinner must hold more than one item before
        // index 1, the first real indicator, can be selected.
        TestApp.idleUntil(() -> indicators.getCount() > 1);
        assertEquals("Select indicator", ((Topic) indicators.getItemAtPosition(0)).getName());
        indicators.setSelection(1);
        View image = a.findViewById(R.id.ivInfographics);
        // The image view turns visible once the poster for the selected indicator is shown, which
        // is the point where the tests can act on it.
        TestApp.idleUntil(() -> image.getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void drawerOpensThePosterWhichSharesAndSavesOnLongPress() {
        ComparisonInfographicsActivity a = poster();
        assertEquals("Comparison Infographics", ((TextView) a.findViewById(R.id.titlebar)).getText().toString());
        a.findViewById(R.id.ivShare).performClick();
        // Sharing goes through a chooser, so the started intent wraps the real send intent in
        // EXTRA_INTENT, and the subject and text are read from that inner intent.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Comparison Infographics Education", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The port of the local test server is matched with \d+ because it can differ from run to
        // run, while the poster path is fixed.
        assertTrue(text, text.matches("Check out: http://127\\.0\\.0\\.1:\\d+/files/poster-1\\.jpg"));
        a.findViewById(R.id.ivInfographics).performLongClick();
        TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is taken as the saved file's path. The file name must be the topic
        // followed by digits with a .jpg ending, and a length above 0 proves the bytes were
        // written.
        File saved = new File(ShadowToast.getTextOfLatestToast());
        assertTrue(saved.getName().matches("Education\\d+\\.jpg") && saved.length() > 0);
    }

    @Test
    public void firstLongPressAsksBeforeSavingThenNoMore() {
        ComparisonInfographicsActivity a = poster();
        // The flag is cleared so that the long press asks first. Pressing the positive button must
        // set it to true, and the toast proves the save went ahead after the answer.
        MyApplication.saveDialog = false;
        a.findViewById(R.id.ivInfographics).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save this image?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(MyApplication.saveDialog);
    }
}
