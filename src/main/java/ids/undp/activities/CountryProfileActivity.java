/*
 * Shows a country profile for one index edition, chosen by the launching intent's "year" extra: a
 * localized summary, a flag, a headline chart and a swipeable pager of further charts. onCreate
 * binds views and listeners, and then loadGpsInfo shows the country whose code matches
 * MyApplication.countryCode; otherwise the search dialog passes a pick to loadSpecificCountry.
 * Charts load as a chain of AsyncTasks. For the year editions, GetCountryBarChart fills wvCountry,
 * and that page's finish callback starts GetCountryPie. For "reading", GetCountryReadingBarChart
 * leads to GetCountryReadingExtra, whose second web view starts GetCountryReadingPie when it
 * finishes. The tasks share selectedCountry, year and the chart fields, and the pie tasks replace
 * the pager adapter that Previous, Next and setPagerInfo read.
 */
package ids.undp.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.adapter.SingleCountryAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.Country;
import ids.undp.models.ExtraBars;
import ids.undp.models.GraphItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen state is held in fields because the anonymous listeners and the AsyncTask inner classes
 * below read and write it, on the main thread and on worker threads.
 */
public class CountryProfileActivity extends AppCompatActivity {
    /**
     * The country whose id every chart request posts. It starts as an empty Country and is
     * replaced by loadGpsInfo, by loadSpecificCountry or by the dialog's item click. Background
     * tasks read it when doInBackground runs, so it must hold the intended country before a chart
     * task starts.
     */
    Country selectedCountry=new Country();
    /**
     * Replaced by the onPostExecute of each pie task. setPagerInfo reads its count, titles and
     * icons, so it stays null until the first pie load has finished.
     */
    CustomPagerAdapter adapter;
    /**
     * Working copy of MyApplication.allCountries that backs the search dialog. It is cleared and
     * refilled each time the dialog opens and each time the search text becomes empty.
     */
    ArrayList<Country> countries=new ArrayList<>();
    /**
     * Swapped several times. At start it wraps allCountries directly, or the placeholder list when
     * no country code matches. Each time the dialog opens, and each time its search text is
     * cleared, it is rebuilt over countries. A position passed to getItem refers to whichever list
     * it wraps at that moment.
     */
    SingleCountryAdapter countryAdapter;
    TextView language, indexNotify, tvCountries, tvReadingBarTitle, tvReadingPieTitle, subInd, topicTitle, currentitem;
    private Button btGenerate;
    private ImageButton next, prev, fabPdf;
    private ImageView back, ivIndicator;
    private DrawerLayout drawer_layout;
    private ViewPager pager;
    private ImageView flag;
    private LinearLayout prevnext, llPagers, linprofile;
    FrameLayout rlContent;
    private WebView wvCountry, wvReadingBarChart, wvReadingPieChart, countryDetailWeb;
    private ProgressBar progress;
    private RelativeLayout titlelayout;
    private ScrollView scrollview1;
    /**
     * Written on a worker thread by both bar chart tasks and read in their onPostExecute. The
     * assignment happens only when parsing succeeds, so a failed parse leaves the previous value,
     * which at first is an empty GraphItem.
     */
    private GraphItem countryBarChart = new GraphItem();
    private ArrayList<GraphItem> countryPieChart = new ArrayList<>();
    /**
     * Read from the isTablet boolean resource. It selects the summary font size (20 or 12), the
     * pager height (400 or 380 dp) and the resizing helper.
     */
    boolean tabletSize;
    private boolean initial=true;
    /**
     * Set only by GetCountryReadingExtra when parsing succeeds. Its onPostExecute treats null as
     * "nothing to show".
     */
    ExtraBars extraBars;
    /**
     * Edition key from the intent extra. "2015" and "2016" pick those editions and "reading" picks
     * the reading index. The year-based services also receive it as the "year" parameter.
     */
    String year="";

    /**
     * The order matters: the layout is set before any helper touches views, findViews fills the
     * fields that setListeners attaches to, and overrideFonts runs last because it needs
     * drawer_layout, which findViews binds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_profile);
        Actions.handleCrashes(this);
        Actions.setBarColor(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        Actions.setLocal(MyApplication.lang, this);
        findViews();
        setListeners();
        Actions.overrideFonts(this, drawer_layout);
    }

    /**
     * Reads the edition, binds every view field, sets fonts and direction for the language, and
     * picks which country list the adapter starts with. It ends by calling loadGpsInfo, so the
     * first chart chain can already start during onCreate.
     */
    private void findViews() {
        // The launching intent is expected to carry a "year" string extra; both getExtras() here
        // and the switch below depend on it being present.
        year=getIntent().getExtras().getString("year");
        // Only "2015" and "2016" get edition-specific titles. Any other value, including
        // "reading", falls to the reading index title.
        switch (year) {
            case "2015":
                Actions.setTitleBar(this, getString(R.string.country_profiles) + " - " + getString(R.string.akindex2015_3));
                break;
            case "2016":
                Actions.setTitleBar(this, getString(R.string.country_profiles) + " - " + getString(R.string.akindex2016_3));
                break;
            default:
                Actions.setTitleBar(this, getString(R.string.country_profiles) + " - " + getString(R.string.readingindex3));
                break;
        }

        rlContent = (FrameLayout) findViewById(R.id.rlContent);

        Actions.orientationLayout(this,rlContent);

        // Tablets and phones use different resizing helpers; the same flag also decides the text
        // and pager sizes further down.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            Actions.setTabletViewResizing(this);
        } else {
            Actions.setViewResizing(this);
        }
        btGenerate = (Button) findViewById(R.id.btGenerate);
        titlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
        topicTitle = (TextView) findViewById(R.id.topicTitle);
        ivIndicator = (ImageView) findViewById(R.id.ivIndicator);
        tvCountries = (TextView) findViewById(R.id.tvCountries);
        fabPdf = (ImageButton) findViewById(R.id.fabPdf);
        wvCountry = (WebView) findViewById(R.id.wvCountry);
        wvReadingBarChart = (WebView) findViewById(R.id.wvReadingBarChart);
        wvReadingPieChart = (WebView) findViewById(R.id.wvReadingPieChart);
        prevnext = (LinearLayout) findViewById(R.id.prevnext);
        linprofile = (LinearLayout) findViewById(R.id.linprofile);
        llPagers = (LinearLayout) findViewById(R.id.llPagers);
        progress = (ProgressBar) findViewById(R.id.progress);
        language = (TextView) findViewById(R.id.language);
        indexNotify = (TextView) findViewById(R.id.indexNotify);
        tvReadingBarTitle = (TextView) findViewById(R.id.tvReadingBarTitle);
        tvReadingPieTitle = (TextView) findViewById(R.id.tvReadingPieTitle);
        subInd = (TextView) findViewById(R.id.subInd);
        back = (ImageView) findViewById(R.id.back);
        prev = (ImageButton) findViewById(R.id.prev);
        next = (ImageButton) findViewById(R.id.next);
        currentitem = (TextView) findViewById(R.id.currentitem);
        pager = (ViewPager) findViewById(R.id.pager);
        flag = (ImageView) findViewById(R.id.flag);

