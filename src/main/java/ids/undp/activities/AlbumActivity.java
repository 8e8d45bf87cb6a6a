/*
 * Lists photo albums from the GET_GALLERY web service in a vertical RecyclerView with
 * pull-to-refresh, and opens MediaActivity for a tapped album. GetAlbums fetches on a background
 * thread into its own list. Then, on the main thread, it appends the results to allAlbums, the
 * list the adapter was built on, and notifies the adapter. When the result leaves exactly one
 * album, that album opens at once and this screen finishes. initializeRecycler must run before
 * findViews, which adds a divider to rvAlbum.
 */
package ids.undp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.adapter.AlbumAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.SimpleDividerItemDecoration;
import ids.undp.models.Album;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends AppCompatActivity implements AlbumAdapter.RecyclerViewOnItemClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The news layout is reused, and the album list is its rvNews RecyclerView.
        setContentView(R.layout.activity_news);
        Actions.handleCrashes(AlbumActivity.this);
        Actions.setBarColor(AlbumActivity.this);
        Actions.InitializeAnFillDrawerList(AlbumActivity.this);
        Actions.ShowLanguageOption(AlbumActivity.this);
        Actions.setTitleBar(AlbumActivity.this, getString(R.string.media));
        Actions.ShowLanguageOption(this);
        // initializeRecycler assigns rvAlbum, which findViews then decorates; swapping these two
        // calls would hand findViews a null rvAlbum.
        initializeRecycler();
        findViews();
        Actions.overrideFonts(AlbumActivity.this, drawer_layout);


        // The first fetch starts once the adapter is attached to the still empty allAlbums.
        new GetAlbums().execute();

    }

    private boolean tabletSize;

    private TextView title;
    private DrawerLayout drawer_layout;
    TextView language;
    ImageView back;
    RelativeLayout rlContent;

    private void findViews() {


        rlContent = (RelativeLayout) findViewById(R.id.rlContent);


        Actions.orientationLayout(AlbumActivity.this, rlContent);

        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            Actions.setTabletViewResizing(AlbumActivity.this);
        } else {
            Actions.setViewResizing(AlbumActivity.this);
        }
        language = (TextView) findViewById(R.id.language);
        back = (ImageView) findViewById(R.id.back);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        top = (RelativeLayout)findViewById(R.id.top);
        // The header row is laid out left to right in both languages.
        if (MyApplication.lang.equals("en")) {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        rvAlbum.addItemDecoration(new SimpleDividerItemDecoration(
                this, LinearLayoutManager.HORIZONTAL, R.drawable.line_divider));
    }

    public void back(View view) {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    public void showDrawer(View view) {
        if (MyApplication.lang.equals("en")) {
            drawer_layout.openDrawer(Gravity.RIGHT);
        } else {
            drawer_layout.openDrawer(Gravity.RIGHT);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang, AlbumActivity.this);
        super.onSaveInstanceState(outState);
    }

    /**
     * Clearing first stops a refresh from appending duplicates. The adapter is notified of the
     * clearing at once, and of the new albums when the task finishes.
     */
    private void refreshItems() {
        allAlbums.clear();
        adapter.notifyDataSetChanged();
        new GetAlbums().execute("0");
    }

    private RelativeLayout top;

    @Override
    protected void onResume() {
        super.onResume();

        if (MyApplication.lang.equals("en")) {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // A set locale flag rebuilds the activity. The flag is cleared so the rebuilt instance
        // does not rebuild again.
        if (MyApplication.localhaschanged) {
            this.recreate();
            MyApplication.localhaschanged = false;
            MyApplication.localhaschanged2 = true;

        } else {
            Actions.setLocal(MyApplication.lang, AlbumActivity.this);
        }
    }


    private RecyclerView rvAlbum;
    private ArrayList<Album> allAlbums = new ArrayList<>();

    private ProgressBar progress;

    private AlbumAdapter adapter;
    private SwipeRefreshLayout swipeContainer;
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    LinearLayoutManager llm;


    private ImageView topimage;

    boolean flagLoading = false;
    boolean pulltoRefresh = false;


    public void additems() {

        // With no albums there is no last id, so nothing is fetched. Otherwise the last album's id
        // is passed to the task as a string.
        if (allAlbums.size() > 0) {
            flagLoading = false;
            new GetAlbums().execute(allAlbums.get(allAlbums.size() - 1).getId() + "");
        }
    }


    public void initializeRecycler() {

        llm = new LinearLayoutManager(AlbumActivity.this);
        rvAlbum = (RecyclerView) findViewById(R.id.rvNews);
        progress = (ProgressBar) findViewById(R.id.progressbar);
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        // The adapter gets allAlbums itself plus the tablet flag; GetAlbums and refreshItems
        // change that list in place and then notify the adapter.
        adapter = new AlbumAdapter(AlbumActivity.this, allAlbums, this, tabletSize);
        rvAlbum.setLayoutManager(llm);
        rvAlbum.setAdapter(adapter);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Pull-to-refresh clears the list and fetches again. The spinner keeps running until
        // onItemsLoadComplete stops it.
        swipeContainer.setOnRefreshListener(() -> {
            refreshItems();
            pulltoRefresh = true;
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


    }

    private void onItemsLoadComplete() {


        // Stops the pull-to-refresh spinner; it is called only from the multi-album branch of
        // GetAlbums.
        swipeContainer.setRefreshing(false);

    }

    @Override
    public void onItemClicked(View view, int position) {

        // MediaActivity receives both album titles and the album id. position must be a valid
        // index into allAlbums.
        startActivity(new Intent(this, MediaActivity.class)
                .putExtra("albumTitleEn", allAlbums.get(position).getNameEn())
                .putExtra("albumTitleAr", allAlbums.get(position).getNameAr())
                .putExtra("albumId", allAlbums.get(position).getId()));
    }

    private class GetAlbums extends AsyncTask<String, Void, Void> {
        ArrayList<Album> albums = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {

            String url;
            HashMap<String, String> hashMap = new HashMap<>();
            // The response is parsed off the main thread. It is appended to allAlbums, and the
            // adapter notified, in onPostExecute.
            url = MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_GALLERY).getUrl();
            String response = ConnectionRequests.POST(url, hashMap);
            try {

                albums.addAll(GlobalFunctions.GetGallery(response));

            } catch (Exception e) {
                // A parse failure is logged under GET_GALLERY and adds nothing, so allAlbums keeps
                // whatever it already held.
                e.printStackTrace();
                Actions.logError(MyApplication.GET_GALLERY);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // After a refresh the list was cleared first, so its size is just this fetch: 1 album
            // takes the direct-open branch, while 0 or 4 show the list.
            allAlbums.addAll(albums);

            // a single album opens its pictures directly
            if (allAlbums.size() == 1) {
                // The single album opens as a tap on it does. finish() drops this screen,
                // so Back does not return to a one-item list.
                onItemClicked(null, 0);
                finish();
            } else {
                onItemsLoadComplete();
                adapter.notifyDataSetChanged();
            }
            // The progress bar is hidden after either branch, including after finish() has been
            // requested.
            progress.setVisibility(View.GONE);
        }

    }

}
