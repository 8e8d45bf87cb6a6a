/*
 * Static helpers that every screen calls, usually from onCreate in the order TopicsActivity shows:
 * crash handler, bar colour, drawer, language view, locale, title, layout direction, then text
 * resizing. They share process-wide state held in MyApplication (lang, allMenus, webserviceLinks,
 * screenWidth, the font faces) and two fields of their own: crashHandlerSet and the originalSizes
 * cache. Drawer rows are built from allMenus, and a tap goes through openMenu, which maps the
 * row's label to an Intent. The methodology entry fetches its data first with GetMethodologyTask.
 * Changing the language stores the choice, raises localhaschanged and recreates the screen.
 */
package ids.undp.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.AboutUsActivity;
import ids.undp.activities.AkIndexActivity;
import ids.undp.activities.ChildDrawerActivity;
import ids.undp.activities.ComparisonInfographicsActivity;
import ids.undp.activities.HomeActivity;
import ids.undp.activities.TopicByParentActivity;
import ids.undp.activities.newPages.GlobalKnowledgeActivity;
import ids.undp.activities.newPages.PublicationsFragmentActivity;
import ids.undp.activities.newPages.SponsorsFragmentActivity;
import ids.undp.activities.newPages.TeamMembersActivity;
import ids.undp.activities.newPages.TopicsActivity;
import ids.undp.adapter.DrawerSectionedAdapter;
import ids.undp.models.Menu;
import ids.undp.models.Methodology;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: crash handler, title bar, drawer, language switch, resizing,
 * dialogs, navigation, dates and image downloads.
 */
public class Actions {

    /**
     * Static, so the handler chain is built once per process rather than once per activity.
     * Without this, each onCreate would wrap the previous wrapper and log every crash several
     * times.
     */
    private static boolean crashHandlerSet;

    /**
     * Logs an uncaught exception, then hands it to the handler that was installed before.
     */
    public static void handleCrashes(Activity a) {
        if (crashHandlerSet) return;
        crashHandlerSet = true;
        // The earlier handler is captured before it is replaced, so a crash still reaches it
        // (normally the system one that ends the process) after being logged.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.wtf("CRASH", e);
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }

