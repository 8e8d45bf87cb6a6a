// Stand-in for the YouTube Android Player API (not served by any registry): the failure reasons.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
