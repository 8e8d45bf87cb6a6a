/*
 * Holds process-wide state in static fields and fills it once when the process starts. onCreate
 * stores the instance, opens the default shared preferences with one shared editor, records the
 * screen size, loads the asset typefaces, installs a Picasso singleton, and then builds the table
 * that maps each integer request code to its ServiceItem. Activities read and write these statics
 * directly: AboutUsActivity, for example, reads lang, tabletSize-independent menus in allMenus and
 * the typeface-free HTML fonts. Nothing here refreshes a value later, so each field holds whatever
 * the last writer stored until the process restarts.
 */
package ids.undp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import ids.undp.models.Country;
import ids.undp.models.Menu;
import ids.undp.models.ServiceItem;
import ids.undp.models.TextVar;

import java.util.ArrayList;

/**
 * onCreate runs only when this class is the application class declared in the manifest. Every
 * static below is shared by all activities and lives as long as the process.
 */
public class MyApplication extends Application {

    /**
     * Both start as empty strings rather than null, so callers can compare them without a null
     * check.
     */
    public static String countryName = "";
    public static String countryCode = "";
    /**
     * Assigned in onCreate; it is null until then.
     */
    public static MyApplication instance;

    public static SharedPreferences mShared;
    public static boolean logged;

    /**
     * Screen size in pixels, captured once by GetScreenDimesions at process start. Rotating the
     * device later does not update these, so width and height reflect the orientation at launch.
     */
    public static int screenHeight;
    public static int screenWidth;

    /**
     * Current UI language code, defaulting to "en". AboutUsActivity lays out left to right only
     * for "en", and picks Arabic content only for "ar".
     */
    public static String lang = "en";
    public static String username = "";


    /**
     * Loaded once in onCreate and null before it runs.
     */
    public static Typeface opensansBol;
    public static Typeface gdenarBold;
    public static Typeface opensanslight;
    public static Typeface opensanregular;
    public static Typeface gdenartwolight;
    public static Typeface gdenartwomeduim;
    public static Typeface droidRegular;

    /**
     * Keyed by the request codes below and filled by fillWebServiceLinks.
     */
    public static SparseArray<ServiceItem> webserviceLinks;

    public static Picasso picasso;

    /**
     * A single editor taken once from mShared and shared by every caller. Edits made through it
     * accumulate until some caller calls commit or apply.
     */
    public static SharedPreferences.Editor editor;

    /**
     * Starts as an empty TextVar rather than null.
     */
    public static TextVar contact = new TextVar();

    /**
     * Request codes used as keys into webserviceLinks. Together they cover 0 to 41 with no gaps or
     * repeats, but they are not declared in numeric order; GET_REPORT_FILES is 33 while its
     * neighbours are 6 and 34. A new code must take an unused number, because SparseArray.put on
     * an existing key replaces the earlier ServiceItem.
     */
    public static final int ADD_DEVICE = 0;
    public static final int GET_MOBILE_CONFIG = 1;
    public static final int GET_MENUS = 2;
    public static final int GET_TEXT_VARIABLES = 3;
    public static final int GET_COUNTRIES = 4;
    public static final int GET_HOME_SLIDER = 5;

    public static final int GET_REPORTS = 6;
    public static final int GET_REPORT_FILES = 33;
    public static final int GET_REPORT = 34;

    public static final int GET_ALL_COUNTRIES = 35;
    public static final int GET_NEW_TOPICS = 36;

    public static final int GET_COUNTRY_BAR_CHART = 7;
    public static final int GET_COUNTRY_PIE_CHART = 8;
    public static final int GET_COUNTRY_READING_BAR_CHART = 9;
    public static final int GET_COUNTRY_EXTRA_READING_BAR_CHART = 10;
    public static final int GET_COUNTRY_READING_PIE_CHART = 11;

    public static final int GET_ALL_TOPICS = 12;
    public static final int GET_ALL_READING_TOPICS = 13;
    public static final int GET_INDEX_DATAV_CHARTING = 14;
    public static final int GET_READING_INDEX_DATAV_CHARTING = 15;

    public static final int GET_GLOBAL_INDEX_DATAV_CHARTING = 41;

    public static final int GET_TOPICS = 16;
    public static final int GET_READING_INFOGRAPHICS = 17;
    public static final int GET_INDEX_INFOGRAPHICS_2016 = 18;
    public static final int GET_INFOGRAPHICS_2015 = 19;

