/*
 * Shows one country's profile for a chosen year or for the "reading" mode: a searchable country
 * picker, a text summary, a main bar chart and a swipeable pager of pie charts, all drawn as HTML
 * inside WebViews. findViews resolves the year and the country, then loadSpecificCountry loads the
 * summary and starts a chain of AsyncTasks in which each task starts the next from a WebView's
 * onPageFinished. For a year, the chain is bar chart then pie pager. For "reading", it is reading
 * bar chart, then the two extra charts, then the reading pie pager. The tasks share state through
 * the activity fields selectedCountry, year, countryBarChart, extraBars and adapter, and they read
 * the country list cached in MyApplication.worldWideCountries. Year buttons, the generate button,
 * the PDF button and the country dialog all re-enter this flow.
 */
package ids.undp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
 * Activity whose fields carry the current selection and the most recent chart data between the UI
 * callbacks and the AsyncTasks. Parsed results such as countryBarChart and extraBars are written
 * from doInBackground and read later in onPostExecute.
 */
public class CountryProfileWorldActivity extends AppCompatActivity {

    /**
     * Year selector buttons; setButtonsColors highlights the pressed one and greys out the other
     * three.
     */
    private Button bt2017, bt2018, bt2019, bt2020;
    private FrameLayout rlContent;
    private TextView topicTitle;
    private ImageView ivIndicator;
    private ImageButton fabPdf, prev, next;
    private RelativeLayout titlelayout, spinnerCountrylayout;
    /**
     * wvCountry holds the main bar chart in both modes; the two reading WebViews are used only by
     * GetCountryReadingExtra.
     */
    private WebView wvCountry, wvReadingPieChart, wvReadingBarChart;
    private TextView language, subInd, indexNotify, currentitem, tvReadingBarTitle,
            tvReadingPieTitle;
    /**
     * Pager adapter for the pie charts; a new one is built on every pie fetch, and setPagerInfo
     * reads titles and icons from it.
     */
    CustomPagerAdapter adapter;
    private ViewPager pager;
    TextView tvCountries;
    private WebView countryDetailWeb;
    /**
     * Backing list for countryAdapter; it is cleared and refilled from
     * MyApplication.worldWideCountries before every new SingleCountryAdapter is built.
     */
    ArrayList<Country> countries = new ArrayList<>();
    /**
     * An empty Country until loadSpecificCountry picks one; every chart request sends its id as
     * "countryId".
     */
    Country selectedCountry = new Country();
    SingleCountryAdapter countryAdapter;
    private LinearLayout linprofile, llPagers;
    /**
     * Starts as an empty GraphItem so that onPostExecute can call getBarChart even when the first
     * parse throws; after a failed parse it keeps the last successful chart.
     */
    private GraphItem countryBarChart = new GraphItem();
    private ArrayList<GraphItem> countryPieChart = new ArrayList<>();
    private ImageView flag, back;
    private LinearLayout prevnext;
    private DrawerLayout drawer_layout;
    /**
     * Read from R.bool.isTablet; it chooses between the tablet and phone resizing helpers, the
     * summary font size (20 or 12) and the pager height (400dp or 380dp).
     */
    boolean tabletSize;
    private ScrollView scrollview1;
    private ProgressBar progress;
    private boolean initial = true;
    /**
     * Either "2017" to "2020" from the buttons, the intent's "year" extra, or "reading"; it
     * selects the endpoints, the summary getter and the PDF getter used everywhere below.
     */
    String year = "";
    /**
     * Stays null until GetCountryReadingExtra parses a response successfully; its onPostExecute
     * checks for that.
     */
    ExtraBars extraBars;
    private Button btGenerate;


