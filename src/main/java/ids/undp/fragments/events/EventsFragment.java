/*
 * Lists events in a RecyclerView and opens EventsDetailFragment for the tapped item. onCreate
 * builds the NewsAdapter over the shared events list and starts GetEventsTask at once, before any
 * view exists. The task posts a fixed set of filters to the events service on a background thread
 * and collects the parsed items into its own list. On the UI thread it then appends them to events
 * and notifies the adapter. Pull-to-refresh clears the list and runs the task again; both paths
 * change events and then call notifyDataSetChanged, because the adapter reads that same list
 * object.
 */
package ids.undp.fragments.events;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.newPages.EventsFragmentActivity;
import ids.undp.adapter.NewsAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.SimpleDividerItemDecoration;
import ids.undp.models.NewsItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EventsFragment extends Fragment implements NewsAdapter.RecyclerViewOnItemClickListener {
    private RelativeLayout rlContent;
    LinearLayoutManager llm;
    private NewsAdapter adapter;
    RecyclerView rvNews;
    boolean tabletSize;
    boolean flagLoading = false;
    private SwipeRefreshLayout swipeContainer;
    boolean pulltoRefresh = false;

    /**
     * The list the adapter displays, shared with it by reference. Change it only on the main
     * thread and follow each change with a notify call.
     */
    private ArrayList<NewsItem> events = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
        tabletSize = getResources().getBoolean(R.bool.isTablet);

        // create adapter
        adapter = new NewsAdapter(getActivity(), events, this, tabletSize);

        // On this first run swipeContainer is still null, which is why onPreExecute and
        // onPostExecute wrap their calls to it in try blocks.
        GetEventsTask getEvents = new GetEventsTask();
        getEvents.execute();
    }

    public static Fragment newInstance(Context context) {
        EventsFragment f = new EventsFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_news_list, null);
    }

    // This event is triggered soon after onCreateView().
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Setup any handles to view objects here
        findViews();

        // set title bar text
        Actions.setTitleBar(getActivity(), getString(R.string.events));
        Actions.overrideFonts(getActivity(), rlContent);
    }

    private void findViews() {
        TextView tvLanguage = (TextView) getActivity().findViewById(R.id.language);
        // The list screen shows the language toggle and hides share, the reverse of what the
        // detail screen sets up.
        tvLanguage.setVisibility(View.VISIBLE);

        ImageView ivShare = (ImageView) getActivity().findViewById(R.id.ivShare);
        ivShare.setVisibility(View.GONE);

        rlContent = (RelativeLayout) getActivity().findViewById(R.id.rlContent);

        InitializeRecycler();
    }

    public void InitializeRecycler() {
        llm = new LinearLayoutManager(getActivity());
        rvNews = (RecyclerView) getActivity().findViewById(R.id.rvNews);
        rvNews.setLayoutManager(llm);
        rvNews.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        rvNews.setItemAnimator(null);

        rvNews.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL,
                R.drawable.line_divider));

        swipeContainer = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipeContainer);
        // A swipe clears the list and reloads it through refreshItems.
        swipeContainer.setOnRefreshListener(() -> {
            refreshItems();
            pulltoRefresh = true;
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    public void additems() {
        // Does nothing while the list is empty; otherwise it passes the last item's id, as a
        // string, to a new task.
        if (events.size() > 0) {
            flagLoading = false;
            GetEventsTask getEvents = new GetEventsTask();
            getEvents.execute(events.get(events.size() - 1).getNewId() + "");
        }
    }

    @Override
    public void onItemClicked(final View view, final int position) {

        // The tapped item is passed whole under "new", so the detail fragment renders it without a
        // network request.
        EventsDetailFragment details = new EventsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("new", events.get(position));
        details.setArguments(bundle);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // Replacing the container and adding to the back stack means Back returns to this list;
        // the custom animations slide the detail in from the right and out again on return.
        ft.replace(R.id.container, details, getResources().getString(R.string.news_details));
        ft.addToBackStack(null);
        ft.commit();
    }

    private void refreshItems() {
        // The list is cleared before fetching so a refresh replaces items instead of appending
        // duplicates. The immediate notify keeps the RecyclerView from binding positions that no
        // longer exist.
        events.clear();
        adapter.notifyDataSetChanged();
        GetEventsTask getEvents = new GetEventsTask();
        getEvents.execute("0");
    }

    private void onItemsLoadComplete() {
        Log.d("Recycler", "Refreshed");
        // Stop refresh animation
        swipeContainer.setRefreshing(false);
    }

    public class GetEventsTask extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread and merged into events only in onPostExecute, so the
         * adapter's list is never touched off the main thread.
         */
        ArrayList<NewsItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Stops the pull-to-refresh spinner; the activity's own progress indicator is
                // shown in its place while the request runs.
                swipeContainer.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((EventsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected String doInBackground(String... x) {
            // set parameters
            HashMap<String, String> postDataParams = new HashMap<>();
            // Every request sends the same fixed filters: ids 0, a date range from 2010-05-01 to
            // today's date as formatted by Actions.formatDateString, a window from 0 to 100, the
            // app-wide count, and isHome -1.
            postDataParams.put("countryId", "0");
            postDataParams.put("language", MyApplication.lang);
            postDataParams.put("count", MyApplication.count + "");
            postDataParams.put("typeId", "0");
            postDataParams.put("fromDate", "2010-05-01");
            postDataParams.put("toDate", Actions.formatDateString(new Date()));

            postDataParams.put("start", "0");
            postDataParams.put("end", "100");
            postDataParams.put("isHome", "-1");

            String result = ConnectionRequests
                    .POST(MyApplication.link
                            + MyApplication.webserviceLinks.get(MyApplication.GET_EVENTS).getUrl(), postDataParams);

            try {
                // A parse failure leaves loaded empty and logs the service's error code, so the
                // list stays as it was.
                loaded.addAll(GlobalFunctions
                        .GetNews(result, false));
            } catch (Exception e) {
                e.printStackTrace();
                Log.wtf("ERROR CODE ",
                        MyApplication.webserviceLinks.get(MyApplication.GET_EVENTS).getErrorCode()
                                + "");
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                ((EventsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This throws when swipeContainer is still null, as on the load started from
                // onCreate; the exception is caught so the items are still added below.
                onItemsLoadComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Items are appended, so any existing entries stay ahead of the newly loaded ones.
            events.addAll(loaded);
            adapter.notifyDataSetChanged();
        }

    }
}
