/*
 * Lists the media items of one gallery album and opens a YouTube player for items that have a
 * video path. onCreate binds the views, reads the album id and both titles from the intent extras,
 * attaches an adapter over allMediaItems and then starts GetGalleryPicturesTask. The task shows
 * the progress bar and posts the album id with a fixed start and end range to the gallery-pictures
 * web service in the background. It parses the reply into its own list and, back on the main
 * thread, appends that list to allMediaItems and refreshes the adapter.
 */
package ids.undp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.adapter.RecyclerMediaAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaActivity extends AppCompatActivity implements RecyclerMediaAdapter.RecyclerViewOnItemClickListener {
    
    LinearLayoutManager glm;
    private RecyclerMediaAdapter adapter;
    /**
     * The adapter shares this list, and only onPostExecute adds to it, on the main thread.
     */
    private ArrayList<MediaItem> allMediaItems = new ArrayList<>();
    GetGalleryPicturesTask getGalleryPicturesTask;
    private int albumId;
    RelativeLayout rlContent;
    boolean tabletSize;
    private ProgressBar progress;
    RecyclerView rvGrid;
    String albumtitle;
    private DrawerLayout drawer_layout;
    ImageView back;
    TextView language;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        Actions.handleCrashes(this);

        Actions.setBarColor(MediaActivity.this);
        Actions.InitializeAnFillDrawerList(MediaActivity.this);
        Actions.ShowLanguageOption(MediaActivity.this);
        Actions.setLocal(MyApplication.lang,this);

        findViews();

        // The task starts after findViews because onPostExecute uses the adapter and the progress
        // bar that findViews assigns.
        getGalleryPicturesTask = new GetGalleryPicturesTask();
        getGalleryPicturesTask.execute();
        Actions.overrideFonts(MediaActivity.this,drawer_layout);



    }
    private void findViews(){
        
        rlContent = (RelativeLayout)findViewById(R.id.rlContent);
        Actions.orientationLayout(this, rlContent);
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize){
            Actions.setTabletViewResizing(this);
        }else {
            Actions.setViewResizing(this);
        }
        rvGrid = (RecyclerView)findViewById(R.id.rvGrid);
        progress = (ProgressBar) findViewById(R.id.progressbar);
        language = (TextView)findViewById(R.id.language);
        back = (ImageView)findViewById(R.id.back);
        drawer_layout = findViewById(R.id.drawer_layout);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        glm = new LinearLayoutManager(this);
        // The extras must hold albumId, albumTitleEn and albumTitleAr. getInt gives 0 if albumId
        // is missing, and that 0 is what the task then posts.
        albumId = getIntent().getExtras().getInt("albumId");
        String albumTitleEn = getIntent().getExtras().getString("albumTitleEn");
        String albumTitleAr = getIntent().getExtras().getString("albumTitleAr");
        // Only "en" picks the English title; any other language, Arabic included, uses the Arabic
        // one.
        albumtitle = MyApplication.lang.equals("en") ? albumTitleEn : albumTitleAr;
        Actions.setTitleBar(MediaActivity.this,albumtitle);


        // The adapter is given allMediaItems itself, so the items the task appends later, in
        // onPostExecute, reach it through notifyDataSetChanged.
        adapter = new RecyclerMediaAdapter(MediaActivity.this,allMediaItems,this,tabletSize);
        rvGrid.setAdapter(adapter);
        rvGrid.setHasFixedSize(true);
        rvGrid.setLayoutManager(glm);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang,this);
        super.onSaveInstanceState(outState);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onItemClicked(View view, int position) {
        // An item with a non-empty YouTube path opens YoutubeActivity with that path under
        // "youtubeUrl". Image-only items just write a debug log.
        if (!allMediaItems.get(position).getYoutubePath().equals("")){
            startActivity(new Intent(MediaActivity.this,YoutubeActivity.class).putExtra("youtubeUrl" , allMediaItems.get(position).getYoutubePath()));
        }else {
            Log.d("Image","Only");
        }
    }
    private class GetGalleryPicturesTask extends AsyncTask<String, Void, Void> {
        /**
         * Filled on the background thread and copied into allMediaItems only in onPostExecute, so
         * the adapter's list is not touched off the main thread.
         */
        ArrayList<MediaItem> mediaItems = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... strings) {
            HashMap<String, String> params = new HashMap<>();
            params.put("albumId", "" + albumId);
            // Requests the fixed window from start 0 to end 10. This class asks for no further
            // range.
            params.put("start", 0 + "");
            params.put("end", 10 + "");
            String pictures = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_GALLERY_PICTURES).getUrl(), params);
            // If parsing throws, addAll is never reached, so mediaItems stays empty and the error
            // is logged under the service key. The screen then only hides the progress bar and
            // shows an empty list.
            try {
                mediaItems.addAll(GlobalFunctions.GetMediaItems(pictures));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_GALLERY_PICTURES);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);

            allMediaItems.addAll(mediaItems);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The drawer opens from the right edge for every language.
     */
    public void showDrawer(View view) {
        if(MyApplication.lang.equals("en")){
            drawer_layout.openDrawer(Gravity.RIGHT);
        }else{
            drawer_layout.openDrawer(Gravity.RIGHT);
        }
    }
}
