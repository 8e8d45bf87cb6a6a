/*
 * Lets the user pick countries, up to six indicators from a four-level topic tree, and a chart
 * type, then fetches chart HTML from the charting service and pages through it in WebViews.
 * onCreate binds the views and starts a background fetch of the topic tree: the reading list when
 * the "year" extra is "reading", the charting topics otherwise. The country list is fetched too
 * unless the app-wide cache already holds it. Picks are kept in three parallel lists (ids, names,
 * other-language names), in the selected flags on the Topic objects, and in the country adapter.
 * The generate button checks them and runs GetDataVisualizationCharting, which sizes the pager and
 * fills it with one page per chart. Saved state keeps the picks, the chart flag and whether a
 * chart was shown, and a restore repaints the tile and replays the generate click.
 */
package ids.undp.activities;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import ids.undp.adapter.MultiCountryWorldWideAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.CustomPager;
import ids.undp.models.Country;
import ids.undp.models.GraphItem;
import ids.undp.models.Topic;

import java.util.ArrayList;
import java.util.HashMap;

public class DataVisualizationWorldActivity extends AppCompatActivity implements View.OnClickListener {
    // Saved instance state keys
    private String COUNTRY_IDS = "country_ids";
    /**
     * COUNTRY_NAMES and ALTERNATE_NAMES hold the same countries in the screen's language and in
     * the other one. Restore picks between them by comparing the saved language with the current
     * one.
     */
    private String COUNTRY_NAMES = "country_names";
    private String TOPICS_IDS = "topic_ids";
    private String TOPICS_NAMES = "topic_names";
    private String FLAG = "flag";
    private String CLICKED = "clicked";
    private String ALTERNATE_NAMES = "alternate_names";
    private String ALTERNATE_TOPIC_NAMES = "alternate_topic_names";
    TextView language;
    /**
     * Pager whose paging can be switched off; GetDataVisualizationCharting turns paging off when
     * only one chart comes back.
     */
    private CustomPager pager;
    /**
     * Shows the page position as "current/total", for example "2/5" on the second of five charts.
     */
    private TextView currentitem;
    private ImageButton next;
    private ImageButton prev;
    private WebView userGuide;
    private TextView spinnerCountries;
    private TextView spinnerIndicators;
    ListView lvValues;
    LinearLayout llChartTypes;
    LinearLayout mLinearListView;
    /**
     * True once a chart has been requested and not reset since. It is saved so that a restore can
     * replay the generate click and show the chart again.
     */
    private boolean clicked = false;
    private TextView tvSelectedCountries;
    private TextView tvselectedTopics;
    ImageView back;
    private ScrollView scroll;
    /**
     * Chosen chart type as set by onClick: 0 bar, 1 line, 3 radar, 4 cylinder, 5 pie, 6 gauge. It
     * decides which GraphItem field becomes a page and which pager height is used.
     */
    private int chartFlag = 0;
    private RelativeLayout btGenerate;
    private RelativeLayout btReset;
    GetTopicsTask getTopics;
    GetReadingTopicsTask getReadingTopics;
    private LinearLayout prevnext;
    /**
     * Running text of the picked indicator names joined by " - ", kept up to date by the selection
     * handlers. The label on screen is built from topicNames instead.
     */
    private String selectedTopics = "";
    private Button bt2020;
    private Button bt2019;
    private Button bt2018;
    private Button bt2017;
    RelativeLayout rlContent;
    private TextView tvBar;
    private TextView tvLine;
    private ProgressBar progress;
    /**
     * Loop counters held as fields and shared by unSelectTopics and fillFourLevels. Listeners made
     * inside those loops copy the value into finals, because by the time a row is touched the
     * field has already moved past the end.
     */
    private int j, k;
    private RelativeLayout rlBar;
    private RelativeLayout rlLine;
    private RelativeLayout rlCylinder;
    private RelativeLayout rlRadar;
    private RelativeLayout rlPie;
    private TextView tvCylinder;
    private TextView tvRadar;
    private TextView tvPie;
    private RelativeLayout rlGauge;
    private TextView tvGauge;
    private ScrollView scrollViewCountry;
    LinearLayout llCountriesLayout;
    LinearLayout llIndicatorsLayout;
    private ScrollView scrollViewIndicator;
    private DrawerLayout drawer_layout;
    /**
     * Read from the isTablet boolean resource. It picks the resizing helper in findViews and the
     * pager heights after a fetch.
     */
    private boolean tabletSize;

