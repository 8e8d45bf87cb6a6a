/*
 * Builds the home screen: a navigation drawer, a set of tiles that open other screens, and five
 * ViewPager sliders that advance on their own. onCreate looks up views, wires listeners and sets
 * text direction, then starts GetNewsTask to fetch slider news in the background and posts
 * runAnimation to fill the four image sliders; the news slider is built only when that task
 * finishes. Each slider keeps a current-page field, which its page listener updates, and a Timer
 * whose task posts a wrap-around step to a main-thread Handler; onDestroy cancels each timer that
 * was created. Taps on tiles and on views inside pager items all go through onClick, which picks
 * the target activity and extras by view id. Several adapters also branch on the drawer's tag, the
 * language and the tablet flag to size text and padding.
 */
package ids.undp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.newPages.EventsFragmentActivity;
import ids.undp.activities.newPages.GlobalKnowledgeActivity;
import ids.undp.activities.newPages.NewsFragmentActivity;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.CustomPager;
import ids.undp.models.Menu;
import ids.undp.models.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for its own tiles and for views inside pager items, so onClick must
 * also handle ids that only exist in item layouts, such as llIndexItem, llRIndexItem, llReports
 * and ivContact.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The adapters are kept as fields; pagerAdapter stays null until GetNewsTask reaches
     * onPostExecute.
     */
    CustomPagerAdapter pagerAdapter;
    ContactPagerAdapter contactPagerAdapter;
    ReportPagerAdapter reportPagerAdapter;
    IndexPagerAdapter indexPagerAdapter;
    ReadingPagerItem readingPager;

    /**
     * pagerContact and pagerReport are CustomPager so that runAnimation can turn off user swiping
     * with setPagingEnabled(false); the other three pagers are plain ViewPagers that users can
     * still swipe.
     */
    private ViewPager pager;
    private CustomPager pagerContact;
    private CustomPager pagerReport;
    private ViewPager pagerIndex;
    private ViewPager pagerReading;

    private DrawerLayout drawer;
    /**
     * Filled on the background thread by GetNewsTask and read on the main thread only after that
     * task posts its result; CustomPagerAdapter is given this same list reference, not a new list.
     */
    private ArrayList<NewsItem> allNews = new ArrayList<>();

    LinearLayout llIndex, llNews, llMedia, llEvents, llVisualization,
            llInfographics, llFutureOfKnowledge, llContact, llHome, llProfiles, llReadingIndex;

    LinearLayout layout_first, layout_second, layout_third;

    ImageView ivIndex;

    FrameLayout flReports;

    /**
     * Drawable resource ids, one per slide; each array's length becomes its slider's NUM_PAGES
     * value and its adapter's getCount.
     */
    int[] indexArray, readingArray, contactArray, reportsArray;

    /**
     * Copied from the drawer's tag in findViews; the adapters compare it with values such as
     * large_landscape, normal_landscape and xlarge_landscape to pick sizes, so drawer_layout must
     * carry a tag or toString() in findViews throws.
     */
    private String tag;
    private boolean tabletSize;
    /**
     * Each starts at -1 so that the first timer step, which pre-increments, shows page 0; after
     * that each is overwritten by its pager's onPageScrolled.
     */
    private int currentPage = -1, currentContactPage = -1, currentReportPage = -1, currentIndexPage = -1, currentReading= -1;
    /**
     * Page counts for the news, contact, report, index and reading sliders, in that order; the
     * timer steps compare against count minus one to know when to wrap.
     */
    private int NUM_PAGES, NUM_PAGES_2, NUM_PAGES_3, NUM_PAGES_4, NUM_PAGES_5;
    /**
     * Read once in setOrientation and reused later by ReportPagerAdapter for its landscape sizing.
     */
    private int orientation;
    /**
     * Stays -1 unless the launching intent carries an extra named id.
     */
    int id = -1;

    /**
     * One Timer per slider, matching the NUM_PAGES suffixes: swipeTimer drives news, 2 contact, 3
     * reports, 4 index and 5 reading.
     */
    Timer swipeTimer, swipeTimer2, swipeTimer3, swipeTimer4, swipeTimer5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the calls below, since findViews, setListeners and
        // setOrientation all look up views in it. Those three also depend on each other in that
        // order: setListeners uses the tiles findViews assigns, and it assigns layout_first to
        // layout_third, which setOrientation reads in portrait.
        setContentView(R.layout.activity_home);

        // Call to handle the crashes on the app
        Actions.handleCrashes(this);

        //Call to set the color of the title bar
        Actions.setBarColor(this);

        //Call to fill the menu items
        Actions.InitializeAnFillDrawerList(this);

        //Call to show the language options
        Actions.ShowLanguageOption(this);

        //call findViews function in order to initialize the views
        this.findViews();

        //set Listeners listens to layout clicks
        this.setListeners();

        //Call to check the layout direction according to the language
        this.setOrientation();

        //Check if we have id or not
        if(getIntent().hasExtra("id")){
            // getExtras() is non-null here because hasExtra returned true; Bundle.getInt yields 0
            // if the value under id is not an int.
            id = getIntent().getExtras().getInt("id");
        }

        //Check if the app is being run on tablet
        tabletSize = getResources().getBoolean(R.bool.isTablet);

        //Check if the app is being run on tablet
        if (tabletSize) {
            // isTablet is a boolean resource, so its value comes from the device configuration;
            // the same flag is read again by the news, report, index and reading adapters when
            // they build pages.
            Actions.setViewResizingForBoldTabletHome(this);
        }
        else{
            Actions.setViewResizingForBoldHome(this);
        }

        //Get the latest news
        new GetNewsTask().execute();

        //Call to put items in the slide show
        new Handler().post(() -> runAnimation());
    }

    /**
     * Looks up views by id and caches them in fields; the layout must declare pagerContact and
     * pagerReport with the CustomPager class for the casts to hold. It also copies the drawer's
     * tag into tag and requests a Firebase instance id.
     */
    private void findViews() {
        //Initialize the views declared in the xml
        pager = (ViewPager) findViewById(R.id.pager);
        pagerContact = (CustomPager) findViewById(R.id.pagerContact);
        pagerReport = (CustomPager) findViewById(R.id.pagerReport);
        pagerIndex = (ViewPager) findViewById(R.id.pagerIndex);
        pagerReading = (ViewPager) findViewById(R.id.pagerReading);
        drawer = findViewById(R.id.drawer_layout);
        tag = drawer.getTag().toString();
        flReports = findViewById(R.id.flReports);
        llIndex = findViewById(R.id.llIndex);
        llHome = findViewById(R.id.llHome);
        llProfiles = findViewById(R.id.llProfiles);
        llVisualization = findViewById(R.id.llVisualization);
        llInfographics = findViewById(R.id.llInfographics);
        llFutureOfKnowledge= findViewById(R.id.llFutureOfKnowledge);
        llReadingIndex = findViewById(R.id.llReadingIndex);
        llEvents = findViewById(R.id.llEvents);
        llMedia = findViewById(R.id.llMedia);
        llNews = findViewById(R.id.llNews);
        llContact = findViewById(R.id.llContact);
        ivIndex = findViewById(R.id.ivIndex);
        // The listener runs asynchronously once the id is available and only logs a fixed message;
        // the token itself is neither stored nor sent here.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            Log.wtf("token", "Instance id token received");
        });
    }

    /**
     * Registers this activity as listener for the nine home tiles; views inside pager items get
     * the same listener from their adapters. The three layout_* lookups sit here rather than in
     * findViews, but they must still run before setOrientation.
     */
    private void setListeners() {
        //SetOnClickListener enables listening to clicks
        llIndex.setOnClickListener(this);
        llProfiles.setOnClickListener(this);
        llVisualization.setOnClickListener(this);
        llInfographics.setOnClickListener(this);
        llFutureOfKnowledge.setOnClickListener(this);
        llEvents.setOnClickListener(this);
        llMedia.setOnClickListener(this);
        llNews.setOnClickListener(this);
        llContact.setOnClickListener(this);
        layout_first = findViewById(R.id.layout_first);
        layout_second = findViewById(R.id.layout_second);
        layout_third = findViewById(R.id.layout_third);
    }

    /**
     * Sets right-to-left for Arabic and left-to-right for any other language, including en, but
     * only on the containers used in the current orientation: llHome in landscape, the three
     * layout_* rows otherwise. MyApplication.lang must be non-null or equals throws.
     */
    private void setOrientation() {
        //Check the layout direction (Right to left or Left to right)
        //According to the language
        orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (MyApplication.lang.equals("ar")) {
                llHome.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                llHome.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                llHome.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                llHome.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
        else{
            if (MyApplication.lang.equals("ar")) {
                layout_first.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                layout_first.setTextDirection(View.TEXT_DIRECTION_RTL);
                layout_second.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                layout_second.setTextDirection(View.TEXT_DIRECTION_RTL);
                layout_third.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                layout_third.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                layout_first.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                layout_first.setTextDirection(View.TEXT_DIRECTION_LTR);
                layout_second.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                layout_second.setTextDirection(View.TEXT_DIRECTION_LTR);
                layout_third.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                layout_third.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // recreate() schedules a fresh instance of this screen and the flag is cleared so that the
        // new instance does not recreate again; the rest of this method still runs on the current
        // instance.
        if (MyApplication.localhaschanged) {
            recreate();
            MyApplication.localhaschanged = false;
        }
        if (MyApplication.localhaschanged2) {
            recreate();
            MyApplication.localhaschanged2 = false;
        }

        // The drawer button is made visible on every resume. In Arabic both the top bar and the
        // drawer turn RTL, while other languages only set the drawer to LTR and leave the top
        // bar's direction as the layout gives it.
        RelativeLayout top = findViewById(R.id.top);
        ImageView ivDrawer = top.findViewById(R.id.ivDrawer);
        ivDrawer.setVisibility(View.VISIBLE);

        if (MyApplication.lang.equals("ar")) {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            top.setTextDirection(View.TEXT_DIRECTION_RTL);
            drawer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            drawer.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            drawer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            drawer.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    /**
     * This method Initializes the elements of the slider home page
     *
     */
    private void runAnimation()
    {
        // Runs on the main thread through the Handler posted in onCreate, since it builds adapters
        // and touches views. The four image sliders follow one pattern: an int array of drawables,
        // an adapter over it, a page listener that records the current position, and a Timer that
        // steps the pager.
        contactArray = new int[2];
        contactArray[0] = R.drawable.contact_us1;
        contactArray[1] = R.drawable.contact_us2;
        contactPagerAdapter = new ContactPagerAdapter(this, contactArray);
        pagerContact.setAdapter(contactPagerAdapter);
        // With two pages, an offscreen limit of 2 keeps both pages alive once created, so cycling
        // never re-instantiates one.
        pagerContact.setOffscreenPageLimit(2);
        // User swiping is off, so only the timer below moves this pager.
        pagerContact.setPagingEnabled(false);
        pagerContact.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPages, float offset, int offsetPixels) {
                // onPageScrolled reports the leftmost visible position, which equals the settled
                // page once a scroll ends; Update2 reads this value on its next run.
                currentContactPage = currentPages;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        NUM_PAGES_2 = contactArray.length;
        // Created on the main thread, so runnables posted to it run on the UI thread, where calls
        // on the pager are allowed.
        final Handler handler2 = new Handler();
        // Wraps around: with NUM_PAGES_2 = 2 the steps go -1→0, then 0→1, then 1 equals the last
        // index, is reset to -1 and pre-incremented to 0, so the pages cycle 0, 1, 0, 1 with
        // smooth scrolling.
        final Runnable Update2 = () -> {
            if (currentContactPage == NUM_PAGES_2 - 1) {
                currentContactPage = -1;
            }
            pagerContact.setCurrentItem(++currentContactPage, true);
        };
        swipeTimer2 = new Timer();
        // TimerTask.run executes on the Timer's own thread, so it only posts Update2 to handler2
        // instead of touching the pager; the first step comes after 1000 ms, then one every 4000
        // ms.
        swipeTimer2.schedule(new TimerTask() {
            @Override
            public void run() {
                handler2.post(Update2);
            }
        }, 1000, 4000);

        // Both branches build four slides; only en gets the _en drawables, every other language
        // gets the plain ones.
        if(MyApplication.lang.equals("en"))
        {
            reportsArray = new int[4];
            reportsArray[0] = R.drawable.report_en_one;
            reportsArray[1] = R.drawable.report_en_two;
            reportsArray[2] = R.drawable.report_en_three;
            reportsArray[3] = R.drawable.report_en_four;
        }
        else{
            reportsArray = new int[4];
            reportsArray[0] = R.drawable.report_one;
            reportsArray[1] = R.drawable.report_two;
            reportsArray[2] = R.drawable.report_three;
            reportsArray[3] = R.drawable.report_four;
        }
        reportPagerAdapter = new ReportPagerAdapter(this, reportsArray);
        pagerReport.setAdapter(reportPagerAdapter);
        // A limit of 4 retains all four report pages once they have been created.
        pagerReport.setOffscreenPageLimit(4);
        pagerReport.setPagingEnabled(false);
        pagerReport.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPages, float offset, int offsetPixels) {
                currentReportPage = currentPages;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        NUM_PAGES_3 = reportsArray.length;
        final Handler handler3 = new Handler();
        // Same wrap rule as the contact slider: with four pages the sequence is 0, 1, 2, 3, 0, and
        // so on, the first step after 1500 ms and then one every 2500 ms.
        final Runnable Update3 = () -> {
            if (currentReportPage == NUM_PAGES_3 - 1) {
                currentReportPage = -1;
            }
            pagerReport.setCurrentItem(++currentReportPage, true);
        };
        swipeTimer3 = new Timer();
        swipeTimer3.schedule(new TimerTask() {
            @Override
            public void run() {
                handler3.post(Update3);
            }
        }, 1500, 2500);

        // Both branches assign the same two drawables, so the index slider's images do not depend
        // on language.
        if(MyApplication.lang.equals("en"))
        {
            indexArray = new int[2];
            indexArray[0] = R.drawable.gki2017;
            indexArray[1] = R.drawable.reading_one;
        }
        else{
            indexArray = new int[2];
            indexArray[0] = R.drawable.gki2017;
            indexArray[1] = R.drawable.reading_one;
        }

        // Only the second reading slide depends on language: en gets reading_index_english, any
        // other language reading_index_arabic.
        if(MyApplication.lang.equals("en"))
        {
            readingArray = new int[2];
            readingArray[0] = R.drawable.news_one;
            readingArray[1] = R.drawable.reading_index_english;
        }
        else{
            readingArray = new int[2];
            readingArray[0] = R.drawable.news_one;
            readingArray[1] = R.drawable.reading_index_arabic;
        }
        indexPagerAdapter = new IndexPagerAdapter(this, indexArray);
        pagerIndex.setAdapter(indexPagerAdapter);
        pagerIndex.setOffscreenPageLimit(2);
        // pagerIndex and pagerReading have no paging switch, so users can swipe them too; a swipe
        // updates the current field through onPageScrolled, and the next timer step continues from
        // that page.
        readingPager = new ReadingPagerItem(this, readingArray);
        pagerReading.setAdapter(readingPager);
        pagerReading.setOffscreenPageLimit(2);
        pagerIndex.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPages, float offset, int offsetPixels) {
                currentIndexPage = currentPages;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        NUM_PAGES_4 = indexArray.length;
        final Handler handler4 = new Handler();
        final Runnable Update4 = () -> {
            if (currentIndexPage == NUM_PAGES_4 - 1) {
                currentIndexPage = -1;
            }
            pagerIndex.setCurrentItem(++currentIndexPage, true);
        };
        // The index and reading timers use the same 1500 ms delay and 3000 ms period, but each is
        // scheduled independently on its own Timer thread.
        swipeTimer4 = new Timer();
        swipeTimer4.schedule(new TimerTask() {
            @Override
            public void run() {
                handler4.post(Update4);
            }
        }, 1500, 3000);

        pagerReading.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPages, float offset, int offsetPixels) {
                currentReading = currentPages;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The reading slider follows the same wrap rule: with two pages it alternates 0, 1, 0, 1.
        NUM_PAGES_5 = readingArray.length;
        final Handler handler5 = new Handler();
        final Runnable Update5 = () -> {
            if (currentReading == NUM_PAGES_5 - 1) {
                currentReading = -1;
            }
            pagerReading.setCurrentItem(++currentReading, true);
        };
        swipeTimer5 = new Timer();
        swipeTimer5.schedule(new TimerTask() {
            @Override
            public void run() {
                handler5.post(Update5);
            }
        }, 1500, 3000);
    }

    /**
     * Its signature fits an XML onClick handler. Gravity.START resolves against the drawer's
     * layout direction set in onResume, so in RTL the drawer opens from the right; any exception
     * is printed and swallowed.
     */
    public void showDrawer(View v) {
        try {

            if (MyApplication.lang.equals("en")) {
                this.drawer.openDrawer(Gravity.START);
            } else {
                this.drawer.openDrawer(Gravity.START);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.llProfiles:
                // The three LandingActivity tiles differ only in the integer passed with the key
                // activity: 0 here, 2 for llInfographics and 1 for llVisualization.
                Actions.startActivityWithExtrasIntegers(this, LandingActivity.class, false, 0, "activity");
                break;
            case R.id.llInfographics:
                Actions.startActivityWithExtrasIntegers(this, LandingActivity.class, false, 2, "activity");
                break;
            case R.id.llEvents:
                //Show list of events
                Actions.startActivity(this, EventsFragmentActivity.class, false);
                break;
            case R.id.llIndex:
                //Show the 2019 gk index
                i = new Intent();
                // b is declared inside this case but reused by the later cases, which Java allows
                // because all cases of a switch share one scope; each case assigns a new Bundle
                // before using it.
                Bundle b = new Bundle();
                b.putString("year", "2019");
                i.putExtras(b);
                i.setClass(this, GlobalKnowledgeActivity.class);
                startActivity(i);
                break;
            case R.id.llIndexItem:
                //Show the 2020 gk index
                i = new Intent();
                b = new Bundle();
                b.putString("year", "2020");
                i.putExtras(b);
                i.setClass(this, GlobalKnowledgeActivity.class);
                startActivity(i);
                break;
            case R.id.llRIndexItem:
                i = new Intent();
                b = new Bundle();
                b.putInt("from", 3);
                i.putExtras(b);
                i.setClass(this, AkIndexActivity.class);
                startActivity(i);
                break;
            case R.id.llReadingIndex:
                i = new Intent();
                b = new Bundle();
                b.putInt("from", 3);
                i.putExtras(b);
                i.setClass(this, AkIndexActivity.class);
                startActivity(i);
                break;
            case R.id.llFutureOfKnowledge:
                //Pass the future of knowledge menus of 2018 and 2019
                Menu menu2018 = new Menu(), menu2019 = new Menu();
                // Scans every menu; labels are compared ignoring case, a later match replaces an
                // earlier one, and a label that never appears leaves the empty new Menu in place,
                // so ChildDrawerActivity receives both extras in every case.
                for (int k = 0; k < MyApplication.allMenus.size(); k++) {
                    if (MyApplication.allMenus.get(k).getLabel().equalsIgnoreCase("Future2018")) {
                        menu2018 = MyApplication.allMenus.get(k);
                    } else if (MyApplication.allMenus.get(k).getLabel().equalsIgnoreCase("Future2019")) {
                        menu2019 = MyApplication.allMenus.get(k);
                    }
                }
                i = new Intent();
                b = new Bundle();
                b.putParcelable("menu2018", menu2018);
                b.putParcelable("menu2019", menu2019);
                i.putExtras(b);
                i.setClass(this, ChildDrawerActivity.class);
                startActivity(i);
                break;
            case R.id.llMedia:
                Actions.startActivity(this, AlbumActivity.class, false);
                break;
            case R.id.llVisualization:
                Actions.startActivityWithExtrasIntegers(this, LandingActivity.class, false, 1, "activity");
                break;
            case R.id.llNews:
                //Show list of news
                Actions.startActivity(this, NewsFragmentActivity.class, false);
                break;
            case R.id.llContact:
                Actions.startActivity(this, ContactUsActivity.class, false);
                break;
            case R.id.ivContact:
                Actions.startActivity(this, ContactUsActivity.class, false);
                break;
            case R.id.llReports:
                i = new Intent();
                b = new Bundle();
                b.putInt("from", 2);
                i.putExtras(b);
                i.setClass(this, AkIndexActivity.class);
                startActivity(i);
                break;
            case R.id.flReports:
                i = new Intent();
                b = new Bundle();
                b.putInt("from", 2);
                i.putExtras(b);
                i.setClass(this, AkIndexActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Pages for the news slider: one per NewsItem, each showing the item's title and first picture
     * and opening the item's detail screen on tap.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;
        /**
         * Replaced in the constructor by the list passed in, which is the activity's allNews, so
         * the empty list created here is discarded.
         */
        private ArrayList<NewsItem> allNews = new ArrayList<>();
        /**
         * Chosen once per adapter from the current language; a language change reaches this
         * adapter only through the recreate in onResume, which builds a new activity and adapter.
         */
        Typeface type = null;

        private LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context, ArrayList<NewsItem> allNews) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.allNews = allNews;

           if (MyApplication.lang.equals("en")) {
                type = MyApplication.opensansBol;
            } else {
                type = MyApplication.gdenarBold;
            }
        }

        @Override
        public int getCount() {
            return allNews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item_home, container, false);

            TextView tvNews = itemView.findViewById(R.id.tvNews);
            ImageView ivImage = itemView.findViewById(R.id.ivImage);

            try {
                // Any exception while reading the title, such as a null item, falls back to the
                // noTitle string.
                tvNews.setText(allNews.get(position).getTitle());
            } catch (Exception e){
                tvNews.setText(getResources().getString(R.string.noTitle));
            }

            //Check if the app is being run on tablet
            if (tabletSize) {
                Actions.setTabletViewResizingListRow(itemView, HomeActivity.this);
            }
            else {
                Actions.setViewResizingListRow(itemView, HomeActivity.this);
            }

            tvNews.setTypeface(type);

            // Only Arabic changes the gravity, to bottom-right; other languages keep the gravity
            // from pager_item_home.
            if(MyApplication.lang.equals("ar"))
            {
                tvNews.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }

            RelativeLayout pagerlayout = itemView.findViewById(R.id.pagerlayout);
            // The click looks the item up by the captured position when tapped and passes it as
            // the parcelable extra new; a type equal to News, compared case-sensitively, opens
            // NewsFragmentActivity and any other type opens EventsFragmentActivity.
            pagerlayout.setOnClickListener(v -> {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putParcelable("new", allNews.get(position));
                i.putExtras(b);
                if(allNews.get(position).getType().equals("News"))i.setClass(HomeActivity.this, NewsFragmentActivity.class);
                else i.setClass(HomeActivity.this, EventsFragmentActivity.class);
                startActivity(i);
            });

            // If the item has no pictures, the exception is swallowed and the view keeps the image
            // its layout sets. Otherwise Picasso shows defaultbg until the download completes.
            try {
            Picasso.get().load(allNews.get(position).getPictures().get(0).getFilePath())
                    .placeholder(R.drawable.defaultbg).into(ivImage);
            }
            catch (Exception e){

            }

            // The page view is both added to the container and returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of pager_item_home to be a RelativeLayout; every adapter
            // below makes the same cast for its own item layout.
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Loads the slider news off the main thread, then builds the news pager and its timer back on
     * the main thread.
     */
    private class GetNewsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * POSTs the language to the home-slider service, whose URL is MyApplication.link plus the
         * configured path, then parses the reply into allNews. A parse failure is logged under
         * GET_HOME_SLIDER and leaves allNews unchanged; the raw reply is returned either way, but
         * onPostExecute does not use it.
         */
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> props = new HashMap<>();
            props.put("language", MyApplication.lang);
            String result = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_HOME_SLIDER).getUrl(), props);
            try {
                // addAll appends; each activity instance starts its own task once from onCreate
                // with a fresh allNews field, so the list is empty before this call.
                allNews.addAll(GlobalFunctions.GetNews(result, true));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_HOME_SLIDER);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A screen destroyed while the news loaded gets no pager and no timer.
            if (isDestroyed())
                return;

            pagerAdapter = new CustomPagerAdapter(HomeActivity.this,
                    allNews);
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int currentPages, float offset, int offsetPixels) {
                    currentPage = currentPages;
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // NUM_PAGES is taken only after loading; with 5 news items the steps go 0, 1, 2, 3, 4
            // and then back to 0.
            NUM_PAGES = allNews.size();
            final Handler handler = new Handler();
            final Runnable Update = () -> {
                if (currentPage == NUM_PAGES - 1) {
                    currentPage = -1;
                }
                pager.setCurrentItem(++currentPage, true);
            };
            swipeTimer = new Timer();
            // Same 1000 ms delay and 4000 ms period as the contact slider; this timer exists only
            // if onPostExecute got this far, which is why onDestroy checks it for null.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 1000, 4000);
        }
    }

    /**
     * Pages for the report slider: one image per drawable, tapped through onClick's llReports
     * case, plus a title whose size and padding depend on the tablet flag, orientation, drawer tag
     * and language.
     */
    private class ReportPagerAdapter extends PagerAdapter {

        private Context mContext;
        private int[] reportArray;

        private LayoutInflater mLayoutInflater;

        public ReportPagerAdapter(Context context, int[] reportArray) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.reportArray = reportArray;
        }

        @Override
        public int getCount() {
            return reportArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.report_pager_item, container, false);

            // The image view's id is llReports, which is how taps on report slides reach onClick's
            // llReports case.
            ImageView ivReports = itemView.findViewById(R.id.llReports);
            TextView title = itemView.findViewById(R.id.title);

            notifyDataSetChanged();

            ivReports.setImageResource(reportArray[position]);

            //SetOnClickListener enables listening to clicks
            ivReports.setOnClickListener(HomeActivity.this);

            container.addView(itemView);

            // The title is shown on every page before the size rules below are applied.
            title.setVisibility(View.VISIBLE);

            if (MyApplication.lang.equals("en")) {
                title.setTypeface(MyApplication.opensansBol);
            } else {
                title.setTypeface(MyApplication.gdenarBold);
            }

            // Tablet landscape: the title's current size is converted to dp and rescaled to screen
            // width against a 540 base. For example, a 48 px title at 480 dpi is 16 dp, and with
            // screenWidth 1080 the new size is 1080 × (16 × 1.5 / 540) = 48 px.
            if(tabletSize && orientation == Configuration.ORIENTATION_LANDSCAPE){
                float myPixelValue= convertPixelsToDp(title.getTextSize(), HomeActivity.this);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (MyApplication.screenWidth *((myPixelValue * 1.5) / 540)));

                float pixel = 2;

                // 2 dp in pixels, for example 6 at density 3.0; it becomes the title's bottom
                // margin in new match-parent params that replace the params from the layout.
                int roundDimen = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel, getResources().getDisplayMetrics());
                //Create a new LayoutParam object
                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //Set the margins (left, top, right, bottom)
                parms.setMargins(0,0,0,roundDimen);
                //Apply the layout parameters to the TextView
                title.setLayoutParams(parms);

                // On large_landscape the width-scaled size is overridden by a fixed sp size, 14
                // for en and 12 otherwise; padding uses (int)(2 × scale + 0.5), which is 6 px at
                // density 3.0. Non-English also pads tvCountry, looked up in the activity layout
                // rather than the page, so that view must exist there.
                if (tag.equals("large_landscape")) {
                    float scale = getResources().getDisplayMetrics().density;
                    int dpAsPxSmall = (int) ((2 * scale) + 0.5f);
                    title.setPadding(0,0,0,dpAsPxSmall);

                    if (MyApplication.lang.equals("en")) {
                        title.setPadding(0,0,0,dpAsPxSmall);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    } else {
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        title.setPadding(0,0,0,dpAsPxSmall);

                        TextView tvCountry = HomeActivity.this.findViewById(R.id.tvCountry);
                        tvCountry.setPadding(0,0,0,dpAsPxSmall);
                    }
                }
                else if (tag.equals("xlarge_landscape")) {
                    float scale = getResources().getDisplayMetrics().density;
                    int dpAsPxSmall = (int) ((12 * scale) + 0.5f);
                    if (MyApplication.lang.equals("ar")) {
                        title.setPadding(0,0,0,dpAsPxSmall);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                        ImageView ivNews = HomeActivity.this.findViewById(R.id.ivNews);
                        TextView tvNews = HomeActivity.this.findViewById(R.id.tvNews);
                        ivNews.setPadding(0,12,0,0);
                        tvNews.setPadding(0,0,0,8);
                    } else {
                        title.setPadding(0,0,0,8);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    }
                }
            }
            else {
                // Outside tablet landscape the same width scaling applies, against 540 on tablets
                // and 480 on phones; with the numbers above, a phone title becomes 1080 × 24 / 480
                // = 54 px.
                if (tabletSize) {
                    float myPixelValue= convertPixelsToDp(title.getTextSize(), HomeActivity.this);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (MyApplication.screenWidth *((myPixelValue * 1.5) / 540)));
                }
                else {
                    float myPixelValue= convertPixelsToDp(title.getTextSize(), HomeActivity.this);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (MyApplication.screenWidth *((myPixelValue * 1.5) / 480)));
                }

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    // In landscape only phone layouts get further changes here; portrait keeps the
                    // scaled size from above.
                    if(!tabletSize) {

                        // large_landscape: en keeps 2 dp bottom padding and 14 sp; other languages
                        // get 8 dp padding, 13 sp, and 2 dp bottom padding on the activity's
                        // tvCountry.
                        if (tag.equals("large_landscape")) {
                            float scale = getResources().getDisplayMetrics().density;
                            int dpAsPxSmall = (int) ((2 * scale) + 0.5f);
                            int dpAsPxLarge = (int) ((8 * scale) + 0.5f);
                            title.setPadding(0, 0, 0, dpAsPxSmall);

                            if (MyApplication.lang.equals("en")) {
                                title.setPadding(0, 0, 0, dpAsPxSmall);
                                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            } else {
                                title.setPadding(0, 0, 0, dpAsPxLarge);
                                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                                TextView tvCountry = HomeActivity.this.findViewById(R.id.tvCountry);
                                tvCountry.setPadding(0, 0, 0, dpAsPxSmall);
                            }
                        } else if (!tag.equals("xlarge_landscape")) {
                            if (MyApplication.lang.equals("ar")) {
                                float scale = getResources().getDisplayMetrics().density;
                                title.setPadding(0, 0, 0, (int) ((0 * scale) + 0.5f));
                            } else {
                                float scale = getResources().getDisplayMetrics().density;
                                title.setPadding(0, 0, 0, (int) ((8 * scale) + 0.5f));
                            }
                        }
                    }

                }
            }

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Pages for the reading slider. Page 0 shows its icon and centered text over the first
     * drawable; every later page hides both and then sets a language-dependent background,
     * readingborder for en and landing otherwise, over the one taken from the array.
     */
    private class ReadingPagerItem extends PagerAdapter {
        private Context mContext;
        private int[] indexArray;

        private LayoutInflater mLayoutInflater;

        public ReadingPagerItem(Context context, int [] indexArray) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.indexArray = indexArray;
        }

        @Override
        public int getCount() {
            return indexArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.reading_pageritem, container, false);

            ImageView ivIndex = itemView.findViewById(R.id.ivIndex);
            TextView tvIndexs = itemView.findViewById(R.id.tvIndexs);
            // Taps on the page root reach onClick as llRIndexItem, which opens AkIndexActivity
            // with from set to 3.
            LinearLayout llRIndexItem = itemView.findViewById(R.id.llRIndexItem);

            notifyDataSetChanged();

            llRIndexItem.setBackgroundResource(indexArray[position]);

            if (position == 0) {
                ivIndex.setVisibility(View.VISIBLE);
                tvIndexs.setVisibility(View.VISIBLE);
                tvIndexs.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                ivIndex.setVisibility(View.GONE);
                tvIndexs.setVisibility(View.GONE);
                if(MyApplication.lang.equals("en")) {
                    llRIndexItem.setBackground(ContextCompat.getDrawable(HomeActivity.this, R.drawable.readingborder));
                }
                else{
                    llRIndexItem.setBackground(ContextCompat.getDrawable(HomeActivity.this, R.drawable.landing));
                }
            }

            //Check if the app is being run on tablet
            if (tabletSize) {
                Actions.setTabletViewResizingListRow(itemView, HomeActivity.this);
            }
            else {
                Actions.setViewResizingListRow(itemView, HomeActivity.this);
            }

            //Set the appropriate fonts
            if (MyApplication.lang.equals("en")) {
                tvIndexs.setTypeface(MyApplication.opensansBol);
            } else {
                tvIndexs.setTypeface(MyApplication.gdenarBold);
            }

            //Put here the code for the large landscape screens
            if(tag.equals("large_landscape")) {
                // Size changes by drawer tag: the first matching branch wins and unmatched tags
                // keep the layout's values. Paddings computed as (int)(0 × scale + 0.5) come to 0
                // px at any density.
                float scale = getResources().getDisplayMetrics().density;
                int dpAsPxLarge = (int) ((0 * scale) + 0.5f);
                int dpAsPxSmall = (int) ((0 * scale) + 0.5f);
                tvIndexs.setPadding(dpAsPxLarge, 0, 0, dpAsPxSmall);

                //Check if the language is english
                if(MyApplication.lang.equals("en")){
                    tvIndexs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                else{
                    tvIndexs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }

                // getDimension returns llDataVis_height in pixels; requestLayout makes the changed
                // height take effect.
                ivIndex.getLayoutParams().height = (int)HomeActivity.this.getResources().getDimension(R.dimen.llDataVis_height);
                ivIndex.requestLayout();
            }
            //Normal landscape code snippet
            else if(tag.equals("normal_landscape") && MyApplication.lang.equals("ar")){
                ivIndex.setPadding(0, 0, 0, 0);
            }
            //The bigger landscape code snippet
            else if(tag.equals("xlarge_landscape") && MyApplication.lang.equals("ar")){
                tvIndexs.setPadding(0, 0, 0, 12);
                tvIndexs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            else if(tag.equals("large_portrait")){
                float scale = getResources().getDisplayMetrics().density;
                int dpAsPxLarge = (int) ((0 * scale) + 0.5f);
                int dpAsPxSmall = (int) ((0 * scale) + 0.5f);
                tvIndexs.setPadding(dpAsPxLarge, 0, 0, dpAsPxSmall);
            }

            llRIndexItem.setOnClickListener(HomeActivity.this);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Pages for the index slider, each using its drawable as background: page 0 hides the icon and
     * text, later pages show only the text, and taps reach onClick as llIndexItem, which opens the
     * knowledge index for 2020.
     */
    private class IndexPagerAdapter extends PagerAdapter {

        private Context mContext;
        private int[] indexArray;

        private LayoutInflater mLayoutInflater;

        public IndexPagerAdapter(Context context, int [] indexArray) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.indexArray = indexArray;
        }

        @Override
        public int getCount() {
            return indexArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.akindex_pager_item, container, false);

            ImageView ivIndex = itemView.findViewById(R.id.ivIndex);
            TextView tvIndex = itemView.findViewById(R.id.tvIndex);
            LinearLayout llIndexItem = itemView.findViewById(R.id.llIndexItem);

            notifyDataSetChanged();

            llIndexItem.setBackgroundResource(indexArray[position]);

            if (position == 0) {
                ivIndex.setVisibility(View.GONE);
                tvIndex.setVisibility(View.GONE);
            } else {
                ivIndex.setVisibility(View.GONE);
                tvIndex.setVisibility(View.VISIBLE);
            }

            //Check if the app is being run on tablet
            if (tabletSize) {
                Actions.setTabletViewResizingListRow(itemView, HomeActivity.this);
            }
            else {
                Actions.setViewResizingListRow(itemView, HomeActivity.this);
            }

            //Set the appropriate fonts
            if (MyApplication.lang.equals("en")) {
                tvIndex.setTypeface(MyApplication.opensansBol);
            } else {
                tvIndex.setTypeface(MyApplication.gdenarBold);
            }

            //Put here the code for the large landscape screens
            if(tag.equals("large_landscape")) {
                // large_landscape: en gets 2 dp bottom padding and 14 sp, other languages 8 dp and
                // 13 sp; at density 2.0, 8 dp is (int)(16.5) = 16 px.
                float scale = getResources().getDisplayMetrics().density;
                int dpAsPxLarge = (int) ((8 * scale) + 0.5f);
                int dpAsPxSmall = (int) ((2 * scale) + 0.5f);
                //Check if the language is english
                if(MyApplication.lang.equals("en")){
                    tvIndex.setPadding(0, 0, 0, dpAsPxSmall);
                    tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                else{
                    tvIndex.setPadding(0, 0, 0, dpAsPxLarge);
                    tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }

                ivIndex.getLayoutParams().height = (int)HomeActivity.this.getResources().getDimension(R.dimen.llDataVis_height);
                ivIndex.requestLayout();
            }
            //Normal landscape code snippet
            else if(tag.equals("normal_landscape") && MyApplication.lang.equals("ar")){
                ivIndex.setPadding(0, 0, 0, 0);
                TextView tvNews = HomeActivity.this.findViewById(R.id.tvNewsAr);
                tvNews.setPadding(0, 22, 0, 0);
            }
            //The bigger landscape code snippet
            else if(tag.equals("xlarge_landscape")){
                float scale = getResources().getDisplayMetrics().density;
                if(MyApplication.lang.equals("ar")){
                    tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                ivIndex.getLayoutParams().height = (int)HomeActivity.this.getResources().getDimension(R.dimen.llDataVis_height);
                ivIndex.requestLayout();
            }

            llIndexItem.setOnClickListener(HomeActivity.this);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Pages for the contact slider: one clickable image per drawable, sent to the contact screen
     * through onClick's ivContact case.
     */
    private class ContactPagerAdapter extends PagerAdapter {

        private Context mContext;
        private int[] contactArray;

        private LayoutInflater mLayoutInflater;

        public ContactPagerAdapter(Context context, int [] contactArray) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.contactArray = contactArray;
        }

        @Override
        public int getCount() {
            return contactArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.contact_us_pager_item, container, false);

            ImageView ivContact = itemView.findViewById(R.id.ivContact);

            notifyDataSetChanged();

            ivContact.setImageResource(contactArray[position]);

            //SetOnClickListener enables listening to clicks
            ivContact.setOnClickListener(HomeActivity.this);

            container.addView(itemView);

            // On xlarge_landscape the image height comes from llDataVis_height, and in Arabic the
            // activity's tvContact is centered horizontally and aligned to the bottom.
            if(tag.equals("xlarge_landscape")){
                ivContact.getLayoutParams().height = (int)HomeActivity.this.getResources().getDimension(R.dimen.llDataVis_height);
                ivContact.requestLayout();

                //Check if the language is arabic
                if(MyApplication.lang.equals("ar")){
                    TextView tvContact = HomeActivity.this.findViewById(R.id.tvContact);
                    float pixel = 22;
                    int marginView = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel, getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvContact.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                }
            }

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * swipeTimer is still null if the screen is destroyed before GetNewsTask finishes, hence the
     * null check. cancel stops future ticks, but an Update already posted to a Handler stays in
     * the main queue and can still run once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider timers run on their own threads, so they stop with the screen.
        for (Timer timer : new Timer[]{swipeTimer, swipeTimer2, swipeTimer3, swipeTimer4, swipeTimer5})
            if (timer != null) timer.cancel();
    }

    /**
     * Reapplies the current MyApplication.lang through Actions.setLocal before the framework saves
     * the instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(outState);
    }

    /**
     * This method converts a pixel value to its dp value
     *
     * @param px This is the pixel value that's going to be converted to dp
     * @return  The dp value of the pixel parameter passed
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the density factor: at 480 dpi it is 3, so 48 px becomes 16 dp, and
        // at 160 dpi px and dp are equal.
        return px / (metrics.densityDpi / 160f);
    }
}
