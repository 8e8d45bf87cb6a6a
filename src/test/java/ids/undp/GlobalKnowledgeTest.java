/*
 * Checks the knowledge-index screens. For both editions, the drawer row opens an index page that
 * shows its title, its HTML text and a one-cell grid. The cell opens a child page, and the PDF
 * link in the last child page starts a viewer intent with the PDF type. A second test checks that
 * Home's Future of Knowledge tile opens one page with both editions in order. The helpers come
 * from AkIndexTest, NewsEventsTest and PublicationsTest.
 */
package ids.undp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ids.undp.activities.ChildDrawerActivity;
import ids.undp.activities.HomeActivity;
import ids.undp.activities.newPages.GlobalKnowledgeActivity;

import static ids.undp.AkIndexTest.open;
import static ids.undp.AkIndexTest.page;
import static ids.undp.NewsEventsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class GlobalKnowledgeTest {

    @Test
    public void indexPagesShowTheirEditionAndAChildOpensItsPageWhosePdfLinkOpensAViewer() {
        // child is declared outside the loop so the PDF check after it uses the 2020 page, which
        // is the last one opened.
        ChildDrawerActivity child = null;
        for (String year : new String[]{"2019", "2020"}) {
            // The drawer label is "GKI" followed by the year, for example "GKI2019".
            GlobalKnowledgeActivity index = PublicationsTest.fromDrawer("GKI" + year, GlobalKnowledgeActivity.class);
            assertEquals("Global Index " + year, text(index, R.id.titlebar));
            assertTrue(page(index.findViewById(R.id.details)).contains("The global index, " + year + " edition."));
            RecyclerView grid = index.findViewById(R.id.rvGrid);
            TestApp.idleUntil(() -> grid.getChildCount() == 1);
            assertEquals("Results " + year, ((TextView) grid.getChildAt(0).findViewById(R.id.tvTextGrid)).getText().toString());
            grid.getChildAt(0).performClick();

            child = open(shadowOf(index).getNextStartedActivity(), ChildDrawerActivity.class);
            assertEquals("Results " + year, text(child, R.id.titlebar));
            assertTrue(page(child.findViewById(R.id.details)).contains("Results of " + year + "."));
        }
        WebView web = child.findViewById(R.id.details);
        // The greedy leading .* makes the regex capture the target of the last single-quoted href
        // in the page. Passing that URL to the page's WebViewClient imitates a tap on the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page(web).replaceAll("(?s).*href='([^']*)'.*", "$1"));
        Intent pdf = shadowOf(child).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        assertTrue(pdf.getDataString().endsWith("/files/gki-2020.pdf"));
    }

    @Test
    public void futureOfKnowledgeTileShowsBothEditions() {
        HomeActivity home = Start.launch();
        home.findViewById(R.id.llFutureOfKnowledge).performClick();
        ChildDrawerActivity page = open(shadowOf(home).getNextStartedActivity(), ChildDrawerActivity.class);
        assertEquals("Future of Knowledge", text(page, R.id.titlebar));
        String html = page(page.findViewById(R.id.details));
        // (?s) lets .* cross line breaks. The pattern requires the 2018 title and text to come
        // before the 2019 ones.
        assertTrue(html.matches("(?s).*Future of Knowledge 2018.*Foresight of knowledge, 2018\\..*Future of Knowledge 2019.*Foresight of knowledge, 2019\\..*"));
    }
}
