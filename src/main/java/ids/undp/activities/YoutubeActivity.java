/*
 * Plays one YouTube video whose URL arrives in the "youtubeUrl" intent extra. onCreate reduces
 * that URL to an id with getVideoId and gives it to the VideoFragment declared in the layout. The
 * fragment starts the player with the API key when it is created and stores the id. The id is cued
 * at once if the player is ready; otherwise it is loaded when initialization succeeds.
 */
package ids.undp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;

public class YoutubeActivity extends AppCompatActivity implements YouTubePlayer.OnFullscreenListener {

    private ImageView ivAds;
    boolean tabletSize;
    /**
     * This initial value is always replaced in onCreate by the intent extra before it is used.
     */
    String videoId = "https://youtu.be/6fnkgpBXXn4";
    VideoFragment videoFragment;
    private View videoBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        Actions.handleCrashes(YoutubeActivity.this);
        Actions.setBarColor(YoutubeActivity.this);
        Actions.setLocal(MyApplication.lang,YoutubeActivity.this);
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) { // Tablet
            Actions.setTabletViewResizing(YoutubeActivity.this); } else {
            Actions.setViewResizing(YoutubeActivity.this);
        }
        // The launching intent must carry extras with a "youtubeUrl" string, because getVideoId
        // splits the value at once.
        videoId = getIntent().getExtras().getString("youtubeUrl");
        // The fragment comes from the layout, not from newInstance, so it already exists once
        // setContentView returns.
        videoFragment = (VideoFragment) getFragmentManager().findFragmentById(R.id.video_fragment_container);
        String youtubeId = getVideoId(videoId);
        // An empty id, for example from an empty URL, leaves the fragment without a video.
        if(!youtubeId.equals("")) {
            videoFragment.setVideoId(youtubeId);
        }
    }

    // The video id is the last path segment or query value of the URL.
    public String getVideoId(String youtubeUrl) {
        String videoId = "";
        String[] tokens = youtubeUrl.split("[/=]");
        videoId = tokens[tokens.length-1];
        return videoId;
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang,YoutubeActivity.this);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFullscreen(boolean b) {

    }

    public static final class VideoFragment extends YouTubePlayerFragment
            implements YouTubePlayer.OnInitializedListener {

        public int height;
        private YouTubePlayer player;
        private String videoId;

        public static VideoFragment newInstance() {
            return new VideoFragment();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Initialization is asynchronous. The player field stays null until
            // onInitializationSuccess runs, so every use of the player is null-checked.
            initialize(getString(R.string.YOUTUBE_API_KEY), this);
        }

        @Override
        public void onDestroy() {
            if (player != null) {
                player.release();
            }
            super.onDestroy();
        }

        public void setVideoId(String videoId) {
            // Null and repeated ids are ignored. If the player is not ready yet, the id is only
            // stored and is loaded later by onInitializationSuccess.
            if (videoId != null && !videoId.equals(this.videoId)) {
                this.videoId = videoId;
                if (player != null) {
                    player.cueVideo(videoId);
                }
            }
        }

        public void pause() {
            if (player != null) {
                player.pause();
            }
        }


        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                            boolean wasRestored) {
            this.player = player;
            player.addFullscreenControlFlag(8);
            // This cast requires the hosting activity to be a YoutubeActivity.
            player.setOnFullscreenListener((YoutubeActivity) getActivity());
            // A restored player resumes its own earlier video, so an id is loaded only on a fresh
            // start. play is then called in both cases.
            if (!wasRestored && videoId != null) {
                player.loadVideo(videoId);
            }
            player.play();

        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
            // Keeping player null turns setVideoId, pause and the release in onDestroy into no-ops
            // for the player.
            player = null;
        }

    }

}
