package ids.undp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ids.undp.activities.HomeActivity;
import ids.undp.activities.newPages.SplashNewActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app from its launcher as Android would, against the stand-in server,
 * and prints what each screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(TestApp.class)
public class Start {

    @Test
    public void start() {
        launch();
    }

    /** Starts the launcher, plays its part as the device, and follows the app to HomeActivity. */
    static HomeActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashNewActivity splash = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        print(splash);
        shadowOf((LocationManager) splash.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((VideoView) splash.findViewById(R.id.videoId)).getOnCompletionListener().onCompletion(null);
        Intent[] next = new Intent[1];
        TestApp.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        TestApp.idleUntil(() -> home.findViewById(R.id.pager) != null
                && ((android.support.v4.view.ViewPager) home.findViewById(R.id.pager)).getAdapter() != null);
        print(home);
        return home;
    }

    /** Prints the texts a screen shows, in layout order. */
    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
