/*
 * Shows one of three index screens, picked by the int extra "from": 1 uses the menu labelled
 * akindex, 2 the one labelled AKReports, and any other value the one labelled ReadingIndex, each
 * looked up in MyApplication.allMenus. The matched menu's details text is rendered as HTML in a
 * WebView. Its child menus fill a two-column grid, or a single tile when there is exactly one
 * child, and a tap on either opens ChildDrawerActivity with that child. For reports, the grid is
 * bound to an empty list that GetReportsTask fills from the web service. findViews must run before
 * setContentAndWebView, which reads the views and the from value that findViews stores.
 */
package ids.undp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.adapter.RecyclerParentDrawerAdapter;
import ids.undp.adapter.RecyclerReportsAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.ItemDecoration;
import ids.undp.models.Menu;
import ids.undp.models.Report;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid taps from RecyclerParentDrawerAdapter arrive through onItemClicked, which resolves them
 * against menuParentPosition.
 */
public class AkIndexActivity extends AppCompatActivity implements RecyclerParentDrawerAdapter.RecyclerViewOnItemClickListener {


    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViews, because findViewById searches only the
        // content view.
        setContentView(R.layout.activity_ak_index);
        Actions.handleCrashes(AkIndexActivity.this);
        Actions.setBarColor(AkIndexActivity.this);
        Actions.InitializeAnFillDrawerList(AkIndexActivity.this);
        Actions.ShowLanguageOption(AkIndexActivity.this);
        Actions.setLocal(MyApplication.lang, AkIndexActivity.this);
        // findViews assigns drawer_layout and every view field used below, so the font override
        // and setContentAndWebView must come after it; called earlier, they would see those fields
        // still null.
        findViews();
        Actions.overrideFonts(AkIndexActivity.this, drawer_layout);