    public static final int GET_COMPARISON_POSTER = 20;

    public static final int GET_AUTHORS = 21;
    public static final int GET_PUBLICATION_TYPES = 22;
    public static final int GET_TOPICS_BY_PARENT = 23;
    public static final int GET_PUBLICATIONS = 24;
    public static final int GET_PUBLICATION_RECORD = 25;

    public static final int GET_NEWS = 26;
    public static final int GET_NEWS_RECORD = 27;
    public static final int GET_EVENTS = 28;
    public static final int GET_EVENTS_RECORD = 29;

    public static final int GET_CONTACT_US = 30;
    public static final int SUBSCRIBE_TO_NEWS_LETTER = 31;

    public static final int GET_SPONSORS = 32;

    public static final int GET_GALLERY = 37;
    public static final int GET_GALLERY_PICTURES = 38;
    public static final int GET_METHODOLOGY = 39;

    public static final int GET_TEAM_MEMBERS = 40;

    public static boolean localhaschanged = false;
    public static boolean localhaschanged2 = false;

    public static boolean saveDialog = false;
    public static boolean isDebug = false;

    /**
     * Base endpoints for the general and charting services. Both start from the system property
     * "ids.undp.service", with a fixed default, and differ only in their suffix. They are computed
     * when this class is first loaded, so the property must be set before then to have any effect.
     */
    public static String link = System.getProperty("ids.undp.service", "https://service.example/service2020/") + "generalservices.asmx/";
    public static String chartingservices = System.getProperty("ids.undp.service", "https://service.example/service2020/") + "chartingservices.asmx/";

    public static String url ;
    public static int count = 100 ;




    /**
     * Application.onCreate runs before any activity's onCreate, so every static filled here is
     * ready when the first screen opens.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mShared = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
        // mShared must exist before editor can be taken from it, which fixes the order of these
        // two steps.
        editor = mShared.edit();
        GetScreenDimesions();

        opensanslight = Typeface.createFromAsset( getAssets(),  "OpenSans-LightItalic.ttf" );
        opensanregular = Typeface.createFromAsset( getAssets(),  "OpenSans-Regular.ttf" );
        gdenartwolight = Typeface.createFromAsset( getAssets(), "GE_Dinar_Two_Light.otf" );
        gdenartwomeduim = Typeface.createFromAsset( getAssets(), "DroidKufiRegular.ttf" );
        droidRegular = Typeface.createFromAsset( getAssets(), "DroidKufiRegular.ttf" );
        opensansBol = Typeface.createFromAsset( getAssets(),  "OpenSans-Bold.ttf" );
        gdenarBold = Typeface.createFromAsset( getAssets(),  "DroidKufi-Bold.ttf" );

        Picasso.Builder builder = new Picasso.Builder( this );
        // Integer.MAX_VALUE is the disk cache size in bytes handed to the OkHttp3 downloader, so
        // Picasso sets no practical limit on its image cache.
        builder.downloader ( new OkHttp3Downloader( this, Integer.MAX_VALUE ) );
        Picasso built = builder.build();
        // Picasso allows setSingletonInstance only once per process and only before its default
        // instance is first created. Calling it from Application.onCreate, which runs once per
        // process, meets both conditions.
        Picasso.setSingletonInstance( built );
        fillWebServiceLinks();
    }

    /**
     * These lists start empty and are filled by other code. AboutUsActivity searches allMenus for
     * the top-level menu labelled "about".
     */
    public static ArrayList<Country> worldWideCountries = new ArrayList<>();
    public static ArrayList<Country> allCountries = new ArrayList<>();

    public static ArrayList<Menu> allMenus = new ArrayList<>();

    public static MyApplication getInstance(){
        return instance;
    }

