/*
 * Shows a pull-to-refresh list of news items from the news web service and opens a detail screen
 * when an item is tapped. onCreate builds the adapter over the news list and starts the first
 * GetNewsTask. Because the instance is retained, that list outlives view recreation. Each
 * GetNewsTask posts fixed filters plus the current language, count and today's date, parses the
 * reply on a worker thread, appends it on the main thread and notifies the adapter. A refresh
 * empties the list before fetching again.
 */
package ids.undp.fragments.news;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import ids.undp.activities.newPages.NewsFragmentActivity;
import ids.undp.adapter.NewsAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.SimpleDividerItemDecoration;
import ids.undp.models.NewsItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NewsFragment extends Fragment implements NewsAdapter.RecyclerViewOnItemClickListener {
    RecyclerView rvNews;
    private SwipeRefreshLayout swipeContainer;
    LinearLayoutManager llm;
    boolean flagLoading = false;
    boolean pulltoRefresh = false;
    private NewsAdapter adapter;
    private ArrayList<NewsItem> news = new ArrayList<>();
    boolean tabletSize;
    private RelativeLayout rlContent;

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        // The adapter holds this same list object, so changing news and then calling
        // notifyDataSetChanged is how the rows update.
        adapter = new NewsAdapter(getActivity(), news, this, tabletSize);
        // The fetch starts before any view exists, so setRefreshing on a swipeContainer not yet
        // found throws in onPreExecute and is only logged.
        new GetNewsTask().execute();
    }

    public static Fragment newInstance(Context context) {
        NewsFragment f = new NewsFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, null);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        Actions.setTitleBar(getActivity(), getString(R.string.news));
        Actions.overrideFonts(getActivity(), rlContent);
    }

    /**
     * Unlike the detail screen, this shows the language switch and hides share. These lookups are
     * not guarded, so a missing view throws here.
     */
    private void findViews() {
        TextView tt = (TextView) getActivity().findViewById(R.id.language);
        tt.setVisibility(View.VISIBLE);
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
        // Without an item animator, whole-list notifyDataSetChanged updates do not animate.
        rvNews.setItemAnimator(null);
        rvNews.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL,
                R.drawable.line_divider));
        swipeContainer = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(() -> {
            refreshItems();
            pulltoRefresh = true;
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Does nothing on an empty list; otherwise it starts another fetch whose results are appended
     * after the existing items.
     */
    public void additems() {
        if (news.size() > 0) {
            flagLoading = false;
            new GetNewsTask().execute("" + news.get(news.size() - 1).getNewId());
        }
    }

    @Override
    public void onItemClicked(View v, int position) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle b = new Bundle();
        // Passed under "new", so NewsDetailFragment shows the item straight from its arguments
        // without a network call.
        b.putParcelable("new", news.get(position));
        fragment.setArguments(b);
        FragmentManager manager = getFragmentManager();
        // Replaces this list in R.id.container and adds the change to the back stack, so Back
        // returns to the list.
        manager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.container, fragment, getResources().getString(R.string.news_details))
                .addToBackStack(null).commit();
    }

    /**
     * Clears first so the list shows empty right away; the task then appends the fresh results.
     */
    private void refreshItems() {
        news.clear();
        adapter.notifyDataSetChanged();
        new GetNewsTask().execute("0");
    }

    private void onItemsLoadComplete() {
        Log.d("Recycler", "Refreshed");
        // Ends the swipe spinner once a load has finished.
        swipeContainer.setRefreshing(false);
    }

    public class GetNewsTask extends AsyncTask<String, Void, String> {
        /**
         * Filled on the worker thread and appended to news only in onPostExecute, so the adapter's
         * list changes only on the main thread.
         */
        ArrayList<NewsItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The swipe spinner is turned off here, and the activity's own progress indicator
                // is shown for the load instead.
                swipeContainer.setRefreshing(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                ((NewsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... param) {
            String response;
            HashMap<String, String> post_data = new HashMap<String, String>();
            // Only language, count and the end date (today) vary between calls; every other filter
            // value is a constant.
            post_data.put("countryId", "0");
            post_data.put("language", MyApplication.lang);
            post_data.put("count", "" + MyApplication.count);
            post_data.put("typeId", "0");
            post_data.put("fromDate", "2010-05-01");
            post_data.put("toDate", Actions.formatDateString(new Date()));
            post_data.put("start", "0");
            post_data.put("end", "100");
            post_data.put("isHome", "-1");
            response = ConnectionRequests.POST(MyApplication.link
                    + MyApplication.webserviceLinks.get(MyApplication.GET_NEWS).getUrl(), post_data);
            try {
                // Parses on the background thread into loaded; onPostExecute appends it to the list
                // the adapter holds. If parsing fails, nothing is added and the error code of entry
                // 26 is logged.
                loaded.addAll(GlobalFunctions.GetNews(response, true));
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.wtf("ERROR CODE ", MyApplication.webserviceLinks.get(MyApplication.GET_NEWS).getErrorCode() + "");
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                ((NewsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                onItemsLoadComplete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Appends rather than replaces, so a refresh depends on refreshItems having cleared
            // the list first.
            news.addAll(loaded);
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