    /**
     * Paints the first button as the chosen year (white text on spinner_background) and the other
     * three as unchosen (grey on light_blue). Each year button passes itself first.
     */
    private void setButtonsColors(Button button1, Button button2, Button button3, Button button4) {
        button1.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.white));
        button1.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.spinner_background));

        button2.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.grey));
        button2.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.light_blue));

        button3.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.grey));
        button3.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.light_blue));

        button4.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.grey));
        button4.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.light_blue));

    }

    /**
     * Topic tree returned by the topics service. The selected flag on each Topic is what
     * fillFourLevels reads to colour rows, so picks stay visible each time the dialog is reopened.
     */
    private ArrayList<Topic> parserTopics = new ArrayList<>();
    /**
     * topicIds, topicNames and alternateTopicNames are parallel: every handler adds to all three
     * together or removes from all three together, so entry i of each describes the same
     * indicator. The handlers cap them at six entries.
     */
    private ArrayList<Integer> topicIds = new ArrayList<>();
    private ArrayList<String> topicNames = new ArrayList<>();
    /**
     * Each picked indicator's name in the language the screen is not using, so that a restore
     * under the other language can swap the two lists.
     */
    private ArrayList<String> alternateTopicNames = new ArrayList<>();
    /**
     * Expand/collapse state of the plus/minus signs, one field per tree level, shared by every row
     * on that level. It is cleared when the indicator dialog is confirmed.
     */
    boolean isFirstViewClick = false;
    boolean isSecondViewClick = false;
    boolean isThirdViewClick = false;

    /**
     * The order matters here: findViews sets year from the intent before the check below chooses a
     * topic task, and setListeners disables the indicator picker before that task can enable it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_visualization_world);
        Actions.handleCrashes(DataVisualizationWorldActivity.this);
        Actions.setBarColor(this);

        Actions.InitializeAnFillDrawerList(DataVisualizationWorldActivity.this);
        Actions.ShowLanguageOption(this);
        Actions.setLocal(MyApplication.lang, this);
        findViews();
        setListeners();

        // A "reading" year loads the reading topic list from MyApplication.link; any other year
        // loads the charting topics.
        if (year.equals("reading")) {
            getReadingTopics = new GetReadingTopicsTask();
            getReadingTopics.execute();
        } else {
            getTopics = new GetTopicsTask();
            getTopics.execute();
        }

        // Loads the user guide, which fills the chart area until a chart is generated and comes
        // back on reset.
        webViewSettings();

        Actions.overrideFonts(DataVisualizationWorldActivity.this, drawer_layout);
    }


    /**
     * Binds the views, reads the year extra, wires the year buttons and the chart tiles, and sets
     * the tile layout direction by language.
     */
    private void findViews() {
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        bt2020 = (Button) findViewById(R.id.bt2020);
        bt2019 = (Button) findViewById(R.id.bt2019);
        bt2018 = (Button) findViewById(R.id.bt2018);
        bt2017 = (Button) findViewById(R.id.bt2017);


        Actions.orientationLayout(DataVisualizationWorldActivity.this, rlContent);
        // The isTablet resource decides which resizing helper runs and, later, which set of pager
        // heights is used.
        tabletSize = this.getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            Actions.setTabletViewResizing(DataVisualizationWorldActivity.this);

        } else {
            Actions.setViewResizing(DataVisualizationWorldActivity.this);
        }
        // The year extra picks the topic source. Without it the screen behaves as 2020, which
        // matches the default year2020Selected flag.
        if (getIntent().hasExtra("year")) {
            year = getIntent().getExtras().getString("year");
            Log.wtf("year", "AAAA " + year);

        } else {
            year = "2020";
        }
        // Each year button sets year and flips its own selected flag, so a second tap on the same
        // button turns that year off again. generateChart reads these flags, not year.
        bt2017.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                year = "2017";
                year2017Selected = !year2017Selected;
                setButtonsColors(bt2017, bt2018, bt2019, bt2020);
            }
        });
        bt2018.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                year = "2018";
                year2018Selected = !year2018Selected;

                setButtonsColors(bt2018, bt2017, bt2019, bt2020);
            }
        });
        bt2019.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                year = "2019";
                year2019Selected = !year2019Selected;

                setButtonsColors(bt2019, bt2018, bt2017, bt2020);
            }
        });
        bt2020.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                year = "2020";
                year2020Selected = !year2020Selected;

                setButtonsColors(bt2020, bt2019, bt2018, bt2017);
            }
        });

        Actions.setTitleBar(DataVisualizationWorldActivity.this, getString(R.string.data_visualiation) + " - " + getString(R.string.gki3));
        btGenerate = (RelativeLayout) findViewById(R.id.btGenerate);
        btReset = (RelativeLayout) findViewById(R.id.btReset);


        // Clears the isclicked flag on every country in the app-wide list before this screen uses
        // it.
        for (int i = 0; i < MyApplication.allCountries.size(); i++) {
            MyApplication.allCountries.get(i).setIsclicked(false);
        }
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

        // Chart tiles follow the language: English lays out left to right, and any other language
        // right to left.
        if (MyApplication.lang.equals("en")) {
            llChartTypes.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            llChartTypes.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else {
            llChartTypes.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            llChartTypes.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    /**
     * Wires the indicator and country dialogs and the reset and generate buttons. It also starts
     * the country fetch when the app-wide cache is empty.
     */
    private void setListeners() {


        // Stays disabled until a topic task's onPostExecute enables it, because the dialog builds
        // its rows from parserTopics.
        spinnerIndicators.setEnabled(false);
        spinnerIndicators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DataVisualizationWorldActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.activity_three_level, null);
                final TextView tvOk = (TextView) dialogView.findViewById(R.id.btOk);
                final RelativeLayout llHeader = (RelativeLayout) dialogView.findViewById(R.id.llHeader);
                if (MyApplication.lang.equals("ar")) {
                    llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    llHeader.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    llHeader.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                // mLinearListView is pointed at the new dialog's container. The tree is rebuilt
                // from parserTopics on every opening, and each row is coloured from its Topic's
                // selected flag.
                mLinearListView = (LinearLayout) dialogView.findViewById(R.id.linear_listview);
                fillFourLevels(parserTopics, mLinearListView);


                dialogBuilder.setView(dialogView);
                final Dialog dialog = dialogBuilder.create();
                dialog.setCancelable(true);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.wtf("topicIdssssss", topicIds.size() + "");
                        // With no indicators picked, the selection area is hidden rather than
                        // showing an empty label.
                        if (topicIds.size() > 0) {
                            {
                                llIndicatorsLayout.setVisibility(View.VISIBLE);
                                // The label is rebuilt from topicNames, for example "Health -
                                // Education", rather than from selectedTopics.
                                tvselectedTopics.setText(selectedNames(topicNames));
                                scrollViewIndicator.setVisibility(View.VISIBLE);
                                // A touch on the scroll view lets the country label's parent
                                // intercept again, while a touch on the label below stops its own
                                // parent from intercepting. That way a drag on a long label
                                // scrolls the label rather than the page.
                                scrollViewIndicator.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        tvSelectedCountries.getParent().requestDisallowInterceptTouchEvent(false);
                                        return false;
                                    }
                                });

                                tvselectedTopics.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        tvselectedTopics.getParent().requestDisallowInterceptTouchEvent(true);
                                        return false;
                                    }
                                });

                                tvselectedTopics.setMovementMethod(new ScrollingMovementMethod());

                                // Clears the collapse state so the next opening starts from
                                // cleared flags. fillFourLevels then forces the parent rows open
                                // again.
                                isFirstViewClick = false;
                                isSecondViewClick = false;
                                isThirdViewClick = false;
                                subClick = false;
                                subSubClick = false;

                            }

                        } else {
                            llIndicatorsLayout.setVisibility(View.GONE);
                            scrollViewIndicator.setVisibility(View.GONE);
                        }

                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                // The dialog takes 90% of the activity window in each direction. For example, a
                // 1000 by 1800 pixel decor view gives a 900 by 1620 dialog; the int cast truncates
                // any fraction.
                int dialogWidth = (int) (getWindow().peekDecorView().getWidth() * 0.9);
                int dialogHeight = (int) (getWindow().peekDecorView().getHeight() * 0.9);
                window.setLayout(dialogWidth, dialogHeight);
                dialog.show();
            }
        });


        // Disabled here and enabled again at the end of this method.
        spinnerCountries.setEnabled(false);
        // The country list is fetched only once per app run and reused after that.
        if (MyApplication.worldWideCountries.size() > 0) {
            // With the cache already filled, the adapter is made at once and no fetch is needed.
            allCountries.addAll(MyApplication.worldWideCountries);
            countryAdapter = new MultiCountryWorldWideAdapter(DataVisualizationWorldActivity.this, R.layout.popup_list_row, allCountries);
        } else {
            // Runs in the background. GetWorldWideCountries fills the app-wide cache and then
            // makes the adapter, so countryAdapter stays null until the task returns unless a
            // restore makes one first.
            new GetWorldWideCountries().execute();
        }
        spinnerCountries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DataVisualizationWorldActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.list_popup, null);
                final TextView tvOk = (TextView) dialogView.findViewById(R.id.btOk);
                final RelativeLayout llHeader = (RelativeLayout) dialogView.findViewById(R.id.llHeader);
                final RelativeLayout rlSearch = (RelativeLayout) dialogView.findViewById(R.id.rlSearch);
                final EditText etCountries = (EditText) dialogView.findViewById(R.id.etCountries);
                final ImageButton btnClear = (ImageButton) dialogView.findViewById(R.id.btnClear);
                final TextView tvHeader = (TextView) dialogView.findViewById(R.id.tvHeader);
                tvHeader.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                etCountries.setText("");
                // Each opening refills allCountries from the cache and makes a fresh adapter over
                // it. This replaces the adapter made at start or by a restore.
                allCountries.clear();
                allCountries.addAll(MyApplication.worldWideCountries);
                countryAdapter = new MultiCountryWorldWideAdapter(DataVisualizationWorldActivity.this, R.layout.popup_list_row, allCountries);
                if (MyApplication.lang.equals("ar")) {
                    llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    llHeader.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    llHeader.setTextDirection(View.TEXT_DIRECTION_LTR);
                }

                // Typing in the search box is handled by CountryFilterWatcher, which is also given
                // the clear button.
                etCountries.addTextChangedListener(new CountryFilterWatcher(DataVisualizationWorldActivity.this, btnClear));
                btnClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etCountries.setText("");
                    }
                });

                final ImageButton closePopup = (ImageButton) dialogView.findViewById(R.id.btClose);

                lvValues = (ListView) dialogView.findViewById(R.id.lvValues);
                lvValues.setAdapter(countryAdapter);

                dialogBuilder.setView(dialogView);
                final Dialog dialog = dialogBuilder.create();
                dialog.setCancelable(true);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.wtf("LENGTH", countryAdapter.getSelectedCountries().length() + "");
                        // The label appears only when the adapter reports at least one country
                        // name; otherwise the country area is hidden.
                        if (countryAdapter.getCountryNames().size() > 0) {
                            llCountriesLayout.setVisibility(View.VISIBLE);
                            scrollViewCountry.setVisibility(View.VISIBLE);
                            // The text is the adapter's names joined by selectedCountriesNames,
                            // for example "Jordan - Egypt".
                            tvSelectedCountries.setText(selectedCountriesNames(countryAdapter.getCountryNames()));

                            scrollViewCountry.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    tvSelectedCountries.getParent().requestDisallowInterceptTouchEvent(false);

                                    return false;
                                }
                            });
                            tvSelectedCountries.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    tvSelectedCountries.getParent().requestDisallowInterceptTouchEvent(true);

                                    return false;
                                }
                            });

                            tvSelectedCountries.setMovementMethod(new ScrollingMovementMethod());


                        } else {
                            llCountriesLayout.setVisibility(View.GONE);
                            scrollViewCountry.setVisibility(View.GONE);

                        }

                        dialog.dismiss();
                    }
                });
                // Closing dismisses the dialog without touching the country label, unlike OK.
                closePopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                int dialogWidth = (int) (getWindow().peekDecorView().getWidth() * 0.9);
                int dialogHeight = (int) (getWindow().peekDecorView().getHeight() * 0.9);
                window.setLayout(dialogWidth, dialogHeight);
                dialog.show();
            }
        });

        // Returns the screen to the user guide: clears the indicators and countries, hides the
        // pager and arrows, and unhighlights the tiles. chartFlag goes back to 0, the bar value,
        // and clicked to false, so a later restore does not regenerate a chart.
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topicIds.clear();
                topicNames.clear();
                alternateTopicNames.clear();
                selectedTopics = "";
                tvSelectedCountries.setText("");
                llCountriesLayout.setVisibility(View.GONE);
                // the adapter only exists once the countries have arrived
                if (countryAdapter != null) {
                    countryAdapter.unselectAll();
                    countryAdapter.notifyDataSetChanged();
                }
                // Clears the selected flags kept on the Topic tree, so the next opening of the
                // dialog draws those rows unselected.
                unSelectTopics();
                pager.setVisibility(View.GONE);
                prev.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                prevnext.setVisibility(View.GONE);
                userGuide.setVisibility(View.VISIBLE);
                tvselectedTopics.setText("");
                llIndicatorsLayout.setVisibility(View.GONE);

                rlBar.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, android.R.color.transparent));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, android.R.color.transparent));
                tvRadar.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.blue_chart));
                tvPie.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.blue_chart));
                chartFlag = 0;
                clicked = false;

                // Posted, so the scroll runs on a later pass of the message loop, after the
                // visibility changes above have been applied.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.smoothScrollTo(0, 0);
                    }
                });

            }
        });

        // The checks run in order: an empty label, then a label still showing the placeholder
        // text, then a chart flag of -1. Each one shows the same countryTopicAlert and stops.
        btGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tvSelectedCountries.getText().toString().equals("") || tvselectedTopics.getText().toString().equals("")) {
                    Actions.CreateDialog(DataVisualizationWorldActivity.this, getResources().getString(R.string.countryTopicAlert));

                } else if (tvSelectedCountries.getText().toString().equals(getResources().getString(R.string.selected_countries)) || tvselectedTopics.getText().toString().equals(getResources().getString(R.string.selected_indicators))) {
                    Actions.CreateDialog(DataVisualizationWorldActivity.this, getResources().getString(R.string.countryTopicAlert));
                } else {
                    if (chartFlag == -1) {
                        Actions.CreateDialog(DataVisualizationWorldActivity.this, getResources().getString(R.string.countryTopicAlert));

                    } else {
                        clicked = true;

                        userGuide.setVisibility(View.GONE);
                        pager.setVisibility(View.VISIBLE);
                        prev.setVisibility(View.VISIBLE);
                        next.setVisibility(View.VISIBLE);
                        prevnext.setVisibility(View.VISIBLE);


                        // Generating always starts from the first chart, so Previous starts at
                        // half opacity and disabled while Next is enabled.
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
                        Log.wtf("Chart Flag is", chartFlag + "");
                        Log.wtf("Number of indicatorsIDs ", topicIds.size() + "");
                        Log.wtf("Number of indicators ", topicNames.size() + "");
                        Log.wtf("Number of countries ", countryAdapter.getCountryNames().size() + "");
                        // A gauge chart needs at least two indicators. With exactly one, the user
                        // is told to pick more and nothing is fetched.
                        if (chartFlag == 6 && topicIds.size() == 1) {
                            Actions.CreateDialog(DataVisualizationWorldActivity.this, getResources().getString(R.string.more_indicators_alert));

                        } else {
                            generateChart(chartFlag);
                        }
                    }

                }

            }
        });

        spinnerCountries.setEnabled(true);


    }

    private void webViewSettings() {
        // Wraps the stored guide HTML with a viewport that fixes the scale and with a @font-face
        // rule. The asset base URL lets the font's file URL resolve. English uses Open Sans at
        // size 15, any other language Droid Kufi at size 30.
        if (MyApplication.lang.equals("en")) {
            userGuide.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/>" +
                    "<style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n}\nbody {\n    font-family: MyFont;\n    font-size: 15;\n    text-align: justify;\n}\n</style><body>" + MyApplication.contact.getDataEn() + "</body></html>", "text/html", "UTF-8", "");

        } else {
            userGuide.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/>" +
                    "<style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n}\nbody {\n    font-family: MyFont;\n    font-size: 30;\n    text-align: justify;\n}\n</style><body>" + MyApplication.contact.getDataAr() + "</body></html>", "text/html", "UTF-8", "");

        }
        // Made transparent so the layout background shows behind the guide.
        userGuide.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Walks the top three levels of the topic tree and clears selected on grandchildren, then on
     * children, then on each top topic. It uses the j and k fields as counters.
     */
    private void unSelectTopics() {
        for (int i = 0; i < parserTopics.size(); i++) {

            for (j = 0; j < parserTopics.get(i).getAllChildrenTopics().size(); j++) {

                for (k = 0; k < parserTopics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().size(); k++) {
                    parserTopics.get(i).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k).setSelected(false);
                }

                parserTopics.get(i).getAllChildrenTopics().get(j).setSelected(false);

            }
            parserTopics.get(i).setSelected(false);

        }
    }

    /**
     * Steps the pager back one page with animation and rewrites the position label. For example,
     * from index 2 of 5 it moves to index 1 and shows "2/5". Reaching index 0 dims and disables
     * Previous.
     */
    public void Previous(View view) {
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());

        // Scrolls the outer page to the bottom so the chart stays in view after the move.
        scroll.fullScroll(View.FOCUS_DOWN);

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


    }

    /**
     * Mirror of Previous. On reaching the last index (count minus one), Next is dimmed and
     * disabled; with 3 charts, moving from index 1 to 2 disables it.
     */
    public void Next(View view) {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());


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

        scroll.fullScroll(View.FOCUS_DOWN);

    }

    /**
     * The saved keys must match the ones read in onRestoreInstanceState. The adapter's country
     * lists are saved directly, and only once the countries have arrived and made the adapter.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang, this);

        // Restore reads these keys back. The saved language lets it tell which of each name pair
        // is in the current language.
        outState.putIntegerArrayList(TOPICS_IDS, topicIds);
        outState.putStringArrayList(TOPICS_NAMES, topicNames);
        outState.putStringArrayList(ALTERNATE_TOPIC_NAMES, alternateTopicNames);
        if (countryAdapter != null) {
            outState.putIntegerArrayList(COUNTRY_IDS, countryAdapter.getCountryIds());
            outState.putStringArrayList(COUNTRY_NAMES, countryAdapter.getCountryNames());
            outState.putStringArrayList(ALTERNATE_NAMES, countryAdapter.getAlternateNames());
        }
        // year and namesLang use literal keys. namesLang records which language topicNames and the
        // adapter's names are in.
        outState.putString("year", year);
        outState.putString("lang", namesLang);



        outState.putInt(FLAG, chartFlag);
        outState.putBoolean(CLICKED, clicked);
        Log.wtf("will", "save");
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.wtf("will", "restore");
        // Names and alternate names are swapped on restore when the language was switched since
        // they were saved
        topicIds = savedInstanceState.getIntegerArrayList(TOPICS_IDS);
        // For example, lists saved while the app was in "en" and restored in "ar" give switched
        // true. topicNames then takes the saved alternate (Arabic) list and alternateTopicNames
        // the saved English one. namesLang, set from the current language when this instance was
        // made, then matches the lists again.
        boolean switched = !MyApplication.lang.equals(savedInstanceState.getString("lang"));
        topicNames = savedInstanceState.getStringArrayList(switched ? ALTERNATE_TOPIC_NAMES : TOPICS_NAMES);
        alternateTopicNames = savedInstanceState.getStringArrayList(switched ? TOPICS_NAMES : ALTERNATE_TOPIC_NAMES);
        clicked = savedInstanceState.getBoolean(CLICKED);
        Log.wtf("topicIds", topicIds.size() + "");
        ArrayList<Integer> countryids = savedInstanceState.getIntegerArrayList(COUNTRY_IDS);
        ArrayList<String> alternatestxt = savedInstanceState.getStringArrayList(ALTERNATE_NAMES);
        ArrayList<String> countriesNamesRestore = savedInstanceState.getStringArrayList(COUNTRY_NAMES);

        // Only a non-empty restore shows the indicator label; an empty one leaves the layout's
        // starting visibility.
        if (topicIds.size() > 0) {
            scrollViewIndicator.setVisibility(View.VISIBLE);
            llIndicatorsLayout.setVisibility(View.VISIBLE);
            tvselectedTopics.setVisibility(View.VISIBLE);
            tvselectedTopics.setText(selectedNames(topicNames));
        }
        // Country keys are absent when no adapter existed at save time, which the null check
        // covers.
        if (countryids != null && countryids.size() > 0) {
            // Restored while the countries are still being fetched, the screen has no adapter yet.
            if (countryAdapter == null) {
                countryAdapter = new MultiCountryWorldWideAdapter(this, R.layout.popup_list_row, allCountries);
            }
            // The adapter gets the ids and both name lists with the same swap as the topics, so
            // its names match the current language.
            countryAdapter.setCountryIds(countryids);
            countryAdapter.setCountryNames(switched ? alternatestxt : countriesNamesRestore);
            countryAdapter.setAlternateNames(switched ? countriesNamesRestore : alternatestxt);
            llCountriesLayout.setVisibility(View.VISIBLE);
            scrollViewCountry.setVisibility(View.VISIBLE);
            tvSelectedCountries.setVisibility(View.VISIBLE);
            tvSelectedCountries.setText(selectedCountriesNames(countryAdapter.getCountryNames()));


        }


        // performClick repaints the tile for the restored flag without going through onClick. A
        // restored clicked flag then replays the generate button, which checks the picks again and
        // fetches the chart again.
        chartFlag = savedInstanceState.getInt(FLAG);
        performClick(chartFlag);


        if (clicked) {
            btGenerate.performClick();
        }

    }

    /**
     * Finishes this activity.
     */
    public void back(View view) {
        finish();
    }


    /**
     * Both language branches open the drawer from the right edge.
     */
    public void showDrawer(View v) {

        if (MyApplication.lang.equals("en")) {
            drawer_layout.openDrawer(Gravity.RIGHT);

        } else {
            drawer_layout.openDrawer(Gravity.RIGHT);
        }

    }


    /**
     * Scratch flags for the row handlers. Each handler first sets its flag from the row's
     * Topic.isSelected, so the value left over between touches decides nothing.
     */
    boolean parentClick = true;
    boolean subClick = true;
    boolean subSubClick = true;
    /**
     * Third-level loop counter, a field like j and k. Listeners copy it into finalK1.
     */
    private int k1;
    /**
     * Topic source and year from the intent; "reading" selects the reading topic task. findViews
     * and the year buttons write it.
     */
    String year = "";
    /**
     * The language the name lists are in: the one this screen was made in.
     */
    private String namesLang = MyApplication.lang;
    /**
     * Null until the countries are cached or a restore makes one. Code that can run earlier checks
     * for null first.
     */
    MultiCountryWorldWideAdapter countryAdapter;
    /**
     * List the country adapter displays, filled from MyApplication.worldWideCountries.
     */
    ArrayList<Country> allCountries = new ArrayList<>();

    /**
     * Fetches every country into the app-wide cache off the UI thread, then makes the adapter on
     * the UI thread.
     */
    private class GetWorldWideCountries extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> par = new HashMap<>();
            par.put("countryId", "0");
            String countries = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_ALL_COUNTRIES).getUrl(), par);
            try {
                // A parse failure is logged under GET_ALL_COUNTRIES and leaves the cache as it
                // was. If the cache stays empty, the next screen fetches again.
                MyApplication.worldWideCountries.addAll(GlobalFunctions.GetCountries(countries));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_ALL_COUNTRIES);
            }
            return countries;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.wtf("done", "loading countries");
            // Copies the filled cache into the list that backs the adapter.
            allCountries.addAll(MyApplication.worldWideCountries);
            // An adapter made by a restore keeps the restored selection.
            if (countryAdapter == null) {
                countryAdapter = new MultiCountryWorldWideAdapter(DataVisualizationWorldActivity.this, R.layout.popup_list_row, allCountries);
            }

        }
    }

    /**
     * Builds years from the toggles, not from year. With none on, an alert is shown. 2017 and 2018
     * together give "2017,2018". Otherwise the earliest year that is on wins, so 2019 and 2020
     * both on send "2019". With the defaults only 2020 is on, giving "2020".
     */
    private void generateChart(int flag) {

        if (!year2017Selected && !year2018Selected && !year2019Selected && !year2020Selected) {
            Actions.CreateDialog(DataVisualizationWorldActivity.this, getResources().getString(R.string.no_year_selected));

        } else if (year2017Selected && year2018Selected) {
            years = "2017,2018";
            new GetDataVisualizationCharting().execute();
        } else if (year2017Selected) {
            years = "2017";
            new GetDataVisualizationCharting().execute();
        } else if (year2018Selected) {
            years = "2018";
            new GetDataVisualizationCharting().execute();
        } else if (year2019Selected) {
            years = "2019";
            new GetDataVisualizationCharting().execute();
        } else if (year2020Selected) {
            years = "2020";
            new GetDataVisualizationCharting().execute();
        }
        Log.wtf("year", " is " + year);
    }


    /**
     * Loads the reading topic tree from MyApplication.link and appends it to parserTopics without
     * clearing the list first.
     */
    private class GetReadingTopicsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HashMap<String, String> params = new HashMap<>();

            // The request carries no parameters.
            String topics = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_ALL_READING_TOPICS).getUrl(), params);

            try {
                // A parse failure is logged and leaves parserTopics as it was. onPostExecute still
                // enables the picker, which then shows whatever the list holds.
                parserTopics.addAll(GlobalFunctions.GetAllTopics(topics));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_ALL_READING_TOPICS);

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Enables the indicator picker and draws the tree into mLinearListView. That is the
            // screen's own container unless a dialog has already repointed it.
            progress.setVisibility(View.GONE);
            spinnerIndicators.setEnabled(true);

            fillFourLevels(parserTopics, mLinearListView);

        }
    }

    /**
     * Loads the charting topic tree. parserTopics is cleared on the UI thread before the
     * background step appends to it.
     */
    private class GetTopicsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            parserTopics.clear();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HashMap<String, String> params = new HashMap<>();
            String topics;
            // Topics are requested for 2017 whatever year the screen was opened with. The reading
            // branch is taken only if year reads "reading" when this step runs.
            if (!year.equals("reading")) {

                params.put("year", "2017");

                topics = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_NEW_TOPICS).getUrl(), params);
            } else {
                topics = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_ALL_READING_TOPICS).getUrl(), params);

            }

            try {
                parserTopics.addAll(GlobalFunctions.GetAllTopics(topics));
            } catch (Exception e) {
                e.printStackTrace();
                // Both service names are logged, because one catch serves both branches.
                Actions.logError(MyApplication.GET_NEW_TOPICS);
                Actions.logError(MyApplication.GET_ALL_READING_TOPICS);

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progress.setVisibility(View.GONE);
            spinnerIndicators.setEnabled(true);

            fillFourLevels(parserTopics, mLinearListView);

        }
    }


    /**
     * Comma-separated years sent to the chart service, written by generateChart just before each
     * fetch.
     */
    String years = "2020";
    /**
     * Year toggles read by generateChart. Only 2020 starts on, matching the default year.
     */
    boolean year2020Selected = true;
    boolean year2019Selected = false;
    boolean year2018Selected = false;
    boolean year2017Selected = false;


    /**
     * One fetch per generate click. It sends the chosen countries, indicators, language and years,
     * then keeps one HTML string per returned item for the chosen chart type and shows each string
     * as a pager page.
     */
    private class GetDataVisualizationCharting extends AsyncTask<Void, Void, Void> {
        /**
         * Parsed items of this fetch; each GraphItem carries a value for every chart type.
         */
        ArrayList<GraphItem> charts = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            charts.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HashMap<String, String> params = new HashMap<>();

            // Ids are sent comma-joined: countries 4 and 9 become "4,9".
            params.put("countryList", selectedCountryIds(countryAdapter.getCountryIds()));
            params.put("topicsList", selectedIds(topicIds));
            params.put("language", MyApplication.lang);
            params.put("years", years);


            String result = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_GLOBAL_INDEX_DATAV_CHARTING).getUrl(), params);

            try {
                // On a parse failure charts stays empty and the pager ends up with no pages.
                charts.addAll(GlobalFunctions.GetGraphItems(result));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_GLOBAL_INDEX_DATAV_CHARTING);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ArrayList<String> chartsvalues = new ArrayList<>();
            // Takes the field that matches chartFlag and skips items whose value is the literal
            // text "null". A flag with no case leaves the list empty. For example, three items
            // with bar values "<div>a</div>", "null" and "<div>c</div>" give two pages under flag
            // 0.
            switch (chartFlag) {


                case 0:
                    for (int i = 0; i < charts.size(); i++) {
                        if (charts.get(i).getBarChart().equals("null")) {
                            Log.wtf("null", "null");
                        } else {
                            chartsvalues.add(charts.get(i).getBarChart());
                        }
                    }

                    break;
                case 1:
                    for (int i = 0; i < charts.size(); i++) {
                        if (charts.get(i).getLineChart().equals("null")) {
                            Log.wtf("null", "null");
                        } else {
                            chartsvalues.add(charts.get(i).getLineChart());
                        }
                    }
                    Log.wtf("line", "" + charts.size());

                    break;
                case 3:
                    for (int i = 0; i < charts.size(); i++) {
                        if (charts.get(i).getRadarChart().equals("null")) {
                            Log.wtf("null", "null");
                        } else {
                            chartsvalues.add(charts.get(i).getRadarChart());
                        }
                    }
                    break;
                case 4:
                    for (int i = 0; i < charts.size(); i++) {
                        if (charts.get(i).getCylinderChart().equals("null")) {
                            Log.wtf("null", "null");
                        } else {
                            chartsvalues.add(charts.get(i).getCylinderChart());
                        }
                    }

                    break;
                case 5:
                    for (int i = 0; i < charts.size(); i++) {
                        if (charts.get(i).getPieChart().equals("null")) {
                            Log.wtf("null", "null");
                        } else {
                            chartsvalues.add(charts.get(i).getPieChart());
                        }
                    }
                    break;

                case 6:

                    for (int i = 0; i < charts.size(); i++) {
                        if (charts.get(i).getGaugeChart().equals("null")) {
                            Log.wtf("null", "null");
                        } else {
                            chartsvalues.add(charts.get(i).getGaugeChart());
                        }
                    }
                    break;
            }
            Log.wtf("chartsvalues size", chartsvalues.size() + "");
            if (tabletSize) {
                if (chartFlag == 1) {
                    // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density and
                    // the cast truncates, so 960 dp at density 1.5 gives 1440 pixels.
                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 960, getResources().getDisplayMetrics());

                    // The single and multiple branches set the same height and width; only the log
                    // line differs.
                    if (chartsvalues.size() == 1) {
                        Log.wtf("Single", "Country");
                        ViewGroup.LayoutParams params = pager.getLayoutParams();
                        params.height = height;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    } else {
                        Log.wtf("multiple", "Country");
                        ViewGroup.LayoutParams params = pager.getLayoutParams();
                        params.height = height;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }
                } else {
                    int height;
                    if (chartFlag == 3) {

                        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());

                    } else if (chartFlag == 6) {
                        // Both year branches use 450 dp.
                        if (year.equals("reading")) {
                            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());

                        } else {
                            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());

                        }
                    } else {
                        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());

                    }

                    if (chartsvalues.size() == 1) {
                        Log.wtf("Single", "Country");
                        ViewGroup.LayoutParams params = pager.getLayoutParams();
                        params.height = height;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    } else {
                        Log.wtf("multiple", "Country");
                        ViewGroup.LayoutParams params = pager.getLayoutParams();
                        params.height = height;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }

                }
            } else {
                Log.wtf("chartFlag", chartFlag + "");

                if (chartFlag == 1) {
                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 660, getResources().getDisplayMetrics());

                    if (chartsvalues.size() == 1) {
                        Log.wtf("Single", "Country");
                        ViewGroup.LayoutParams params = pager.getLayoutParams();
                        params.height = height;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    } else {
                        Log.wtf("multiple", "Country");
                        ViewGroup.LayoutParams params = pager.getLayoutParams();
                        params.height = height;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }
                } else {
                    int height;
                    if (chartFlag == 3) {

                        if (MyApplication.lang.equals("en")) {
                            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
                        } else {
                            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());
                        }

                    } else if (chartFlag == 6) {
                        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());

                    } else {
                        if (MyApplication.lang.equals("en")) {
                            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());
                        } else {
                            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());
                        }

                    }

                    if (chartsvalues.size() == 1) {
                        Log.wtf("Single", "Country");
                        ViewGroup.LayoutParams params = pager.getLayoutParams();
                        params.height = height;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    } else {
                        Log.wtf("multiple", "Countryss");
                        ViewGroup.LayoutParams params = pager.getLayoutParams();
                        params.height = height;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        pager.setLayoutParams(params);
                    }

                }
            }

            // A new adapter replaces the previous pages every time a chart is generated.
            CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(DataVisualizationWorldActivity.this, chartsvalues);
            pager.setAdapter(mCustomPagerAdapter);
            // Line charts turn paging off here, but the size check below runs afterwards and
            // decides the final state. Three line charts end with paging on; one chart of any type
            // ends with it off.
            if (chartFlag == 1) {
                prev.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                pager.setPagingEnabled(false);


            } else {
                Log.wtf("saro", "vis2");

                prev.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                pager.setPagingEnabled(true);
            }
            if (chartsvalues.size() == 1) {
                prev.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                pager.setPagingEnabled(false);
            } else {
                Log.wtf("saro", "vis");

                prev.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                pager.setPagingEnabled(true);
            }
            // A listener is added on every generation. Each one rewrites the position label from
            // the pager's current item while a page scrolls.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    currentitem.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());

                }

                @Override
                public void onPageSelected(int i) {


                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The label starts on the first page, for example "1/4" for four charts.
            currentitem.setText("1/" + chartsvalues.size());

            progress.setVisibility(View.GONE);

            // Delayed by 500 ms so that the scroll to the bottom happens after the new pager size
            // has taken effect.
            scroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroll.fullScroll(View.FOCUS_DOWN);

                }
            }, 500);
        }
    }

    /**
     * Joins the ids with commas and trims the trailing one: [12, 7] builds "12,7," and returns
     * "12,7". An empty list returns an empty string.
     */
    private String selectedIds(ArrayList<Integer> ids) {
        String result = "";
        for (int i = 0; i < ids.size(); i++) {
            result += String.valueOf(ids.get(i));
            result += ",";
        }

        if (result.length() > 1 && result.charAt(result.length() - 1) == ',') {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * Same join as selectedIds, used for the country ids sent to the chart service.
     */
    private String selectedCountryIds(ArrayList<Integer> ids) {
        String result = "";
        for (int i = 0; i < ids.size(); i++) {
            result += String.valueOf(ids.get(i));
            result += ",";
        }

        if (result.length() > 1 && result.charAt(result.length() - 1) == ',') {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * Joins the names with " - " and cuts the last three characters when the text ends in a space.
     * ["Health", "Education"] builds "Health - Education - " and returns "Health - Education". An
     * empty list returns an empty string.
     */
    private String selectedNames(ArrayList<String> names) {
        String result = "";
        for (int i = 0; i < names.size(); i++) {
            result += names.get(i);
            result += " - ";
        }

        if (result.length() > 1 && result.charAt(result.length() - 1) == ' ') {
            result = result.substring(0, result.length() - 3);
        }

        return result;
    }

    /**
     * Same join as selectedNames, applied to the adapter's country names.
     */
    private String selectedCountriesNames(ArrayList<String> names) {
        String result = "";
        for (int i = 0; i < names.size(); i++) {
            result += names.get(i);
            result += " - ";
        }

        if (result.length() > 1 && result.charAt(result.length() - 1) == ' ') {
            result = result.substring(0, result.length() - 3);
        }

        return result;
    }

    /**
     * One page per chart HTML string. Each page is a fresh WebView that renders the string inside
     * a wrapper styled with the language's font.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        Typeface type = null;
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private ArrayList<String> charts;

        public CustomPagerAdapter(Context context, ArrayList<String> charts) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.charts = charts;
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // bar_item's root must be a LinearLayout, since destroyItem casts the page object to
            // one.
            View itemView = mLayoutInflater.inflate(R.layout.bar_item, container, false);
            final WebView chartWebView = (WebView) itemView.findViewById(R.id.chartview);

            WebSettings webSettings = chartWebView.getSettings();
            // Lets any script in the chart markup run. File access goes with the asset base URL
            // below, from which the @font-face font is loaded.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);

            chartWebView.setLayerType(View.LAYER_TYPE_NONE, null);

            chartWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    // The background is set transparent again once the page has loaded, as well as
                    // right after loading starts below.
                    chartWebView.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps link navigation inside this WebView.
                    return false;
                }
            });
            chartWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {

                }
            });


            // Same wrapper as the user guide but without the viewport or font size: Open Sans for
            // English, Droid Kufi otherwise.
            if (MyApplication.lang.equals("en")) {

                chartWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n<style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n}\nbody {\n    font-family: MyFont;\n    text-align: justify;\n}\n</style><body>" + charts.get(position) + "</body></html>", "text/html", "UTF-8", "");

            } else {
                chartWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n<style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n}\nbody {\n    font-family: MyFont;\n    text-align: justify;\n}\n</style><body>" + charts.get(position) + "</body></html>", "text/html", "UTF-8", "");
            }

            // The page is added to the container before it is returned, and the view itself serves
            // as the key object.
            container.addView(itemView);
            chartWebView.setBackgroundColor(Color.TRANSPARENT);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned as the key.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view as its key.
            return view == object;
        }


    }

    // Builds the four-level topic tree; each level's row toggles selection of its indicator
    private void fillFourLevels(ArrayList<Topic> parserTopics, LinearLayout mLinearListView) {
        // Each top topic becomes a parent row. Child, grandchild and great-grandchild rows are
        // nested into the container of the row above, and the parent row joins mLinearListView
        // only after its whole subtree is built.
        for (int k = 0; k < parserTopics.size(); k++) {
            // Copied into a final, because the listeners run after the loop has moved on.
            final int parentNumber = k;


            LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View firstView = vi.inflate(R.layout.parenttopic_row, null);
            final TextView tvContent = (TextView) firstView.findViewById(R.id.tvParentContent);
            final RelativeLayout rlInner = (RelativeLayout) firstView.findViewById(R.id.rlInner);
            RelativeLayout rlParentNextButton;

            if (MyApplication.lang.equals("ar")) {
                rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }

            rlParentNextButton = (RelativeLayout) firstView.findViewById(R.id.rlNext);
            // Each row keeps its name in the current language and in the other one, so that the
            // parallel lists can carry both.
            final int parentID = parserTopics.get(k).getId();
            final String parentName;
            final String parentAlternateName;


            final ImageView ivParentIcon = (ImageView) firstView.findViewById(R.id.ivParentIcon);
            final TextView tvAdd = (TextView) firstView.findViewById(R.id.tvParentAdd);
            final LinearLayout linear_listview_stampsList = (LinearLayout) firstView.findViewById(R.id.linear_scroll);
            if (MyApplication.lang.equals("en")) {
                parentName = parserTopics.get(k).getName();
                parentAlternateName = parserTopics.get(k).getNameAr();
            } else {
                parentName = parserTopics.get(k).getNameAr();
                parentAlternateName = parserTopics.get(k).getName();
            }
            // Errors from starting the icon load are swallowed, so one unusable icon URL does not
            // stop the tree from being built.
            try {

                Picasso.get().load(parserTopics.get(k).getMobileIconURL())
                        .into(ivParentIcon);
            } catch (Exception ignored) {
            }

            // The visibility set from isFirstViewClick is overridden a few lines below, which
            // opens every parent row and sets the flag true.
            if (!isFirstViewClick) {
                linear_listview_stampsList.setVisibility(View.GONE);


            } else {
                linear_listview_stampsList.setVisibility(View.VISIBLE);

            }
            // The listener is built with the same arguments that fillFourLevelsAltTouch takes
            // before the view and event.
            rlParentNextButton.setOnTouchListener(new FillFourLevelsAltTouchListener(this, parserTopics, parentNumber, rlInner, tvAdd, parentID, parentName, parentAlternateName));

            // Toggles this parent's child container. The flag is one field shared by every parent
            // row, so a tap reads the state left by the parent toggled or built last.
            tvAdd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (!isFirstViewClick) {
                        isFirstViewClick = true;
                        tvAdd.setText("-");
                        linear_listview_stampsList.setVisibility(View.VISIBLE);

                    } else {
                        isFirstViewClick = false;
                        tvAdd.setText("+");
                        linear_listview_stampsList.setVisibility(View.GONE);


                    }
                    return false;
                }
            });
            // Every parent row starts expanded, showing a "-" sign.
            isFirstViewClick = true;
            tvAdd.setText("-");
            linear_listview_stampsList.setVisibility(View.VISIBLE);
            if (MyApplication.lang.equals("en"))
                tvContent.setText(parserTopics.get(k).getName());
            else {
                tvContent.setText(parserTopics.get(k).getNameAr());
            }

            if (MyApplication.lang.equals("en")) {
                tvContent.setTypeface(MyApplication.opensanregular);
            } else {
                tvContent.setTypeface(MyApplication.gdenartwomeduim);
            }


            // Selected topics draw blue with a white sign, unselected ones white with a blue sign.
            // The flag comes from the Topic, so reopening the dialog shows earlier picks.
            if (parserTopics.get(k).isSelected()) {
                rlInner.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvAdd.setTextColor(ContextCompat.getColor(this, R.color.white));

            } else {
                rlInner.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvAdd.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
            }

            // Second level: j is the shared field counter, copied into subNumber for the listener
            // below.
            for (j = 0; j < parserTopics.get(k).getAllChildrenTopics().size(); j++) {


                LayoutInflater i = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View secondView = i.inflate(R.layout.subtopic_row, null);
                final TextView tvContent1 = (TextView) secondView.findViewById(R.id.tvSubContent);
                RelativeLayout rlInner1 = (RelativeLayout) secondView.findViewById(R.id.rlInner);
                RelativeLayout rlParentNextButton1 = (RelativeLayout) secondView.findViewById(R.id.rlNext);
                ImageView ivSubIcon = (ImageView) secondView.findViewById(R.id.ivSubIcon);
                if (MyApplication.lang.equals("ar")) {
                    rlInner1.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                }
                final TextView tvAdd1 = (TextView) secondView.findViewById(R.id.tvSubAdd);
                final LinearLayout linear_listview_stampsList1 = (LinearLayout) secondView.findViewById(R.id.linear_scroll_third);

                final int subID = parserTopics.get(k).getAllChildrenTopics().get(j).getId();
                final int subNumber = j;


                final String subName;
                final String subAlternateName;

                if (MyApplication.lang.equals("en")) {
                    subName = parserTopics.get(k).getAllChildrenTopics().get(j).getName();
                    subAlternateName = parserTopics.get(k).getAllChildrenTopics().get(j).getNameAr();
                } else {
                    subName = parserTopics.get(k).getAllChildrenTopics().get(j).getNameAr();
                    subAlternateName = parserTopics.get(k).getAllChildrenTopics().get(j).getName();

                }
                ivSubIcon.setVisibility(View.VISIBLE);
                // Children with no grandchildren hide their expand sign.
                if (parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().size() == 0) {

                    tvAdd1.setVisibility(View.GONE);
                }
                try {

                    Picasso.get().load(parserTopics.get(k).getAllChildrenTopics().get(j).getMobileIconURL())
                            .into(ivSubIcon);
                } catch (Exception ignored) {
                }
                // Starts collapsed unless an earlier second-level tap left the shared flag set.
                if (!isSecondViewClick) {
                    linear_listview_stampsList1.setVisibility(View.GONE);


                } else {
                    linear_listview_stampsList1.setVisibility(View.VISIBLE);

                }
                // Toggles this child as an indicator. Whether it is selected is read from the
                // Topic at touch time, not from the earlier value of subClick.
                rlParentNextButton1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.wtf("parentClick", parentClick + "");
                        if (parserTopics.get(parentNumber).getAllChildrenTopics().get(subNumber).isSelected()) {
                            Log.wtf("pressing on ", "selected");

                            subClick = false;
                        } else {
                            subClick = true;
                        }


                        if (subClick) {
                            // Cap of six indicators: with five chosen a sixth is added, and with
                            // six the alert shows and nothing changes.
                            if (topicIds.size() < 6) {
                                MyApplication.indicatorsCount++;
                                // Each pick goes into all three parallel lists in the same order,
                                // and the app-wide indicatorsCount goes up by one.
                                topicIds.add(new Integer(subID));
                                topicNames.add(subName);
                                alternateTopicNames.add(subAlternateName);
                                if (!selectedTopics.equals(""))
                                    selectedTopics = selectedTopics + " - " + subName;
                                else {
                                    selectedTopics = subName;
                                }
                                tvAdd1.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.white));
                                rlInner1.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.blue_chart));
                                parserTopics.get(parentNumber).getAllChildrenTopics().get(subNumber).setSelected(true);
                                subClick = false;
                            } else {
                                subClick = false;
                                Actions.CreateDialog(DataVisualizationWorldActivity.this, getResources().getString(R.string.indicator_alert));
                            }

                        } else {
                            MyApplication.indicatorsCount--;

                            tvAdd1.setTextColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.blue_chart));
                            rlInner1.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.white));
                            parserTopics.get(parentNumber).getAllChildrenTopics().get(subNumber).setSelected(false);
                            subClick = true;
                            // new Integer makes this call remove(Object), which deletes the id by
                            // value. A plain int would select remove(int) and treat the id as an
                            // index.
                            topicIds.remove(new Integer(subID));
                            topicNames.remove(subName);
                            alternateTopicNames.remove(subAlternateName);
                            // Removes the name together with its leading " - " separator from the
                            // running text.
                            selectedTopics = selectedTopics.replace(" - " + subName, "");

                        }


                        return false;
                    }
                });

                // Expands or collapses the grandchild rows under isSecondViewClick, which every
                // child row shares. It acts only while the sign is visible.
                tvAdd1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (tvAdd1.getVisibility() == View.VISIBLE) {


                            if (!isSecondViewClick) {
                                isSecondViewClick = true;
                                tvAdd1.setText("-");
                                linear_listview_stampsList1.setVisibility(View.VISIBLE);

                            } else {
                                isSecondViewClick = false;
                                tvAdd1.setText("+");
                                linear_listview_stampsList1.setVisibility(View.GONE);


                            }

                        }
                        return false;
                    }
                });
                if (MyApplication.lang.equals("en"))
                    tvContent1.setText(parserTopics.get(k).getAllChildrenTopics().get(j).getName());
                else {
                    tvContent1.setText(parserTopics.get(k).getAllChildrenTopics().get(j).getNameAr());
                }

                if (MyApplication.lang.equals("en")) {
                    tvContent1.setTypeface(MyApplication.opensanregular);
                } else {
                    tvContent1.setTypeface(MyApplication.gdenartwomeduim);
                }


                if (parserTopics.get(k).getAllChildrenTopics().get(j).isSelected()) {
                    tvAdd1.setTextColor(ContextCompat.getColor(this, R.color.white));
                    rlInner1.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_chart));
                } else {
                    tvAdd1.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                    rlInner1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                }


                // Third level: k1 is a field, so finalK1 and finalJ are copied for the listeners.
                for (k1 = 0; k1 < parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().size(); k1++) {


                    LayoutInflater vi1 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View thirdView = vi1.inflate(R.layout.topic_row, null);
                    TextView tvContent2 = (TextView) thirdView.findViewById(R.id.tvContent);
                    RelativeLayout rlInner2 = (RelativeLayout) thirdView.findViewById(R.id.rlInner);
                    RelativeLayout rlNextLayout = (RelativeLayout) thirdView.findViewById(R.id.rlNextLayout);
                    if (MyApplication.lang.equals("ar"))
                        rlInner2.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    ImageView ivIcon = (ImageView) thirdView.findViewById(R.id.ivIcon);


                    final TextView tvAdd2 = (TextView) thirdView.findViewById(R.id.tvAdd);
                    final LinearLayout linear_listview_stampsList2 = (LinearLayout) thirdView.findViewById(R.id.linear_scroll_fourth);
                    // Third-level rows hide the icon and always show the expand sign.
                    ivIcon.setVisibility(View.GONE);
                    tvAdd2.setVisibility(View.VISIBLE);

                    final int subSubId = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getId();
                    final String subSubName;
                    final String subSubAlternateName;
                    final int finalK1 = k1;
                    final int finalJ = j;
                    if (MyApplication.lang.equals("en")) {
                        subSubName = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getName();
                        subSubAlternateName = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getNameAr();
                    } else {
                        subSubName = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getNameAr();
                        subSubAlternateName = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getName();

                    }
                    tvContent2.setText(subSubName);

                    // Selection for this row is handled by FillFourLevelsTouchListener, built with
                    // the arguments fillFourLevelsTouch takes before the view and event.
                    rlNextLayout.setOnTouchListener(new FillFourLevelsTouchListener(this, parserTopics, parentNumber, finalJ, finalK1, subSubId, subSubName, subSubAlternateName, tvAdd2, rlInner2));

                    // Expands or collapses the fourth-level container under isThirdViewClick,
                    // which every third-level row shares.
                    tvAdd2.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (tvAdd2.getVisibility() == View.VISIBLE) {
                                if (!isThirdViewClick) {
                                    isThirdViewClick = true;
                                    tvAdd2.setText("-");
                                    linear_listview_stampsList2.setVisibility(View.VISIBLE);

                                } else {
                                    isThirdViewClick = false;
                                    tvAdd2.setText("+");
                                    linear_listview_stampsList2.setVisibility(View.GONE);


                                }
                            }

                            return false;
                        }
                    });
                    if (MyApplication.lang.equals("en")) {
                        tvContent2.setTypeface(MyApplication.opensanregular);
                    } else {
                        tvContent2.setTypeface(MyApplication.gdenartwomeduim);
                    }


                    if (parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).isSelected()) {
                        rlInner2.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_chart));
                        tvAdd2.setTextColor(ContextCompat.getColor(this, R.color.white));


                    } else {
                        rlInner2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        tvAdd2.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));

                    }
                    // Fourth level: these rows have no icon and no sign, and a plain click selects
                    // them.
                    for (int i1 = 0; i1 < (parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getAllChildrenTopics().size()); i1++) {

                        LayoutInflater vi2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View fourthView = vi2.inflate(R.layout.topic_row, null);
                        TextView tvContent3 = (TextView) fourthView.findViewById(R.id.tvContent);
                        RelativeLayout rlInner3 = (RelativeLayout) fourthView.findViewById(R.id.rlInner);
                        if (MyApplication.lang.equals("ar"))
                            rlInner3.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        ImageView ivIcon1 = (ImageView) fourthView.findViewById(R.id.ivIcon);
                        TextView tvAdd3 = (TextView) fourthView.findViewById(R.id.tvAdd);
                        ivIcon1.setVisibility(View.GONE);
                        tvAdd3.setVisibility(View.GONE);


                        final int subSubSubId = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getAllChildrenTopics().get(i1).getId();
                        final String subSubSubName;
                        final String subSubSubAlternateName;

                        if (MyApplication.lang.equals("en")) {
                            subSubSubName = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getAllChildrenTopics().get(i1).getName();
                            subSubSubAlternateName = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getAllChildrenTopics().get(i1).getNameAr();
                        } else {
                            subSubSubName = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getAllChildrenTopics().get(i1).getNameAr();
                            subSubSubAlternateName = parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getAllChildrenTopics().get(i1).getName();

                        }
                        tvContent3.setText(subSubSubName);

                        if (MyApplication.lang.equals("en")) {
                            tvContent3.setTypeface(MyApplication.opensanregular);
                        } else {
                            tvContent3.setTypeface(MyApplication.gdenartwomeduim);
                        }


                        if (parserTopics.get(k).getAllChildrenTopics().get(j).getAllChildrenTopics().get(k1).getAllChildrenTopics().get(i1).isSelected()) {
                            rlInner3.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_chart));

                        } else {
                            rlInner3.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

                        }


                        linear_listview_stampsList2.addView(fourthView);


                        // i2 copies i1 for the click listener.
                        final int i2 = i1;
                        rlInner3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Same rules as the other levels: a pick is added only while fewer
                                // than six ids are chosen, and removal takes the id out by value
                                // and the first matching names. Only the row background shows the
                                // state here.
                                if (!parserTopics.get(parentNumber).getAllChildrenTopics().get(finalJ).getAllChildrenTopics().get(finalK1).getAllChildrenTopics().get(i2).isSelected()) {


                                    if (topicIds.size() < 6) {
                                        MyApplication.indicatorsCount++;
                                        Log.wtf("Child2IndicatorCount", MyApplication.indicatorsCount + "");
                                        rlInner3.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.blue_chart));
                                        topicNames.add(subSubSubName);
                                        alternateTopicNames.add(subSubSubAlternateName);
                                        topicIds.add(new Integer(subSubSubId));
                                        if (!selectedTopics.equals(""))
                                            selectedTopics = selectedTopics + " - " + subSubSubName;
                                        else {
                                            selectedTopics = subSubSubName;
                                        }
                                        parserTopics.get(parentNumber).getAllChildrenTopics().get(finalJ).getAllChildrenTopics().get(finalK1).getAllChildrenTopics().get(i2).setSelected(true);
                                    } else {
                                        Actions.CreateDialog(DataVisualizationWorldActivity.this, getResources().getString(R.string.indicator_alert));

                                    }


                                } else {
                                    rlInner3.setBackgroundColor(ContextCompat.getColor(DataVisualizationWorldActivity.this, R.color.white));
                                    topicIds.remove(new Integer(subSubSubId));
                                    topicNames.remove(subSubSubName);
                                    alternateTopicNames.remove(subSubSubAlternateName);
                                    MyApplication.indicatorsCount--;
                                    selectedTopics = selectedTopics.replace(" - " + subSubSubName, "");
                                    parserTopics.get(parentNumber).getAllChildrenTopics().get(finalJ).getAllChildrenTopics().get(finalK1).getAllChildrenTopics().get(i2).setSelected(false);


                                }

                            }
                        });
                    }
                    // The third-level row joins its parent child's container after its own
                    // fourth-level rows are added.
                    linear_listview_stampsList1.addView(thirdView);


                }
                linear_listview_stampsList.addView(secondView);


            }

            mLinearListView.addView(firstView);

        }


    }

    /**
     * Static handler for a touch on a parent row, working on the activity it is given. parentClick
     * is first set from the Topic's selected flag. The row is then added to the three lists if
     * fewer than six ids are chosen, or removed from them if it was selected. It returns false so
     * the touch is not consumed.
     */
    static boolean fillFourLevelsAltTouch(DataVisualizationWorldActivity activity, ArrayList<Topic> parserTopics, int parentNumber, RelativeLayout rlInner, TextView tvAdd, int parentID, String parentName, String parentAlternateName, View v, MotionEvent event) {
        Log.wtf("parentClick", activity.parentClick + "");

        if (parserTopics.get(parentNumber).isSelected()) {
            Log.wtf("pressing on ", "selected");

            activity.parentClick = false;
        } else {
            Log.wtf("pressing on ", "not selected");

            activity.parentClick = true;
        }

        if (activity.parentClick) {
            // For example, with six ids already chosen, touching a seventh row only shows
            // indicator_alert.
            if (activity.topicIds.size() < 6) {
                MyApplication.indicatorsCount++;
                rlInner.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_chart));
                parserTopics.get(parentNumber).setSelected(true);
                tvAdd.setTextColor(ContextCompat.getColor(activity, R.color.white));

                activity.topicIds.add(new Integer(parentID));
                activity.topicNames.add(parentName);
                activity.alternateTopicNames.add(parentAlternateName);

                if (!activity.selectedTopics.equals(""))
                    activity.selectedTopics = activity.selectedTopics + " - " + parentName;
                else {
                    activity.selectedTopics = parentName;
                }
                activity.parentClick = false;

            } else {
                activity.parentClick = false;
                Actions.CreateDialog(activity, activity.getResources().getString(R.string.indicator_alert));

            }


        } else {
            Log.wtf("unselect", "indicator");
            rlInner.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            tvAdd.setTextColor(ContextCompat.getColor(activity, R.color.blue_chart));
            parserTopics.get(parentNumber).setSelected(false);
            activity.parentClick = true;
            // The id is removed by value through the Integer overload. Names are removed by the
            // first equal string, which for distinct names is this row's.
            activity.topicIds.remove(new Integer(parentID));
            activity.topicNames.remove(parentName);
            activity.alternateTopicNames.remove(parentAlternateName);
            activity.selectedTopics = activity.selectedTopics.replace(" - " + parentName, "");

            MyApplication.indicatorsCount--;

            Log.wtf("parentClickForUNSelection", activity.parentClick + "");

        }

        return false;
    }

    /**
     * Same toggle as fillFourLevelsAltTouch, for a third-level row addressed by parentNumber,
     * finalJ and finalK1, with subSubClick as its scratch flag.
     */
    static boolean fillFourLevelsTouch(DataVisualizationWorldActivity activity, ArrayList<Topic> parserTopics, int parentNumber, int finalJ, int finalK1, int subSubId, String subSubName, String subSubAlternateName, TextView tvAdd2, RelativeLayout rlInner2, View v, MotionEvent event) {
        Log.wtf("parentClick", activity.parentClick + "");
        if (parserTopics.get(parentNumber).getAllChildrenTopics().get(finalJ).getAllChildrenTopics().get(finalK1).isSelected()) {
            Log.wtf("pressing on ", "selected");

            activity.subSubClick = false;
        } else {
            Log.wtf("pressing on ", "not selected");

            activity.subSubClick = true;
        }


        if (activity.subSubClick) {
            if (activity.topicIds.size() < 6) {
                MyApplication.indicatorsCount++;
                activity.topicIds.add(new Integer(subSubId));
                activity.topicNames.add(subSubName);
                activity.alternateTopicNames.add(subSubAlternateName);
                if (!activity.selectedTopics.equals(""))
                    activity.selectedTopics = activity.selectedTopics + " - " + subSubName;
                else {
                    activity.selectedTopics = subSubName;
                }
                tvAdd2.setTextColor(ContextCompat.getColor(activity, R.color.white));
                rlInner2.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_chart));
                parserTopics.get(parentNumber).getAllChildrenTopics().get(finalJ).getAllChildrenTopics().get(finalK1).setSelected(true);
                activity.subSubClick = false;

            } else {
                activity.subSubClick = false;
                Actions.CreateDialog(activity, activity.getResources().getString(R.string.indicator_alert));
            }
        } else {
            // Deselecting lowers the app-wide indicatorsCount, matching the rise on selection.
            MyApplication.indicatorsCount--;
            tvAdd2.setTextColor(ContextCompat.getColor(activity, R.color.blue_chart));
            rlInner2.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            parserTopics.get(parentNumber).getAllChildrenTopics().get(finalJ).getAllChildrenTopics().get(finalK1).setSelected(false);
            activity.subSubClick = true;
            activity.topicIds.remove(new Integer(subSubId));
            activity.topicNames.remove(subSubName);
            activity.alternateTopicNames.remove(subSubAlternateName);
            activity.selectedTopics = activity.selectedTopics.replace(" - " + subSubName, "");

        }
        return false;
    }

    /**
     * Handles the six chart tiles. It sets chartFlag for the tapped tile, gives that tile the
     * chart_selected background, and makes the others transparent with blue_chart text. No tile
     * sets 2.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBar: {
                chartFlag = 0;
                rlBar.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                break;
            }

            case R.id.rlLine: {
                chartFlag = 1;
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                break;
            }
            case R.id.rlCylinder: {
                chartFlag = 4;
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                break;
            }
            case R.id.rlRadar: {
                chartFlag = 3;
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));


                break;
            }
            case R.id.rlPie: {
                chartFlag = 5;
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));

                break;
            }
            case R.id.rlGuage: {
                chartFlag = 6;
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                break;
            }
        }

    }

    /**
     * Repaints the tiles for a flag the way onClick would, without setting chartFlag. Restore
     * calls it after it has already set the flag. A flag with no case changes nothing.
     */
    private void performClick(int flag) {
        switch (flag) {
            case 0: {
                rlBar.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                break;
            }
            case 1: {
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                break;
            }
            case 4: {
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                break;
            }
            case 3: {
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));


                break;
            }
            case 5: {
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvGauge.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));

                break;
            }
            case 6: {
                rlBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlGauge.setBackgroundColor(ContextCompat.getColor(this, R.color.chart_selected));
                rlCylinder.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlRadar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlLine.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rlPie.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                tvPie.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvCylinder.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvBar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvLine.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                tvRadar.setTextColor(ContextCompat.getColor(this, R.color.blue_chart));
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the adapter's selection when the screen is destroyed. The catch also covers an
        // adapter that was never made, because a null countryAdapter throws on this call.
        super.onDestroy();
        try {
            countryAdapter.unselectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
