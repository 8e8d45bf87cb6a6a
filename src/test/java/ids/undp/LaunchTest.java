package ids.undp;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ids.undp.activities.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(TestApp.class)
public class LaunchTest {

    @Test
    public void launcherRegistersLoadsAndOpensHomeWithLatestNews() {
        HomeActivity home = Start.launch();

        assertFalse(MyApplication.mShared.getString(home.getString(R.string.DeviceId), "").isEmpty());
        assertEquals("ReadingIndex", MyApplication.allMenus.get(0).getLabel());
        assertFalse(MyApplication.allCountries.isEmpty());
        assertTrue(MyApplication.contact.getDataEn().contains("indicators"));
        ViewPager slider = home.findViewById(R.id.pager);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals("Global index 2018 launched", ((TextView) slider.getChildAt(0).findViewById(R.id.tvNews)).getText().toString());
    }
}
