/*
 * Plays a bundled intro video and then routes to HomeActivity. onCreate restores the saved
 * language and loads the video; onResume fetches the mobile configuration in the background and,
 * until a redirect has begun, asks once for location and storage permissions before playback. When
 * the video ends, the configured version goes through Actions.CheckVersion. A positive status
 * leads, possibly via a GPS dialog or the location settings screen, to
 * checkFirstLaunchAndRedirect. That method registers the device when no id is stored, then fetches
 * missing menus and countries plus text variables, and starts HomeActivity once menus are
 * available. The permissionsAsked and redirected flags stop parts of this flow from repeating.
 */
package ids.undp.activities.newPages;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.VideoView;

import com.google.firebase.iid.FirebaseInstanceId;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.HomeActivity;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.MobileConfiguration;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SplashNewActivity extends AppCompatActivity {
    VideoView view;
    String path = "";
    LocationManager locationManager;
    MyLocationListener locationListener;
    /**
     * Result of CheckVersion, or 1 when the configuration value cannot be parsed; only values
     * above zero let the flow continue.
     */
    private int versiorStatus;
    /**
     * permissionsAsked limits the permission request to once per instance; redirected is set when
     * redirecting begins and stops onResume from replaying the video.
     */
    private boolean permissionsAsked, redirected;
    /**
     * A default instance until GetMobileConfiguration replaces it from a background thread; the
     * completion listener reads it on the main thread.
     */
    private MobileConfiguration mobileConfiguration;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final static int REQUEST_PERMISSIONS = 1;
    /**
     * All three permissions are requested together in one dialog.
     */
    private static String[] PERMISSIONS_NEEDED = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new MyLocationListener();

        Log.wtf("LANGUAGE", MyApplication.mShared.getString("lang", ""));
        // A missing or empty saved language falls back to "en"; later locale setup and every
        // request body read MyApplication.lang.
        if (!MyApplication.mShared.getString("lang", "").equals(""))
            MyApplication.lang = MyApplication.mShared.getString("lang", "");
        else MyApplication.lang = "en";

        Actions.setLocal(MyApplication.lang, this);

        view = (VideoView) findViewById(R.id.videoId);
        // A resource URI built from the package name and the raw resource id of the intro video.
        path = "android.resource://" + getPackageName() + "/" + R.raw.intro;
        view.setVideoURI(Uri.parse(path));


        mobileConfiguration = new MobileConfiguration();
        MyApplication.saveDialog = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from settings or the permission dialog. The
        // version check reads whatever configuration has arrived when the video ends, which may
        // still be the default. Once a redirect has started, the video is not played again.
        new GetMobileConfiguration().execute();

        if (!redirected)
            checkPermissions();

    }


    /**
     * Each call starts playback and registers a new completion listener, which replaces any
     * earlier one; the routing decision happens only when playback ends.
     */
    private void playVideo() {
        {

            // Places the video surface above the window so it is not hidden behind other content.
            view.setZOrderOnTop(true);
            view.start();
            view.setOnCompletionListener(mp -> {
                try {
                    // GPS state is read when the video ends, not when it starts.
                    boolean CHECK = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    try {


                        // Example: a value of "12" is parsed to 12 and passed to CheckVersion; a
                        // null or non-numeric value throws, and versiorStatus becomes 1, so the
                        // flow goes on.
                        versiorStatus = Actions.CheckVersion(this, Integer.parseInt(mobileConfiguration.getValue()));

                    } catch (Exception e) {
                        e.printStackTrace();

                        versiorStatus = 1;
                    }

                    Log.wtf("versionStatus", "is " + versiorStatus);
                    // A status of zero or below ends the listener here, with no redirect from this
                    // path.
                    if (versiorStatus > 0) {


                        // With GPS off, OK opens location settings with request code 0, and its
                        // return is handled in onActivityResult; Cancel redirects without a
                        // country lookup.
                        if (!CHECK) {
                            Log.wtf("no", "gps");
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(getString(R.string.enablegps))
                                    .setCancelable(true)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                        dialog.cancel();

                                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);

                                    })
                                    .setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
                                        dialog.cancel();
                                        checkFirstLaunchAndRedirect(false);
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();


                        } else {
                            Log.wtf("yes", "gps");
                            // With GPS on, redirecting starts and location updates are requested
                            // alongside it; the listener fills in the country whenever a fix
                            // arrives.
                            checkFirstLaunchAndRedirect(false);
                            getCountry();

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


        }
    }


    /**
     * Plays the video for this request code whatever the user answered, since grantResults is not
     * inspected.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:

                view.setZOrderOnTop(true);
                playVideo();

                break;

        }


    }

    private void checkPermissions() {
        int permissionLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocation2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionExternalMemory = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once permissionsAsked is set, a later resume plays the video instead of asking again,
        // even if some permissions were denied.
        if (permissionsAsked || (permissionLocation == PackageManager.PERMISSION_GRANTED
                && permissionLocation2 == PackageManager.PERMISSION_GRANTED
                && permissionExternalMemory == PackageManager.PERMISSION_GRANTED)) {
            // We already have permission, or the user has answered once, so handle as normal

            view.setZOrderOnTop(true);
            playVideo();

        } else {
            permissionsAsked = true;
            ActivityCompat.requestPermissions(this, PERMISSIONS_NEEDED, REQUEST_PERMISSIONS);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_CANCELED return is acted on; any other result code leaves the splash
        // without a redirect from here.
        if (resultCode == RESULT_CANCELED) {

            if (locationManager == null) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            }
            boolean CHECK = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // The country lookup needs GPS to be on now, but the redirect below happens either
            // way.
            if (CHECK) {
                getCountry();
            }

            Log.wtf("check launch on result", "gps");
            // onResume does not replay the video after this, so this redirect opens HomeActivity.
            checkFirstLaunchAndRedirect(false);
        }
    }

    /**
     * showProgress only reaches redirect when a device id is already stored; the AddDevice path
     * always calls redirect(false).
     */
    private void checkFirstLaunchAndRedirect(boolean showProgress) {
        // Set before any network call, so a resume while registration or menu loading is still
        // running does not replay the video.
        redirected = true;
        Log.wtf("dev id", "is " + MyApplication.mShared.getString(getResources().getString(R.string.DeviceId), ""));

        // An empty stored id means this device is not registered yet; AddDevice stores the id and
        // then calls redirect itself.
        if (MyApplication.mShared.getString(getResources().getString(R.string.DeviceId), "").equals("")) {
            new AddDevice().execute();
        } else

            redirect(showProgress);

    }

    /**
     * The best-provider lookup only checks that some enabled provider matches the criteria;
     * updates are then requested from both the network and GPS providers. Zero time and distance
     * make the first fix report at once. The method returns early if neither location permission
     * is granted, so either one is enough.
     */
    public void getCountry() {

        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);

        String providerName = locationManager.getBestProvider(criteria, true);

        if (providerName == null) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

    }

    /**
     * Each task runs on THREAD_POOL_EXECUTOR, so the fetches run at the same time instead of one
     * after another on the default serial executor.
     */
    private void redirect(boolean showProgress) {

        Log.wtf("MyApplication.allMenus.", "size " + MyApplication.allMenus.size());
        Log.wtf("MyApplication.allCountries.", "size " + MyApplication.allCountries.size());
        Log.wtf("MyApplication.allCountries.", "size " + MyApplication.allMenus.size());

        // The fetched lists are appended with addAll, so these size checks are what stop a second
        // fetch from duplicating entries.
        if (MyApplication.allMenus.size() == 0) {
            new GetMenus(showProgress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Log.wtf("Start home", "frm redirerct");

            // With menus already loaded, HomeActivity starts at once; the country and
            // text-variable fetches below still start afterwards.
            Actions.startActivity(SplashNewActivity.this, HomeActivity.class, true);


        }

        if (MyApplication.allCountries.size() == 0) {
            new GetCountries().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Text variables are fetched on every redirect, unlike menus and countries.
        new RetrieveInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * One listener serves both providers, so the first fix from either one ends the updates for
     * both.
     */
    private class MyLocationListener implements LocationListener {
        public MyLocationListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d("no permission", "no permission");
                return;
            }
            // Removing updates after the first fix makes this a one-shot lookup.
            locationManager.removeUpdates(this);
            // Geocoding goes over the network, so it runs off the main thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    Geocoder gcd = new Geocoder(getApplicationContext());
                    List<Address> addresses = gcd.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                    // Asks for at most one address; an empty or null result leaves the stored
                    // country name and code unchanged.
                    if (addresses != null && addresses.size() > 0) {
                        MyApplication.countryName = addresses.get(0).getCountryName();
                        MyApplication.countryCode = addresses.get(0).getCountryCode();
                        Log.wtf("COUNTRY", "IS " + MyApplication.countryName + ": " + MyApplication.countryCode);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }

    /**
     * Posts the current language and stores the parsed text variables in MyApplication.contact; a
     * parse failure is reported through Actions.logError with the service key, and nothing runs
     * afterwards.
     */
    private class RetrieveInfo extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String link = MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_TEXT_VARIABLES).getUrl();

            HashMap<String, String> postDataParams = new HashMap<>();

            postDataParams.put("language", MyApplication.lang);
            String response = ConnectionRequests.POST(link, postDataParams);

            try {
                MyApplication.contact = GlobalFunctions.GetTextVar(response);
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_TEXT_VARIABLES);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the menu list into MyApplication.allMenus and then opens HomeActivity unless
     * showProgress is true; every call in this class passes false. The parse error is caught, so
     * HomeActivity opens even when the menu request fails.
     */
    private class GetMenus extends AsyncTask<Void, Void, String> {
        private boolean showProgress;

        public GetMenus(boolean showProgress) {

            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.wtf("GetMenus", "onPreExecute");
        }

        @Override
        protected String doInBackground(Void... voids) {

            String link = MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_MENUS).getUrl();
            HashMap<String, String> postDataParams = new HashMap<>();

            postDataParams.put("key", "");
            postDataParams.put("showInDrawer", "-1");


            String response = ConnectionRequests.POST(link, postDataParams);


            try {
                MyApplication.allMenus.addAll(GlobalFunctions.GetMenus(response));

            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_MENUS);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.wtf("GetMenus", "onPostExecute");

            if (!showProgress) {
                Log.wtf("start home", "home from get menu ");
                Actions.startActivity(SplashNewActivity.this, HomeActivity.class, true);
            }
        }
    }

    public class GetCountries extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Uses the chartingservices base address instead of MyApplication.link, unlike the
            // other requests here.
            String link = MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRIES).getUrl();
            HashMap<String, String> postDataParams = new HashMap<>();

            postDataParams.put("countryId", "0");

            String response = ConnectionRequests.POST(link, postDataParams);

            try {
                MyApplication.allCountries.addAll(GlobalFunctions.GetCountries(response));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRIES);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Registers the device with the server and stores the returned id under the DeviceId key
     * before redirecting. The Android id is read on the main thread in onPreExecute, before the
     * background request.
     */
    public class AddDevice extends AsyncTask<Void, Void, String> {

        String android_id;
        /**
         * An English-locale formatter, so the registration date uses ASCII digits whatever the app
         * language is.
         */
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        @Override
        protected String doInBackground(Void... voids) {

            String link = MyApplication.link + getResources().getString(R.string.AddDeviceService);

            HashMap<String, String> postDataParams = new HashMap<>();

            postDataParams.put("model", Actions.getDeviceName());
            postDataParams.put("osVersion", Actions.getAndroidVersion() + "");
            postDataParams.put("deviceToken", FirebaseInstanceId.getInstance().getToken());
            postDataParams.put("deviceTypeId", "2");
            postDataParams.put("imei", android_id);
            postDataParams.put("registrationDate", dateFormat.format(cal.getTime()));
            postDataParams.put("generalNotification", "1");
            postDataParams.put("appVersion", Actions.getVersionNumber(SplashNewActivity.this) + "");

            return ConnectionRequests.POST(link, postDataParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.wtf("res", result);

            try {
                // the device id is the text of the first element in the response
                String id = result.split("</")[0].split(">")[2];
                Log.wtf("res2", id);

                // If parsing failed, nothing is stored, so the next launch registers again.
                MyApplication.editor.putString(getResources().getString(R.string.DeviceId), id).apply();

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.wtf("calling redirect from", "add device");

            // Runs whether or not an id was stored.
            redirect(false);

        }
    }

    /**
     * Runs on every resume and asks for the "AndroidVersion" key; the first returned configuration
     * replaces mobileConfiguration. On failure, the previous value is kept.
     */
    private class GetMobileConfiguration extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            String link = MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_MOBILE_CONFIG).getUrl();

            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("key", "AndroidVersion");
            String response = ConnectionRequests.POST(link, postDataParams);
            try {

                mobileConfiguration = GlobalFunctions.GetConfigurations(response).get(0);

            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_MOBILE_CONFIG);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.wtf("VALUE ", mobileConfiguration.getValue() + "");
        }
    }


}