    /**
     * Registers one ServiceItem per request code. Each entry passes the code twice, then a group
     * label such as "splash" or "dataV", then a service method name ending in "?". Every code from
     * 0 to 41 gets exactly one entry, and because a new SparseArray is created first, calling this
     * again replaces the table rather than adding to it.
     */
    private void fillWebServiceLinks(){
        webserviceLinks = new SparseArray<>();
        webserviceLinks.clear();
        webserviceLinks.put(ADD_DEVICE, new ServiceItem(ADD_DEVICE, ADD_DEVICE,"splash","AddDevice?"));
        webserviceLinks.put(GET_MOBILE_CONFIG, new ServiceItem(GET_MOBILE_CONFIG, GET_MOBILE_CONFIG, "splash","GetMobileConfiguration?"));
        webserviceLinks.put(GET_MENUS, new ServiceItem(GET_MENUS, GET_MENUS,"splash","GetMenus?"));
        webserviceLinks.put(GET_TEXT_VARIABLES, new ServiceItem(GET_TEXT_VARIABLES, GET_TEXT_VARIABLES,"splash","GetTextVariables?"));
        webserviceLinks.put(GET_COUNTRIES, new ServiceItem(GET_COUNTRIES, GET_COUNTRIES,"splash","GetCountries?"));
        webserviceLinks.put(GET_HOME_SLIDER, new ServiceItem(GET_HOME_SLIDER , GET_HOME_SLIDER,"homepage","GetHomeSlider?"));

        webserviceLinks.put(GET_REPORTS, new ServiceItem(GET_REPORTS , GET_REPORTS,"KnowledgeProducts","GetReports?"));

        webserviceLinks.put(GET_REPORT_FILES, new ServiceItem(GET_REPORT_FILES , GET_REPORT_FILES,"KnowledgeProducts","GetReportFiles?"));
        webserviceLinks.put(GET_REPORT, new ServiceItem(GET_REPORT , GET_REPORT,"KnowledgeProducts","GetReport?"));

        webserviceLinks.put(GET_ALL_COUNTRIES, new ServiceItem(GET_ALL_COUNTRIES , GET_ALL_COUNTRIES,"countryProfiles","GetAllCountries?"));

        webserviceLinks.put(GET_COUNTRY_BAR_CHART, new ServiceItem(GET_COUNTRY_BAR_CHART , GET_COUNTRY_BAR_CHART,"countryProfiles","GetCountryBarChart?"));
        webserviceLinks.put(GET_COUNTRY_PIE_CHART, new ServiceItem(GET_COUNTRY_PIE_CHART , GET_COUNTRY_PIE_CHART,"countryProfiles","GetCountryPieChart?"));
        webserviceLinks.put(GET_COUNTRY_READING_BAR_CHART, new ServiceItem(GET_COUNTRY_READING_BAR_CHART , GET_COUNTRY_READING_BAR_CHART,"countryProfiles","GetCountryReadingBarChart?"));
        webserviceLinks.put(GET_COUNTRY_EXTRA_READING_BAR_CHART, new ServiceItem(GET_COUNTRY_EXTRA_READING_BAR_CHART , GET_COUNTRY_EXTRA_READING_BAR_CHART,"countryProfiles","GetExtraReadingBarCharts?"));
        webserviceLinks.put(GET_COUNTRY_READING_PIE_CHART, new ServiceItem(GET_COUNTRY_READING_PIE_CHART , GET_COUNTRY_READING_PIE_CHART,"countryProfiles","GetCountryReadingPieChart?"));
        webserviceLinks.put(GET_NEW_TOPICS , new ServiceItem(GET_NEW_TOPICS , GET_NEW_TOPICS,"dataV","GetNewTopics?"));

        webserviceLinks.put(GET_ALL_TOPICS , new ServiceItem(GET_ALL_TOPICS , GET_ALL_TOPICS,"dataV","GetAllTopics?"));
        webserviceLinks.put(GET_ALL_READING_TOPICS , new ServiceItem(GET_ALL_READING_TOPICS , GET_ALL_READING_TOPICS,"dataV","GetAllReadingTopics?"));
        webserviceLinks.put(GET_INDEX_DATAV_CHARTING , new ServiceItem(GET_INDEX_DATAV_CHARTING , GET_INDEX_DATAV_CHARTING,"dataV","GetIndexDataVisualizationCharting?"));
        webserviceLinks.put(GET_READING_INDEX_DATAV_CHARTING , new ServiceItem(GET_READING_INDEX_DATAV_CHARTING , GET_READING_INDEX_DATAV_CHARTING,"dataV","GetReadingIndexDataVisualizationCharting?"));

        webserviceLinks.put(GET_GLOBAL_INDEX_DATAV_CHARTING , new ServiceItem(GET_GLOBAL_INDEX_DATAV_CHARTING , GET_GLOBAL_INDEX_DATAV_CHARTING,"dataV","GetGlobalIndexDataVisualizationCharting?"));

        webserviceLinks.put(GET_TOPICS , new ServiceItem(GET_TOPICS , GET_TOPICS,"infographics","GetTopics?"));
        webserviceLinks.put(GET_READING_INFOGRAPHICS , new ServiceItem(GET_READING_INFOGRAPHICS , GET_READING_INFOGRAPHICS,"infographics","GetReadingInfographics?"));
        webserviceLinks.put(GET_INDEX_INFOGRAPHICS_2016 , new ServiceItem(GET_INDEX_INFOGRAPHICS_2016 , GET_INDEX_INFOGRAPHICS_2016,"infographics","GetIndexInfographics2016?"));
        webserviceLinks.put(GET_INFOGRAPHICS_2015 , new ServiceItem(GET_INFOGRAPHICS_2015 , GET_INFOGRAPHICS_2015,"infographics","GetInfographics2015?"));

        webserviceLinks.put(GET_COMPARISON_POSTER , new ServiceItem(GET_COMPARISON_POSTER , GET_COMPARISON_POSTER,"compInfographics","GetComparisonPoster?"));

        webserviceLinks.put(GET_AUTHORS , new ServiceItem(GET_AUTHORS , GET_AUTHORS,"publications","GetAuthors?"));
        webserviceLinks.put(GET_PUBLICATION_TYPES , new ServiceItem(GET_PUBLICATION_TYPES , GET_PUBLICATION_TYPES,"publications","GetPublicationTypes?"));
        webserviceLinks.put(GET_TOPICS_BY_PARENT , new ServiceItem(GET_TOPICS_BY_PARENT , GET_TOPICS_BY_PARENT,"publications","GetTopicsByParent?"));

        webserviceLinks.put(GET_PUBLICATIONS , new ServiceItem(GET_PUBLICATIONS , GET_PUBLICATIONS,"publications","GetPublications?"));
        // The group label here is "publication", which differs by one letter from the
        // "publications" label used for the entries just above.
        webserviceLinks.put(GET_PUBLICATION_RECORD , new ServiceItem(GET_PUBLICATION_RECORD , GET_PUBLICATION_RECORD,"publication","GetPublicationRecord?"));

        webserviceLinks.put(GET_NEWS , new ServiceItem(GET_NEWS , GET_NEWS,"news","GetNews?"));
        webserviceLinks.put(GET_NEWS_RECORD , new ServiceItem(GET_NEWS_RECORD , GET_NEWS_RECORD,"newsDetails","GetNewsRecord?"));

        webserviceLinks.put(GET_EVENTS , new ServiceItem(GET_EVENTS , GET_EVENTS,"events","GetEvents?"));
        webserviceLinks.put(GET_EVENTS_RECORD , new ServiceItem(GET_EVENTS_RECORD , GET_EVENTS_RECORD,"eventDetails","GetEventRecord?"));

        webserviceLinks.put(GET_CONTACT_US , new ServiceItem(GET_CONTACT_US , GET_CONTACT_US,"contactUs","GetContactUs?"));
        webserviceLinks.put(SUBSCRIBE_TO_NEWS_LETTER , new ServiceItem(SUBSCRIBE_TO_NEWS_LETTER , SUBSCRIBE_TO_NEWS_LETTER,"contactUs","SubscribeToNewsLetter?"));

        webserviceLinks.put(GET_SPONSORS , new ServiceItem(GET_SPONSORS , GET_SPONSORS,"sponsors","GetSponsors?"));

        webserviceLinks.put(GET_GALLERY , new ServiceItem(GET_GALLERY , GET_GALLERY,"gallery","GetGallery?"));
        webserviceLinks.put(GET_GALLERY_PICTURES , new ServiceItem(GET_GALLERY_PICTURES , GET_GALLERY_PICTURES,"galleryDetails","GetGalleryPictures?"));
        webserviceLinks.put(GET_METHODOLOGY , new ServiceItem(GET_METHODOLOGY , GET_METHODOLOGY,"methodology","GetMethodology?"));
        webserviceLinks.put(GET_TEAM_MEMBERS , new ServiceItem(GET_TEAM_MEMBERS , GET_TEAM_MEMBERS,"teamMembers","GetTeamMembers?"));
    }



    /**
     * Reads the default display through the window service. Display.getSize reports the area
     * available to the app, which can leave out system decorations such as a navigation bar. For
     * example, a 1080 by 1920 panel with a 126-pixel bar can report 1080 by 1794.
     */
    private void GetScreenDimesions() {
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize( size );
        screenWidth = size.x;
        screenHeight = size.y;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics( displayMetrics );
    }

    public static int indicatorsCount = 0;


}
