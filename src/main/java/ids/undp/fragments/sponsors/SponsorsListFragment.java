/*
 * Lists sponsors fetched from the server in a RecyclerView with pull-to-refresh, and opens
 * SponsorsDetailsFragment for a tapped sponsor. onCreate builds the adapter over the shared
 * sponsors list and starts GetSponsors at once, so the request can finish before or after the
 * views exist. Because the fragment is retained, the list and adapter survive view rebuilds. Each
 * GetSponsors run replaces the list contents on the main thread and notifies the adapter, except
 * that a single sponsor skips the list and jumps straight to its details.
 */
package ids.undp.fragments.sponsors;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.newPages.SponsorsFragmentActivity;
import ids.undp.adapter.SponsorAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.SimpleDividerItemDecoration;
import ids.undp.models.Sponsor;

import java.util.ArrayList;
import java.util.HashMap;

public class SponsorsListFragment extends android.support.v4.app.Fragment implements SponsorAdapter.RecyclerViewOnItemClickListener {
    private TextView title;
    private LinearLayout title_bar;
    private RelativeLayout top;
    private ImageView topimage;
    private DrawerLayout drawer_layout;
    private ImageView back;
    RecyclerView rvSponsors;
    private SponsorAdapter adapter;
    private ProgressBar progress;
    /**
     * Backing list shared with the adapter by reference; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current data.
     */
    private ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
    private GetSponsors getSponsors;
    private boolean tabletSize;
    TextView language;
    private SwipeRefreshLayout swipeContainer;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private RelativeLayout rlContent;

    String sponsorName, sponsorDetail;
    LinearLayoutManager llm;
    boolean flagLoading = false;
    boolean pulltoRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // The adapter is built here, before any view exists, with the activity the fragment is
        // attached to.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        adapter = new SponsorAdapter(getActivity(), sponsors, this, tabletSize);
        getSponsors = new GetSponsors();
        getSponsors.execute();
    }

    public static Fragment newInstance(Context context) {
        SponsorsListFragment f = new SponsorsListFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sponsors_list, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Actions.setLocal(MyApplication.lang, getActivity());

        findViews();
        Actions.setTitleBar(getActivity(), getString(R.string.sponsors));
        Actions.overrideFonts(getActivity(), rlContent);
    }

    private void findViews() {

        // Ids are looked up through the activity, so they must be unique in its layout.
        language = (TextView) getActivity().findViewById(R.id.language);
        language.setVisibility(View.VISIBLE);

        rlContent = (RelativeLayout) getActivity().findViewById(R.id.rlContent);
        initializeRecycler();
        tabletSize = getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Runs on every view creation and binds the retained adapter to the new RecyclerView, so data
     * loaded earlier shows without a new request.
     */
    public void initializeRecycler() {
        llm = new LinearLayoutManager(getActivity());
        rvSponsors = (RecyclerView) getActivity().findViewById(R.id.rvSponsors);
        rvSponsors.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.line_divider));
        rvSponsors.setLayoutManager(llm);
        rvSponsors.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        swipeContainer = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipeContainer);
        // Each pull starts a fresh GetSponsors without cancelling an earlier one; whichever
        // finishes last sets the list.
        swipeContainer.setOnRefreshListener(() -> {
            refreshItems();
            pulltoRefresh = true;
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        Log.wtf("sponsors", "size " + sponsors.size());
        // When data already exists, for instance after a rotation, the list is shown at once;
        // otherwise onPostExecute makes it visible later.
        if (sponsors.size() > 0) {
            Log.wtf("sponsors", "will be vis ");
            swipeContainer.setVisibility(View.VISIBLE);
            rvSponsors.setVisibility(View.VISIBLE);
        } else {
            Log.wtf("sponsors", "will not be vis ");
        }
    }

    /**
     * Clears flagLoading only when at least one sponsor is loaded.
     */
    public void additems() {
        if (sponsors.size() > 0) {
            flagLoading = false;
        }
    }

    private void refreshItems() {
        getSponsors = new GetSponsors();
        getSponsors.execute();
    }

    /**
     * Uses the English name and details for "en" and the Arabic ones for any other language; the
     * icon path is the same for both. The new fragment replaces the one in R.id.container and is
     * pushed on the back stack, so Back returns to the list.
     */
    private void goToDetails(int position) {
        if (MyApplication.lang.equals("en")) {
            sponsorName = sponsors.get(position).getNameEn();
            sponsorDetail = sponsors.get(position).getDetailsEn();
        } else {
            sponsorName = sponsors.get(position).getNameAr();
            sponsorDetail = sponsors.get(position).getDetailsAr();
        }

        SponsorsDetailsFragment sponsorsDetailsFragment = new SponsorsDetailsFragment();
        Bundle b = new Bundle();
        b.putString("sponsorName", sponsorName);
        b.putString("sponsorDetail", sponsorDetail);
        b.putString("iconUrl", sponsors.get(position).getPicture().getFilePath());
        sponsorsDetailsFragment.setArguments(b);

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.container, sponsorsDetailsFragment, getResources().getString(R.string.news_details))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onItemClicked(View view, int position) {
        goToDetails(position);
    }


    private void onItemsLoadComplete() {
        Log.d("Recycler", "Refreshed");
        swipeContainer.setRefreshing(false);
    }

    /**
     * Fetches the whole sponsor list off the main thread into its own loaded list, which is copied
     * into sponsors only in onPostExecute.
     */
    public class GetSponsors extends AsyncTask<Void, Void, String> {
        ArrayList<Sponsor> loaded = new ArrayList<Sponsor>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // On the run started from onCreate, swipeContainer is still null, so this call throws
            // and the exception is only logged.
            try {
                swipeContainer.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((SponsorsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // The request carries no parameters.
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            String result = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_SPONSORS).getUrl(), postDataParams);
            try {
                // A failed request or parse loads nothing and logs the endpoint's error code.
                loaded.addAll(GlobalFunctions.GetSponsors(result));
            } catch (Exception e) {
                e.printStackTrace();
                Log.wtf("ERROR CODE ", "" + MyApplication.webserviceLinks.get(MyApplication.GET_SPONSORS).getErrorCode());

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A screen that was left or rebuilt no longer shows this fragment.
            if (!isAdded()) return;
            // The load replaces the list here, on the main thread, so a refresh shows no second
            // copy of the previous load.
            sponsors.clear();
            sponsors.addAll(loaded);

            Log.wtf("sponsors", "aa " + sponsors.size());

            // Exactly one sponsor opens its details directly; zero or several show the list, so an
            // empty result shows an empty list.
            if (sponsors.size() == 1) {
                goToDetails(0);
            } else {
                swipeContainer.setVisibility(View.VISIBLE);
                Actions.setTitleBar(getActivity(), getString(R.string.sponsors));
                adapter.notifyDataSetChanged();
            }
            // The spinner and the refresh indicator are cleared after either branch.
            try {
                ((SponsorsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                onItemsLoadComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
