/*
 * Covers the start-up path. A full launch registers a device id, fills the shared menus, countries
 * and contact text, and opens Home with the latest news in its slider. The splash screen does not
 * ask again for permissions denied while it was paused. Coming back from location settings with
 * GPS on goes to Home without replaying the intro. The tests drive the lifecycle by hand through
 * ActivityController, so pause, stop, restart, result and resume happen in the order Android uses.
 */
package ids.undp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import ids.undp.activities.HomeActivity;
import ids.undp.activities.newPages.SplashNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class LaunchTest {

    @Test
    public void launcherRegistersLoadsAndOpensHomeWithLatestNews() {
        HomeActivity home = Start.launch();

        // The empty default makes a missing device id fail the assertion.
        assertFalse(MyApplication.mShared.getString(home.getString(R.string.DeviceId), "").isEmpty());
        assertEquals("ReadingIndex", MyApplication.allMenus.get(0).getLabel());
        assertFalse(MyApplication.allCountries.isEmpty());
        assertTrue(MyApplication.contact.getDataEn().contains("indicators"));
        ViewPager slider = home.findViewById(R.id.pager);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals("Global index 2018 launched", ((TextView) slider.getChildAt(0).findViewById(R.id.tvNews)).getText().toString());
    }

    @Test
    public void aDeniedPermissionIsNotAskedForAgainWhenTheSplashResumes() {
        ActivityController<SplashNewActivity> controller = Robolectric.buildActivity(SplashNewActivity.class).setup();
        SplashNewActivity splash = controller.get();
        // The request made during setup is kept. After the denial and the resume, assertSame
        // checks by identity that no newer request replaced it.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        controller.pause();
        int denied = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied, denied});
        controller.resume();
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        // The intro video keeps playing after the resume.
        assertTrue(((VideoView) splash.findViewById(R.id.videoId)).isPlaying());
    }

    @Test
    public void returningFromLocationSettingsOpensHomeWithoutReplayingTheIntro() {
        // Granting all three permissions up front means the splash makes no permission request in
        // this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a registered device in a new process: no menus loaded yet
        MyApplication.allMenus.clear();
        ActivityController<SplashNewActivity> controller = Robolectric.buildActivity(SplashNewActivity.class).setup();
        SplashNewActivity splash = controller.get();
        // Storing a device id after setup makes the device count as registered.
        MyApplication.editor.putString(splash.getString(R.string.DeviceId), "7").apply();
        LocationManager location = (LocationManager) splash.getSystemService(LocationManager.class);
        // With GPS off, the end of the intro leads to the location dialog whose positive button is
        // pressed below.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        VideoView intro = splash.findViewById(R.id.videoId);
        // The completion listener is called directly to end the intro. stopPlayback then leaves
        // the video stopped, so a replay would show up in the isPlaying check after resume.
        shadowOf(intro).getOnCompletionListener().onCompletion(null);
        intro.stopPlayback();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's handling run before the settings intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        // The calls mimic leaving for settings and coming back. Settings returns RESULT_CANCELED,
        // so only the GPS state turned on here can send the splash on to Home.
        controller.pause().stop();
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.restart();
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertFalse(intro.isPlaying());
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found.
        TestApp.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
