/*
 * Drives the media gallery screens under Robolectric. Home's media tile opens the album list, an
 * album opens its media grid, and a video cell opens the player with its URL. Each step builds the
 * next activity from the intent the previous one recorded as started, so the screens run in the
 * order a user reaches them. Other tests cover an album list with one album that forwards to that
 * album and finishes, a pull-to-refresh whose clearing and reload are checked at separate moments,
 * and an adapter row bound first to a picture and then to a video.
 */
package ids.undp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import ids.undp.activities.AlbumActivity;
import ids.undp.activities.HomeActivity;
import ids.undp.activities.MediaActivity;
import ids.undp.activities.YoutubeActivity;
import ids.undp.adapter.RecyclerMediaAdapter;
import ids.undp.models.Album;
import ids.undp.models.MediaItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class GalleryTest {

    @Test
    public void mediaTileListsAlbumsAndAVideoPlaysItsIdFromTheUrl() {
        HomeActivity home = Start.launch();
        home.findViewById(R.id.llMedia).performClick();
        // The click only records an intent on Home's shadow. Building AlbumActivity from that same
        // intent gives it whatever extras Home put there.
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = albums.findViewById(R.id.rvNews);
        // The two album rows arrive after a background load, so the test waits for the row count
        // instead of checking it once.
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Knowledge summit", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        RecyclerView grid = media.findViewById(R.id.rvGrid);
        TestApp.idleUntil(() -> grid.getChildCount() == 2);
        assertEquals("Index launch", ((TextView) media.findViewById(R.id.titlebar)).getText().toString());
        assertEquals("Launch video", ((TextView) grid.getChildAt(1).findViewById(R.id.tvCaption)).getText().toString());

        // The first cell is a picture. The null on the next line shows that tapping a picture cell
        // starts no screen.
        grid.getChildAt(0).performClick();
        assertNull(shadowOf(media).getNextStartedActivity());
        // a tap on the play icon reaches the row
        View row = grid.getChildAt(1), play = row.findViewById(R.id.ibVideo);
        // getLeft and getTop are relative to the icon's parent, so this point is the icon's centre
        // in that parent's coordinates. For example, an icon at left 40 with width 20 gives x = 40
        // + 10 = 50.
        float x = play.getLeft() + play.getWidth() / 2f, y = play.getTop() + play.getHeight() / 2f;
        // A DOWN and an UP at the same point make a tap that goes through the row's own touch
        // dispatch, not a direct performClick on the icon.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A condition that is always true only lets queued main-thread work run once, so the
        // click's handling finishes before the started intent is read.
        TestApp.idleUntil(() -> true);
        Intent video = shadowOf(media).getNextStartedActivity();
        assertEquals("https://youtu.be/aqz-KE-bpKQ", video.getStringExtra("youtubeUrl"));
        YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class, video).setup().get();
        // In the test setup the player fragment's view is a TextView, so the text it shows can be
        // read directly.
        TextView screen = (TextView) player.getFragmentManager().findFragmentById(R.id.video_fragment_container).getView();
        TestApp.idleUntil(() -> screen.getText().length() > 0);
        assertEquals("aqz-KE-bpKQ ▶", screen.getText().toString());
    }

    @Test
    public void aSingleAlbumOpensItsPicturesWithItsTitle() throws Exception {
        ActivityController<AlbumActivity> albums = Robolectric.buildActivity(AlbumActivity.class);
        // Reflection swaps the activity's allAlbums list before setup runs. onCreate therefore
        // fills this subclass, whose addAll keeps only the first album the server sends. A
        // collection with no elements would make next() throw.
        Field allAlbums = AlbumActivity.class.getDeclaredField("allAlbums");
        allAlbums.setAccessible(true);
        allAlbums.set(albums.get(), new ArrayList<Album>() { // keeps the server's first album alone
            public boolean addAll(Collection<? extends Album> all) {
                return add(all.iterator().next());
            }
        });
        // setup comes after the swap so that the activity's creation and load already use the
        // one-album list.
        albums.setup();
        Intent[] next = new Intent[1];
        // A lambda can only capture effectively final locals. The one-element array lets it hand
        // out the intent it found.
        TestApp.idleUntil(() -> (next[0] = shadowOf(albums.get()).getNextStartedActivity()) != null);
        // With one album, the activity forwards to that album and finishes itself. It never leaves
        // a list of one on screen.
        assertTrue(albums.get().isFinishing());
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, next[0]).setup().get();
        RecyclerView grid = media.findViewById(R.id.rvGrid);
        TestApp.idleUntil(() -> grid.getChildCount() > 0);
        assertEquals(2, grid.getChildCount());
        assertEquals("Index launch", ((TextView) media.findViewById(R.id.titlebar)).getText().toString());
    }

    @Test
    public void aPullToRefreshTellsTheListAtOnceAndTheReloadReachesItOnTheMainThread() throws Exception {
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView list = albums.findViewById(R.id.rvNews);
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly. This imitates a pull without needing a gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(albums.findViewById(R.id.swipeContainer), "mListener").onRefresh();
        assertTrue(list.hasPendingAdapterUpdates()); // the list is told of the clearing
        // The background reload is let run here, but its result must not reach the adapter until
        // the main thread runs. The zero count on the next line checks that.
        TestApp.awaitTasks();
        assertEquals(0, list.getAdapter().getItemCount()); // the reload waits for the main thread
        TestApp.idleUntil(() -> list.getChildCount() == 2);
    }

    @Test
    public void aPictureRowReboundToAVideoOffersNoDownload() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MediaItem picture = new MediaItem(), video = new MediaItem();
        picture.setYoutubePath("");
        video.setYoutubePath("https://youtu.be/aqz-KE-bpKQ");
        // One holder is bound to the picture and then rebound to the video. A long-click that
        // returns false shows the video binding removed the picture's long-click handler.
        RecyclerMediaAdapter adapter = new RecyclerMediaAdapter(a, new ArrayList<>(Arrays.asList(picture, video)), null, false);
        RecyclerMediaAdapter.RecyclerViewHolder row = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertFalse(((RecyclerView.ViewHolder) row).itemView.findViewById(R.id.ivPic).performLongClick());
    }
}
