/*
 * Shows one report: a plain-text description, the same description as styled HTML in a WebView,
 * and an expandable list of the report's files grouped by category. The report comes either
 * ready-made in the "report" intent extra or is fetched by id through GetReportTask; both paths
 * end in setData, which fills the views and then starts GetReportFilesTask. That task fills the
 * list and map shared with the adapter, expands every group and sets the list height to fit all
 * header and child rows. findViews must run before setData, and webViewSettings reads the
 * detailsText that setData stores.
 */
package ids.undp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.adapter.ExpandableReportsAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.CategoryReportFile;
import ids.undp.models.Report;
import ids.undp.models.ReportFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildDrawerNewActivity extends AppCompatActivity {
    ImageView ivReport;
    TextView tvReportDescription;
    RelativeLayout rlContent, top;
    TextView language;
    ImageView back;
    DrawerLayout drawer_layout;
    /**
     * Set once in findViews from the R.bool.isTablet resource; it chooses the HTML font size, the
     * resizing helper, the adapter mode and the list height padding.
     */
    boolean tabletSize;
    ExpandableListView expListReportFiles;
    ExpandableReportsAdapter adapter;
    Report report;
    /**
     * Description HTML in the current language; it stays empty until setData runs, and
     * webViewSettings renders whatever it holds at call time.
     */
    String detailsText = "";
    String reportId = "";
    ProgressBar progressbar;
    WebView detailWebView;
    ScrollView scroll;

    /**
     * These exact list and map instances are handed to the adapter in findViews, so they are
     * filled in place and never reassigned; the adapter is refreshed through notifyDataSetChanged.
     */
    ArrayList<CategoryReportFile> allCategoryReportFiles = new ArrayList<>();
    HashMap<CategoryReportFile, List<ReportFile>> childrenReportsHashmap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_drawer_new);
        Actions.handleCrashes(this);
        Actions.setBarColor(this);
        Actions.ShowLanguageOption(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.setLocal(MyApplication.lang, this);
        // Must come before setData or GetReportTask, because both write to the views looked up
        // here.
        findViews();


        // The parcelable "report" extra wins over "reportId"; with neither extra nothing is loaded
        // and the screen keeps its empty views.
        if (getIntent().hasExtra("report"))
        {
            report = getIntent().getExtras().getParcelable("report");
            setData(report);
            // Called after setData so the page is built from the description just stored in
            // detailsText.
            webViewSettings();
        } else if (getIntent().hasExtra("reportId"))
        {
            reportId = getIntent().getExtras().getString("reportId");
            // On this path webViewSettings runs from the task's onPostExecute instead, once the
            // fetched report is set.
            new GetReportTask().execute(reportId);
        }
        Actions.overrideFonts(this, drawer_layout);
        Actions.orientationLayout(ChildDrawerNewActivity.this, rlContent);
    }

    /**
     * Wraps detailsText in a small HTML page with a bundled font: OpenSans for "en" and DroidKufi
     * for every other language. Tablets also get a body font size of 22. The asset base URL lets
     * relative references in the description resolve against the app's assets.
     */
    private void webViewSettings() {
        Log.wtf("details", "details");
        if (tabletSize) {
            if (MyApplication.lang.equals("en")) {
                detailWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/><style type=\"text/css\">\n" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" + "}\n" + "body {\n" + "    font-family: MyFont;\n" + "    font-size: 22;\n" + "    text-align: justify;\n" + "}\n" + "</style>" + "<body>" + detailsText + "</body></html>", "text/html", "UTF-8", "");
            } else {
                detailWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/><style type=\"text/css\">\n" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" + "}\n" + "body {\n" + "    font-family: MyFont;\n" + "    font-size: 22;\n" + "    text-align: justify;\n" + "}\n" + "</style>" + "<body>" + detailsText + "</body></html>", "text/html", "UTF-8", "");
            }
        } else {
            if (MyApplication.lang.equals("en")) {
                detailWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/><style type=\"text/css\">\n" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" + "}\n" + "body {\n" + "    font-family: MyFont;\n" + "    text-align: justify;\n" + "}\n" + "</style>" + "<body>" + detailsText + "</body></html>", "text/html", "UTF-8", "");
            } else {
                detailWebView.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/><style type=\"text/css\">\n" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" + "}\n" + "body {\n" + "    font-family: MyFont;\n" + "    text-align: justify;\n" + "}\n" + "</style>" + "<body>" + detailsText + "</body></html>", "text/html", "UTF-8", "");
            }
        }
        // Transparent so the page shows over the layout background instead of the WebView's
        // default white.
        detailWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Picks the English or Arabic fields. Any language other than "en" takes the Arabic branch.
     */
    private void setData(Report report) {
        String abbreviation = "";
        if (MyApplication.lang.equals("en")) {
            abbreviation = report.getAbbrEn();
            // Parsing twice also renders markup that arrived entity-escaped:
            // "&lt;b&gt;Hi&lt;/b&gt; " becomes the text "<b>Hi</b>" after the first pass and trim,
            // and the second pass shows a bold "Hi".
            tvReportDescription.setText(Html.fromHtml(Html.fromHtml(report.getDescriptionEn()).toString().trim()));
            detailsText = report.getDescriptionEn();
        } else {
            abbreviation = report.getAbbrAr();
            tvReportDescription.setText(Html.fromHtml(Html.fromHtml(report.getDescriptionAr()).toString().trim()));
            detailsText = report.getDescriptionAr();
        }
        Actions.setTitleBar(this, getString(R.string.knowledge_reports_index) + " - " + abbreviation);
        Log.wtf("detailsText", detailsText.length() + " .");
        ivReport.setVisibility(View.GONE);
        // The WebView is shown only for a non-empty description, so an empty string hides it.
        detailWebView.setVisibility(detailsText.length() > 0 ? View.VISIBLE : View.GONE);
        try {
            // A null image or an empty path hides the image view. A null path throws on length()
            // and reaches the outer catch, which hides it too.
            if (report.getImage() != null) {
                if (report.getImage().getFilePath().length() > 0) {
                    try {
                        // Trigger the download of the URL asynchronously into the image view.
                        Picasso.get().load(report.getImage().getFilePath()).into(ivReport, new Callback() {
                            @Override
                            public void onSuccess() {
                                ivReport.setAlpha(1.0f);
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.wtf("error", "in oading");
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ivReport.setVisibility(View.GONE);
                }
            } else {
                Log.wtf("HAS NO IMAGE", "in loading");
                ivReport.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ivReport.setVisibility(View.GONE);
        }

        // The id is passed as a string because the task's request parameters are strings.
        new GetReportFilesTask().execute(report.getId() + "");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(outState);
    }

    /**
     * Public with a single View parameter, which is the signature an XML onClick handler needs.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Both branches open the drawer on the right edge, whatever the language.
     */
    public void showDrawer(View view) {
        if (MyApplication.lang.equals("en")) {
            drawer_layout.openDrawer(Gravity.RIGHT);
        } else {
            drawer_layout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.lang.equals("en")) {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    private void findViews() {
        rlContent = findViewById(R.id.rlContent);
        scroll = findViewById(R.id.scroll);
        detailWebView = findViewById(R.id.detailWebView);
        progressbar = findViewById(R.id.progressbar);
        Actions.orientationLayout(ChildDrawerNewActivity.this, rlContent);
        // The flag comes from resource qualifiers, so it follows the device configuration and not
        // the screen size measured at runtime.
        if (getResources().getBoolean(R.bool.isTablet)) {
            tabletSize = true;
            Actions.setTabletViewResizing(this);
        } else {
            tabletSize = false;
            Actions.setViewResizing(this);
        }

        expListReportFiles = findViewById(R.id.expListReportFiles);
        final ChildDrawerNewActivity activity = this;

        // Returning true consumes the click, so the default toggle never runs. A tap on a group
        // header only expands it and never collapses it.
        expListReportFiles.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            activity.expListReportFiles.expandGroup(groupPosition);
            return true;
        });

        expListReportFiles.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // groupPosition indexes allCategoryReportFiles and the map supplies that category's
            // children. This relies on GetReportFilesTask having put every category into the map.
            ReportFile selectedReport = childrenReportsHashmap.get(allCategoryReportFiles.get(groupPosition)).get(childPosition);
            try {
                if (selectedReport.getImage() != null) {
                    if (selectedReport.getImage().getFilePath().length() > 0) {
                        try {
                            // First tries an app that handles application/pdf for the file's URL.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setDataAndType(Uri.parse(selectedReport.getImage().getFilePath()), "application/pdf");
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                            Intent i1 = new Intent(Intent.ACTION_VIEW);
                            i1.setDataAndType(Uri.parse("https://docs.google.com/viewer?url=" + selectedReport.getImage().getFilePath()), "text/html");
                            activity.startActivity(i1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Snackbar.make(rlContent, getResources().getString(R.string.no_pdf), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // A missing image object and an empty path both show the same "no PDF"
                    // snackbar.
                    Snackbar snackbar = Snackbar.make(activity.rlContent, getResources().getString(R.string.no_pdf), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        });
        // The adapter receives the shared collections and the tablet flag; it holds the data only
        // by reference.
        adapter = new ExpandableReportsAdapter(this, allCategoryReportFiles, childrenReportsHashmap, tabletSize);
        expListReportFiles.setAdapter(adapter);

        tvReportDescription = findViewById(R.id.tvReportDescription);
        language = findViewById(R.id.language);
        back = findViewById(R.id.back);
        ivReport = findViewById(R.id.ivReport);
        drawer_layout = findViewById(R.id.drawer_layout);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        // JavaScript, file and content access are enabled so the description page can use scripts
        // and local assets such as the bundled fonts.
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        detailWebView.getSettings().setUseWideViewPort(true);
        detailWebView.getSettings().setAllowFileAccess(true);
        detailWebView.getSettings().setAllowContentAccess(true);
        detailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.wtf("url", url);
                if (url.contains(".pdf")) {
                    try {
                        Log.wtf("contains pdf", "yes");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse(url), "application/pdf");
                        startActivity(i);
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                        Intent i1 = new Intent(Intent.ACTION_VIEW);
                        i1.setDataAndType(Uri.parse("https://docs.google.com/viewer?url=" + url), "text/html");
                        startActivity(i1);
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
                Log.wtf("onPageFinished", "onPageFinished");
            }
        });
        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        top = findViewById(R.id.top);
        // Sets the initial direction of the content and top bar from the language; onResume later
        // overrides the top bar.
        if (MyApplication.lang.equals("en")) {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rlContent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rlContent.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rlContent.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rlContent.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

    }

    /**
     * Fetches a report by id when only "reportId" was passed, then renders it like the parcelable
     * path.
     */
    private class GetReportTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", args[0]);
            String response = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_REPORT).getUrl(), params);
            try {
                // Runs on the background thread and writes the activity field. On a parse failure
                // the error is logged and report stays null for this path, so onPostExecute stops
                // early.
                report = GlobalFunctions.GetReport(response);
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_REPORT);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressbar.setVisibility(View.GONE);
            // No report means no setData call, so no file list is requested either.
            if (report == null) return;
            setData(report);

            // Replaces the XML layout params: the WebView sits below the image with a 20-pixel
            // margin on the right for English and on the left otherwise.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.ivReport);
            if (MyApplication.lang.equals("en")) {
                params.rightMargin = 20;
            } else {
                params.leftMargin = 20;
            }

            detailWebView.setLayoutParams(params);
            webViewSettings();
        }
    }

    /**
     * Loads the report's file categories and fills the expandable list.
     */
    private class GetReportFilesTask extends AsyncTask<String, Void, String> {
        /**
         * Per-task buffer filled off the main thread. It is merged into the adapter's shared list
         * only in onPostExecute, so the adapter's data never changes on the background thread.
         */
        ArrayList<CategoryReportFile> categoryReportFiles = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            params.put("reportId", args[0]);
            params.put("language", MyApplication.lang);
            String response = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_REPORT_FILES).getUrl(), params);
            try {
                categoryReportFiles.addAll(GlobalFunctions.GetCategoryReportFiles(response));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_REPORT_FILES);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressbar.setVisibility(View.GONE);
            // getDimension already returns pixels scaled by density, and applyDimension with
            // COMPLEX_UNIT_PX returns them unchanged. For example 48dp at density 2 gives 96 in
            // both steps.
            float heightDp = getResources().getDimension(R.dimen.report_header_height);
            float heightDp2 = getResources().getDimension(R.dimen.report_child_height);
            DisplayMetrics display = getResources().getDisplayMetrics();
            int heightPx = 0;
            int headerHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, heightDp, display);
            int childHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, heightDp2, display);
            Log.wtf("headerHeight", headerHeightPx + "");
            Log.wtf("childHeight", childHeightPx + "");
            allCategoryReportFiles.addAll(categoryReportFiles);
            heightPx = headerHeightPx * allCategoryReportFiles.size();
            for (int i = 0; i < allCategoryReportFiles.size(); i++) {
                // Each category maps to its own file list, which the child click handler later
                // looks up by group position.
                childrenReportsHashmap.put(allCategoryReportFiles.get(i), allCategoryReportFiles.get(i).getReportFiles());
            }
            adapter.notifyDataSetChanged();
            // Expands every group and adds its child rows to the height. A category whose file
            // list is null throws inside the try, so its children add nothing.
            for (int i = 0; i < allCategoryReportFiles.size(); i++) {
                expListReportFiles.expandGroup(i);
                try {
                    int childrenHeight = childHeightPx * allCategoryReportFiles.get(i).getReportFiles().size();
                    heightPx = heightPx + childrenHeight;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Extra padding depends on device and language. With header 96 px, child 80 px, 3
            // categories of 2 files: the base is 3·96+6·80 = 768. Tablet Arabic adds 352 (1120),
            // tablet English adds 272 (1040), phone Arabic adds 176 (944), and phone English adds
            // nothing (768).
            if (tabletSize) {
                if(MyApplication.lang.equals("ar")) {
                    heightPx = heightPx + headerHeightPx * 2;
                    heightPx = heightPx + childHeightPx * 2;
                }else {
                    heightPx = heightPx + headerHeightPx * 2;
                    heightPx = heightPx + childHeightPx;
                }
            }else{
                if(MyApplication.lang.equals("ar")) {
                    heightPx = heightPx + headerHeightPx;
                    heightPx = heightPx + childHeightPx ;
                }
            }
            Log.wtf("heightPx",heightPx +"");
            // Assumes the list already has layout params from the inflated layout; only the height
            // is changed.
            ViewGroup.LayoutParams params = expListReportFiles.getLayoutParams();
            params.height = heightPx;
            expListReportFiles.setLayoutParams(params);
            expListReportFiles.requestLayout();

            // Scroll back to the top once the list has been resized.
            Handler handler = new Handler();
            // Posting defers the scroll to a later main-thread message, after this callback and
            // the layout change it requested.
            handler.post(() -> scroll.scrollTo(0, 0));
        }
    }
}