    /**
     * The locale is applied through Actions.setLocal before findViews reads string resources for
     * the title bar, and overrideFonts runs over drawer_layout only after findViews and
     * setListeners have looked up and wired the views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_profile_world);
        Actions.handleCrashes(this);
        Actions.setBarColor(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        Actions.setLocal(MyApplication.lang, this);
        findViews();
        setListeners();
        Actions.overrideFonts(this, drawer_layout);
    }

    private void findViews() {
        // Uses the caller's "year" extra when present and falls back to "2020". For example, an
        // extra of "reading" switches the later chart, summary and PDF logic to the reading
        // variants.
        if (getIntent().hasExtra("year")) {
            year = getIntent().getExtras().getString("year");
            Log.wtf("year", "AAAA " + year);
        } else {
            year = "2020";
        }

        Actions.setTitleBar(this, "" + getString(R.string.country_profiles) + " - " + getString(R.string.gki3));
        rlContent = (FrameLayout) findViewById(R.id.rlContent);
        bt2018 = (Button) findViewById(R.id.bt2018);
        bt2017 = (Button) findViewById(R.id.bt2017);
        bt2019 = (Button) findViewById(R.id.bt2019);
        bt2020 = (Button) findViewById(R.id.bt2020);

        // Each year button overwrites year before recolouring and refetching, so pressing one
        // while in reading mode moves the screen into the year flow. GetCountryBarChart then
        // refreshes the summary and, through its page-finished callback, the pie pager.
        bt2017.setOnClickListener(v -> {
            year = "2017";
            setButtonsColors(bt2017, bt2018, bt2019, bt2020);
            new GetCountryBarChart().execute();
        });

        bt2018.setOnClickListener(v -> {
            year = "2018";
            setButtonsColors(bt2018, bt2017, bt2019, bt2020);
            new GetCountryBarChart().execute();
        });

        bt2019.setOnClickListener(v -> {
            year = "2019";
            setButtonsColors(bt2019, bt2017, bt2018, bt2020);
            new GetCountryBarChart().execute();
        });

        bt2020.setOnClickListener(v -> {
            year = "2020";
            setButtonsColors(bt2020, bt2019, bt2017, bt2018);
            new GetCountryBarChart().execute();
        });


        // Layout sizing depends on orientation and on whether the device is a tablet; these
        // helpers in Actions adjust the content area before the rest of the views are looked up.
        Actions.orientationLayout(this, rlContent);
        tabletSize = getResources().getBoolean(R.bool.isTablet);

        if (tabletSize) {
            Actions.setTabletViewResizing(this);
        } else {
            Actions.setViewResizing(this);
        }

        btGenerate = (Button) findViewById(R.id.btGenerate);
        spinnerCountrylayout = (RelativeLayout) findViewById(R.id.spinnerCountrylayout);
        titlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
        topicTitle = (TextView) findViewById(R.id.topicTitle);
        ivIndicator = (ImageView) findViewById(R.id.ivIndicator);
        fabPdf = (ImageButton) findViewById(R.id.fabPdf);
        wvCountry = (WebView) findViewById(R.id.wvCountry);
        wvReadingBarChart = (WebView) findViewById(R.id.wvReadingBarChart);
        wvReadingPieChart = (WebView) findViewById(R.id.wvReadingPieChart);
        prevnext = (LinearLayout) findViewById(R.id.prevnext);
        linprofile = (LinearLayout) findViewById(R.id.linprofile);
        llPagers = (LinearLayout) findViewById(R.id.llPagers);
        progress = (ProgressBar) findViewById(R.id.progress);
        tvCountries = (TextView) findViewById(R.id.tvCountries);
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
        // In reading mode the flag gets a fixed size from the dimension resources, margins of 10,
        // 8, 4 and 8 pixels, and top gravity inside its LinearLayout.
        if (year.equals("reading")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.flag_width), (int) getResources().getDimension(R.dimen.flag_height));
            params.setMargins(10, 8, 4, 8);
            params.gravity = Gravity.TOP;
            flag.setLayoutParams(params);
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linprofile);
        // For Arabic the profile row is laid out right to left and the page counter uses the
        // Arabic typeface; any other language keeps left to right with Open Sans.
        if (MyApplication.lang.equals("ar")) {
            linearLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            currentitem.setTypeface(MyApplication.gdenartwomeduim);
        } else {
            currentitem.setTypeface(MyApplication.opensanregular);
        }

        countryDetailWeb = (WebView) findViewById(R.id.countryDetailWeb);
        // 0x00000000 is fully transparent ARGB, so the layout background shows behind the HTML
        // summary.
        countryDetailWeb.setBackgroundColor(0x00000000);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        scrollview1 = (ScrollView) findViewById(R.id.scrollView);

        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);

        // Clears the clicked flag on every cached country so the picker list starts with nothing
        // marked.
        for (int i = 0; i < MyApplication.worldWideCountries.size(); i++) {
            MyApplication.worldWideCountries.get(i).setIsclicked(false);
        }

        // With a cached country list the picker, sub-indicator text and PDF button are shown at
        // once; otherwise GetWorldWideCountries fetches the list and repeats this same selection
        // in its onPostExecute.
        if (MyApplication.worldWideCountries.size() > 0) {
            spinnerCountrylayout.setVisibility(View.VISIBLE);
            subInd.setVisibility(View.VISIBLE);
            fabPdf.setVisibility(View.VISIBLE);
            countries.clear();
            countries.addAll(MyApplication.worldWideCountries);
            countryAdapter = new SingleCountryAdapter(this, countries, tabletSize);
            String countryName = MyApplication.countryName;
            // Selects the country whose name equals MyApplication.countryName. For example, a
            // match at index 4 calls loadSpecificCountry(4), and no match or an empty name loads
            // index 0. Every matching entry triggers a load, so with duplicate names the last
            // match ends up selected.
            if (!countryName.equals("")) {
                boolean isCountryExisted = false;
                for (int i = 0; i <= countries.size() - 1; i++) {
                    if (countries.get(i).getName().equals(countryName)) {
                        isCountryExisted = true;
                        loadSpecificCountry(i);
                    }
                }
                if (!isCountryExisted) {
                    loadSpecificCountry(0);
                }
            } else {
                loadSpecificCountry(0);
            }
        } else {
            // The picker stays hidden until the fetched list arrives.
            spinnerCountrylayout.setVisibility(View.GONE);
            new GetWorldWideCountries().execute();
        }

        // Only the exact code "en" gets Open Sans; every other language value gets the light
        // Arabic typeface.
        if (MyApplication.lang.equals("en")) {
            subInd.setTypeface(MyApplication.opensanregular);
            indexNotify.setTypeface(MyApplication.opensanregular);
        } else {
            subInd.setTypeface(MyApplication.gdenartwolight);
            indexNotify.setTypeface(MyApplication.gdenartwolight);
        }
    }

    /**
     * Shows the country at the given position of countryAdapter, so countryAdapter must already
     * hold a list with that index. It resets the pager, loads the flag and summary, and starts the
     * chart chain that matches year.
     */
    final void loadSpecificCountry(final int position) {
        // After this reset the first page is current, so prev is dimmed to half alpha and disabled
        // while next stays active.
        pager.setCurrentItem(0);
        if (pager.getCurrentItem() == 0) {
            prev.setAlpha((float) 0.5);
            next.setAlpha((float) 1.0);
            prev.setEnabled(false);
            next.setEnabled(true);
        } else {
            prev.setAlpha((float) 1.0);
            next.setAlpha((float) 1.0);
            prev.setEnabled(true);
            next.setEnabled(true);
        }
        llPagers.setVisibility(View.VISIBLE);
        linprofile.setVisibility(View.VISIBLE);
        // The position refers to the adapter's current list, which may be a filtered one when this
        // is called from the search dialog.
        selectedCountry = countryAdapter.getItem(position);
        // webSetting
        wvCountry.getSettings().setJavaScriptEnabled(true);
        // for accessing local files
        wvCountry.getSettings().setAllowFileAccess(true);
        // Accessing Content from Content Providers
        wvCountry.getSettings().setAllowContentAccess(true);

        wvCountry.setLayerType(View.LAYER_TYPE_NONE, null);
        // Define WebView Client to open in the same app
        wvCountry.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wvCountry.setBackgroundColor(0x00000000);
                progress.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself instead of passing it to
                // another app.
                return false;
            }
        });

        // Empty chrome client; it only installs handlers that ignore progress and title updates.
        wvCountry.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });

        // Picasso shows R.mipmap.icon in the flag view while the country's flag image loads.
        Picasso.get().load(selectedCountry.getFlagUrl()).placeholder(R.mipmap.icon).into(flag);
        // load Detailed data to summary
        loadSummaryWebView();

        countryDetailWeb.setBackgroundColor(0x00000000);

        // The two touch listeners share scrolling between the outer ScrollView and the summary
        // WebView. Touching the ScrollView lets it intercept events again, while touching the
        // summary asks its parent not to intercept, so the summary scrolls its own content. Both
        // return false so normal touch handling continues.
        scrollview1.setOnTouchListener((v, event) -> {
            countryDetailWeb.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });
        countryDetailWeb.setOnTouchListener((v, event) -> {
            countryDetailWeb.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        // Starts the chart chain: the year flow when year is a number, the reading flow for
        // "reading".
        if (!year.equals("reading")) {
            Log.wtf("kamennn 3AYYAT", "HONNNNN");
            new GetCountryBarChart().execute();
        } else {
            new GetCountryReadingBarChart().execute();
        }


        // The picker label shows the chosen country through Country.toString().
        tvCountries.setText(selectedCountry.toString());
    }

    /**
     * Paints the first button as selected (white text on the spinner background colour) and the
     * other three as unselected (grey text on light blue).
     */
    private void setButtonsColors(Button colored, Button bt2, Button bt3, Button bt4) {
        colored.setTextColor(ContextCompat.getColor(this, R.color.white));
        colored.setBackgroundColor(ContextCompat.getColor(this, R.color.spinner_background));
        bt2.setTextColor(ContextCompat.getColor(this, R.color.grey));
        bt2.setBackgroundColor(ContextCompat.getColor(this, R.color.light_blue));
        bt3.setTextColor(ContextCompat.getColor(this, R.color.grey));
        bt3.setBackgroundColor(ContextCompat.getColor(this, R.color.light_blue));
        bt4.setTextColor(ContextCompat.getColor(this, R.color.grey));
        bt4.setBackgroundColor(ContextCompat.getColor(this, R.color.light_blue));
    }

    private void setListeners() {
        // Re-runs the chart chain for the current country and year without changing either.
        btGenerate.setOnClickListener((v) -> {
            if (!year.equals("reading")) {
                new GetCountryBarChart().execute();
            } else {
                new GetCountryReadingBarChart().execute();
            }
        });
        // Chooses the profile PDF for the current year and opens it. The English getters are used
        // only when the language is exactly "en", and every other language uses the Ar getters.
        fabPdf.setOnClickListener(v -> {
            if (MyApplication.lang.equals("en")) {
                String pdfURL = "";

                // Maps year to a getter; for example, "2019" reads getCountryProfile2019Pdf. A
                // year with no case leaves pdfURL empty, so nothing is opened.
                switch (year) {
                    case "2015":
                        pdfURL = selectedCountry.getAndroidCountryProfilePdf();
                        Log.wtf("url2015en", pdfURL);
                        break;
                    case "2016":
                        pdfURL = selectedCountry.getCountryProfile2016Pdf();
                        Log.wtf("url2016en", pdfURL);
                        break;
                    case "2017":
                        pdfURL = selectedCountry.getCountryProfile2017Pdf();
                        Log.wtf("url2017en", pdfURL);
                        break;
                    case "2018":
                        pdfURL = selectedCountry.getCountryProfile2018Pdf();
                        Log.wtf("url2018en", pdfURL);
                        break;
                    case "2019":
                        pdfURL = selectedCountry.getCountryProfile2019Pdf();
                        Log.wtf("url2018en", pdfURL);
                        break;
                    case "2020":
                        pdfURL = selectedCountry.getCountryProfile2020Pdf();
                        Log.wtf("url2018en", pdfURL);
                        break;
                    case "reading":
                        pdfURL = selectedCountry.getCountryProfileReadingPdf();
                        Log.wtf("reading", pdfURL);
                        break;
                }

                // ACTION_VIEW hands the URL to whichever installed app can view it. Any exception
                // in this block, such as ActivityNotFoundException when no app accepts the intent,
                // is printed to the log and not shown to the user.
                try {
                    if (pdfURL.length() > 0) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(pdfURL));
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Same mapping as the English branch, using the Arabic getters.
                String pdfURL = "";
                switch (year) {
                    case "2015":
                        pdfURL = selectedCountry.getAndroidCountryProfilePdfAr();
                        Log.wtf("url2015en", pdfURL);
                        break;
                    case "2016":
                        pdfURL = selectedCountry.getCountryProfile2016PdfAr();
                        Log.wtf("url2016en", pdfURL);
                        break;
                    case "2017":
                        pdfURL = selectedCountry.getCountryProfile2017PdfAr();
                        Log.wtf("url2017en", pdfURL);
                        break;
                    case "2018":
                        pdfURL = selectedCountry.getCountryProfile2018PdfAr();
                        Log.wtf("url2018ar", pdfURL);
                        break;
                    case "2019":
                        pdfURL = selectedCountry.getCountryProfile2019PdfAr();
                        Log.wtf("url2018ar", pdfURL);
                        break;
                    case "2020":
                        pdfURL = selectedCountry.getCountryProfile2020PdfAr();
                        Log.wtf("url2018ar", pdfURL);
                        break;
                    case "reading":
                        pdfURL = selectedCountry.getCountryProfileReadingPdfAr();
                        Log.wtf("reading", pdfURL);
                        break;
                }
                try {
                    if (pdfURL.length() > 0) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(pdfURL));
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
        // Builds a new searchable country dialog on each tap of the country label.
        tvCountries.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(CountryProfileWorldActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View convertView = inflater.inflate(R.layout.list_popup, null);
            TextView btn_ok = (TextView) convertView.findViewById(R.id.btOk);
            RelativeLayout llHeader = (RelativeLayout) convertView.findViewById(R.id.llHeader);
            TextView tvHeader = (TextView) convertView.findViewById(R.id.tvHeader);
            RelativeLayout rlSearch = (RelativeLayout) convertView.findViewById(R.id.rlSearch);
            EditText etSearch = (EditText) convertView.findViewById(R.id.etCountries);
            ImageButton btnClear = (ImageButton) convertView.findViewById(R.id.btnClear);
            ListView lv = (ListView) convertView.findViewById(R.id.lvValues);
            // The dialog has no OK button or header text; choosing a row is what confirms the
            // selection.
            btn_ok.setVisibility(View.GONE);
            tvHeader.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);
            etSearch.setText("");

            // A fresh list and adapter are built on every open, so a filter left over from an
            // earlier search does not carry into the new dialog.
            countries.clear();
            countries.addAll(MyApplication.worldWideCountries);
            countryAdapter = new SingleCountryAdapter(CountryProfileWorldActivity.this, countries, tabletSize);
            countryAdapter.notifyDataSetChanged();
            // The header row follows Arabic right to left only when the language is exactly "ar".
            if (MyApplication.lang.equals("ar")) {
                llHeader.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_RTL);
                llHeader.setTextDirection(TextView.TEXT_DIRECTION_RTL);
            } else {
                llHeader.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
                llHeader.setTextDirection(TextView.TEXT_DIRECTION_LTR);
            }
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // When the search box becomes empty, the clear button is hidden, the keyboard
                    // is closed, and a new adapter over the full list replaces the filtered one.
                    // Because the countryAdapter field itself is replaced, later row clicks read
                    // from this new adapter.
                    if (s.length() == 0) {
                        btnClear.setVisibility(View.GONE);
                        Actions.closeKeyboard(CountryProfileWorldActivity.this);
                        countries.clear();
                        countries.addAll(MyApplication.worldWideCountries);
                        countryAdapter = new SingleCountryAdapter(CountryProfileWorldActivity.this, countries, tabletSize);
                        countryAdapter.notifyDataSetChanged();
                        lv.setAdapter(countryAdapter);
                    } else {
                        // Android's Filter runs the filtering on a worker thread and publishes the
                        // result afterwards, so the list updates shortly after the keystroke and
                        // not synchronously.
                        countryAdapter.getFilter().filter(s);
                        btnClear.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Setting the text to "" fires onTextChanged with length 0, which restores the full
            // list.
            btnClear.setOnClickListener(view -> etSearch.setText(""));
            final ImageButton closeButton = (ImageButton) convertView.findViewById(R.id.btClose);
            lv.setAdapter(countryAdapter);
            lv.setDivider(null);
            lv.setDividerHeight(0);
            builder.setView(convertView);
            final Dialog gridTableDialog = builder.create();
            gridTableDialog.setCancelable(true);
            closeButton.setOnClickListener(view -> gridTableDialog.dismiss());
            Window window = gridTableDialog.getWindow();
            // Sizes the dialog to 90% of the activity's decor view in both directions. For
            // example, a 1080 by 1920 decor gives 972 by 1728 pixels after the int casts.
            window.setLayout((int) (CountryProfileWorldActivity.this.getWindow().peekDecorView().getWidth() * 0.9), (int) (CountryProfileWorldActivity.this.getWindow().peekDecorView().getHeight() * 0.9));
            gridTableDialog.show();
            // The click reads the countryAdapter field, so it uses whichever adapter the list
            // currently shows, and the position is relative to the filtered rows.
            // loadSpecificCountry then reads the same item again and reloads everything.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCountry = countryAdapter.getItem(position);
                    loadSpecificCountry(position);
                    gridTableDialog.dismiss();
                }
            });
        });

    }

    /**
     * Loads the selected country's summary for the current year into countryDetailWeb. There are
     * four branches: tablet or phone, which sets font size 20 or 12, and exactly "en" or any other
     * language, which sets Open Sans or Droid Kufi. The year is compared with String.matches; a
     * digit-only pattern must match the whole string, so it behaves like equals here. Any other
     * year, such as "reading" or "2015", leaves the summary empty, and the empty_country string is
     * shown instead.
     */
    private void loadSummaryWebView() {
        if (tabletSize) {
            if (MyApplication.lang.equals("en")) {
                String summary = "";

                if (year.matches("2018")) {
                    summary = selectedCountry.getSummary2018En();

                } else if (year.matches("2017")) {
                    summary = selectedCountry.getSummary2018En();
                } else if (year.matches("2019")) {
                    summary = selectedCountry.getSummary2019En();
                } else if (year.matches("2020")) {
                    summary = selectedCountry.getSummary2020En();
                }
                if (summary.isEmpty()) {
                    summary = getString(R.string.empty_country);
                }

                // The asset base URL gives the page the same file origin as the font it
                // references, so the @font-face rule can load the font from the app's assets.
                countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    font-size: 20;\n" +
                        "}\n" +
                        "</style><body>" + summary + "</body></html>", "text/html", "UTF-8", "");

            } else {
                String summary = "";

                if (year.matches("2018")) {
                    summary = selectedCountry.getSummary2018Ar();

                } else if (year.matches("2017")) {
                    summary = selectedCountry.getSummary2018Ar();
                } else if (year.matches("2019")) {
                    summary = selectedCountry.getSummary2019Ar();
                } else if (year.matches("2020")) {
                    summary = selectedCountry.getSummary2020Ar();
                }
                if (summary.isEmpty()) {
                    summary = getString(R.string.empty_country);
                }

                countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    font-size: 20;\n" +
                        "}\n" +
                        "</style><body>" + summary + "</body></html>", "text/html", "UTF-8", "");
            }
        } else {// phones
            // The phone branches are the same as the tablet ones except for font size 12.
            if (MyApplication.lang.equals("en")) {
                String summary = "";

                if (year.matches("2018")) {
                    summary = selectedCountry.getSummary2018En();

                } else if (year.matches("2017")) {
                    summary = selectedCountry.getSummary2018En();
                } else if (year.matches("2019")) {
                    summary = selectedCountry.getSummary2019En();
                } else if (year.matches("2020")) {
                    summary = selectedCountry.getSummary2020En();
                }
                if (summary.isEmpty()) {
                    summary = getString(R.string.empty_country);
                }

                countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    font-size: 12;\n" +
                        "}\n" +
                        "</style><body>" + summary + "</body></html>", "text/html", "UTF-8", "");
            } else {
                String summary = "";

                if (year.matches("2018")) {
                    summary = selectedCountry.getSummary2018Ar();

                } else if (year.matches("2017")) {
                    summary = selectedCountry.getSummary2018Ar();
                } else if (year.matches("2019")) {
                    summary = selectedCountry.getSummary2019Ar();
                } else if (year.matches("2020")) {
                    summary = selectedCountry.getSummary2020Ar();
                }
                if (summary.isEmpty()) {
                    summary = getString(R.string.empty_country);
                }

                countryDetailWeb.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    font-size: 12;\n" +
                        "}\n" +
                        "</style><body>" + summary + "</body></html>", "text/html", "UTF-8", "");
            }
        }
    }

    /*************prev*********/
    public void Previous(View view) {
        // ViewPager clamps the index, so on the first page this stays at 0. The counter shows a
        // 1-based position. For example, with 5 pages, going back from item 2 shows "2/5" and
        // keeps prev enabled, while reaching item 0 dims and disables prev.
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
        if (pager.getCurrentItem() == 0) {
            prev.setAlpha((float) 0.5);
            next.setAlpha((float) 1.0);
            prev.setEnabled(false);
            next.setEnabled(true);
        } else {
            prev.setAlpha((float) 1.0);
            next.setAlpha((float) 1.0);
            prev.setEnabled(true);
            next.setEnabled(true);
        }
        /*get info change title*/
        setPagerInfo(pager.getCurrentItem());
    }

    /**
     * Advances one page, shows the 1-based counter and updates the arrows. The View parameter
     * matches the signature Android uses for click handlers named in a layout.
     */
    public void Next(View view) {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
        // For example, with 3 pages, moving from item 1 to item 2 gives 2 == 3 - 1, so the counter
        // reads "3/3" and next is dimmed and disabled.
        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            next.setAlpha((float) 0.5);
            prev.setAlpha((float) 1.0);
            next.setEnabled(false);
            prev.setEnabled(true);
        } else {
            prev.setAlpha((float) 1.0);
            next.setAlpha((float) 1.0);
            next.setEnabled(true);
            prev.setEnabled(true);
        }
        /*get info change title*/
        setPagerInfo(pager.getCurrentItem());
    }

    /**
     * Shows the title and icon of the chart at the given pager position. It needs adapter to be
     * set, so it runs only after a pie task has built one.
     */
    private void setPagerInfo(int position) {
        if (MyApplication.lang.equals("ar")) {
            titlelayout.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_RTL);
            topicTitle.setTypeface(MyApplication.gdenarBold);
        } else
            topicTitle.setTypeface(MyApplication.opensansBol);

        // With an empty chart list, getIndicatorTitle catches the out-of-range access and returns
        // "", so the title is blank.
        topicTitle.setText(adapter.getIndicatorTitle(position));
        // getIndicatorImageUrl has no range check; on an empty list it throws, and this catch
        // keeps setPagerInfo running. An empty URL skips Picasso, so the previous icon stays.
        try {
            if (adapter.getIndicatorImageUrl(position).length() > 0) {
                Picasso.get()
                        .load(adapter.getIndicatorImageUrl(position))
                        .into(ivIndicator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reading charts show a centred title and no indicator icon; the year charts show the
        // icon.
        if (year.equals("reading")) {
            Log.wtf("shelneh", "a");
            topicTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            ivIndicator.setVisibility(View.GONE);
        } else {
            ivIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes this screen and returns to the previous activity on the back stack.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Opens the navigation drawer from the right edge of drawer_layout.
     */
    public void showDrawer(View view) {
        if (MyApplication.lang.equals("en"))
            drawer_layout.openDrawer(Gravity.RIGHT);
        else
            drawer_layout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Linear scan for the first cached country whose code equals MyApplication.countryCode,
     * ignoring case. It returns that index, or -1 when there is no match or the list is empty.
     */
    private int returnCountryIndex() {
        for (int i = 0; i < MyApplication.worldWideCountries.size(); i++) {
            if (MyApplication.worldWideCountries.get(i).getCode().equalsIgnoreCase(MyApplication.countryCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reapplies the app language through Actions.setLocal before the framework saves instance
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fetches all countries when the cache is empty, appends them to the shared
     * MyApplication.worldWideCountries, and then selects a country the same way findViews does.
     */
    private class GetWorldWideCountries extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... arg0) {

            final HashMap<String, String> params = new HashMap<>();
            // Requests the full list; the value "0" is sent as the country id for this endpoint.
            params.put("countryId", "0");
            // Every endpoint URL is MyApplication.chartingservices followed by the path stored in
            // webserviceLinks under the request key. The POST runs here, off the UI thread.
            final String result = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_ALL_COUNTRIES).getUrl(), params);
            try {
                // If GetCountries throws, nothing is appended and the error is logged under the
                // request key, so the cache stays as it was.
                MyApplication.worldWideCountries.addAll(GlobalFunctions.GetCountries(result));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_ALL_COUNTRIES);
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
            spinnerCountrylayout.setVisibility(View.VISIBLE);
            subInd.setVisibility(View.VISIBLE);
            fabPdf.setVisibility(View.VISIBLE);
            countries.clear();
            countries.addAll(MyApplication.worldWideCountries);
            countryAdapter = new SingleCountryAdapter(CountryProfileWorldActivity.this, countries, tabletSize);
            String countryName = MyApplication.countryName;
            if (!countryName.equals("")) {
                boolean isCountyExisted = false;
                for (int i = 0; i <= countries.size() - 1; i++) {
                    if (countries.get(i).getName().equals(countryName)) {
                        isCountyExisted = true;
                        loadSpecificCountry(i);
                    }
                }
                if (!isCountyExisted) {
                    loadSpecificCountry(0);
                }
            } else {
                loadSpecificCountry(0);
            }
        }

    }

    /**
     * Last step of the reading chain: it fetches the reading pie charts for the selected country
     * and fills the pager with them. It is started from the second reading WebView's
     * onPageFinished.
     */
    private class GetCountryReadingPie extends AsyncTask<Void, Void, String> {
        ArrayList<GraphItem> charts;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // The list is created on the UI thread before doInBackground fills it, so each run
            // starts empty.
            charts = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            final HashMap<String, String> params = new HashMap<>();
            // Reading requests send only the country id and language; unlike the year flow, they
            // send no "year".
            params.put("countryId", "" + selectedCountry.getId());
            params.put("lang", MyApplication.lang);
            final String result = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_READING_PIE_CHART).getUrl(), params);
            try {
                charts.addAll(GlobalFunctions.GetGraphItems(result));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_READING_PIE_CHART);
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Converts the pager height from dp to pixels with the screen density. For example,
            // 380dp on a phone with density 2.625 gives 997.5, which the int cast makes 997
            // pixels.
            int height = 0;
            if (tabletSize) {
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
            } else {
                Log.wtf("***here", year);

                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380, getResources().getDisplayMetrics());
            }

            Log.wtf("heightpager", pager.getMeasuredHeight() + "");
            ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
            layoutParams.height = height;
            // Only the reading pager also sets its width to wrap content; the year variant changes
            // only the height.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            pager.setLayoutParams(layoutParams);

            // A new adapter over this run's charts replaces the previous one, and setPagerInfo
            // reads from it.
            adapter = new CustomPagerAdapter(CountryProfileWorldActivity.this, charts);
            pager.setAdapter(adapter);

            // The counter text is refreshed while the user swipes, since onPageScrolled fires
            // during drags as well as during programmatic page changes.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // The arrows become visible once there is a pager. setPagerInfo(0) shows the first
            // chart's title, and the counter starts at "1" over the number of charts.
            prev.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            setPagerInfo(0);

            currentitem.setText("1" + "/" + charts.size());
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Middle step of the reading chain: it fetches the two extra reading charts and their titles,
     * and renders them in wvReadingBarChart and wvReadingPieChart.
     */
    private class GetCountryReadingExtra extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // Both WebViews are made visible before the data arrives, so their space is reserved
            // while the request runs.
            wvReadingBarChart.setVisibility(View.VISIBLE);
            wvReadingPieChart.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... arg0) {

            final HashMap<String, String> params = new HashMap<>();
            params.put("countryId", "" + selectedCountry.getId());
            params.put("lang", MyApplication.lang);
            final String result = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_EXTRA_READING_BAR_CHART).getUrl(), params);

            try {
                // If parsing throws, extraBars keeps its previous value. It is null if no earlier
                // call succeeded, and onPostExecute then only hides the progress bar.
                extraBars = GlobalFunctions.GetExtraBars(result);
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_EXTRA_READING_BAR_CHART);
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // With no parsed extra charts, the progress bar is hidden and the chain stops here, so
            // the reading pie pager is not loaded.
            if (extraBars == null) {
                progress.setVisibility(View.GONE);
                return;
            }
            // The titles are made visible and filled from the same ExtraBars object as the charts
            // below.
            tvReadingBarTitle.setVisibility(View.VISIBLE);
            tvReadingPieTitle.setVisibility(View.VISIBLE);

            tvReadingBarTitle.setText(extraBars.getFirstBarChartTitle());
            tvReadingPieTitle.setText(extraBars.getSecondBarChartTitle());
            if (MyApplication.lang.equals("ar")) {
                tvReadingBarTitle.setTypeface(MyApplication.gdenarBold);
                tvReadingPieTitle.setTypeface(MyApplication.gdenarBold);
            } else {
                tvReadingBarTitle.setTypeface(MyApplication.opensansBol);
                tvReadingPieTitle.setTypeface(MyApplication.opensansBol);
            }

            /*first chart*/
            wvReadingBarChart.getSettings().setJavaScriptEnabled(true);
            // for accessing local files
            wvReadingBarChart.getSettings().setAllowFileAccess(true);
            // Accessing Content from Content Providers
            wvReadingBarChart.getSettings().setAllowContentAccess(true);
            // The first extra chart keeps the WebView's default layer type, while the second one
            // below is forced to a software layer.
            wvReadingBarChart.setLayerType(View.LAYER_TYPE_NONE, null);
            // Define WebView Client to open in the same app
            wvReadingBarChart.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            wvReadingBarChart.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                }

                @Override
                public void onReceivedTitle(WebView view, String title) {

                }
            });

            // Exactly "en" gets Open Sans; every other language gets Droid Kufi. The chart HTML
            // from the response is placed inside the body unchanged.
            if (MyApplication.lang.equals("en")) {
                wvReadingBarChart.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>" + extraBars.getFirstBarChart() + "</body></html>", "text/html", "UTF-8", "");
            } else {
                wvReadingBarChart.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>" + extraBars.getFirstBarChart() + "</body></html>", "text/html", "UTF-8", "");
            }

            wvReadingBarChart.setBackgroundColor(0x00000000);


            /*second chart*/
            wvReadingPieChart.getSettings().setJavaScriptEnabled(true);
            // for accessing local files
            wvReadingPieChart.getSettings().setAllowFileAccess(true);
            // Accessing Content from Content Providers
            wvReadingPieChart.getSettings().setAllowContentAccess(true);
            // This WebView is drawn with a software layer, unlike the first extra chart.
            wvReadingPieChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Define WebView Client to open in the same app
            wvReadingPieChart.setWebViewClient(new WebViewClient() {
                // Finishing this page starts GetCountryReadingPie, so the pager waits for the
                // second extra chart to render. Each later page load in this WebView starts
                // another pie fetch.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    new GetCountryReadingPie().execute();


                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            wvReadingPieChart.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                }

                @Override
                public void onReceivedTitle(WebView view, String title) {

                }
            });

            if (MyApplication.lang.equals("en")) {
                wvReadingPieChart.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>" + extraBars.getSecondBarChart() + "</body></html>", "text/html", "UTF-8", "");
            } else {
                wvReadingPieChart.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>" + extraBars.getSecondBarChart() + "</body></html>", "text/html", "UTF-8", "");
            }

            wvReadingPieChart.setBackgroundColor(0x00000000);
        }
    }

    /**
     * First step of the reading chain: it fetches the country's reading bar chart, shows it in
     * wvCountry, and from that page's onPageFinished starts GetCountryReadingExtra.
     */
    private class GetCountryReadingBarChart extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... arg0) {

            final HashMap<String, String> params = new HashMap<>();
            params.put("countryId", "" + selectedCountry.getId());
            params.put("lang", MyApplication.lang);
            final String result = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_READING_BAR_CHART).getUrl(), params);

            try {
                // On a parse failure countryBarChart keeps its previous value, so the page below
                // renders the last successful chart.
                countryBarChart = GlobalFunctions.GetGraphItem(result);
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_READING_BAR_CHART);
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // The WebView settings are applied again before the new client and page are installed.
            wvCountry.getSettings().setJavaScriptEnabled(true);
            // for accessing local files
            wvCountry.getSettings().setAllowFileAccess(true);
            // Accessing Content from Content Providers
            wvCountry.getSettings().setAllowContentAccess(true);

            // In reading mode wvCountry is drawn with a software layer, while GetCountryBarChart
            // sets no layer type for the year charts.
            wvCountry.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Define WebView Client to open in the same app
            wvCountry.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    /*extraBars*/
                    new GetCountryReadingExtra().execute();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

            wvCountry.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                }

                @Override
                public void onReceivedTitle(WebView view, String title) {

                }
            });

            // There is no empty-chart placeholder on this path; the chart string goes straight
            // into the body, with the font chosen by language.
            if (MyApplication.lang.equals("en")) {
                wvCountry.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>" + countryBarChart.getBarChart() + "</body></html>", "text/html", "UTF-8", "");
            } else {
                wvCountry.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style><body>" + countryBarChart.getBarChart() + "</body></html>", "text/html", "UTF-8", "");
            }

            wvCountry.setBackgroundColor(0x00000000);
        }

    }

    /**
     * Second step of the year chain: it fetches the country's pie charts for the current year and
     * language and puts them in the pager. It is started from wvCountry's onPageFinished in
     * GetCountryBarChart.
     */
    private class GetCountryPie extends AsyncTask<Void, Void, String> {
        ArrayList<GraphItem> charts;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            charts = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            final HashMap<String, String> params = new HashMap<>();
            params.put("countryId", "" + selectedCountry.getId());
            params.put("lang", MyApplication.lang);
            // The year flow sends year, so the pie set changes when a year button is pressed.
            params.put("year", year);
            final String result = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_PIE_CHART).getUrl(), params);

            try {
                charts.addAll(GlobalFunctions.GetGraphItems(result));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_PIE_CHART);
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // Same sizing as the reading pager: 400dp on tablets and 380dp on phones, converted to
            // pixels with the display density.
            int height = 0;
            if (tabletSize) {
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
            } else {
                Log.wtf("***here", year);
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380, getResources().getDisplayMetrics());
            }

            // Only the height is overridden here; the width keeps the value from the layout.
            ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
            layoutParams.height = height;

            pager.setLayoutParams(layoutParams);

            adapter = new CustomPagerAdapter(CountryProfileWorldActivity.this, charts);
            pager.setAdapter(adapter);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            prev.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            setPagerInfo(0);
            // The counter restarts at the first page, because a new adapter has just replaced the
            // old one.
            currentitem.setText("1" + "/" + charts.size());
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * First step of the year chain: it fetches the bar chart for the selected country, language
     * and year, renders it in wvCountry, and then reloads the summary. Finishing that page starts
     * GetCountryPie.
     */
    private class GetCountryBarChart extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... arg0) {

            final HashMap<String, String> params = new HashMap<>();
            params.put("countryId", "" + selectedCountry.getId());
            params.put("lang", MyApplication.lang);
            params.put("year", year);
            final String result = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_COUNTRY_BAR_CHART).getUrl(), params);

            try {
                // If parsing throws, the previous countryBarChart stays and is rendered again
                // below.
                countryBarChart = GlobalFunctions.GetGraphItem(result);
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COUNTRY_BAR_CHART);
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            wvCountry.getSettings().setJavaScriptEnabled(true);
            // for accessing local files
            wvCountry.getSettings().setAllowFileAccess(true);
            // Accessing Content from Content Providers
            wvCountry.getSettings().setAllowContentAccess(true);

            // The year chart uses no explicit layer type, which undoes the software layer a
            // reading load may have set on this same WebView.
            wvCountry.setLayerType(View.LAYER_TYPE_NONE, null);
            // Define WebView Client to open in the same app
            wvCountry.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    /*pie*/
                    new GetCountryPie().execute();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

            wvCountry.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                }

                @Override
                public void onReceivedTitle(WebView view, String title) {

                }
            });
            if (MyApplication.lang.equals("en")) {
                // A null or empty chart string shows a centred placeholder message instead of an
                // empty body.
                if (countryBarChart.getBarChart() == null || countryBarChart.getBarChart().equals("")) {
                    wvCountry.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                            "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: MyFont;\n" +
                            "    text-align: justify;\n" +
                            "}\n" +
                            "</style><body><p style='text-align: center;'>No Data to Preview</p></body></html>", "text/html", "UTF-8", "");

                } else {
                    wvCountry.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                            "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: MyFont;\n" +
                            "    text-align: justify;\n" +
                            "}\n" +
                            "</style><body>" + countryBarChart.getBarChart() + "</body></html>", "text/html", "UTF-8", "");
                }

            } else {

                // Same check for non-English languages, with the placeholder message written in
                // Arabic and set in Droid Kufi.
                if (countryBarChart.getBarChart() == null || countryBarChart.getBarChart().equals("")) {
                    wvCountry.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                            "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: MyFont;\n" +
                            "    text-align: justify;\n" +
                            "}\n" +
                            "</style><body><p style='text-align: center;'>لا يوجد بيانات لعرضها</p></body></html>", "text/html", "UTF-8", "");
                } else {
                    wvCountry.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                            "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: MyFont;\n" +
                            "    text-align: justify;\n" +
                            "}\n" +
                            "</style><body>" + countryBarChart.getBarChart() + "</body></html>", "text/html", "UTF-8", "");
                }
            }

            // Made transparent after the load, so the activity background shows behind the chart.
            wvCountry.setBackgroundColor(0x00000000);

            // Reloading the summary here keeps it in step with year after a year button or the
            // generate button starts this task.
            loadSummaryWebView();
        }

    }

    /**
     * Pager adapter that turns each GraphItem into one page holding a WebView with that item's pie
     * chart HTML. It also gives setPagerInfo each page's title and icon URL.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        /**
         * The constructor overwrites this with the list the task passes in, so the adapter shares
         * that list rather than copying it.
         */
        private ArrayList<GraphItem> charts = new ArrayList<>();
        Typeface type = null;

        String wvHeight = "", wvWidth = "";

        /**
         * Keeps the context's LayoutInflater for creating pages. The typeface is chosen once here,
         * Open Sans for exactly "en" and the medium Arabic face otherwise.
         */
        public CustomPagerAdapter(Context context, ArrayList<GraphItem> _charts) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            charts = _charts;
            if (MyApplication.lang.equals("en"))
                type = MyApplication.opensanregular;
            else
                type = MyApplication.gdenartwomeduim;
        }

        @Override
        public int getCount() {
            // Equal to the list size; an empty list gives 0 pages.
            return charts.size() > 0 ? charts.size() : 0;
        }

        /**
         * Returns the Arabic title when the language is exactly "ar" and the English title
         * otherwise. Any exception, such as an out-of-range position, is printed and the method
         * returns "".
         */
        public String getIndicatorTitle(int position) {
            if (MyApplication.lang.equals("ar")) {
                try {
                    return charts.get(position).getTopicTitleAr();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    return charts.get(position).getTopicTitleEn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        /**
         * Returns the item's mobile icon URL, or "" when it is null or empty. The position is not
         * range-checked, so an invalid one throws to the caller, which setPagerInfo catches.
         */
        public String getIndicatorImageUrl(int position) {
            if (charts.get(position).getMobileIconURL() != null) {
                if (charts.get(position).getMobileIconURL().length() > 0) {
                    return charts.get(position).getMobileIconURL();
                }
            }

            return "";
        }


        /**
         * instantiateItem returns the page view itself as the key object, so identity comparison
         * is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates one bar_item page, sets up its WebView, loads either the pie chart HTML or a
         * placeholder, adds the page to the container, and returns it as its own key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView;
            itemView = mLayoutInflater.inflate(R.layout.bar_item, container, false);
            final WebView chartWebView = (WebView) itemView.findViewById(R.id.chartview);
            // webSetting
            chartWebView.getSettings().setJavaScriptEnabled(true);
            // for accessing local files
            chartWebView.getSettings().setAllowFileAccess(true);
            // Accessing Content from Content Providers
            chartWebView.getSettings().setAllowContentAccess(true);
            // Overview mode zooms the page out so that its content fits the WebView's width.
            chartWebView.getSettings().setLoadWithOverviewMode(true);

            chartWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            // Define WebView Client to open in the same app
            chartWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {


                    super.onPageFinished(view, url);

                    // Zoom is turned off once the chart has loaded, so pinch gestures do not
                    // rescale the page inside the pager.
                    chartWebView.getSettings().setSupportZoom(false);
                    chartWebView.getSettings().setBuiltInZoomControls(false);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            chartWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                }

                @Override
                public void onReceivedTitle(WebView view, String title) {

                }
            });

            // Only exactly "en" uses Open Sans; every other language loads the same markup with
            // the Droid Kufi font.
            if (MyApplication.lang.equals("en")) {

                // A null or empty pie chart string shows the centred placeholder instead of a
                // blank page.
                if (charts.get(position).getPieChart() == null || charts.get(position).getPieChart().equals("")) {
                    chartWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                            "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: MyFont;\n" +
                            "    text-align: justify;\n" +
                            "}\n" +
                            "</style><body><p style='text-align: center;'>No Data to Preview</p></body></html>", "text/html", "UTF-8", "");
                } else {
                    chartWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                            "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: MyFont;\n" +
                            "    text-align: justify;\n" +
                            "}\n" +
                            "</style><body>" + charts.get(position).getPieChart() + "</body></html>", "text/html", "UTF-8", "");
                }

            } else {

                if (charts.get(position).getPieChart() == null || charts.get(position).getPieChart().equals("")) {
                    chartWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                            "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: MyFont;\n" +
                            "    text-align: justify;\n" +
                            "}\n" +
                            "</style><body><p style='text-align: center;'>No Data to Preview</p></body></html>", "text/html", "UTF-8", "");
                } else {
                    chartWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                            "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: MyFont;\n" +
                            "    text-align: justify;\n" +
                            "}\n" +
                            "</style><body>" + charts.get(position).getPieChart() + "</body></html>", "text/html", "UTF-8", "");
                }
            }

            // PagerAdapter expects instantiateItem to add the page to the container itself; the
            // background is made transparent after the load is queued.
            container.addView(itemView);
            chartWebView.setBackgroundColor(0x00000000);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

}