    public static void setBarColor(Activity a) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar colour.
        if (Build.VERSION.SDK_INT >= 21)
            a.getWindow().setStatusBarColor(ContextCompat.getColor(a, R.color.black));
    }

    /**
     * Fills the drawer list lvDrawer: row 0 is the logo, then every top-level menu shown in the
     * drawer as a title followed by its children shown in the drawer. A tap opens the entry's
     * screen by its label. The drawer icon is wired only where the layout gave it no onClick.
     */
    public static void InitializeAnFillDrawerList(final Activity a) {
        final DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        final ListView list = a.findViewById(R.id.lvDrawer);
        final ArrayList<Menu> rows = new ArrayList<>();
        // A null placeholder stands for the logo at position 0, so list positions equal rows
        // indexes; the click listener ignores position 0.
        rows.add(null);
        for (Menu parent : MyApplication.allMenus) {
            // Only the string "true", in any letter case, counts; a null or any other value skips
            // the parent together with all its children.
            if (!"true".equalsIgnoreCase(parent.getShowInDrawer())) continue;
            rows.add(parent);
            Menu last = null;
            if (parent.getAllChildrenMenus() != null)
                for (Menu child : parent.getAllChildrenMenus())
                    if ("true".equalsIgnoreCase(child.getShowInDrawer())) {
                        // The Menu objects come from the shared allMenus list, so the flag is
                        // reset before marking; otherwise a flag left over from an earlier fill
                        // could stay set.
                        child.setLastOne(false);
                        rows.add(child);
                        last = child;
                    }
            // Example: children A (shown), B (hidden), C (shown) give the rows parent, A, C, and
            // only C is marked as last. If no child is shown, none is marked.
            if (last != null) last.setLastOne(true);
        }
        list.setAdapter(new DrawerSectionedAdapter(a, R.layout.value_item, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            drawer.closeDrawers();
            if (position > 0) openMenu(a, rows.get(position));
        });
        View icon = a.findViewById(R.id.ivDrawer);
        // The tap opens the drawer that holds lvDrawer.
        if (icon != null && !icon.hasOnClickListeners()) icon.setOnClickListener(v -> drawer.openDrawer(list));
    }

    private static void openMenu(Activity a, Menu menu) {
        Intent i = new Intent();
        // Lower-casing with Locale.ENGLISH keeps label matching the same whatever the current
        // language is. A null label becomes "", which falls to the default branch.
        String label = menu.getLabel() == null ? "" : menu.getLabel().toLowerCase(Locale.ENGLISH);
        switch (label) {
            case "akindex":
                // AkIndexActivity is told which of its three drawer entries opened it through the
                // from extra (1, 2 or 3).
                i.setClass(a, AkIndexActivity.class).putExtra("from", 1);
                break;
            case "akreports":
                i.setClass(a, AkIndexActivity.class).putExtra("from", 2);
                break;
            case "readingindex":
                i.setClass(a, AkIndexActivity.class).putExtra("from", 3);
                break;
            case "about":
                i.setClass(a, AboutUsActivity.class);
                break;
            case "undp":
                i.setClass(a, AboutUsActivity.class).putExtra("index", 1);
                break;
            case "aboutmbrf":
                i.setClass(a, AboutUsActivity.class).putExtra("index", 2);
                break;
            case "knowledge4all":
                i.setClass(a, AboutUsActivity.class).putExtra("index", 3);
                break;
            case "partnership":
                i.setClass(a, AboutUsActivity.class).putExtra("index", 4);
                break;
            case "future2018":
            case "future2019":
                // The same pair HomeActivity sends from its future of knowledge tile.
                Menu menu2018 = new Menu(), menu2019 = new Menu();
                // Every menu is scanned and the last match for each label wins. A missing label
                // leaves a new empty Menu, so neither extra is ever null.
                for (Menu m : MyApplication.allMenus) {
                    if ("Future2018".equalsIgnoreCase(m.getLabel())) menu2018 = m;
                    else if ("Future2019".equalsIgnoreCase(m.getLabel())) menu2019 = m;
                }
                i.setClass(a, ChildDrawerActivity.class).putExtra("menu2018", menu2018).putExtra("menu2019", menu2019);
                break;
            // The year is taken from the label, e.g. "gki2019".substring(3) gives "2019".
            case "gki2019":
            case "gki2020":
                // The same screen HomeActivity opens from its index tiles.
                i.setClass(a, GlobalKnowledgeActivity.class).putExtra("year", label.substring(3));
                break;
            case "publications":
                i.setClass(a, PublicationsFragmentActivity.class);
                break;
            case "sponsors":
                i.setClass(a, SponsorsFragmentActivity.class);
                break;
            case "teammembers":
                i.setClass(a, TeamMembersActivity.class);
                break;
            case "topics":
                i.setClass(a, TopicsActivity.class);
                break;
            case "compinfographics":
                i.setClass(a, ComparisonInfographicsActivity.class);
                break;
            case "methodology":
                // Returns without starting anything; the task starts TopicByParentActivity itself
                // once the data has arrived.
                new GetMethodologyTask(a).execute();
                return;
            default:
                // Any label not listed above, including "", opens ChildDrawerActivity with the
                // tapped menu itself.
                i.setClass(a, ChildDrawerActivity.class).putExtra("menu", menu);
        }
        a.startActivity(i);
    }

    /**
     * Fetches the methodology (service 39) and opens it in TopicByParentActivity. A failed request
     * or parse only logs the error code.
     */
    private static class GetMethodologyTask extends AsyncTask<Void, Void, Methodology> {
        private final Activity activity;

        GetMethodologyTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Methodology doInBackground(Void... voids) {
            // Uses the link base rather than the chartingservices base that TopicsActivity uses.
            String url = MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_METHODOLOGY).getUrl();
            try {
                // Posts an empty form.
                return GlobalFunctions.GetMethodology(ConnectionRequests.POST(url, new HashMap<>()));
            } catch (Exception e) {
                e.printStackTrace();
                logError(MyApplication.GET_METHODOLOGY);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Methodology methodology) {
            // A null result (a logged failure) opens nothing, so the tap has no visible effect.
            if (methodology != null)
                activity.startActivity(new Intent(activity, TopicByParentActivity.class).putExtra("methodology", methodology));
        }
    }

    /**
     * The title bar's language view switches between "en" and "ar", stores the choice and
     * recreates the screen; screens below recreate on resume through localhaschanged.
     */
    public static void ShowLanguageOption(final Activity a) {
        View language = a.findViewById(R.id.language);
        if (language == null) return;
        language.setOnClickListener(v -> {
            // Any value other than "en" turns into "en"; only "en" turns into "ar".
            MyApplication.lang = MyApplication.lang.equals("en") ? "ar" : "en";
            // The choice is saved under the key "lang" so it outlasts the process; apply() writes
            // it asynchronously.
            MyApplication.editor.putString("lang", MyApplication.lang).apply();
            setLocal(MyApplication.lang, a);
            // The flag is raised before recreate so screens resumed later still see the change.
            MyApplication.localhaschanged = true;
            a.recreate();
        });
    }

    /**
     * Applies lang's locale, and with it the layout direction, to the activity's resources.
     */
    public static void setLocal(String lang, Activity a) {
        Locale locale = new Locale(lang);
        // Also changes the JVM default locale, which affects every later formatter that uses the
        // default locale.
        Locale.setDefault(locale);
        // A copy is edited so the live configuration is not changed until updateConfiguration
        // applies it.
        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.setLocale(locale);
        a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
    }

    public static void setTitleBar(Activity a, String title) {
        TextView titlebar = a.findViewById(R.id.titlebar);
        if (titlebar != null) titlebar.setText(title);
    }

    public static void orientationLayout(Activity a, View root) {
        // Any language other than "ar" gets left-to-right layout and text.
        boolean ar = MyApplication.lang.equals("ar");
        root.setLayoutDirection(ar ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        root.setTextDirection(ar ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
    }

    /**
     * Gives every TextView under v the regular face of the current language.
     */
    public static void overrideFonts(Context c, View v) {
        // Walks the tree depth-first. Languages other than "en" get the gdenartwomeduim face.
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
                overrideFonts(c, ((ViewGroup) v).getChildAt(k));
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(MyApplication.lang.equals("en") ? MyApplication.opensanregular : MyApplication.gdenartwomeduim);
        }
    }

    /**
     * Text size in dp each TextView had before its first resize, so resizing again gives the same
     * size.
     */
    private static final WeakHashMap<TextView, Float> originalSizes = new WeakHashMap<>();

    /**
     * Scales text as HomeActivity does: screenWidth * (dp * 1.5) / base, base 480 on phones and
     * 540 on tablets.
     */
    private static void resize(View v, int base) {
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
                resize(((ViewGroup) v).getChildAt(k), base);
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            // The first resize stores the TextView's current size in dp. Later passes reuse that
            // stored size instead of the already-scaled one, so running this twice does not
            // compound the scaling.
            Float dp = originalSizes.get(t);
            if (dp == null) {
                dp = HomeActivity.convertPixelsToDp(t.getTextSize(), t.getContext());
                originalSizes.put(t, dp);
            }
            // Example: screenWidth 1080, stored size 14 dp, base 480 gives 1080 * 21 / 480 = 47.25
            // px. COMPLEX_UNIT_PX is used because the result is already in pixels.
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (MyApplication.screenWidth * ((dp * 1.5) / base)));
        }
    }

    public static void setViewResizing(Activity a) {
        // Scales every TextView under the activity's content root.
        resize(a.findViewById(android.R.id.content), 480);
    }

    public static void setTabletViewResizing(Activity a) {
        resize(a.findViewById(android.R.id.content), 540);
    }

    public static void setViewResizingBold(Activity a) {
        // Applies the same phone scaling as setViewResizing, with no typeface change.
        setViewResizing(a);
    }

    public static void setViewResizingForBoldHome(Activity a) {
        setViewResizing(a);
    }

    public static void setViewResizingForBoldTabletHome(Activity a) {
        // Applies the same tablet scaling as setTabletViewResizing.
        setTabletViewResizing(a);
    }

    public static void setViewResizingListRow(View row, Activity a) {
        // For rows inflated after the screen-wide pass; each row's TextViews get their own cache
        // entries.
        resize(row, 480);
    }

    public static void setTabletViewResizingListRow(View row, Activity a) {
        resize(row, 540);
    }

    public static void closeKeyboard(Activity a) {
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // hide the keyboard from.
        View v = a.getCurrentFocus() != null ? a.getCurrentFocus() : a.getWindow().getDecorView();
        ((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void CreateDialog(Activity a, String message) {
        // The button has no listener, so tapping OK only dismisses the dialog.
        new AlertDialog.Builder(a).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public static void logError(int serviceIndex) {
        Log.wtf("ERROR CODE ", MyApplication.webserviceLinks.get(serviceIndex).getErrorCode() + "");
    }

    /**
     * Returns 1 when the installed version code is at least serverVersion. Otherwise it asks the
     * user to update, opening the store page, and returns 0 so the splash stops.
     */
    public static int CheckVersion(final Activity a, int serverVersion) {
        // getVersionNumber gives 0 when the package can't be read, so then any positive
        // serverVersion leads to the update prompt.
        if (getVersionNumber(a) >= serverVersion) return 1;
        // Not cancelable, so the back key can't dismiss the prompt. The store page is built from
        // this app's package name.
        new AlertDialog.Builder(a).setMessage(R.string.update_app).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> a.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + a.getPackageName()))))
                .show();
        return 0;
    }

    public static int getVersionNumber(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * finishCurrent drops the calling screen from the back stack.
     */
    public static void startActivity(Activity from, Class<?> to, boolean finishCurrent) {
        start(from, new Intent(from, to), finishCurrent);
    }

    public static void startActivityWithExtras(Activity from, Class<?> to, boolean finishCurrent, String value, String key) {
        start(from, new Intent(from, to).putExtra(key, value), finishCurrent);
    }

    public static void startActivityWithExtrasIntegers(Activity from, Class<?> to, boolean finishCurrent, int value, String key) {
        start(from, new Intent(from, to).putExtra(key, value), finishCurrent);
    }

    private static void start(Activity from, Intent intent, boolean finishCurrent) {
        from.startActivity(intent);
        // The current screen is finished only after the next one has been started.
        if (finishCurrent) from.finish();
    }

    /**
     * Milliseconds from a server date such as "/Date(1588291200000)/"; throws when it holds no
     * number.
     */
    public static long extractTimeStampLong(String serverDate) throws ParseException {
        // Takes the first run of digits, with an optional leading minus sign, so a suffix such as
        // "+0300" after the number is ignored. A run too long for a long makes parseLong throw
        // NumberFormatException.
        Matcher m = Pattern.compile("-?\\d+").matcher(serverDate);
        if (!m.find()) throw new ParseException(serverDate, 0);
        return Long.parseLong(m.group());
    }

    /**
     * Cuts one whole entry out of a list joined by separator, the entry given with the separator
     * before it: "A - B - C" without " - A" gives "B - C", and ",1" leaves "12,1" as "12".
     */
    public static String removeEntry(String joined, String separatorAndEntry, String separator) {
        // The separator is padded onto both ends so the first and last entries match as well.
        // Example: "A - B - C" without " - B" gives " - A - B - C - ", then " - A - C - ", then "A
        // - C". replace removes every occurrence.
        String padded = (separator + joined + separator).replace(separatorAndEntry + separator, separator);
        // Math.max keeps the end index from falling below the start index when the replaced text
        // is short.
        return padded.substring(separator.length(), Math.max(separator.length(), padded.length() - separator.length()));
    }

    public static String formatDateString(Date date) {
        // A fixed English locale, so the stored text does not follow the app's language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }

    /**
     * "2020-05-01" becomes "01 May 2020", with the month named in the current language.
     */
    public static String formatDate(String date) throws ParseException {
        Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        // Reads "yyyy-MM-dd" in English but writes the day, full month name and year in the locale
        // of MyApplication.lang.
        return new SimpleDateFormat("dd MMMM yyyy", new Locale(MyApplication.lang)).format(d);
    }

    /**
     * execute(url, fileName) saves the file at url into the public Pictures folder and shows the
     * saved path; a failed download shows nothing.
     */
    public static class DownloadTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... urlAndFileName) {
            // urlAndFileName[0] is the source URL and [1] is the file name inside the public
            // Pictures folder.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), urlAndFileName[1]);
            try (InputStream in = new URL(urlAndFileName[0]).openStream()) {
                // The input is opened before the file, so a URL that fails to open leaves no empty
                // file behind. mkdirs makes sure the folder exists on first use.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read stops returning bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the UI thread. A null file (a download that failed) shows no message.
            if (file != null) Toast.makeText(context, file.getPath(), Toast.LENGTH_LONG).show();
        }
    }
}
