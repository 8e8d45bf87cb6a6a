/*
 * Lets the user pick countries and up to six indicators for an index year or the reading index,
 * pick one of six chart types, then posts that choice to a charting web service and shows each
 * returned HTML chart as a page in a pager of WebViews. onCreate reads the "year" extra through
 * findViews, wires the popups in setListeners, then a topic task fills parserTopics and
 * fillThreeLevels turns that tree into tappable rows. Taps on those rows add to or remove from
 * topicIds, topicNames and alternateTopicNames. Generate checks the choice and runs
 * GetDataVisualizationCharting, and the saved-state bundle carries the choice across recreation.
 */
package ids.undp.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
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
import android.widget.EditText;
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
import ids.undp.adapter.MultiCountryAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.CustomPager;
import ids.undp.models.Country;
import ids.undp.models.GraphItem;
import ids.undp.models.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import static ids.undp.MyApplication.allCountries;
import static ids.undp.MyApplication.chartingservices;
import static ids.undp.MyApplication.gdenartwomeduim;
import static ids.undp.MyApplication.lang;
import static ids.undp.MyApplication.opensanregular;
import static ids.undp.MyApplication.webserviceLinks;
import static ids.undp.classes.Actions.CreateDialog;
import static ids.undp.classes.Actions.closeKeyboard;
import static ids.undp.classes.Actions.logError;
import static ids.undp.classes.Actions.setLocal;
import static ids.undp.classes.Actions.setTitleBar;

/**
 * The activity is also the click listener for the six chart tiles, and onClick maps each tile's
 * view id to a chart code in chartFlag.
 */
