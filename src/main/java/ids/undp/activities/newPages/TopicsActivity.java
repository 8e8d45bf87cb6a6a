/*
 * Shows a scrolling list of topics fetched from the server, and a tap on one opens its detail
 * screen. onCreate sets up the shared screen chrome through Actions, binds rvGrid to an adapter
 * built over the allTopics list, then starts GetListTask. GetListTask shows the progress view,
 * runs load() on a worker thread to append parsed topics to allTopics, then hides the progress
 * view and tells the adapter to refresh on the UI thread. onCreate reads its title, service index
 * and adapter from title(), service() and adapter().
 */
package ids.undp.activities.newPages;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.HomeActivity;
import ids.undp.activities.TopicByParentActivity;
import ids.undp.adapter.TopicsAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.Topic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the top topics (GetTopicsByParent with parentId 0) by name and icon; a tap opens the topic
 * in TopicByParentActivity.
 */
public class TopicsActivity extends AppCompatActivity implements TopicsAdapter.RecyclerViewOnItemClickListener {
    /**
     * The adapter is built over this same list instance, so load() appends to it instead of
     * replacing it. The adapter only sees the new rows after notifyDataSetChanged in
     * onPostExecute.
     */
    ArrayList<Topic> allTopics = new ArrayList<>();
    RecyclerView rvGrid;
    View progress;
    DrawerLayout drawer_layout;
    boolean tabletSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies every view looked up below: rlContent, language, back,
        // drawer_layout, progressbar and rvGrid.
        setContentView(R.layout.activity_media);
        Actions.handleCrashes(this);
        Actions.setBarColor(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        // The locale is applied before getString(title()) on the next line, so the title is read
        // in the chosen language.
        Actions.setLocal(MyApplication.lang, this);
        Actions.setTitleBar(this, getString(title()));
        Actions.orientationLayout(this, findViewById(R.id.rlContent));
        // The isTablet resource chooses the text scaling base (540 instead of 480) and is also
        // passed on to the adapter.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize)
            Actions.setTabletViewResizing(this);
        else
            Actions.setViewResizing(this);
        findViewById(R.id.language).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        drawer_layout = findViewById(R.id.drawer_layout);
        progress = findViewById(R.id.progressbar);
        rvGrid = findViewById(R.id.rvGrid);
        // The adapter has to be attached before the task starts, because onPostExecute calls
        // rvGrid.getAdapter() and would fail on null.
        rvGrid.setLayoutManager(new LinearLayoutManager(this));
        rvGrid.setAdapter(adapter());
        Actions.overrideFonts(this, drawer_layout);
        // The task fills allTopics only once per creation; a recreate after a language change
        // builds a new list and fetches again.
        new GetListTask().execute();
    }

    int title() {
        return R.string.topics;
    }

    int service() {
        return MyApplication.GET_TOPICS_BY_PARENT;
    }

    RecyclerView.Adapter adapter() {
        return new TopicsAdapter(this, allTopics, this, tabletSize);
    }

    /**
     * Runs in the background: requests the list and keeps what it parses.
     */
    void load() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("parentId", "0");
        params.put("year", "0");
        // Runs on the worker thread and only touches allTopics, never the views. The URL is the
        // chartingservices base plus the path stored under service() in webserviceLinks. parentId
        // 0 and year 0 are sent as the form fields.
        allTopics.addAll(GlobalFunctions.GetTopicsByParent(ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(service()).getUrl(), params)));
    }

    @Override
    public void onItemClicked(View v, int position) {
        // position indexes allTopics directly, which matches the adapter's rows because both share
        // one list. The Topic travels as an Intent extra.
        startActivity(new Intent(this, TopicByParentActivity.class).putExtra("topic", allTopics.get(position)));
    }

    /**
     * A failed request or parse only logs the error code and leaves the list empty.
     */
    private class GetListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                load();
            } catch (Exception e) {
                e.printStackTrace();
                // Logs the error code that webserviceLinks holds for this screen's service index.
                Actions.logError(service());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progress.setVisibility(View.GONE);
            // Runs on the UI thread, after the worker-thread addAll has finished.
            rvGrid.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The locale is reapplied before the state is saved, so the saved state is taken under the
        // chosen language.
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(outState);
    }

    public void back(View view) {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // CLEAR_TOP brings back an existing HomeActivity and removes the screens above it,
        // including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The EXIT extra is passed along for HomeActivity to read.
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    public void showDrawer(View view) {
        // The drawer opens from the right edge.
        drawer_layout.openDrawer(Gravity.RIGHT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A language change made on another screen is applied by recreating this page.
        if (MyApplication.localhaschanged) {
            // The flag is cleared right after the recreate, so only one resume acts on each
            // language change.
            this.recreate();
            MyApplication.localhaschanged = false;
            MyApplication.localhaschanged2 = true;
        } else {
            Actions.setLocal(MyApplication.lang, this);
        }
    }
}
