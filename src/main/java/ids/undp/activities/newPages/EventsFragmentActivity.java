package ids.undp.activities.newPages;

import android.support.v4.app.Fragment;

import ids.undp.R;
import ids.undp.fragments.events.EventsDetailFragment;
import ids.undp.fragments.events.EventsFragment;

/**
 * Hosts the events screens as NewsFragmentActivity hosts the news: the list by default, or a details
 * page when the launching intent carries an "id" or a "new" (NewsItem) extra.
 */
public class EventsFragmentActivity extends NewsFragmentActivity {

    @Override
    Fragment listFragment() {
        return new EventsFragment();
    }

    @Override
    Fragment detailFragment() {
        return new EventsDetailFragment();
    }

    @Override
    int title() {
        return R.string.events;
    }
}