public class DataVisualizationActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Null until the country popup first opens or onRestoreInstanceState builds one, so every use
     * outside the popup needs a null check or a prior selection; it holds the chosen country ids
     * and both name lists.
     */
    MultiCountryAdapter countryAdapter;

    TextView language;
    ImageView back;
    private DrawerLayout drawer_layout;

    /**
     * Starts as the container from the activity layout, but each opening of the indicator popup
     * repoints it at the popup's own container, so a topic task that finishes later fills
     * whichever container is current.
     */
    LinearLayout mLinearListView;
    private RelativeLayout rlBar, rlLine, rlCylinder, rlRadar, rlPie, rlGauge;
    private RelativeLayout btGenerate, btReset;

    RelativeLayout rlContent;
    private CustomPager pager;
    private ImageButton prev, next;
    private TextView currentitem;
    private LinearLayout prevnext;
    LinearLayout llCountriesLayout, llIndicatorsLayout;

    /**
     * Chart code read when the chart data arrives: 0 bar, 1 line, 3 radar, 4 cylinder, 5 pie, 6
     * gauge; 0 is the value both on start and after Reset.
     */
    private int chartFlag = 0;
    /**
     * Loop counters kept as fields and shared by unSelectTopics and fillThreeLevels; both run on
     * the main thread, one at a time, and each resets them before use.
     */
    private int j, k;
    private ProgressBar progress;
    LinearLayout llChartTypes;
    private ScrollView scrollViewCountry, scrollViewIndicator, scroll;
    /**
     * Display string of chosen indicator names joined by " - ", built up and cut down as rows are
     * tapped and cleared by Reset.
     */
    private String selectedTopics = "";
    private WebView userGuide;
    GetTopicsTask getTopics;
    GetReadingTopicsTask getReadingTopics;
    /**
     * The topic tree from the service, three levels deep; the selected flag lives on each Topic,
     * so reopening the indicator popup redraws earlier choices from it.
     */
    private ArrayList<Topic> parserTopics = new ArrayList<>();
    /**
     * topicIds, topicNames and alternateTopicNames always gain an entry together and lose one
     * together by value; topicIds is capped at six entries by the row handlers.
     */
    private ArrayList<Integer> topicIds = new ArrayList<>();
    private ArrayList<String> topicNames = new ArrayList<>();
    private ArrayList<String> alternateTopicNames = new ArrayList<>();
    ListView lvValues;
    /**
     * isFirstViewClick and isSecondViewClick drive the expand and collapse toggles for the second
     * and third levels; parentClick and subClick record whether the next tap on a row selects or
     * unselects it.
     */
    boolean
            isFirstViewClick = false,
            isSecondViewClick = false,
            parentClick = true,
            subClick = true;
    /**
     * True once a chart has been generated and false after Reset; a restore with it set replays
     * the Generate click.
     */
    private boolean clicked = false;
    /**
     * Read from the intent in findViews; "2015" and "2016" pick an index year and any other value
     * is treated as the reading index wherever the code compares against "reading".
     */
    String year = "";
    /**
     * The language the name lists are in: the one this screen was made in.
     */
    private String namesLang = lang;
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; the year and name
     * language use the literal keys "year" and "lang" instead.
     */
    private String
            COUNTRY_IDS = "country_ids",
            COUNTRY_NAMES = "country_names",
            TOPICS_IDS = "topic_ids",
            TOPICS_NAMES = "topic_names",
            FLAG = "flag",
            CLICKED = "clicked",
            ALTERNATE_NAMES = "alternate_names",
            ALTERNATE_TOPIC_NAMES = "alternate_topic_names";
    private TextView tvBar, tvRadar, tvLine, tvCylinder, tvPie, tvGauge;

    private TextView spinnerCountries, spinnerIndicators, tvSelectedCountries, tvselectedTopics;
    /**
     * From a resource boolean, so it follows the resource qualifiers of the device; it chooses the
     * resizing helper and the chart heights.
     */
    private boolean tabletSize;
    /**
     * Working list handed to the country adapter, refilled from allCountries each time the popup
     * opens or the search box is cleared.
     */
    ArrayList<Country> countries = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The order matters: findViews sets year and the view fields that setListeners and both
        // tasks use, so it must run before either.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_visualization);
        Actions.handleCrashes(this);
        Actions.setBarColor(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        Actions.setLocal(MyApplication.lang, this);
        findViews();
        setListeners();

        // year is only known here because findViews has already read it from the intent extras.
        if (year.equals("reading"))
        {
            getReadingTopics = new GetReadingTopicsTask();
            getReadingTopics.execute();
        }
        else
        {
            getTopics = new GetTopicsTask();
            getTopics.execute();
        }

        // Loads the user guide HTML that shows in place of the chart pager until a chart is
        // generated.
        webViewSettings();
        Actions.overrideFonts(DataVisualizationActivity.this, drawer_layout);
    }

    private void findViews()
    {
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        Actions.orientationLayout(DataVisualizationActivity.this, rlContent);
        // Tablets and phones get different resizing helpers, and the flag is kept for sizing the
        // pager when charts arrive.
        tabletSize = getResources().getBoolean(R.bool.isTablet);

        if (tabletSize)
            Actions.setTabletViewResizing(DataVisualizationActivity.this);
        else
            Actions.setViewResizing(DataVisualizationActivity.this);

        // The activity requires a "year" extra; the title and every later service call branch on
        // this value.
        year = getIntent().getExtras().getString("year");

        // Only the exact strings "2015" and "2016" get an index title; every other value,
        // "reading" included, gets the reading index title.
        switch (year)
        {
            case "2015":
                setTitleBar(DataVisualizationActivity.this, getString(R.string.data_visualiation) + " - " + getString(R.string.akindex2015_3));
                break;
            case "2016":
                setTitleBar(DataVisualizationActivity.this, getString(R.string.data_visualiation) + " - " + getString(R.string.akindex2016_3));
                break;
            default:
                setTitleBar(DataVisualizationActivity.this, getString(R.string.data_visualiation) + " - " + getString(R.string.readingindex3));
                break;
        }

        btGenerate = (RelativeLayout) findViewById(R.id.btGenerate);
        btReset = (RelativeLayout) findViewById(R.id.btReset);




        // allCountries is shared across the app, so its clicked flags are cleared here so that no
        // country starts out marked when this screen opens.
        for (int i = 0; i < allCountries.size(); i++)
            allCountries.get(i).setIsclicked(false);

        progress = (ProgressBar) findViewById(R.id.progress);

        mLinearListView = (LinearLayout) findViewById(R.id.linear_listview);


        llChartTypes = (LinearLayout) findViewById(R.id.llChartTypes);

        pager = (CustomPager) findViewById(R.id.pager);

        language = (TextView) findViewById(R.id.language);
        userGuide = (WebView) findViewById(R.id.userGuide);
        back = (ImageView) findViewById(R.id.back);
        currentitem = (TextView) findViewById(R.id.currentitem);
        prev = (ImageButton) findViewById(R.id.prev);
        next = (ImageButton) findViewById(R.id.next);

        rlBar = (RelativeLayout) findViewById(R.id.rlBar);
        rlRadar = (RelativeLayout) findViewById(R.id.rlRadar);
        rlLine = (RelativeLayout) findViewById(R.id.rlLine);
        rlCylinder = (RelativeLayout) findViewById(R.id.rlCylinder);
        rlPie = (RelativeLayout) findViewById(R.id.rlPie);
        rlGauge = (RelativeLayout) findViewById(R.id.rlGuage);

        rlBar.setOnClickListener(this);
        rlRadar.setOnClickListener(this);
        rlLine.setOnClickListener(this);
        rlCylinder.setOnClickListener(this);
        rlPie.setOnClickListener(this);
        rlGauge.setOnClickListener(this);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        spinnerCountries = (TextView) findViewById(R.id.spinnerCountries);
        spinnerIndicators = (TextView) findViewById(R.id.spinnerIndicators);
        tvBar = (TextView) findViewById(R.id.tvBar);
        tvRadar = (TextView) findViewById(R.id.tvRadar);
        tvLine = (TextView) findViewById(R.id.tvLine);
        tvCylinder = (TextView) findViewById(R.id.tvCylinder);
        tvPie = (TextView) findViewById(R.id.tvPie);
        tvGauge = (TextView) findViewById(R.id.tvGauge);

        tvSelectedCountries = (TextView) findViewById(R.id.tvSelectedCountries);
        scrollViewCountry = (ScrollView) findViewById(R.id.scrollViewCountry);
        tvselectedTopics = (TextView) findViewById(R.id.tvSelectedIndicators);
        scrollViewIndicator = (ScrollView) findViewById(R.id.scrollViewIndicator);
        prevnext = (LinearLayout) findViewById(R.id.prevnext);
        llCountriesLayout = (LinearLayout) findViewById(R.id.llCountriesLayout);
        llIndicatorsLayout = (LinearLayout) findViewById(R.id.llIndicatorsLayout);

        scroll = (ScrollView) findViewById(R.id.scroll);

        currentitem.setText("");


        // Only "en" lays the chart tiles out left to right; any other language code gets
        // right-to-left.
        if (MyApplication.lang.equals("en"))
        {
            llChartTypes.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            llChartTypes.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        else
        {
            llChartTypes.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            llChartTypes.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    private void setListeners()
    {
        // The indicator popup stays disabled until a topic task has finished and enabled it in
        // onPostExecute, so it never opens on an empty tree.
        spinnerIndicators.setEnabled(false);
        // Each tap builds a new dialog and draws the whole topic tree again from parserTopics,
        // with selections restored from each Topic's selected flag.
        spinnerIndicators.setOnClickListener(view ->
        {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DataVisualizationActivity.this);

            LayoutInflater inflater = getLayoutInflater();
            // The popup layout carries its own row container, which replaces mLinearListView
            // below.
            View dialogView = inflater.inflate(R.layout.activity_three_level, null);

            TextView btOk = (TextView) dialogView.findViewById(R.id.btOk);
            RelativeLayout llHeader = (RelativeLayout) dialogView.findViewById(R.id.llHeader);

            if (lang.equals("ar"))
            {
                llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                llHeader.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            else
            {
                llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                llHeader.setTextDirection(View.TEXT_DIRECTION_LTR);
            }

            // Repointing the field means the rows drawn now, and any drawn later by a task still
            // running, go into this dialog instead of the activity layout.
            mLinearListView = (LinearLayout) dialogView.findViewById(R.id.linear_listview);
            // Redrawing from the model is what shows earlier choices: rows read isSelected, so a
            // reopened popup matches topicIds.
            fillThreeLevels(parserTopics, mLinearListView);

            dialogBuilder.setView(dialogView);
            // The dialog is built first so that the OK handler below can dismiss it.
            final Dialog alertDialog = dialogBuilder.create();
            alertDialog.setCancelable(true);

            btOk.setOnClickListener(view1 ->
            {
                Log.wtf("topicIdssssss", "" + topicIds.size());

                // An empty choice hides the indicator summary; otherwise the summary shows the
                // names joined by " - " through selectedNames.
                if (topicIds.size() > 0)
                {
                    llIndicatorsLayout.setVisibility(View.VISIBLE);
                    tvselectedTopics.setText(selectedNames(topicNames));
                    scrollViewIndicator.setVisibility(View.VISIBLE);

                    // Returning false from these touch handlers leaves the event for normal
                    // handling; they only set whether the parent may steal the gesture.
                    scrollViewIndicator.setOnTouchListener((view2, motionEvent) ->
                    {
                        tvSelectedCountries.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    });
                    // The summary text view asks its parent not to intercept touches, so the text
                    // scrolls by itself inside the outer scroll view.
                    tvselectedTopics.setOnTouchListener((view2, motionEvent) ->
                    {
                        tvselectedTopics.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    });
                    tvselectedTopics.setMovementMethod(new ScrollingMovementMethod());
                    // Clearing the expand flags makes the next opening of the popup draw every
                    // branch collapsed, except in reading mode, where fillThreeLevels expands
                    // them.
                    isFirstViewClick = false;
                    isSecondViewClick = false;
                    subClick = false;

                }

                else
                {
                    llIndicatorsLayout.setVisibility(View.GONE);
                    scrollViewIndicator.setVisibility(View.GONE);
                }

                alertDialog.dismiss();
            });

            Window dialogwindow = alertDialog.getWindow();
            // The popup takes 90% of the activity window in each direction: for a 1080 by 1920
            // window it is set to 972 by 1728 pixels.
            dialogwindow.setLayout(((int) (0.9 * getWindow().peekDecorView().getWidth())), ((int) (0.9 * getWindow().peekDecorView().getHeight())));
            alertDialog.show();
        });

        // Disabled while listeners are set up and enabled again at the end of setListeners.
        spinnerCountries.setEnabled(false);
        spinnerCountries.setOnClickListener(view ->
        {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DataVisualizationActivity.this);

            LayoutInflater inflater = getLayoutInflater();
            // The country popup uses a shared list layout whose title is hidden and whose search
            // bar is shown.
            View dialogView = inflater.inflate(R.layout.list_popup, null);

            TextView btOk = (TextView) dialogView.findViewById(R.id.btOk);
            RelativeLayout llHeader = (RelativeLayout) dialogView.findViewById(R.id.llHeader);
            TextView tvHeader = (TextView) dialogView.findViewById(R.id.tvHeader);

            RelativeLayout rlSearch = (RelativeLayout) dialogView.findViewById(R.id.rlSearch);
            EditText etSearch = (EditText) dialogView.findViewById(R.id.etCountries);
            final ImageButton btnClear = (ImageButton) dialogView.findViewById(R.id.btnClear);

            tvHeader.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);

            // The box is cleared before the text watcher is attached, so this call triggers none
            // of the watcher's reloads.
            etSearch.setText("");
            // Each opening starts from the full country list rather than from the result of an
            // earlier search.
            countries.clear();
            countries.addAll(allCountries);
            // A new adapter is built on every opening, over the refilled countries list.
            countryAdapter = new MultiCountryAdapter(DataVisualizationActivity.this,
                    R.layout.popup_list_row, countries);

            countryAdapter.notifyDataSetChanged();

            if (lang.equals("ar"))
            {
                llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                llHeader.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

            else
            {
                llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                llHeader.setTextDirection(View.TEXT_DIRECTION_LTR);
            }

            // Typing filters through the adapter's filter; clearing the box to empty instead
            // rebuilds the adapter over the full list.
            etSearch.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Length zero covers both pressing the clear button and deleting the last
                    // character; both hide the clear button and close the keyboard.
                    if (s.length() == 0)
                    {
                        btnClear.setVisibility(View.GONE);
                        closeKeyboard(DataVisualizationActivity.this);

                        countries.clear();
                        countries.addAll(allCountries);
                        countryAdapter = new MultiCountryAdapter(DataVisualizationActivity.this,
                                R.layout.popup_list_row, countries);
                        countryAdapter.notifyDataSetChanged();
                        // lvValues is assigned further down, before the dialog is shown, so by the
                        // time a user can type it refers to this popup's list.
                        lvValues.setAdapter(countryAdapter);
                    }
                    else
                    {
                        // The filter runs on the adapter, so the countries field keeps the full
                        // list while the list view shows the matches.
                        countryAdapter.getFilter().filter(s);
                        btnClear.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s)
                {

                }
            });

            // Clearing goes through setText so that the watcher's empty-text branch does the
            // reload.
            btnClear.setOnClickListener(view1 -> etSearch.setText(""));

            ImageButton btnClose = (ImageButton) dialogView.findViewById(R.id.btClose);

            // This popup's list view is kept in a field so that the text watcher can attach a new
            // adapter to it.
            lvValues = (ListView) dialogView.findViewById(R.id.lvValues);
            lvValues.setAdapter(countryAdapter);

            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setCancelable(true);

            // The count of selected names decides whether the country summary is shown; the names
            // come from the adapter, not from the countries list.
            btOk.setOnClickListener(view12 ->
            {
                Log.wtf("LENGTH", "" + countryAdapter.getSelectedCountries().length());

                if (countryAdapter.getCountryNames().size() > 0)
                {
                    llCountriesLayout.setVisibility(View.VISIBLE);
                    scrollViewCountry.setVisibility(View.VISIBLE);
                    // Names are joined with " - ": two chosen countries named A and B read "A -
                    // B".
                    tvSelectedCountries.setText(selectedCountriesNames(countryAdapter.getCountryNames()));

                    scrollViewCountry.setOnTouchListener((view2, motionEvent) ->
                    {
                        tvSelectedCountries.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    });
                    tvSelectedCountries.setOnTouchListener((view2, motionEvent) ->
                    {
                        tvSelectedCountries.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    });

                    tvSelectedCountries.setMovementMethod(new ScrollingMovementMethod());
                }

                else
                {
                    llCountriesLayout.setVisibility(View.GONE);
                    scrollViewCountry.setVisibility(View.GONE);
                }

                alertDialog.dismiss();
            });

            // Closing without OK leaves the adapter's selection as it is and does not update the
            // summary.
            btnClose.setOnClickListener(view13 -> alertDialog.dismiss());

            Window dialogwindow = alertDialog.getWindow();
            dialogwindow.setLayout(((int) (0.9 * getWindow().peekDecorView().getWidth())), ((int) (0.9 * getWindow().peekDecorView().getHeight())));
            alertDialog.show();
        });

        // Reset clears both choices, the tree's selected flags and the chart pager, then shows the
        // user guide again.
        btReset.setOnClickListener(view ->
        {
            // All three topic lists are cleared together so that they stay in step.
            topicIds.clear();
            topicNames.clear();
            alternateTopicNames.clear();
            selectedTopics = "";

            tvSelectedCountries.setText("");
            llCountriesLayout.setVisibility(View.GONE);

            // the adapter only exists once the country popup has been opened
            if (countryAdapter != null)
            {
                countryAdapter.unselectAll();
                countryAdapter.notifyDataSetChanged();
            }

            // Clears the selected flags in the tree so that the next popup draws every row
            // unselected.
            unSelectTopics();

            pager.setVisibility(View.GONE);
            prev.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            prevnext.setVisibility(View.GONE);

            // The guide takes the space the pager used.
            userGuide.setVisibility(View.VISIBLE);

            tvselectedTopics.setText("");
            llIndicatorsLayout.setVisibility(View.GONE);

            // Every tile's highlight is removed, and the text colours are reset for the tiles
            // listed below.
            rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
            rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
            rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
            rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
            rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
            rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));

            tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
            tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
            tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
            tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
            tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));

            // The chart code returns to 0, which is bar.
            chartFlag = 0;

            clicked = false;

            // Posting the scroll runs it on a later pass of the main loop, after this click has
            // finished changing visibilities.
            Handler mHandler = new Handler();
            mHandler.post(() -> scroll.smoothScrollTo(0, 0));
        });


        // Generate runs only when both summaries are non-empty and differ from their placeholder
        // strings; every failed check shows the same alert.
        btGenerate.setOnClickListener(view ->
        {
            // The summaries stand for the choice: they are filled by the OK handlers and by a
            // restore, and cleared by Reset.
            if ((!tvSelectedCountries.getText().toString().equals("")) && (!tvselectedTopics.getText().toString().equals("")))
            {
                // A summary that still holds its placeholder text counts as no choice.
                if ((!tvSelectedCountries.getText().toString().equals(getResources().getString(R.string.selected_countries))) &&
                        (!tvselectedTopics.getText().toString().equals(getResources().getString(R.string.selected_indicators))))
                {
                    // Only a chart code of -1 is rejected here.
                    if (chartFlag != -1)
                    {
                        clicked = true;
                        userGuide.setVisibility(View.GONE);
                        pager.setVisibility(View.VISIBLE);
                        prev.setVisibility(View.VISIBLE);
                        next.setVisibility(View.VISIBLE);
                        prevnext.setVisibility(View.VISIBLE);
                        // Each generate starts at the first page.
                        pager.setCurrentItem(0);

                        // Page 0 dims the previous button to half opacity and disables it; any
                        // other page enables both buttons.
                        if (pager.getCurrentItem() == 0)
                        {
                            prev.setAlpha(0.5f);
                            next.setAlpha(1.0f);
                            prev.setEnabled(false);
                            next.setEnabled(true);
                        }

                        else
                        {
                            prev.setAlpha(1.0f);
                            next.setAlpha(1.0f);
                            prev.setEnabled(true);
                            next.setEnabled(true);
                        }

                        // These logs run before the gauge check below: with code 6 and two topics
                        // a chart is requested, with code 6 and one topic an alert is shown, and
                        // any other code with one topic is requested.
                        Log.wtf("Chart Flag is", chartFlag + "");
                        Log.wtf("Number of indicatorsIDs ", topicIds.size() + "");
                        Log.wtf("Number of indicators ", topicNames.size() + "");
                        Log.wtf("Number of countries ", countryAdapter.getCountryNames().size() + "");

                        // a gauge chart needs more than one indicator
                        if (chartFlag != 6 || topicIds.size() != 1)
                            generateChart(chartFlag);
                        else
                            CreateDialog(DataVisualizationActivity.this, getResources().getString(R.string.more_indicators_alert));
                    }

                    else
                        CreateDialog(DataVisualizationActivity.this, getResources().getString(R.string.countryTopicAlert));
                }

                else
                    CreateDialog(DataVisualizationActivity.this, getResources().getString(R.string.countryTopicAlert));
            }

            else
                CreateDialog(DataVisualizationActivity.this, getResources().getString(R.string.countryTopicAlert));
        });

        // The country popup can be opened from here on, while the indicator popup still waits for
        // the topic task.
        spinnerCountries.setEnabled(true);
    }

    /**
     * Wraps the guide body in an HTML page with an asset font chosen by language, so the guide
     * reads in the same typeface as the app.
     */
    private void webViewSettings()
    {
        // Only "en" gets the English body, font and 15 size; any other code gets the Arabic body
        // and font at size 30.
        if (MyApplication.lang.equals("en"))
        {
            userGuide.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/>" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    font-size: " + 15 + ";\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style><body>" + MyApplication.contact.getDataEn() + "</body></html>", "text/html", "UTF-8", "");
        }

        else
        {
            // Same page as above with the Arabic data, the Kufi font and twice the font size.
            userGuide.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/>" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    font-size: " + 30 + ";\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style><body>" + MyApplication.contact.getDataAr() + "</body></html>", "text/html", "UTF-8", "");
        }

        // A transparent background lets the screen's own background show around the guide text.
        userGuide.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Walks all three levels of parserTopics and clears every selected flag, children before each
     * parent.
     */
    private void unSelectTopics()
    {
        for (int i = 0; i < parserTopics.size(); i++)
        {
            // j and k are fields, which is safe because this and fillThreeLevels both run on the
            // main thread and never overlap.
            for (j = 0; j < parserTopics.get(i).getAllChildrenTopics().size(); j++)
            {
                for (k = 0; k < parserTopics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().size(); k++)
                    parserTopics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k).setSelected(false);

                parserTopics.get(i).getAllChildrenTopics().get(j).setSelected(false);
            }

            parserTopics.get(i).setSelected(false);
        }
    }

    /**
     * Moves one page back, updates the "current/total" label and the button states, then scrolls
     * to the bottom.
     */
    public void Previous(View view)
    {
        // The new index is read back from the pager, so the label and the checks below use the
        // page just chosen.
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        // Pages count from 1 in the label: going back from index 2 of 3 pages shows "2/3".
        currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
        scroll.fullScroll(ScrollView.FOCUS_DOWN);
        // On reaching index 0 the previous button dims and disables; from 2 of 3 to 1 both buttons
        // stay enabled.
        if (pager.getCurrentItem() == 0)
        {
            prev.setAlpha(0.5f);
            next.setAlpha(1.0f);
            prev.setEnabled(false);
            next.setEnabled(true);
        }

        else
        {
            prev.setAlpha(1.0f);
            next.setAlpha(1.0f);
            prev.setEnabled(true);
            next.setEnabled(true);
        }
    }

    /**
     * Mirror of Previous: moves one page on, updates the label, disables next on the last page,
     * then scrolls to the bottom.
     */
    public void Next(View view)
    {
        // Same read-back as Previous: the label and the checks use the page just chosen.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());

        // With 3 pages, moving from index 1 to 2 equals count minus 1, so the label shows "3/3"
        // and next dims and disables.
        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1)
        {
            next.setAlpha(0.5f);
            prev.setAlpha(1.0f);
            next.setEnabled(false);
            prev.setEnabled(true);
        }

        else
        {
            prev.setAlpha(1.0f);
            next.setAlpha(1.0f);
            next.setEnabled(true);
            prev.setEnabled(true);
        }

        scroll.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Saves the topic lists, the country selection (only if an adapter exists), the year, the
     * language of the names, the chart code and whether a chart was on screen.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The saved locale is applied again before state is written.
        setLocal(MyApplication.lang, this);
        outState.putIntegerArrayList(TOPICS_IDS, topicIds);
        outState.putStringArrayList(TOPICS_NAMES, topicNames);
        outState.putStringArrayList(ALTERNATE_TOPIC_NAMES, alternateTopicNames);

        // Country state is saved only when an adapter exists; otherwise the keys are absent and
        // the restore skips the country block.
        if (countryAdapter != null)
        {
            outState.putIntegerArrayList(COUNTRY_IDS, countryAdapter.getCountryIds());
            outState.putStringArrayList(COUNTRY_NAMES, countryAdapter.getCountryNames());
            outState.putStringArrayList(ALTERNATE_NAMES, countryAdapter.getAlternateNames());
        }

        outState.putString("year", year);
        // Records which language the name lists were built in, so that the restore can tell
        // whether the language has changed since.
        outState.putString("lang", namesLang);
        outState.putInt(FLAG, chartFlag);
        outState.putBoolean(CLICKED, clicked);

        Log.wtf("will", "save");

        // The superclass call saves the view hierarchy state into the same bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs after onCreate, so the views exist and the topic task may still be loading while
        // this restores the lists.
        super.onRestoreInstanceState(savedInstanceState);
        Log.wtf("will", "restore");
        topicIds = savedInstanceState.getIntegerArrayList(TOPICS_IDS);
        // the name lists are swapped only when the language was switched since they were saved
        boolean switched = !lang.equals(savedInstanceState.getString("lang"));
        // The id list needs no swap; only names differ by language. Example: saved under "en" and
        // restored under "ar", switched is true, so topicNames takes the saved alternate list,
        // which holds the Arabic names.
        topicNames = savedInstanceState.getStringArrayList(switched ? ALTERNATE_TOPIC_NAMES : TOPICS_NAMES);
        // The other list takes the opposite role, so a second language switch swaps them back.
        alternateTopicNames = savedInstanceState.getStringArrayList(switched ? TOPICS_NAMES : ALTERNATE_TOPIC_NAMES);
        clicked = savedInstanceState.getBoolean(CLICKED);

        Log.wtf("topicIds", "" + topicIds.size());

        // These come back null when the save found no adapter, which the null check below handles.
        ArrayList<Integer> countryIds = savedInstanceState.getIntegerArrayList(COUNTRY_IDS);
        ArrayList<String> alternates = savedInstanceState.getStringArrayList(ALTERNATE_NAMES);
        ArrayList<String> countryNames = savedInstanceState.getStringArrayList(COUNTRY_NAMES);

        // Shows the indicator summary again, rebuilt from the restored names in the current
        // language.
        if (topicIds.size() > 0)
        {
            scrollViewIndicator.setVisibility(View.VISIBLE);
            llIndicatorsLayout.setVisibility(View.VISIBLE);
            tvselectedTopics.setVisibility(View.VISIBLE);
            tvselectedTopics.setText(selectedNames(topicNames));
        }

        // Restores the country choice into an adapter, creating one over the empty countries list
        // when this new screen has none yet.
        if (countryIds != null && countryIds.size() > 0)
        {
            // A new screen has no adapter until its country popup opens.
            if (countryAdapter == null)
                countryAdapter = new MultiCountryAdapter(this, R.layout.popup_list_row, countries);
            // The ids go in unchanged; only the name lists are swapped by language below.
            countryAdapter.setCountryIds(countryIds);
            // With switched true the saved alternate names become the shown names, in the same way
            // as the topic lists above.
            countryAdapter.setCountryNames(switched ? alternates : countryNames);
            countryAdapter.setAlternateNames(switched ? countryNames : alternates);
            llCountriesLayout.setVisibility(View.VISIBLE);
            scrollViewCountry.setVisibility(View.VISIBLE);
            tvSelectedCountries.setVisibility(View.VISIBLE);
            tvSelectedCountries.setText(selectedCountriesNames(countryAdapter.getCountryNames()));
        }

        // Restoring the code alone would leave no tile highlighted, so performClick highlights the
        // matching tile.
        chartFlag = savedInstanceState.getInt(FLAG);
        // performClick only paints the tiles and does not change chartFlag.
        performClick(chartFlag);

        // If a chart was on screen when state was saved, Generate is replayed, which re-checks the
        // summaries and fetches the charts again.
        if (clicked)
            btGenerate.performClick();
    }

    /**
     * Handler for the back view, likely bound from layout XML; it ends the activity.
     */
    public void back(View view)
    {
        finish();
    }

    /**
     * Opens the navigation drawer from the right edge in every language.
     */
    public void showDrawer(View view)
    {
        if (lang.equals("en"))
            drawer_layout.openDrawer(Gravity.RIGHT);
        else
            drawer_layout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Starts a chart fetch; the task reads chartFlag when its result arrives, so a tile changed
     * while the request runs decides the chart type.
     */
    private void generateChart(int chartType)
    {
        // A new task is created for each request.
        new GetDataVisualizationCharting().execute();
    }

    /**
     * Joins the ids with commas and drops the trailing one: [12, 7, 30] gives "12,7,30", and an
     * empty list gives "".
     */
    private String selectedIds(ArrayList<Integer> ids)
    {
        String selectedCountryValue = "";

        for (int i = 0; i < ids.size(); i++)
        {
            selectedCountryValue = selectedCountryValue + String.valueOf(ids.get(i)) + ",";
        }

        // The length check keeps an empty string as it is; one id such as [5] first builds "5,"
        // and ends as "5".
        if (selectedCountryValue.length() > 1 && selectedCountryValue.charAt(selectedCountryValue.length() - 1) == ',')
            selectedCountryValue = selectedCountryValue.substring(0, selectedCountryValue.length() - 1);

        return selectedCountryValue;
    }

    /**
     * Same joining as selectedIds, used for the country list of the chart request: [3, 9] gives
     * "3,9".
     */
    private String selectedCountryIds(ArrayList<Integer> ids)
    {
        String selectedCountryValue = "";
        for (int i = 0; i < ids.size(); i++)
        {
            selectedCountryValue = selectedCountryValue + String.valueOf(ids.get(i)) + ",";
        }
        if (selectedCountryValue.length() > 1 && selectedCountryValue.charAt(selectedCountryValue.length() - 1) == ',')
            selectedCountryValue = selectedCountryValue.substring(0, selectedCountryValue.length() - 1);

        return selectedCountryValue;
    }

    /**
     * Joins names with " - ", then cuts the last three characters: ["Health", "Education"] builds
     * "Health - Education - " and returns "Health - Education".
     */
    private String selectedNames(ArrayList<String> names)
    {
        String selectedTopicsValues = "";

        for (int i = 0; i < names.size(); i++)
        {
            selectedTopicsValues = selectedTopicsValues + names.get(i) + " - ";
        }

        // Every non-empty result ends in the separator's space, so the cut only ever removes that
        // final " - "; an empty list returns "".
        if (selectedTopicsValues.length() > 1 && selectedTopicsValues.charAt(selectedTopicsValues.length() - 1) == ' ')
            selectedTopicsValues = selectedTopicsValues.substring(0, selectedTopicsValues.length() - 3);

        return selectedTopicsValues;
    }

    /**
     * Same joining as selectedNames, used for the country summary.
     */
    private String selectedCountriesNames(ArrayList<String> names)
    {


        String selectedCountriesValues = "";
        for (int i = 0; i < names.size(); i++)
        {
            selectedCountriesValues = selectedCountriesValues + names.get(i) + " - ";
        }

        if (selectedCountriesValues.length() > 1 && selectedCountriesValues.charAt(selectedCountriesValues.length() - 1) == ' ')
            selectedCountriesValues = selectedCountriesValues.substring(0, selectedCountriesValues.length() - 3);


        return selectedCountriesValues;
    }

    /**
     * Paints the tile for a chart code the way onClick does for a tap, without changing chartFlag;
     * codes outside 0, 1, 3, 4, 5 and 6 paint nothing.
     */
    private void performClick(int flag)
    {
        switch (flag)
        {
            case 0: // bar

                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));

                break;
            case 1: // line

                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));

                break;
            case 3: // radar

                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));

                break;
            case 4: // cylinder

                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));

                break;
            case 5: // pie

                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));

                break;
            case 6: // gauge

                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));

                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                break;
        }
    }

    /**
     * Each tap highlights the tapped tile, clears the others, and sets chartFlag to that tile's
     * code.
     */
    @Override
    public void onClick(View view)
    {
        // The gauge tile's view id is spelled rlGuage in the layout, while its field is rlGauge.
        switch (view.getId())
        {
            case R.id.rlBar:
                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                chartFlag = 0;
                break;
            case R.id.rlCylinder:
                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                chartFlag = 4;
                break;
            case R.id.rlGuage:
                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                chartFlag = 6;
                break;
            case R.id.rlLine:
                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                chartFlag = 1;
                break;
            case R.id.rlPie:
                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                chartFlag = 5;
                break;
            case R.id.rlRadar:
                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                chartFlag = 3;
                break;
        }
    }

    /**
     * Fetches the reading-index topic tree on a background thread and draws it once done.
     */
    private class GetReadingTopicsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // This request sends an empty parameter map.
            HashMap<String, String> postParams = new HashMap<>();

            // The URL is the charting service base plus the path stored under the reading-topics
            // key of webserviceLinks.
            String URL = chartingservices + webserviceLinks.get(MyApplication.GET_ALL_READING_TOPICS).getUrl();
            String resultString = ConnectionRequests.POST(URL, postParams);

            try
            {
                // Topics are appended, so the list grows on each run; a parse failure leaves it as
                // it was and logs the error code.
                parserTopics.addAll(GlobalFunctions.GetAllTopics(resultString));
            }

            catch (Exception e)
            {
                e.printStackTrace();
                logError(MyApplication.GET_ALL_READING_TOPICS);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Back on the main thread: hides the spinner, enables the indicator popup and draws
            // the tree into the current container.
            progress.setVisibility(View.GONE);
            spinnerIndicators.setEnabled(true);
            fillThreeLevels(parserTopics, mLinearListView);
        }
    }

    /**
     * Fetches the topic tree for an index year, adding the year as a POST parameter, or the
     * reading tree when year is "reading".
     */
    private class GetTopicsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            HashMap<String, String> postParams = new HashMap<>();
            String resultString;
            String URL;

            // Only the index-year request carries the "year" parameter.
            if (!year.equals("reading"))
            {
                URL = chartingservices + webserviceLinks.get(MyApplication.GET_ALL_TOPICS).getUrl();
                postParams.put("year", year);
            }

            else
                URL = chartingservices + webserviceLinks.get(MyApplication.GET_ALL_READING_TOPICS).getUrl();

            // The POST runs on the background thread; its result is parsed just below.
            resultString = ConnectionRequests.POST(URL, postParams);

            try
            {
                // A parse failure logs both topic error codes and leaves parserTopics as it was.
                parserTopics.addAll(GlobalFunctions.GetAllTopics(resultString));
            }

            catch (Exception e)
            {
                e.printStackTrace();
                logError(MyApplication.GET_ALL_TOPICS);
                logError(MyApplication.GET_ALL_READING_TOPICS);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Same finish as the reading task: hide progress, enable the popup and draw the tree.
            progress.setVisibility(View.GONE);
            spinnerIndicators.setEnabled(true);
            fillThreeLevels(parserTopics, mLinearListView);
        }
    }

    /**
     * Builds three nested levels of rows from the topic tree: parent rows into the given
     * container, second-level rows into each parent's linear_scroll, and third-level rows into
     * each second-level row's linear_scroll_third. Taps on any level add to or remove from the
     * three topic lists, up to six entries.
     */
    private void fillThreeLevels(ArrayList<Topic> topics, final LinearLayout mLinearListView)
    {
        // One parent row is inflated for each top-level topic.
        for (int i = 0; i < topics.size(); i++)
        {
            LayoutInflater mInflater1 = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View mView1 = mInflater1.inflate(R.layout.parenttopic_row, null);
            TextView tvParentContent = (TextView) mView1.findViewById(R.id.tvParentContent);
            final RelativeLayout rlInner = (RelativeLayout) mView1.findViewById(R.id.rlInner);

            if (lang.equals("ar"))
                rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            RelativeLayout rlNext = (RelativeLayout) mView1.findViewById(R.id.rlNext);
            ImageView ivParentIcon = (ImageView) mView1.findViewById(R.id.ivParentIcon);
            final TextView tvParentAdd = (TextView) mView1.findViewById(R.id.tvParentAdd);
            final LinearLayout linear_scroll = (LinearLayout) mView1.findViewById(R.id.linear_scroll);

            // Captured for this row's selection listener.
            final int id = topics.get(i).getId();

            // parentName holds the name in the current language and parentAlternateName holds
            // the other one, whatever the language is.
            final String parentName, parentAlternateName;

            // Only "en" takes the English name as the shown name; any other code shows the Arabic
            // name and keeps the English one as the alternate.
            if (MyApplication.lang.equals("en"))
            {
                parentName = topics.get(i).getName();
                parentAlternateName = topics.get(i).getNameAr();
            }

            else
            {
                parentName = topics.get(i).getNameAr();
                parentAlternateName = topics.get(i).getName();
            }

            // Picasso throws on an empty icon path; any failure here is ignored and leaves the
            // icon blank.
            try
            {
                Picasso.get().load(topics.get(i).getMobileIconURL()).into(ivParentIcon);
            }

            catch (Exception ex)
            {
            }

            // The field isFirstViewClick sets the starting state of every parent, so a branch left
            // open by the last toggle makes all rows drawn afterwards start open.
            if (!isFirstViewClick)
                linear_scroll.setVisibility(View.GONE);
            else
                linear_scroll.setVisibility(View.VISIBLE);

            // The loop index is copied into a final local so that the listeners below can capture
            // it.
            final int position = i;

            // Selection on a parent row goes through a listener object that receives this row's
            // views, id and both names.
            rlNext.setOnTouchListener(new FillThreeLevelsTouchListener(this, topics, position, rlInner, tvParentAdd, id, parentName, parentAlternateName));

            // The plus or minus mark flips isFirstViewClick and this row's children together;
            // returning false leaves the touch to normal handling.
            tvParentAdd.setOnTouchListener((view12, motionEvent) ->
            {
                if (!isFirstViewClick)
                {
                    isFirstViewClick = true;
                    tvParentAdd.setText("-");
                    linear_scroll.setVisibility(View.VISIBLE);
                }

                else
                {
                    isFirstViewClick = false;
                    tvParentAdd.setText("+");
                    linear_scroll.setVisibility(View.GONE);
                }

                return false;
            });

            // In reading mode every parent starts expanded, and isFirstViewClick is set so that
            // rows drawn after this one start open too.
            if (year.equals("reading"))
            {
                isFirstViewClick = true;
                tvParentAdd.setText("-");
                linear_scroll.setVisibility(View.VISIBLE);
            }

            // The shown name follows the same language rule as parentName above.
            tvParentContent.setText(lang.equals("en") ? topics.get(i).getName() : topics.get(i).getNameAr());

            if (MyApplication.lang.equals("en"))
                tvParentContent.setTypeface(opensanregular);
            else
                tvParentContent.setTypeface(gdenartwomeduim);

            // A selected parent is drawn blue with a white mark, so a redrawn popup matches the
            // choice already made.
            if (topics.get(i).isSelected())
            {
                rlInner.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvParentAdd.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

            else
            {
                rlInner.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvParentAdd.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
            }

            // The field j counts the second-level rows; every value a listener needs from it is
            // copied into a final local first.
            for (j = 0; j < topics.get(i).getAllChildrenTopics().size(); j++)
            {
                LayoutInflater mInflater2 = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                final View mView = mInflater2.inflate(R.layout.subtopic_row, null);
                TextView tvSubContent = (TextView) mView.findViewById(R.id.tvSubContent);
                RelativeLayout rlSubInner = (RelativeLayout) mView.findViewById(R.id.rlInner);
                final RelativeLayout rlNext2 = (RelativeLayout) mView.findViewById(R.id.rlNext);
                ImageView ivSubIcon = (ImageView) mView.findViewById(R.id.ivSubIcon);

                if (lang.equals("ar"))
                    rlSubInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                final TextView tvSubAdd = (TextView) mView.findViewById(R.id.tvSubAdd);
                final LinearLayout linear_scroll_third = (LinearLayout) mView.findViewById(R.id.linear_scroll_third);
                // Captured so that this row's selection adds or removes exactly this id.
                final int id2 = topics.get(i).getAllChildrenTopics().get(j).getId();

                // j is a field, so a lambda reading it later would see its value after the loop
                // has ended; the copy keeps this row's index.
                final int finalJ = j;
                final String subName, subAlternateName;

                if (MyApplication.lang.equals("en"))
                {
                    subName = topics.get(i).getAllChildrenTopics().get(j).getName();
                    subAlternateName = topics.get(i).getAllChildrenTopics().get(j).getNameAr();
                }

                else
                {
                    subName = topics.get(i).getAllChildrenTopics().get(j).getNameAr();
                    subAlternateName = topics.get(i).getAllChildrenTopics().get(j).getName();
                }

                // A second-level topic with no children hides its plus mark, and the mark's touch
                // handler below does nothing while it is hidden.
                if (topics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().size() == 0)
                    tvSubAdd.setVisibility(View.GONE);

                try
                {
                    Picasso.get().load(topics.get(i).getAllChildrenTopics().get(j).getMobileIconURL()).into(ivSubIcon);
                }

                catch (Exception ex)
                {
                }

                // As for parents, isSecondViewClick decides whether third-level rows start open.
                if (!isSecondViewClick)
                    linear_scroll_third.setVisibility(View.GONE);
                else
                    linear_scroll_third.setVisibility(View.VISIBLE);

                // A tap on a second-level row toggles its selection, and subClick is set from the
                // model before each tap.
                rlNext2.setOnTouchListener((view1, motionEvent) ->
                {
                    Log.wtf("parentClick", "" + parentClick);
                    // The Topic's own flag decides whether this tap selects or unselects, not any
                    // stored state of the row.
                    if (topics.get(position).getAllChildrenTopics().get(finalJ).isSelected())
                    {
                        Log.wtf("pressing on ", "selected");
                        subClick = false;
                    }

                    else
                        subClick = true;

                    if (subClick)
                    {
                        // Six is the cap: with six ids chosen, another tap shows the indicator
                        // alert and leaves the lists unchanged.
                        if (topicIds.size() < 6)
                        {
                            MyApplication.indicatorsCount++;
                            // The boxed Integer is used in the remove call below as well; there it
                            // makes ArrayList.remove work by value, not by index.
                            topicIds.add(new Integer(id2));
                            topicNames.add(subName);
                            alternateTopicNames.add(subAlternateName);

                            // The first name starts the display string, and each later one is
                            // added after " - ".
                            if (!selectedTopics.equals(""))
                                selectedTopics = selectedTopics + " - " + subName;
                            else
                                selectedTopics = subName;

                            tvSubAdd.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.white));
                            rlSubInner.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                            topics.get(position).getAllChildrenTopics().get(finalJ).setSelected(true);
                            subClick = false;
                        }

                        else
                        {
                            subClick = false;
                            CreateDialog(DataVisualizationActivity.this, getResources().getString(R.string.indicator_alert));
                        }
                    }

                    else
                    {
                        // Unselecting decrements the app-wide counter and removes the id and both
                        // names by value, so the lists stay in step.
                        MyApplication.indicatorsCount--;
                        tvSubAdd.setTextColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.blue_chart));
                        rlSubInner.setBackgroundColor(ContextCompat.getColor(DataVisualizationActivity.this, R.color.white));
                        topics.get(position).getAllChildrenTopics().get(finalJ).setSelected(false);
                        subClick = true;
                        // remove(Object) with a boxed Integer drops the entry equal to id2; a
                        // plain int would remove the entry at that index instead.
                        topicIds.remove(new Integer(id2));
                        topicNames.remove(subName);
                        alternateTopicNames.remove(subAlternateName);
                        // Removes this name and the separator in front of it from the display
                        // string.
                        String temp = " - " + subName;
                        selectedTopics = selectedTopics.replace(temp, "");
                    }

                    return false;
                });

                // Expands or collapses this row's third level; a hidden mark does nothing.
                tvSubAdd.setOnTouchListener((view14, motionEvent) ->
                {
                    if (tvSubAdd.getVisibility() == View.VISIBLE)
                    {
                        if (!isSecondViewClick)
                        {
                            isSecondViewClick = true;
                            tvSubAdd.setText("-");
                            linear_scroll_third.setVisibility(View.VISIBLE);
                        }

                        else
                        {
                            isSecondViewClick = false;
                            tvSubAdd.setText("+");
                            linear_scroll_third.setVisibility(View.GONE);
                        }
                    }
                    return false;
                });

                String subTopicName;

                if (MyApplication.lang.equals("en"))
                    subTopicName = topics.get(i).getAllChildrenTopics().get(j).getName();
                else
                    subTopicName = topics.get(i).getAllChildrenTopics().get(j).getNameAr();


                tvSubContent.setText(subTopicName);

                if (MyApplication.lang.equals("en"))
                    tvSubContent.setTypeface(opensanregular);
                else
                    tvSubContent.setTypeface(gdenartwomeduim);

                // A selected second-level topic is drawn blue with a white mark.
                if (topics.get(i).getAllChildrenTopics().get(j).isSelected())
                {
                    tvSubAdd.setTextColor(ContextCompat.getColor(this, R.color.white));
                    rlSubInner.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_chart));
                }

                else
                {
                    tvSubAdd.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                    rlSubInner.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                }

                // k is a field shared with unSelectTopics, so it is reset here before counting
                // this row's children.
                k = 0;

                // Both copies hold this row's index for capture by the third-level listener.
                final int finalJ1 = j;
                final int finalJ2 = j;

                // One third-level row is inflated for each child of this second-level topic.
                while (k < topics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().size())
                {
                    LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View childView = mInflater.inflate(R.layout.topic_row, null);
                    TextView tvContent = (TextView) childView.findViewById(R.id.tvContent);
                    final RelativeLayout rlInner1 = (RelativeLayout) childView.findViewById(R.id.rlInner);

                    if (lang.equals("ar"))
                        rlInner1.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                    ImageView ivIcon = (ImageView) childView.findViewById(R.id.ivIcon);
                    TextView tvAdd = (TextView) childView.findViewById(R.id.tvAdd);

                    // Third-level rows have no icon and no expand mark.
                    ivIcon.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.GONE);
                    // Captured so that the click adds or removes exactly this id.
                    final int id3 = topics.get(i).getAllChildrenTopics().get(finalJ1).getAllChildrenTopics().get(k).getId();

                    // k is a field, so the current index is copied for the listener.
                    final int finalK = k;

                    // subSubName holds the name in the current language and subSubAlternateName
                    // holds the other one.
                    StringBuilder subSubName;
                    StringBuilder subSubAlternateName;

                    // Same language rule as the other levels: the shown name in the current
                    // language and the other kept for a language switch.
                    if (MyApplication.lang.equals("en"))
                    {
                        subSubName = new StringBuilder(topics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k).getName());
                        subSubAlternateName =  new StringBuilder(topics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k).getNameAr());
                    }

                    else
                    {
                        subSubName = new StringBuilder(topics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k).getNameAr());
                        subSubAlternateName =  new StringBuilder(topics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k).getName());
                    }

                    // A StringBuilder is a CharSequence, so it is shown directly; the listener
                    // gets its String value.
                    tvContent.setText(subSubName);

                    if (MyApplication.lang.equals("en"))
                        tvContent.setTypeface(opensanregular);
                    else
                        tvContent.setTypeface(gdenartwomeduim);

                    // A selected third-level topic is drawn blue.
                    if (topics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k).isSelected())
                        rlInner1.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_chart));
                    else
                        rlInner1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

                    // The row goes into this second-level row's nested container.
                    linear_scroll_third.addView(childView);

                    // Selection on a third-level row goes through a listener object that receives
                    // this row's indices, view, both names and id.
                    rlInner1.setOnClickListener(new FillThreeLevelsClickListener(this, topics, position, finalJ2, finalK, rlInner1, subSubName.toString(), subSubAlternateName.toString(), id3));

                    k++;
                }

                // The second-level row, with its children attached, goes into the parent's
                // container.
                linear_scroll.addView(mView);
            }

            // The parent row is added last, after all of its descendants have been built.
            mLinearListView.addView(mView1);
        }
    }

    /**
     * Toggles a parent topic's selection: selects it if unselected and fewer than six ids are
     * chosen, unselects it otherwise, updating the row colours, the Topic flag, the three lists,
     * the display string and the app-wide count.
     */
    static boolean fillThreeLevelsTouch(DataVisualizationActivity activity, ArrayList<Topic> topics, int position, RelativeLayout rlInner, TextView tvParentAdd, int id, String parentName, String parentAlternateName, View view, MotionEvent motionEvent)
    {
        Log.wtf("parentClick", "" + activity.parentClick);
        // parentClick is set from the model first, so the branch below follows the Topic's flag,
        // not an earlier tap.
        if (topics.get(position).isSelected())
        {
            Log.wtf("pressing on ", "selected");
            activity.parentClick = false;
        }
        else
        {
            Log.wtf("pressing on ", "not selected");
            activity.parentClick = true;
        }

        if (activity.parentClick)
        {
            // At six chosen ids, selecting shows the indicator alert and leaves the row and lists
            // unchanged.
            if (activity.topicIds.size() < 6)
            {
                MyApplication.indicatorsCount++;
                rlInner.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_chart));
                topics.get(position).setSelected(true);
                tvParentAdd.setTextColor(ContextCompat.getColor(activity, R.color.white));
                // Boxed so that the later remove call matches by value.
                activity.topicIds.add(new Integer(id));
                activity.topicNames.add(parentName);
                activity.alternateTopicNames.add(parentAlternateName);

                if (!activity.selectedTopics.equals(""))
                    activity.selectedTopics = activity.selectedTopics + " - " + parentName;
                else
                    activity.selectedTopics = parentName;
                activity.parentClick = false;
            }

            else
            {
                activity.parentClick = false;
                CreateDialog(activity, activity.getResources().getString(R.string.indicator_alert));
            }
        }

        else
        {
            Log.wtf("unselect", "indicator");
            rlInner.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            tvParentAdd.setTextColor(ContextCompat.getColor(activity, R.color.blue_chart));
            topics.get(position).setSelected(false);
            activity.parentClick = true;
            // remove(Object) drops the entry equal to id, not the entry at index id.
            activity.topicIds.remove(new Integer(id));
            activity.topicNames.remove(parentName);
            activity.alternateTopicNames.remove(parentAlternateName);
            // Removes " - name" from the display string.
            String temp = " - " + parentName;
            activity.selectedTopics = activity.selectedTopics.replace(temp, "");
            MyApplication.indicatorsCount--;
            Log.wtf("parentClickForUNSelection", "" + activity.parentClick);
        }

        // Returning false leaves the touch event unconsumed.
        return false;
    }

    /**
     * Toggles a third-level topic's selection, with the same six-id cap and the same list and
     * counter updates as the other levels.
     */
    static void fillThreeLevelsClick(DataVisualizationActivity activity, ArrayList<Topic> topics, int position, int finalJ2, int finalK, RelativeLayout rlInner1, String subSubName, String subSubAlternateName, int id3, View v)
    {
        // The Topic's flag at these indices decides between selecting and unselecting.
        if (!topics.get(position).getAllChildrenTopics().get(finalJ2).getAllChildrenTopics().get(finalK).isSelected())
        {
            // At six chosen ids, selecting shows the alert and changes nothing.
            if (activity.topicIds.size() < 6)
            {
                MyApplication.indicatorsCount++;
                Log.wtf("Child2IndicatorCount", "" + MyApplication.indicatorsCount);
                rlInner1.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_chart));

                activity.topicNames.add(subSubName);
                activity.alternateTopicNames.add(subSubAlternateName);
                activity.topicIds.add(new Integer(id3));
                if (!activity.selectedTopics.equals(""))
                    activity.selectedTopics = activity.selectedTopics + " - " + subSubName;
                else
                    activity.selectedTopics = subSubName;
                topics.get(position).getAllChildrenTopics().get(finalJ2).getAllChildrenTopics().get(finalK).setSelected(true);
            }
            else
                CreateDialog(activity, activity.getResources().getString(R.string.indicator_alert));
        }

        else
        {
            rlInner1.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            // Removal is by value for the id and both names, which keeps the three lists in step.
            activity.topicIds.remove(new Integer(id3));
            activity.topicNames.remove(subSubName);
            activity.alternateTopicNames.remove(subSubAlternateName);
            MyApplication.indicatorsCount--;
            String temp = " - " + subSubName;
            activity.selectedTopics = activity.selectedTopics.replace(temp, "");
            topics.get(position).getAllChildrenTopics().get(finalJ2).getAllChildrenTopics().get(finalK).setSelected(false);
        }
    }

    /**
     * Shows one chart HTML string per page, each in its own WebView wrapped in a page with an
     * asset font chosen by language.
     */
    private class CustomPagerAdapter extends PagerAdapter
    {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private ArrayList<String> charts = new ArrayList<>();
        Typeface type = null;

        /**
         * Keeps the given chart list as it is and picks a typeface by language.
         */
        public CustomPagerAdapter(Context context, ArrayList<String> charts)
        {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.charts = charts;
            if (MyApplication.lang.equals("en"))
                type = opensanregular;
            else
                type = gdenartwomeduim;
        }

        /**
         * One page for each chart string kept by the data task.
         */
        @Override
        public int getCount()
        {
            return charts.size();
        }

        /**
         * Suppresses the lint warnings for turning on JavaScript in the WebView.
         */
        @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            final View itemView = mLayoutInflater.inflate(R.layout.bar_item, container, false);
            final WebView chartWebView = (WebView) itemView.findViewById(R.id.chartview);
            // JavaScript and DOM storage are turned on for the chart markup, and file and content
            // access for the asset base URL.
            chartWebView.getSettings().setJavaScriptEnabled(true);
            chartWebView.getSettings().setDomStorageEnabled(true);
            chartWebView.getSettings().setAllowFileAccess(true);
            chartWebView.getSettings().setAllowContentAccess(true);
            chartWebView.setLayerType(View.LAYER_TYPE_NONE, null);

            chartWebView.setWebViewClient(new WebViewClient()
            {
                // Returning false lets the WebView load followed links itself.
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    chartWebView.setBackgroundColor(Color.TRANSPARENT);
                }
            });

            // Progress and title callbacks are received and ignored.
            chartWebView.setWebChromeClient(new WebChromeClient()
            {
                public void onProgressChanged(WebView view, int progress)
                {

                }

                public void onReceivedTitle(WebView view, String title)
                {

                }
            });

            // Only "en" uses the OpenSans font; any other code uses the Kufi font, in both cases
            // loaded from assets through the base URL.
            if (MyApplication.lang.equals("en"))
            {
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
                        "</style><body>" + charts.get(position) + "</body></html>", "text/html", "UTF-8", "");
            }

            else
            {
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
                        "</style><body>" + charts.get(position) + "</body></html>", "text/html", "UTF-8", "");
            }

            // The page is added to the container before it is returned, as PagerAdapter requires.
            container.addView(itemView);
            chartWebView.setBackgroundColor(Color.TRANSPARENT);
            return itemView;
        }

        /**
         * The root of bar_item must be a LinearLayout, or this cast throws a ClassCastException
         * when a page is destroyed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((LinearLayout) object);
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity comparison finds
         * it.
         */
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }

    /**
     * Posts the chosen countries and topics to the charting service, keeps one chart string per
     * returned item for the current chart code, sizes the pager and fills it.
     */
    private class GetDataVisualizationCharting extends AsyncTask<Void, Void, Void>
    {
        /**
         * Graph items parsed from the response, each carrying one string for every chart type.
         */
        ArrayList<GraphItem> charts;

        @Override
        protected void onPreExecute()
        {
            // Shows the spinner and starts a new empty list on the main thread before the request.
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            charts = new ArrayList<>();
            charts.clear();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            HashMap<String, String> postParams = new HashMap<>();
            String resultString;

            String URL;

            // An index year sends countryList, topicsList, language and year; the reading index
            // sends the first three to its own endpoint.
            if (!year.equals("reading"))
            {
                // Ids are sent comma-joined: countries [3, 9] and topics [12, 7] give countryList
                // "3,9" and topicsList "12,7". This reads countryAdapter, so a country choice must
                // exist.
                postParams.put("countryList", selectedCountryIds(countryAdapter.getCountryIds()));
                postParams.put("topicsList", selectedIds(topicIds));
                postParams.put("language", MyApplication.lang);
                postParams.put("year", year);

                Log.wtf("countryList", selectedCountryIds(countryAdapter.getCountryIds()));
                Log.wtf("topicsList", selectedIds(topicIds));
                Log.wtf("language", MyApplication.lang);
                Log.wtf("year", year);

                URL = chartingservices + webserviceLinks.get(MyApplication.GET_INDEX_DATAV_CHARTING).getUrl();
            }

            else
            {
                // The reading request is the same without the year parameter.
                postParams.put("countryList", selectedCountryIds(countryAdapter.getCountryIds()));
                postParams.put("topicsList", selectedIds(topicIds));
                postParams.put("language", MyApplication.lang);

                URL = chartingservices + webserviceLinks.get(MyApplication.GET_READING_INDEX_DATAV_CHARTING).getUrl();
            }

            // The POST runs on the background thread.
            resultString = ConnectionRequests.POST(URL, postParams);

            try
            {
                // A parse failure logs both error codes and leaves charts empty, which gives a
                // pager with no pages.
                charts.addAll(GlobalFunctions.GetGraphItems(resultString));
            }

            catch (Exception e)
            {
                e.printStackTrace();
                logError(7);
                logError(MyApplication.GET_READING_INDEX_DATAV_CHARTING);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Back on the main thread after the request.
            super.onPostExecute(aVoid);

            // Holds only the strings for the current chart type, in item order.
            ArrayList<String> chartsvalues = new ArrayList<>();

            // chartFlag is read now, so a tile tapped during the request decides the type; no
            // other code adds a chart.
            switch (chartFlag)
            {
                case 0: // bar

                    for (int i = 0; i < charts.size(); i++)
                    {
                        // Items whose string is the literal text "null" are skipped: three items
                        // with one such string give two pages.
                        if (!charts.get(i).getBarChart().equals("null"))
                            chartsvalues.add(charts.get(i).getBarChart());
                        else
                            Log.wtf("null", "null");
                    }

                    break;
                case 1: // line
                    for (int i = 0; i < charts.size(); i++)
                    {
                        if (!charts.get(i).getLineChart().equals("null"))
                            chartsvalues.add(charts.get(i).getLineChart());
                        else
                            Log.wtf("null", "null");
                    }
                    Log.wtf("line", "" + charts.size());
                    break;
                case 3: // radar
                    for (int i = 0; i < charts.size(); i++)
                    {
                        if (!charts.get(i).getRadarChart().equals("null"))
                            chartsvalues.add(charts.get(i).getRadarChart());
                        else
                            Log.wtf("null", "null");
                    }
                    break;
                case 4: // Cylinder
                    for (int i = 0; i < charts.size(); i++)
                    {
                        if (!charts.get(i).getCylinderChart().equals("null"))
                            chartsvalues.add(charts.get(i).getCylinderChart());
                        else
                            Log.wtf("null", "null");
                    }
                    break;
                case 5: // Pie
                    for (int i = 0; i < charts.size(); i++)
                    {
                        if (!charts.get(i).getPieChart().equals("null"))
                            chartsvalues.add(charts.get(i).getPieChart());
                        else
                            Log.wtf("null", "null");
                    }
                    break;
                case 6: // Gauge
                    for (int i = 0; i < charts.size(); i++)
                    {
                        if (!charts.get(i).getGaugeChart().equals("null"))
                            chartsvalues.add(charts.get(i).getGaugeChart());
                        else
                            Log.wtf("null", "null");
                    }
                    break;
            }

            Log.wtf("chartsvalues size", chartsvalues.size() + "");


            // The pager height is fixed by device kind and chart type; the single-chart and
            // multi-chart branches set the same height and a WRAP_CONTENT width.
            if (tabletSize)
            {
                // On tablets a line chart gets 960dp; applyDimension multiplies by the screen
                // density, so 960dp is 2880 pixels at density 3.
                if (chartFlag == 1)
                {
                    int pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 960, getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams params;
                    if (chartsvalues.size() == 1)
                    {
                        Log.wtf("Single", "Country");
                        params = pager.getLayoutParams();
                        params.height = pixelsHeight;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }

                    else
                    {
                        Log.wtf("multiple", "Country");
                        params = pager.getLayoutParams();
                        params.height = pixelsHeight;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }
                }

                else
                {
                    int pixelsHeight;

                    // Tablet heights: radar 320dp, gauge 450dp in both modes, and all other types
                    // 480dp.
                    if (chartFlag == 3)
                        pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());

                    else if (chartFlag == 6)
                    {
                        if (year.equals("reading"))
                            pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());
                        else
                            pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());
                    }

                    else
                        pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());

                    ViewGroup.LayoutParams params;
                    if (chartsvalues.size() == 1)
                    {
                        Log.wtf("Single", "Country");
                        params = pager.getLayoutParams();
                        params.height = pixelsHeight;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }

                    else
                    {
                        Log.wtf("multiple", "Country");
                        params = pager.getLayoutParams();
                        params.height = pixelsHeight;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }
                }
            }

            else

            {
                Log.wtf("chartFlag", "" + chartFlag);
                if (chartFlag == 1)
                {
                    int pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 660, getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams params;
                    if (chartsvalues.size() == 1)
                    {
                        Log.wtf("Single", "Country");
                        params = pager.getLayoutParams();
                        params.height = pixelsHeight;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }

                    else
                    {
                        Log.wtf("multiple", "Country");
                        params = pager.getLayoutParams();
                        params.height = pixelsHeight;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }
                }

                else
                {
                    int pixelsHeight = 0;

                    if (chartFlag == 3)
                    {
                        if (MyApplication.lang.equals("en"))
                            pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
                        else
                            pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());
                    }

                    else if (chartFlag == 6)
                    {
                        pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());
                    }

                    else
                    {
                        // At density 2.0, 450dp is 900 pixels and 480dp is 960 pixels.
                        if (MyApplication.lang.equals("en"))
                            pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());
                        else
                            pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());
                    }

                    ViewGroup.LayoutParams params;
                    if (chartsvalues.size() == 1)
                    {
                        Log.wtf("Single", "Country");
                        params = pager.getLayoutParams();
                        params.height = pixelsHeight;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }

                    else
                    {
                        Log.wtf("multiple", "Countryss");
                        params = pager.getLayoutParams();
                        params.height = pixelsHeight;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }
                }
            }

            // A new adapter replaces the earlier one on each generate, over the filtered chart
            // strings.
            CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(DataVisualizationActivity.this, chartsvalues);

            pager.setAdapter(customPagerAdapter);

            // A line chart hides the arrows and turns paging off, but the page-count check below
            // runs after this and its result is the one that stays.
            if (chartFlag == 1)
            {
                prev.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                pager.setPagingEnabled(false);
            }

            else
            {
                Log.wtf("saro", "vis2");
                prev.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                pager.setPagingEnabled(true);
            }

            // One page hides the arrows and turns paging off; any other count shows them and turns
            // paging on. A line chart with three pages therefore ends with arrows and paging
            // enabled.
            if (chartsvalues.size() == 1)
            {
                prev.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                pager.setPagingEnabled(false);
            }

            else
            {
                Log.wtf("saro", "vis");
                prev.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                pager.setPagingEnabled(true);
            }

            // Keeps the "current/total" label in step while the user swipes.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    // Runs during every scroll frame and reads the pager's current item, so the
                    // label changes as the pages settle.
                    currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
                }

                @Override
                public void onPageSelected(int position)
                {

                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                }
            });

            // The label starts at "1/N"; with zero kept charts it reads "1/0".
            currentitem.setText("1" + "/" + chartsvalues.size());
            progress.setVisibility(View.GONE);
            // The delay lets the pager take its new height before the outer view scrolls to its
            // end, bringing the chart area into view.
            scroll.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    scroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 500L);
        }
    }
}