        // In the reading edition, the flag gets a fixed size from the dimension resources, pixel
        // margins of 10, 8, 4 and 8 (left, top, right, bottom) and top gravity. The other editions
        // keep the parameters from the layout file.
        if(year.equals("reading")){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.flag_width), (int) getResources().getDimension(R.dimen.flag_height));
            params.setMargins(10, 8, 4, 8);
            params.gravity = Gravity.TOP;
            flag.setLayoutParams(params);

        }

        LinearLayout linprofile = (LinearLayout) findViewById(R.id.linprofile);
        // Arabic mirrors the profile row and gives the page counter the Arabic medium typeface.
        // Every other language keeps the default direction and uses Open Sans.
        if (MyApplication.lang.equals("ar")) {
            linprofile.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            currentitem.setTypeface(MyApplication.gdenartwomeduim);
        } else {
            currentitem.setTypeface(MyApplication.opensanregular);
        }
        countryDetailWeb = (WebView) findViewById(R.id.countryDetailWeb);
        // A transparent background lets the layout behind show through the summary web view.
        countryDetailWeb.setBackgroundColor(Color.TRANSPARENT);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        scrollview1 = (ScrollView) findViewById(R.id.scrollView);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);

        // Clears every country's clicked flag so that at most one country, marked below, is
        // highlighted. The flags are stored on the shared allCountries objects, not on copies.
        for(int i=0;i<MyApplication.allCountries.size();i++){
            MyApplication.allCountries.get(i).setIsclicked(false);
        }

        // This adapter wraps allCountries itself, so an index returned by returnCountryIndex is
        // also a valid position in it.
        countryAdapter = new SingleCountryAdapter(this, MyApplication.allCountries, tabletSize);
        try {
            // With a matching country code, the PDF button is shown and that country is marked.
            // Otherwise the screen starts without a country: the PDF button is gone, and the
            // pagers and profile stay hidden until loadSpecificCountry reveals them.
            if (MyApplication.countryCode.length() > 0 && returnCountryIndex() >= 0) {
                fabPdf.setVisibility(View.VISIBLE);
                int index = returnCountryIndex();
                MyApplication.allCountries.get(index).setIsclicked(true);
            } else {
                fabPdf.setVisibility(View.GONE);
                // Placeholder list: position 0 is a Country that has only the localized "select
                // country" text as both names and an empty flag URL. Every country from
                // allCountries follows it.
                ArrayList<Country> selectCountry = new ArrayList<>();
                Country coun = new Country();
                coun.setName(getResources().getString(R.string.select_country));
                coun.setNameAr(getResources().getString(R.string.select_country));
                coun.setFlagUrl("");
                selectCountry.add(coun);
                countryAdapter = new SingleCountryAdapter(this, selectCountry, tabletSize);
                selectCountry.addAll(MyApplication.allCountries);
                countryAdapter.notifyDataSetChanged();

                llPagers.setVisibility(View.GONE);
                linprofile.setVisibility(View.GONE);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Only "en" uses Open Sans for these two labels; every other language value gets the
        // Arabic light typeface.
        if (MyApplication.lang.equals("en")) {
            subInd.setTypeface(MyApplication.opensanregular);
            indexNotify.setTypeface(MyApplication.opensanregular);
        } else {
            subInd.setTypeface(MyApplication.gdenartwolight);
            indexNotify.setTypeface(MyApplication.gdenartwolight);
        }
        // loadGpsInfo repeats the country-code check itself, so when the code is empty or
        // unmatched this call changes nothing.
        loadGpsInfo();
    }

    /**
     * Shows the country that matches MyApplication.countryCode. It marks the country, sets the
     * picker text, puts the pager buttons in their first-page state, loads the flag and the
     * summary, and starts the chart chain for the edition. When the code is empty or matches no
     * country, it does nothing.
     */
    private void loadGpsInfo() {
        Log.wtf("LOADING", "GPS");
        if (MyApplication.countryCode.length() > 0 && returnCountryIndex() >= 0) {
            // The index is the first case-insensitive code match. It is used on both allCountries
            // and countryAdapter, which wraps that same list in this case.
            int index=returnCountryIndex();

            MyApplication.allCountries.get(index).setIsclicked(true);
            tvCountries.setText(MyApplication.allCountries.get(index).toString());
            // The check reads back the item that was just set. On page 0 this gives the first-page
            // state: prev at half alpha and disabled, next fully opaque and enabled.
            pager.setCurrentItem(0);
            if (pager.getCurrentItem() == 0) {
                prev.setAlpha(0.5f);
                next.setAlpha(1f);

                prev.setEnabled(false);
                next.setEnabled(true);

            } else {
                prev.setAlpha(1f);
                next.setAlpha(1f);
                prev.setEnabled(true);
                next.setEnabled(true);

            }
            // The PDF button needs selectedCountry, which is set on the next line, before it can
            // open anything.
            fabPdf.setVisibility(View.VISIBLE);
                    selectedCountry = countryAdapter.getItem(index);
                    // JavaScript, file access and content access are enabled so that scripts in
                    // the loaded markup can run and the page can reach file resources.
                    wvCountry.getSettings().setJavaScriptEnabled(true);
                    wvCountry.getSettings().setAllowFileAccess(true);
                    wvCountry.getSettings().setAllowContentAccess(true);
                    wvCountry.setLayerType(WebView.LAYER_TYPE_NONE, null);
                    // This client hides the spinner when a page finishes. A bar chart task
                    // replaces it in its onPostExecute, so the spinner is then left to the pie
                    // task that ends the chain.
                    wvCountry.setWebViewClient(new WebViewClient() {
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            wvCountry.setBackgroundColor(Color.TRANSPARENT);
                            progress.setVisibility(View.GONE);
                        }

                        // Returning false keeps navigation inside this web view instead of passing
                        // URLs to another app.
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return false;
                        }
                    });
                    // Picasso shows the app icon in the flag view until the country's flag image
                    // has loaded.
                    Picasso.get().load(selectedCountry.getFlagUrl()).placeholder(R.mipmap.icon).into(flag);
                    // Both chrome callbacks are empty; progress changes and titles are ignored.
                    wvCountry.setWebChromeClient(new WebChromeClient() {
                        public void onProgressChanged(WebView view, int progress) {
                        }

                        public void onReceivedTitle(WebView view, String title) {
                        }
                    });

                    // The summary view gets the same script and file access as the chart view, but
                    // its page-finished callback adds no extra work.
                    countryDetailWeb.getSettings().setJavaScriptEnabled(true);
                    countryDetailWeb.getSettings().setAllowFileAccess(true);
                    countryDetailWeb.getSettings().setAllowContentAccess(true);
                    countryDetailWeb.setLayerType(WebView.LAYER_TYPE_NONE, null);
                    countryDetailWeb.setWebViewClient(new WebViewClient() {
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return false;
                        }
                    });
                    countryDetailWeb.setWebChromeClient(new WebChromeClient() {
                        public void onProgressChanged(WebView view, int progress) {
                        }

                        public void onReceivedTitle(WebView view, String title) {
                        }
                    });
                    // Four variants of the summary page. Tablets use font size 20 and phones use
                    // 12. English uses the bundled Open Sans font and any other language uses
                    // Droid Kufi. The reading edition shows the reading summary and the other
                    // editions the general summary, each in the matching language.
                    if (tabletSize) {
                        if (MyApplication.lang.equals("en")) {
                            // The page declares an @font-face named MyFont pointing at a file in
                            // the app's assets and applies it to the body. The country summary is
                            // inserted between this head and styleEnd.
                            String styleString = "<html><head>\n" +
                                    "<style type=\"text/css\">\n" +
                                    "@font-face {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                                    "}\n" +
                                    "body {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    font-size: 20;\n" +
                                    "}\n" +
                                    "</style><body>";
                            String styleEnd = "</body></html>";
                            String summary = "";
                            if(year.equals("reading")){
                                summary = selectedCountry.getReadingSummary();
                            }
                            else{
                                summary = selectedCountry.getSummary();
                            }
                            countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", styleString + summary + styleEnd, "text/html", "UTF-8", "");
                        } else {
                            String styleString = "<html><head>\n" +
                                    "<style type=\"text/css\">\n" +
                                    "@font-face {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                                    "}\n" +
                                    "body {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    font-size: 20;\n" +
                                    "}\n" +
                                    "</style><body>";
                            String styleEnd = "</body></html>";
                            String summary = "";
                            if(year.equals("reading")){
                                summary = selectedCountry.getReadingSummaryAr();
                            }
                            else{
                                summary = selectedCountry.getSummaryAr();
                            }
                            countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", styleString + summary + styleEnd, "text/html", "UTF-8", "");
                        }
                    } else {
                        if (MyApplication.lang.equals("en")) {
                            String styleString = "<html><head>\n" +
                                    "<style type=\"text/css\">\n" +
                                    "@font-face {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                                    "}\n" +
                                    "body {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    font-size: 12;\n" +
                                    "}\n" +
                                    "</style><body>";
                            String styleEnd = "</body></html>";
                            String summary = "";
                            if(year.equals("reading")){
                                summary = selectedCountry.getReadingSummary();
                            }
                            else{
                                summary = selectedCountry.getSummary();
                            }
                            countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", styleString + summary + styleEnd, "text/html", "UTF-8", "");
                        } else {
                            String styleString = "<html><head>\n" +
                                    "<style type=\"text/css\">\n" +
                                    "@font-face {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                                    "}\n" +
                                    "body {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    font-size: 12;\n" +
                                    "}\n" +
                                    "</style><body>";
                            String styleEnd = "</body></html>";
                            String summary = "";
                            if(year.equals("reading")){
                                summary = selectedCountry.getReadingSummaryAr();
                            }
                            else{
                                summary = selectedCountry.getSummaryAr();
                            }
                            countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", styleString + summary + styleEnd, "text/html", "UTF-8", "");
                        }
                    }
                    countryDetailWeb.setBackgroundColor(Color.TRANSPARENT);
                    // Touches that start on the outer scroll view let the summary's parent
                    // intercept again, so the page scrolls as a whole.
                    scrollview1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            countryDetailWeb.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    });
                    // Touches that start on the summary ask its parent not to intercept, so the
                    // summary scrolls its own text. Both listeners return false, so normal touch
                    // handling still runs after them.
                    countryDetailWeb.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            countryDetailWeb.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    // Starts the chain for the edition: year editions begin with
                    // GetCountryBarChart and the reading edition with GetCountryReadingBarChart.
                    if (!year.equals("reading")) {
                        new GetCountryBarChart().execute();
                    }
                    else {
                        // For reading, the summary's vertical scroll bar is hidden, with a fade
                        // time of 0.
                        countryDetailWeb.setScrollbarFadingEnabled(true);
                        countryDetailWeb.setVerticalScrollBarEnabled(false);
                        countryDetailWeb.setScrollBarFadeDuration(0);
                        new GetCountryReadingBarChart().execute();
                    }
                    initial=false;
        }
    }

	/**
	 * Shows the country at pos in countryAdapter's current list. After the search dialog, that is
	 * the dialog's list, possibly filtered. It mirrors loadGpsInfo, but it also reveals the pagers
	 * and profile hidden when the screen started without a country, and it leaves
	 * countryDetailWeb's settings, clients and touch listeners as they were.
	 */
	final void loadSpecificCountry(final int pos){
        // Each new country starts on the first chart page, with prev dimmed and disabled.
        pager.setCurrentItem(0);
        if (pager.getCurrentItem() == 0) {
            prev.setAlpha(0.5f);
            next.setAlpha(1f);

            prev.setEnabled(false);
            next.setEnabled(true);

        } else {
            prev.setAlpha(1f);
            next.setAlpha(1f);
            prev.setEnabled(true);
            next.setEnabled(true);

        }
        fabPdf.setVisibility(View.VISIBLE);
                    // These two views were hidden when the screen started without a matching
                    // country code.
                    llPagers.setVisibility(View.VISIBLE);
                    linprofile.setVisibility(View.VISIBLE);
                    // Reassigned here even when the dialog click already set it, so direct callers
                    // get the same result.
                    selectedCountry = countryAdapter.getItem(pos);
                    wvCountry.getSettings().setJavaScriptEnabled(true);
                    wvCountry.getSettings().setAllowFileAccess(true);
                    wvCountry.getSettings().setAllowContentAccess(true);
                    wvCountry.setLayerType(WebView.LAYER_TYPE_NONE, null);
                    // Replaces the chart view's client so that the spinner is hidden when the next
                    // page finishes. The bar chart task started below swaps in its own client
                    // before it loads the chart.
                    wvCountry.setWebViewClient(new WebViewClient() {
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            wvCountry.setBackgroundColor(Color.TRANSPARENT);

                            progress.setVisibility(View.GONE);
                        }

                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return false;
                        }
                    });
                    Picasso.get().load(selectedCountry.getFlagUrl()).placeholder(R.mipmap.icon).into(flag);
                    wvCountry.setWebChromeClient(new WebChromeClient() {
                        public void onProgressChanged(WebView view, int progress) {
                        }

                        public void onReceivedTitle(WebView view, String title) {
                        }
                    });


                    // The same four summary variants as in loadGpsInfo: font size 20 on tablets
                    // and 12 on phones, Open Sans for English and Droid Kufi otherwise, with the
                    // summary field chosen by edition and language.
                    if (tabletSize) {
                        if (MyApplication.lang.equals("en")) {
                            String styleString = "<html><head>\n" +
                                    "<style type=\"text/css\">\n" +
                                    "@font-face {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                                    "}\n" +
                                    "body {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    font-size: 20;\n" +
                                    "}\n" +
                                    "</style><body>";
                            String styleEnd = "</body></html>";
                            // A ternary picks the reading summary for the reading edition and the
                            // general summary for the others, as the if/else in loadGpsInfo does.
                            String summary = year.equals("reading") ? selectedCountry.getReadingSummary() : selectedCountry.getSummary();
                            countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", styleString + summary + styleEnd, "text/html", "UTF-8", "");
                        } else {
                            String styleString = "<html><head>\n" +
                                    "<style type=\"text/css\">\n" +
                                    "@font-face {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                                    "}\n" +
                                    "body {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    font-size: 20;\n" +
                                    "}\n" +
                                    "</style><body>";
                            String styleEnd = "</body></html>";
                            String summary = year.equals("reading") ? selectedCountry.getReadingSummaryAr() : selectedCountry.getSummaryAr();
                            countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", styleString + summary + styleEnd, "text/html", "UTF-8", "");
                        }
                    } else {
                        if (MyApplication.lang.equals("en")) {
                            String styleString = "<html><head>\n" +
                                    "<style type=\"text/css\">\n" +
                                    "@font-face {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                                    "}\n" +
                                    "body {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    font-size: 12;\n" +
                                    "}\n" +
                                    "</style><body>";
                            String styleEnd = "</body></html>";
                            String summary = year.equals("reading") ? selectedCountry.getReadingSummary() : selectedCountry.getSummary();
                            countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", styleString + summary + styleEnd, "text/html", "UTF-8", "");
                        } else {
                            String styleString = "<html><head>\n" +
                                    "<style type=\"text/css\">\n" +
                                    "@font-face {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                                    "}\n" +
                                    "body {\n" +
                                    "    font-family: MyFont;\n" +
                                    "    font-size: 12;\n" +
                                    "}\n" +
                                    "</style><body>";
                            String styleEnd = "</body></html>";
                            String summary = year.equals("reading") ? selectedCountry.getReadingSummaryAr() : selectedCountry.getSummaryAr();
                            countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", styleString + summary + styleEnd, "text/html", "UTF-8", "");
                        }
                    }
                    countryDetailWeb.setBackgroundColor(Color.TRANSPARENT);
                    scrollview1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            countryDetailWeb.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    });
                    countryDetailWeb.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            countryDetailWeb.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });

                    // Starts the chain for the edition. Unlike loadGpsInfo, this path leaves the
                    // summary's scroll bar settings unchanged.
                    if (!year.equals("reading")) {
                        new GetCountryBarChart().execute();
                    }
                    else {
                        new GetCountryReadingBarChart().execute();
                    }
                    // The picker label shows the country's toString().
                    tvCountries.setText(selectedCountry.toString());
	}
    /**
     * Attaches the click handlers for regenerating charts, opening the PDF and picking a country.
     * It relies on findViews having bound these views.
     */
    private void setListeners() {
        // Regenerate reruns the full chart chain for the current selectedCountry and edition
        // without touching the summary or the flag.
        btGenerate.setOnClickListener(v -> {
            if (!year.equals("reading")) {
                new GetCountryBarChart().execute();
            }
            else {
                new GetCountryReadingBarChart().execute();
            }
        });
        // Opens the profile PDF for the selected country. "en" uses the English URL getters and
        // every other language the Arabic ones. Within each, "2015" and "2016" pick those editions
        // and any other year value falls to the reading PDF.
        fabPdf.setOnClickListener(view -> {
                if (MyApplication.lang.equals("en")){
                    String url = "";
                    switch (year) {
                        case "2015":
                            url = selectedCountry.getAndroidCountryProfilePdf();
                            Log.wtf("url2015en", url);
                            break;
                        case "2016":
                            url = selectedCountry.getCountryProfile2016Pdf();
                            Log.wtf("url2016en", url);
                            break;
                        default:
                            url = selectedCountry.getCountryProfileReadingPdf();
                            Log.wtf("reading", url);
                            break;
                    }
                    // An ACTION_VIEW intent with the parsed URL hands the PDF link to whatever app
                    // the system resolves for it.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                else{
                    String url = "";
                    switch (year){
                        case "2015":
                            url = selectedCountry.getAndroidCountryProfilePdfAr();
                            Log.wtf("url2015ar", url);
                            break;
                        case "2016":
                            url = selectedCountry.getCountryProfile2016PdfAr();
                            Log.wtf("url2016ar", url);
                            break;
                        default:
                            url = selectedCountry.getCountryProfileReadingPdfAr();
                            Log.wtf("read", url);
                            break;
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
        });
        // Opens a searchable country list in a dialog. Picking an entry loads that country and
        // closes the dialog.
        tvCountries.setOnClickListener(view -> {

            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(CountryProfileActivity.this);
            LayoutInflater inflater = CountryProfileActivity.this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.list_popup, null);
            final TextView btOk = (TextView) dialogView.findViewById(R.id.btOk);

            final RelativeLayout llHeader = (RelativeLayout) dialogView.findViewById(R.id.llHeader);
            final TextView tvHeader = (TextView) dialogView.findViewById(R.id.tvHeader);
            final RelativeLayout rlSearch = (RelativeLayout) dialogView.findViewById(R.id.rlSearch);
            final EditText etCountries = (EditText) dialogView.findViewById(R.id.etCountries);
            final ImageButton btClear = (ImageButton) dialogView.findViewById(R.id.btnClear);
            final ListView lvValues = (ListView) dialogView.findViewById(R.id.lvValues);

            // The OK button and the header text are hidden and the search row is shown; the list
            // itself is the only way to choose.
            btOk.setVisibility(View.GONE);
            tvHeader.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);

            etCountries.setText("");

            // The working list is refilled and a fresh adapter is built each time the dialog
            // opens, so a filter from an earlier search does not carry over.
            countries.clear();
            countries.addAll(MyApplication.allCountries);
            countryAdapter = new SingleCountryAdapter(CountryProfileActivity.this, countries, tabletSize);
            countryAdapter.notifyDataSetChanged();

            // The header follows the language: right-to-left layout and text for "ar",
            // left-to-right for everything else.
            if (MyApplication.lang.equals("ar")) {
                llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                llHeader.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                llHeader.setTextDirection(View.TEXT_DIRECTION_LTR);
            }

            // Reacts to each change in the search text. An empty query restores the full list, and
            // any other text is passed to the adapter's filter.
            etCountries.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // Empty text hides the clear button, closes the keyboard, and rebuilds and
                    // reattaches a full-list adapter. This also replaces the countryAdapter field
                    // that item clicks read.
                    if (s.length() == 0) {
                        btClear.setVisibility(View.GONE);
                        Actions.closeKeyboard(CountryProfileActivity.this);
                        countries.clear();
                        countries.addAll(MyApplication.allCountries);
                        countryAdapter = new SingleCountryAdapter(CountryProfileActivity.this, countries, tabletSize);
                        countryAdapter.notifyDataSetChanged();
                        lvValues.setAdapter(countryAdapter);
                    } else {
                        // Non-empty text is handed to the adapter's Filter, which narrows the list
                        // the dialog shows, and the clear button appears.
                        countryAdapter.getFilter().filter(s);
                        btClear.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Setting the text to "" fires onTextChanged with length 0, which runs the reset
            // branch above.
            btClear.setOnClickListener(view1 -> etCountries.setText(""));
            ImageButton btClose = (ImageButton) dialogView.findViewById(R.id.btClose);

            // The list starts with the full-country adapter built when the dialog opened.
            lvValues.setAdapter(countryAdapter);
            lvValues.setDivider(null);
            lvValues.setDividerHeight(0);

            dialogbuilder.setView(dialogView);
            final Dialog dialog = dialogbuilder.create();
            // A cancelable dialog also closes on back or on an outside touch, in addition to the
            // close button.
            dialog.setCancelable(true);
            btClose.setOnClickListener(view1 -> dialog.dismiss());
            Window window = dialog.getWindow();
            // The dialog takes 90% of the activity's decor view in each dimension. For example, a
            // 1080 by 1920 px decor gives a 972 by 1728 px dialog.
            window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.9), (int) (getWindow().peekDecorView().getHeight() * 0.9));
            dialog.show();
            // The item position is resolved against the countryAdapter field. That is the same
            // adapter loadSpecificCountry reads, so the selected country and the loaded country
            // come from the same list.
            lvValues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    selectedCountry = countryAdapter.getItem(position);
                    loadSpecificCountry(position);
                    dialog.dismiss();
                }
            });

        });
    }

    /**
     * Steps back one page with smooth scrolling, updates the counter, and sets the button state.
     * For example, moving from index 1 of 5 to index 0 shows "1/5" and dims and disables prev.
     */
    public void Previous(View v) {
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        // The counter is one-based: the current index plus 1, then "/", then the page count.
        currentitem.setText(pager.getCurrentItem() +1 + "/" + pager.getAdapter().getCount());

        if (pager.getCurrentItem() == 0) {
            prev.setAlpha(0.5f);
            next.setAlpha(1f);
            prev.setEnabled(false);
            next.setEnabled(true);
        } else {
            prev.setAlpha(1f);
            next.setAlpha(1f);
            prev.setEnabled(true);
            next.setEnabled(true);
        }
        // Refreshes the title and indicator icon for the new page.
        setPagerInfo(pager.getCurrentItem());

    }

    /**
     * Steps forward one page. For example, moving from index 3 to index 4 with 5 pages shows "5/5"
     * and dims and disables next, because 4 equals the count minus 1.
     */
    public void Next(View v) {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        currentitem.setText(pager.getCurrentItem() +1 + "/" + pager.getAdapter().getCount());
        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            next.setAlpha(0.5f);
            prev.setAlpha(1f);
            next.setEnabled(false);
            prev.setEnabled(true);
        } else {
            prev.setAlpha(1f);
            next.setAlpha(1f);
            next.setEnabled(true);
            prev.setEnabled(true);
        }
        setPagerInfo(pager.getCurrentItem());
    }

    /**
     * Shows the title and indicator icon of page pos from the current adapter, styled for the
     * language. It is called after each pie load and after each Previous or Next.
     */
    private void setPagerInfo(int pos) {
        if (MyApplication.lang.equals("ar")) {
            titlelayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            topicTitle.setTypeface(MyApplication.gdenarBold);
        } else {
            topicTitle.setTypeface(MyApplication.opensansBol);
        }
        // With no charts, the title is cleared and the method returns before indexing into an
        // empty list.
        if (adapter.getCount() == 0) {
            topicTitle.setText("");
            return;
        }
        topicTitle.setText(adapter.getIndicatorTitle(pos));
        // Picasso loads the page's mobile icon URL into the indicator image.
        Picasso.get().load(adapter.getIndicatorImageUrl(pos)).into(ivIndicator);
        // The reading edition centers the title and hides the indicator icon; the other editions
        // show it.
        if(year.equals("reading")){
            Log.wtf("shelneh", "a");
            topicTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            ivIndicator.setVisibility(View.GONE);
        }
        else {
            ivIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Opens the navigation drawer from the right side; both language branches use Gravity.RIGHT.
     */
    public void showDrawer(View v) {
        if (MyApplication.lang.equals("en")) {
            drawer_layout.openDrawer(Gravity.RIGHT);
        } else {
            drawer_layout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Returns the index of the first country whose code equals MyApplication.countryCode, ignoring
     * case, or -1 when none does. For example, "lb" matches a country with code "LB".
     */
    private int returnCountryIndex(){
        for(int i=0;i<MyApplication.allCountries.size();i++){
            if(MyApplication.allCountries.get(i).getCode().equalsIgnoreCase(MyApplication.countryCode)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Re-applies the app's chosen locale before the framework saves the instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang, CountryProfileActivity.this);
        super.onSaveInstanceState(outState);
    }

    /**
     * The second network step of the reading chain, started when wvCountry finishes loading the
     * reading bar chart. It fetches two extra charts with their titles and loads them into the two
     * reading web views. The pie web view's finish then starts GetCountryReadingPie.
     */
    private class GetCountryReadingExtra extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both reading web views are made visible before the data arrives; the spinner stays
            // on until this chain fails or the pie task finishes.
            progress.setVisibility(View.VISIBLE);
            wvReadingBarChart.setVisibility(View.VISIBLE);
            wvReadingPieChart.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The request posts the selected country's id and the current language, with no year.
            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("countryId", selectedCountry.getId() + "");
            nameValuePairs.put("lang", MyApplication.lang);
            String chartingempty = (ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_EXTRA_READING_BAR_CHART).getUrl(), nameValuePairs));
            try {
                // A parse failure is printed and logged under the endpoint key, and extraBars is
                // left unchanged.
                extraBars = GlobalFunctions.GetExtraBars(chartingempty);
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_EXTRA_READING_BAR_CHART);
            }
            return chartingempty;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null means no parse has succeeded yet. The spinner is hidden and the chain stops
            // here, so the pie pager is not loaded.
            if (extraBars == null) {
                progress.setVisibility(View.GONE);
                return;
            }
            tvReadingBarTitle.setVisibility(View.VISIBLE);
            tvReadingPieTitle.setVisibility(View.VISIBLE);
            // The first chart goes to wvReadingBarChart and the second to wvReadingPieChart, each
            // under its own title.
            tvReadingBarTitle.setText(extraBars.getFirstBarChartTitle());
            tvReadingPieTitle.setText(extraBars.getSecondBarChartTitle());

            if (MyApplication.lang.equals("ar")) {
                tvReadingBarTitle.setTypeface(MyApplication.gdenarBold);
                tvReadingPieTitle.setTypeface(MyApplication.gdenarBold);
            } else {
                tvReadingBarTitle.setTypeface(MyApplication.opensansBol);
                tvReadingPieTitle.setTypeface(MyApplication.opensansBol);
            }
            wvReadingBarChart.getSettings().setJavaScriptEnabled(true);
            wvReadingBarChart.getSettings().setAllowFileAccess(true);
            wvReadingBarChart.getSettings().setAllowContentAccess(true);
            wvReadingBarChart.setLayerType(WebView.LAYER_TYPE_NONE, null);
            wvReadingBarChart.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            wvReadingBarChart.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {

                }

                public void onReceivedTitle(WebView view, String title) {
                }
            });
            // The first extra chart is wrapped in the asset-font page with justified text, using
            // Open Sans for English and Droid Kufi otherwise.
            if (MyApplication.lang.equals("en")) {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                String pieChart = extraBars.getFirstBarChart();
                wvReadingBarChart.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");

            } else {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                String pieChart = extraBars.getFirstBarChart();
                wvReadingBarChart.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");
            }

            wvReadingBarChart.setBackgroundColor(Color.TRANSPARENT);

            wvReadingPieChart.getSettings().setJavaScriptEnabled(true);
            wvReadingPieChart.getSettings().setAllowFileAccess(true);
            wvReadingPieChart.getSettings().setAllowContentAccess(true);
            wvReadingPieChart.setLayerType(WebView.LAYER_TYPE_NONE, null);
            // When the second chart's page finishes, GetCountryReadingPie is started as the last
            // step of the reading chain.
            wvReadingPieChart.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    new GetCountryReadingPie().execute();
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            wvReadingPieChart.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                }

                public void onReceivedTitle(WebView view, String title) {
                }
            });
            // The second chart is wrapped the same way as the first, with the font chosen by
            // language.
            if (MyApplication.lang.equals("en")) {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                String pieChart = extraBars.getSecondBarChart();
                wvReadingPieChart.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");

            } else {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                String pieChart = extraBars.getSecondBarChart();
                wvReadingPieChart.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");
            }

            wvReadingPieChart.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    /**
     * The first step of the reading chain, started by loadGpsInfo, loadSpecificCountry or the
     * regenerate button. It posts the country id and language, then loads the returned bar chart
     * into wvCountry.
     */
    private class GetCountryReadingBarChart extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("countryId", selectedCountry.getId() + "");
            nameValuePairs.put("lang", MyApplication.lang);
            String chartingempty = (ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_READING_BAR_CHART).getUrl(), nameValuePairs));
            try {
                // Only a successful parse replaces countryBarChart; on failure the error is logged
                // and the previous chart is shown again.
                countryBarChart = GlobalFunctions.GetGraphItem(chartingempty);
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_READING_BAR_CHART);
            }
            return chartingempty;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            wvCountry.getSettings().setJavaScriptEnabled(true);
            wvCountry.getSettings().setAllowFileAccess(true);
            wvCountry.getSettings().setAllowContentAccess(true);
            wvCountry.setLayerType(WebView.LAYER_TYPE_NONE, null);
            // This client replaces the one set in loadGpsInfo or loadSpecificCountry. Its page
            // finish starts GetCountryReadingExtra instead of hiding the spinner.
            wvCountry.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    new GetCountryReadingExtra().execute();
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            wvCountry.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                }

                public void onReceivedTitle(WebView view, String title) {
                }
            });
            // The bar chart markup is wrapped in the asset-font page with justified text, using
            // Open Sans for English and Droid Kufi otherwise.
            if (MyApplication.lang.equals("en")) {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                String pieChart = countryBarChart.getBarChart();
                wvCountry.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");
            } else {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                String pieChart = countryBarChart.getBarChart();
                wvCountry.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");
            }
            wvCountry.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The last step of the reading chain. It fetches the list of pie charts for the selected
     * country, resizes the pager and fills it with a new CustomPagerAdapter.
     */
    private class GetCountryReadingPie extends AsyncTask<Void, Void, String> {
        ArrayList<GraphItem> charts;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // The list is created on the main thread before doInBackground runs, so the worker
            // appends to a fresh, empty list on each execution.
            charts = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("countryId", selectedCountry.getId() + "");
            nameValuePairs.put("lang", MyApplication.lang);
            String chartingempty = (ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_READING_PIE_CHART).getUrl(), nameValuePairs));
            try {
                // Every parsed GraphItem is appended; on failure the list stays empty and the
                // pager gets zero pages.
                charts.addAll(GlobalFunctions.GetGraphItems(chartingempty));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_READING_PIE_CHART);
            }
            return chartingempty;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            int sizeInPixel;
            if(tabletSize) {
                // The fixed pager height is converted from dp to pixels for the screen density.
                // For example, at density 2.0, 400 dp becomes 800 px on tablets and 380 dp becomes
                // 760 px on phones.
                sizeInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
            }
            else{
                Log.wtf("***here", year);
                sizeInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380, getResources().getDisplayMetrics());
            }
            Log.wtf("heightpager", pager.getMeasuredHeight() + "");
            ViewGroup.LayoutParams lp = pager.getLayoutParams();
            lp.height=sizeInPixel;
            // Only the reading edition also sets the pager width to WRAP_CONTENT; GetCountryPie
            // changes only the height.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            pager.setLayoutParams(lp);
            // A new adapter over this task's list replaces any earlier one. setPagerInfo and the
            // counter then read from it.
            adapter = new CustomPagerAdapter(CountryProfileActivity.this, charts);
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // The counter is refreshed on every scroll callback, so it follows swipes as
                    // well as button presses. For example, index 2 of 6 shows "3/6".
                    currentitem.setText(pager.getCurrentItem() +1 + "/" + pager.getAdapter().getCount());
                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            prev.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            // The first page's title and icon are shown, and the counter starts at "1/" plus the
            // number of charts. The spinner is hidden because this is the last step of the chain.
            setPagerInfo(0);
            currentitem.setText("1" + "/" + charts.size());
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * The last step of the year chain, started when wvCountry finishes loading the bar chart.
     * Unlike the reading version, it also posts the year and returns no result.
     */
    private class GetCountryPie extends AsyncTask<Void, Void, Void> {
        ArrayList<GraphItem> charts;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // A fresh list is made on the main thread for each execution, before the worker fills
            // it.
            charts = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("countryId", selectedCountry.getId() + "");
            nameValuePairs.put("lang", MyApplication.lang);
            nameValuePairs.put("year", year);
            String chartingempty = (ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_PIE_CHART).getUrl(), nameValuePairs));
            try {
                // A parse failure is logged under the pie chart endpoint key and leaves the list
                // empty.
                charts.addAll(GlobalFunctions.GetGraphItems(chartingempty));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_PIE_CHART);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            int sizeInPixel;
            if(tabletSize) {
                sizeInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
            }
            else{
                Log.wtf("***here", year);
                sizeInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380, getResources().getDisplayMetrics());
            }
            // Only the height is set here, using the same 400 or 380 dp rule as the reading pie
            // task.
            ViewGroup.LayoutParams lp = pager.getLayoutParams();
            lp.height=sizeInPixel;
            pager.setLayoutParams(lp);
            adapter = new CustomPagerAdapter(CountryProfileActivity.this, charts);
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    currentitem.setText(pager.getCurrentItem() + 1 + "/" + pager.getAdapter().getCount());
                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            prev.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            // Resets the title and the counter to the first page of the newly loaded charts.
            setPagerInfo(0);
            currentitem.setText("1" + "/" + charts.size());
            progress.setVisibility(View.GONE);
        }

    }

    /**
     * The first step of the year chain, started by loadGpsInfo, loadSpecificCountry or the
     * regenerate button. It posts the country id, language and year, then loads the returned bar
     * chart into wvCountry.
     */
    private class GetCountryBarChart extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("countryId", selectedCountry.getId() + "");
            nameValuePairs.put("lang", MyApplication.lang);
            nameValuePairs.put("year", year);
            String chartingempty = (ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_BAR_CHART).getUrl(), nameValuePairs));
            try {
                // Only a successful parse replaces countryBarChart, so a failure shows the
                // previous chart.
                countryBarChart = GlobalFunctions.GetGraphItem(chartingempty);
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_BAR_CHART);
            }
            return chartingempty;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            wvCountry.getSettings().setJavaScriptEnabled(true);
            wvCountry.getSettings().setAllowFileAccess(true);
            wvCountry.getSettings().setAllowContentAccess(true);
            wvCountry.setLayerType(WebView.LAYER_TYPE_NONE, null);
            // This client replaces the one set by the loaders. Its page finish starts
            // GetCountryPie, which loads the pager.
            wvCountry.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    new GetCountryPie().execute();
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            wvCountry.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                }

                public void onReceivedTitle(WebView view, String title) {
                }
            });
            // The bar chart markup is wrapped in the asset-font page with justified text, using
            // Open Sans for English and Droid Kufi otherwise.
            if (MyApplication.lang.equals("en")) {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                String pieChart = countryBarChart.getBarChart();
                wvCountry.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");
            } else {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                String pieChart = countryBarChart.getBarChart();
                wvCountry.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");
            }
            wvCountry.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    /**
     * Pager adapter with one page per GraphItem. Each page is an inflated bar_item layout whose
     * WebView shows that item's pie chart markup in the language font. The adapter also supplies
     * the titles and icon URLs that setPagerInfo shows above the pager.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private ArrayList<GraphItem> charts = new ArrayList<>();
        Typeface type = null;
        String  wvHeight = "", wvWidth = "";

        public CustomPagerAdapter(Context context, ArrayList<GraphItem> graphItems) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            // Keeps a reference to the caller's list rather than a copy; each pie task passes its
            // own list.
            charts = graphItems;
            if (MyApplication.lang.equals("en")) {
                type = MyApplication.opensanregular;
            } else {
                type = MyApplication.gdenartwomeduim;
            }
        }

        @Override
        public int getCount() {
            return charts.size();
        }

        /**
         * Returns the Arabic topic title for "ar" and the English one for any other language. pos
         * must be within 0 to getCount() minus 1.
         */
        public String getIndicatorTitle(int pos) {
            String name = "";
            if (MyApplication.lang.equals("ar")) {
                name = charts.get(pos).getTopicTitleAr();
            } else {
                name = charts.get(pos).getTopicTitleEn();
            }
            return name;
        }

        public String getIndicatorImageUrl(int pos) {
            return charts.get(pos).getMobileIconURL();
        }

        /**
         * Inflates a page without attaching it, configures its web view, loads the chart, then
         * adds the view to the container. The view itself is returned as the page key.
         */
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.bar_item, container, false);
            final WebView chartWebView = (WebView) itemView.findViewById(R.id.chartview);
            chartWebView.getSettings().setJavaScriptEnabled(true);
            chartWebView.getSettings().setAllowFileAccess(true);
            chartWebView.getSettings().setAllowContentAccess(true);
            chartWebView.getSettings().setLoadWithOverviewMode(true);
            chartWebView.setLayerType(WebView.LAYER_TYPE_NONE, null);
            chartWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Zoom support and the built-in zoom controls are turned off after each page
                    // finishes loading.
                    chartWebView.getSettings().setSupportZoom(false);
                    chartWebView.getSettings().setBuiltInZoomControls(false);
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            chartWebView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                }
                public void onReceivedTitle(WebView view, String title) {
                }
            });
            if (MyApplication.lang.equals("en")) {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                // The page at this position shows its own pie chart markup, wrapped in the
                // asset-font page with justified text.
                String pieChart = charts.get(position).getPieChart();
                chartWebView.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");
            } else {
                String styleString = "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>";
                String styleEnd = "</body></html>";
                String pieChart = charts.get(position).getPieChart();
                chartWebView.loadDataWithBaseURL("file:///android_asset/", styleString + pieChart + styleEnd, "text/html", "UTF-8", "");
            }
            container.addView(itemView);
            chartWebView.setBackgroundColor(Color.TRANSPARENT);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs the root of bar_item to be a LinearLayout; any other root type would
            // throw a ClassCastException when a page is removed.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key from instantiateItem is the page view itself, so identity comparison matches
            // a view to its page.
            return view == object;
        }

    }
}