        setContentAndWebView();

    }

    /**
     * Built only when the matched menu has more than one child; it stays null on the single-tile
     * and reports paths.
     */
    RecyclerParentDrawerAdapter adapter;
    GridLayoutManager glm;
    ProgressBar progressbar;
    RecyclerView rvGrid;
    RecyclerReportsAdapter reportsAdapter;
    TextView language;
    /**
     * Passed to GridLayoutManager as the span count; with that manager's default vertical
     * orientation, this is the number of columns.
     */
    int numOfRows;
    ImageView back;

    /**
     * Read from the isTablet boolean resource. It picks the resizing helper here and the HTML
     * template in setContentAndWebView.
     */
    boolean tabletSize;
    RelativeLayout rlContent;

    private void findViews() {

        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        Actions.orientationLayout(AkIndexActivity.this, rlContent);


        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            Actions.setTabletViewResizing(AkIndexActivity.this);
        } else {
            Actions.setViewResizing(AkIndexActivity.this);
        }


        details = (WebView) findViewById(R.id.details);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        rlOneItem = (RelativeLayout) findViewById(R.id.rlOneItem);

        rvGrid = (RecyclerView) findViewById(R.id.rvGrid);


        numOfRows = 2;


        glm = new GridLayoutManager(this, numOfRows);

        // getExtras() returns null when the intent carries no extras, so callers must pass some. A
        // missing "from" key reads as 0, which takes the reading-index path.
        fromactivity = getIntent().getExtras().getInt("from");

        Actions.overrideFonts(AkIndexActivity.this, drawer_layout);


        // The same from value picks the menu label in setContentAndWebView, so the title and the
        // content shown always match.
        if (fromactivity == 1) {
            Actions.setTitleBar(AkIndexActivity.this, getString(R.string.index_full));
        } else if (fromactivity == 2) {
            Actions.setTitleBar(AkIndexActivity.this, getString(R.string.knowledge_reports_index));
        } else {
            Actions.setTitleBar(AkIndexActivity.this, getString(R.string.readingindex_full));
        }
        language = (TextView) findViewById(R.id.language);
        tvTextGrid = (TextView) findViewById(R.id.tvTextGrid);
        back = (ImageView) findViewById(R.id.back);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
    }


    /**
     * Tile shown in place of the grid when there is exactly one child menu or one report; its
     * click listener is set at that point.
     */
    RelativeLayout rlOneItem;
    TextView tvTextGrid;
    /**
     * Passed to RecyclerReportsAdapter while still empty. GetReportsTask appends the fetched
     * reports to it on the main thread and then notifies that adapter.
     */
    ArrayList<Report> allReports = new ArrayList<>();

    private void setContentAndWebView() {
        // Scans the top-level menus and stops at the first label that matches, ignoring case. If
        // none matches, detailstxt stays empty and the grid gets no adapter.
        for (int i = 0; i < MyApplication.allMenus.size(); i++) {

            if (fromactivity == 1) {

                if (MyApplication.allMenus.get(i).getLabel().equalsIgnoreCase("akindex")) {
                    // Exactly one child hides the grid and puts that child's name on the tile;
                    // zero or several children take the grid branch, where zero gives an empty
                    // grid.
                    if (MyApplication.allMenus.get(i).getAllChildrenMenus().size() == 1) {
                        rvGrid.setVisibility(View.GONE);
                        rlOneItem.setVisibility(View.VISIBLE);

                        // Only "ar" selects the Arabic text and typeface; any other language code
                        // gets the English fields.
                        if (MyApplication.lang.equals("ar")) {
                            detailstxt = MyApplication.allMenus.get(i).getDetailsAr();

                            tvTextGrid.setText(MyApplication.allMenus.get(i).getAllChildrenMenus().get(0).getNameAr());
                            tvTextGrid.setTypeface(MyApplication.gdenartwomeduim);
                        } else {
                            detailstxt = MyApplication.allMenus.get(i).getDetailsEn();

                            tvTextGrid.setText(MyApplication.allMenus.get(i).getAllChildrenMenus().get(0).getNameEn());
                            tvTextGrid.setTypeface(MyApplication.opensansBol);
                        }


                        // An anonymous listener can capture only final locals, so the activity and
                        // loop index are copied. The child is looked up again in allMenus when the
                        // tile is tapped.
                        final AkIndexActivity activity = AkIndexActivity.this;
                        final int index = i;
                        rlOneItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Menu menu = MyApplication.allMenus.get(index).getAllChildrenMenus().get(0);

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("menu", menu);
                                intent.putExtras(bundle);
                                intent.setClass(activity, ChildDrawerActivity.class);
                                activity.startActivity(intent);
                            }
                        });

                    } else {
                        // For Arabic, the grid is mirrored right to left, so the first child is
                        // placed at the right.
                        if (MyApplication.lang.equals("ar")) {

                            detailstxt = MyApplication.allMenus.get(i).getDetailsAr();
                            rvGrid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            rvGrid.setTextDirection(View.TEXT_DIRECTION_RTL);
                        } else {

                            detailstxt = MyApplication.allMenus.get(i).getDetailsEn();
                            rvGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            rvGrid.setTextDirection(View.TEXT_DIRECTION_LTR);
                        }

                        adapter = new RecyclerParentDrawerAdapter(this,
                                MyApplication.allMenus.get(i).getAllChildrenMenus(), this);

                        rvGrid.setAdapter(adapter);
                        rvGrid.setHasFixedSize(true);
                        rvGrid.setLayoutManager(glm);
                        ItemDecoration itemDecoration = new ItemDecoration(this, R.dimen.item_offset);

                        rvGrid.addItemDecoration(itemDecoration);
                        // Records which top-level menu the grid shows; onItemClicked indexes that
                        // menu's children with the tapped adapter position.
                        menuParentPosition = i;
                    }
                    // Ends the scan at the first match, so a later menu with the same label is
                    // never used.
                    break;
                }

            } else if (fromactivity == 2) {
                //Knowledge Center Report Index
                if (MyApplication.allMenus.get(i).getLabel().equalsIgnoreCase("AKReports")) {
                    if (MyApplication.lang.equals("ar")) {

                        detailstxt = MyApplication.allMenus.get(i).getDetailsAr();
                    } else {

                        detailstxt = MyApplication.allMenus.get(i).getDetailsEn();
                    }

                    // The reports adapter starts on the empty allReports list, so the grid shows
                    // nothing until GetReportsTask finishes.
                    reportsAdapter = new RecyclerReportsAdapter(
                            this, allReports);

                    rvGrid.setAdapter(reportsAdapter);
                    rvGrid.setHasFixedSize(true);
                    rvGrid.setLayoutManager(glm);
                    ItemDecoration itemDecoration = new ItemDecoration(this, R.dimen.item_offset);

                    rvGrid.addItemDecoration(itemDecoration);
                    // The fetch starts after the adapter is attached, so results can be shown with
                    // a notify rather than a new adapter.
                    new GetReportsTask().execute("0");

                    break;
                }
            } else {

                // Any from value other than 1 or 2 lands here.
                if (MyApplication.allMenus.get(i).getLabel().equalsIgnoreCase("ReadingIndex")) {

                    // This is the same single-tile or grid split as the akindex branch, except
                    // that no typeface is set on the tile text.
                    if (MyApplication.allMenus.get(i).getAllChildrenMenus().size() == 1) {
                        rvGrid.setVisibility(View.GONE);
                        rlOneItem.setVisibility(View.VISIBLE);

                        if (MyApplication.lang.equals("ar")) {

                            detailstxt = MyApplication.allMenus.get(i).getDetailsAr();
                            tvTextGrid.setText(MyApplication.allMenus.get(i).getAllChildrenMenus().get(0).getNameAr());


                        } else {

                            detailstxt = MyApplication.allMenus.get(i).getDetailsEn();

                            tvTextGrid.setText(MyApplication.allMenus.get(i).getAllChildrenMenus().get(0).getNameEn());

                        }

                        final AkIndexActivity activity = AkIndexActivity.this;
                        final int index = i;
                        rlOneItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Menu menu = MyApplication.allMenus.get(index).getAllChildrenMenus().get(0);


                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("menu", menu);
                                intent.putExtras(bundle);
                                intent.setClass(activity, ChildDrawerActivity.class);
                                activity.startActivity(intent);
                            }
                        });


                    } else {
                        if (MyApplication.lang.equals("ar")) {

                            detailstxt = MyApplication.allMenus.get(i).getDetailsAr();
                            rvGrid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            rvGrid.setTextDirection(View.TEXT_DIRECTION_RTL);
                        } else {

                            detailstxt = MyApplication.allMenus.get(i).getDetailsEn();
                            rvGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            rvGrid.setTextDirection(View.TEXT_DIRECTION_LTR);
                        }


                        adapter = new RecyclerParentDrawerAdapter(this,
                                MyApplication.allMenus.get(i).getAllChildrenMenus(), this);

                        rvGrid.setAdapter(adapter);
                        rvGrid.setHasFixedSize(true);
                        rvGrid.setLayoutManager(glm);
                        ItemDecoration itemDecoration = new ItemDecoration(this, R.dimen.item_offset);

                        rvGrid.addItemDecoration(itemDecoration);
                        menuParentPosition = i;
                    }
                    break;
                }

            }

        }

        // JavaScript is enabled for the details HTML. Wide viewport with overview mode scales the
        // page to the WebView's width.
        details.getSettings().setJavaScriptEnabled(true);
        details.getSettings().setUseWideViewPort(true);
        details.getSettings().setLoadWithOverviewMode(true);
        details.getSettings().setAllowFileAccess(true);
        details.getSettings().setAllowContentAccess(true);
        details.setLayerType(View.LAYER_TYPE_NONE, null);
        details.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Because this returns true, the WebView never loads a tapped link on its own. A
                // URL with ".pdf" anywhere in it, such as "a/b.pdf?x=1", goes to an outside
                // viewer; any other URL is loaded into this same WebView explicitly.
                Log.wtf("url", url);
                if (url.contains(".pdf")) {


                    try {

                        Log.wtf("contains pdf", "yes");
                        // The system is first asked for an app that handles application/pdf for
                        // this URI; if none is found, ActivityNotFoundException is thrown and
                        // caught below.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "application/pdf");

                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        // no PDF viewer installed, fall back to the online viewer
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(
                                Uri.parse("https://docs.google.com/viewer?url=" + url),
                                "text/html");

                        startActivity(intent);
                    }
                } else {
                    Log.wtf("contains pdf", "no");
                    view.loadUrl(url);
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.wtf("aa2", "aa");

            }
        });
        details.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
            }

            public void onReceivedTitle(WebView view, String title) {
            }
        });

        Log.wtf("TABLET SIZE?", tabletSize + "");
        // Tablets get a fixed body font size of 30 and no viewport tag. Phones get a viewport
        // locked at scale 1, which blocks pinch zoom, plus justified text.
        if (tabletSize) {
            // Only "en" selects the OpenSans font; any other code, "ar" included, gets the
            // DroidKufi font.
            if (MyApplication.lang.equals("en")) {
                // With the asset folder as base URL, the page can load the font file from the
                // app's assets. detailstxt goes into the body as raw HTML.
                details.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    font-size: 30;\n" +
                        "}\n" +
                        "</style>" + "<body>" + detailstxt + "</body>" + "</html>", "text/html", "UTF-8", "");
            } else {
                details.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    font-size: 30;\n" +
                        "}\n" +
                        "</style>" + "<body>" + detailstxt + "</body>" + "</html>", "text/html", "UTF-8", "");
            }
        } else {
            if (MyApplication.lang.equals("en")) {
                details.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; " +
                        "maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/>" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style>" + "<body>" + detailstxt + "</body>" + "</html>", "text/html", "UTF-8", "");
            } else {
                details.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; " +
                        "maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/>" +
                        "<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    text-align: justify;\n" +
                        "}\n" +
                        "</style>" + "<body>" + detailstxt + "</body>" + "</html>", "text/html", "UTF-8", "");
            }
        }

        // A colour with alpha 0 makes the WebView background transparent, so the layout behind it
        // shows around the text.
        details.setBackgroundColor(0x00000000);
    }

    /**
     * Copied from the "from" extra in findViews. It selects the title, the menu label and the path
     * taken in setContentAndWebView.
     */
    int fromactivity;


    WebView details;

    /**
     * Starts empty and holds the matched menu's Arabic or English details HTML once
     * setContentAndWebView finds that menu.
     */
    String detailstxt = "";
    DrawerLayout drawer_layout;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The locale is reapplied before the state is saved; detailstxt is stored under the key
        // "text".
        Actions.setLocal(MyApplication.lang, this);
        outState.putString("text", detailstxt);
        super.onSaveInstanceState(outState);
    }

    public void back(View view) {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it, this
        // one included, are removed before it is shown. The EXIT extra travels with the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    public void showDrawer(View view) {
        if (MyApplication.lang.equals("en")) {
            // Both languages open the drawer at the right edge.
            drawer_layout.openDrawer(Gravity.RIGHT);
        } else {
            drawer_layout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Defaults to 0 and changes only in the grid branches. It must point at the menu whose
     * children the grid adapter was built from.
     */
    private int menuParentPosition = 0;

    @Override
    public void onItemClicked(View container, int position) {
        // position is the adapter position, so it indexes the same children list the adapter
        // received. This assumes allMenus has not changed since the grid was built.
        Menu menu = MyApplication.allMenus.get(menuParentPosition).getAllChildrenMenus().get(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menu", menu);
        intent.putExtras(bundle);
        intent.setClass(this, ChildDrawerActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the reports once per screen: it shows the spinner, posts with no parameters, parses
     * off the main thread into its own list, then appends to allReports on the main thread and
     * picks the tile or the grid.
     */
    private class GetReportsTask extends AsyncTask<String, Void, String> {
        ArrayList<Report> reports = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... params) {

            String url;
            HashMap<String, String> hashMap = new HashMap<>();
            // The endpoint is the base link followed by the path stored for GET_REPORTS.
            url = MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_REPORTS).getUrl();
            String response = ConnectionRequests.POST(url, hashMap);
            try {
                // This runs off the main thread, so the reports go to this task's list and reach
                // the list the adapter holds in onPostExecute.
                reports.addAll(GlobalFunctions.GetReports(response));


            } catch (Exception e) {
                // A parse failure is logged under GET_REPORTS and leaves reports empty, which
                // onPostExecute then shows as an empty grid.
                e.printStackTrace();
                Actions.logError(MyApplication.GET_REPORTS);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            progressbar.setVisibility(View.GONE);
            // allReports was empty before this append, so its size equals the number fetched: 1
            // report takes the tile branch, while 0 or 3 take the grid branch.
            allReports.addAll(reports);
            Log.wtf("allReports", allReports.size() + "");
            if (allReports.size() == 1) {

                // The tile shows the report's abbreviation, in Arabic only when the language is
                // "ar".
                if (MyApplication.lang.equals("ar"))
                    tvTextGrid.setText(allReports.get(0).getAbbrAr());
                else
                    tvTextGrid.setText(allReports.get(0).getAbbrEn());

                rvGrid.setVisibility(View.GONE);
                rlOneItem.setVisibility(View.VISIBLE);
                // A tap opens ChildDrawerNewActivity, not ChildDrawerActivity as menus do, with
                // the report under the key "report".
                rlOneItem.setOnClickListener(view -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("report", allReports.get(0));
                    intent.putExtras(bundle);
                    intent.setClass(AkIndexActivity.this, ChildDrawerNewActivity.class);
                    AkIndexActivity.this.startActivity(intent);
                });

            } else {
                rvGrid.setVisibility(View.VISIBLE);
                rlOneItem.setVisibility(View.GONE);


                // The adapter was given allReports, so notifying it after the append shows the new
                // rows.
                reportsAdapter.notifyDataSetChanged();

                if (MyApplication.lang.equals("ar")) {
                    rvGrid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    rvGrid.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {

                    rvGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    rvGrid.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A set locale flag rebuilds the screen in the new language. Clearing the flag here lets
        // the rebuilt instance's onResume take the else branch instead of recreating again;
        // localhaschanged2 is raised as well.
        if (MyApplication.localhaschanged) {
            this.recreate();
            MyApplication.localhaschanged = false;
            MyApplication.localhaschanged2 = true;

        } else {
            // Otherwise the current locale is reapplied on every resume.
            Actions.setLocal(MyApplication.lang, this);
        }
    }


}
