/*
 * Checks GlobalFunctions.GetNews. A Success of 0 yields no items, even when items are present. A
 * non-numeric Id falls back to -1 and a missing Title to an empty string. An item without Category
 * ends the list. A /Date(ms)/ value is shown as day, full month name and year.
 */
package ids.undp;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import ids.undp.models.NewsItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(TestApp.class)
public class ParsersTest {

    @Test
    public void successGatesItemsBadFieldsFallBackAMissingNestedPartEndsTheListAndDatesShowAsText() throws Exception {
        assertTrue(GlobalFunctions.GetNews("{'Message':'','Success':0,'Items':[{'Category':{},'Pictures':[]}]}", true).isEmpty());
        ArrayList<NewsItem> news = GlobalFunctions.GetNews("{'Message':'','Success':1,'Items':["
                + "{'Id':'x','PublishDate':'/Date(1543665600000)/','Category':{},'Pictures':[]},"
                + "{'Id':2,'Title':'t','Pictures':[]},{'Id':3,'Category':{},'Pictures':[]}]}", true);
        // Only one item remains: the second item lacks Category, and parsing stops there, so the
        // complete third item is dropped too.
        assertEquals(1, news.size());
        assertEquals(-1, news.get(0).getNewId());
        assertEquals("", news.get(0).getTitle());
        assertEquals("01 December 2018", news.get(0).getPublishDate());
    }
}
