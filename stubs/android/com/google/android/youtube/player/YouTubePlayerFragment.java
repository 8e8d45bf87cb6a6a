// Stand-in for the YouTube Android Player API's fragment (no registry serves the API, and the real
// one renders through the YouTube app). initialize(key, listener) reports success with a player
// that keeps the video it is told to cue, load or play, and shows that video's id as text.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView screen;
    private String video = "";
    private boolean playing;

    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        show();
        return screen;
    }

    private void show() {
        if (screen != null) {
            screen.setText(video + (playing ? " ▶" : ""));
        }
    }

    private class Player implements YouTubePlayer {

        public void cueVideo(String videoId) {
            video = videoId;
            playing = false;
            show();
        }

        public void loadVideo(String videoId) {
            video = videoId;
            play();
        }

        public void play() {
            playing = true;
            show();
        }

        public void pause() {
            playing = false;
            show();
        }

        public void release() {
            pause();
        }

        public void addFullscreenControlFlag(int flag) {
        }

        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }
    }
}
