/*
 * Shows a drawer menu's page as HTML in a WebView under a localized title. It can show one menu,
 * or the combined details of the menus passed as "menu2018" and "menu2019". onCreate sets up the
 * shared screen chrome through Actions, then calls findViews, which fills the details WebView and
 * the tabletSize flag. The page text is built up in detailsText and handed once to the static
 * showDetails, which GlobalKnowledgeActivity also calls. Each text choice reads
 * MyApplication.lang: "en" picks the English fields and any other value picks the Arabic ones.
 */
package ids.undp.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Menu;

/**
 * A menu's page: the name of the "menu" extra as the title and its HTML details. With "menu2018"
 * and "menu2019" (Future of Knowledge) it shows the name and details of each found menu in turn.
 */
public class ChildDrawerActivity extends AppCompatActivity {
    RelativeLayout rlContent;
    TextView language;
    ImageView back;
    WebView details;
    DrawerLayout drawer_layout;
    boolean tabletSize;
    /**
     * Starts empty so the loop below can append with +=. If neither year's menu has a label, an
     * empty body is rendered.
     */
    String detailsText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ak_index);
        Actions.handleCrashes(this);
        Actions.setBarColor(this);
        Actions.ShowLanguageOption(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.setLocal(MyApplication.lang, this);
        // Must run before showDetails, because it assigns both the details view and tabletSize.
        findViews();

        // Any language other than "en", not only "ar", selects the Arabic name and details.
        boolean en = MyApplication.lang.equals("en");
        if (getIntent().hasExtra("menu")) {
            Menu menu = getIntent().getExtras().getParcelable("menu");
            Actions.setTitleBar(this, en ? menu.getNameEn() : menu.getNameAr());
            detailsText = en ? menu.getDetailsEn() : menu.getDetailsAr();
        } else {
            Actions.setTitleBar(this, getString(R.string.future_of_knowledge));
            // A menu HomeActivity did not find arrives as an empty Menu, with no label.
            for (String key : new String[]{"menu2018", "menu2019"}) {
                Menu menu = getIntent().getExtras().getParcelable(key);
                // Menus are appended in key order, 2018 first. For example, if only the 2019 menu
                // has a label, the text becomes "<h3>" + its name + "</h3>" + its details.
                if (menu.getLabel() != null)
                    detailsText += "<h3>" + (en ? menu.getNameEn() : menu.getNameAr()) + "</h3>" + (en ? menu.getDetailsEn() : menu.getDetailsAr());
            }
        }
        showDetails(this, details, detailsText, tabletSize);
        Actions.overrideFonts(this, drawer_layout);
    }

    /**
     * Renders HTML in a transparent WebView as AkIndexActivity does: tablets get font size 30,
     * phones a locked viewport and justified text. Links containing ".pdf" open in a PDF viewer,
     * or in the online viewer when none is installed.
     */
    public static void showDetails(Activity activity, WebView details, String text, boolean tabletSize) {
        details.getSettings().setJavaScriptEnabled(true);
        details.getSettings().setUseWideViewPort(true);
        details.getSettings().setLoadWithOverviewMode(true);
        details.getSettings().setAllowFileAccess(true);
        details.getSettings().setAllowContentAccess(true);
        details.setLayerType(View.LAYER_TYPE_NONE, null);
        details.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a substring test, so a ".pdf" anywhere in the URL, including its query,
                // takes the PDF branch.
                if (url.contains(".pdf")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "application/pdf");
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The fallback passes the original URL as a parameter of an online
                        // document viewer and opens that page as text/html.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("https://docs.google.com/viewer?url=" + url), "text/html");
                        activity.startActivity(intent);
                    }
                } else {
                    view.loadUrl(url);
                }
                return false;
            }
        });
        // The font file is chosen by language. The @font-face rule below loads it from the app's
        // assets by file URL.
        String font = MyApplication.lang.equals("en") ? "OpenSans-Regular.ttf" : "DroidKufiRegular.ttf";
        // Phones get a viewport that pins the scale at 1.0 and justified text; tablets get no
        // viewport tag and a body font size of 30 instead. The text is inserted into the body as
        // is, so its own markup renders.
        details.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                (tabletSize ? "" : "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; " +
                        "maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/>") +
                "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/" + font + "\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: MyFont;\n" +
                (tabletSize ? "    font-size: 30;\n" : "    text-align: justify;\n") +
                "}\n" +
                "</style>" + "<body>" + text + "</body>" + "</html>", "text/html", "UTF-8", "");
        // A fully transparent background lets the layout behind the WebView show through.
        details.setBackgroundColor(0x00000000);
    }

    private void findViews() {
        rlContent = findViewById(R.id.rlContent);
        Actions.orientationLayout(this, rlContent);
        // The isTablet resource decides both the resizing helper here and the layout showDetails
        // builds later.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize)
            Actions.setTabletViewResizing(this);
        else
            Actions.setViewResizing(this);
        details = findViewById(R.id.details);
        language = findViewById(R.id.language);
        back = findViewById(R.id.back);
        drawer_layout = findViewById(R.id.drawer_layout);
        // The shared layout's language and back buttons are made visible on this page.
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reapplies the current locale before the state is saved.
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only this page is closed, returning to whatever opened it rather than to the home screen.
     */
    public void back(View view) {
        finish();
    }

    public void showDrawer(View view) {
        // The drawer opens from the right edge.
        drawer_layout.openDrawer(Gravity.RIGHT);
    }
}
