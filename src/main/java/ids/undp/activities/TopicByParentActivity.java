/*
 * Screen that shows one HTML text, either a topic's description or a methodology's details, in a
 * WebView under a title bar. onCreate sets up shared chrome through Actions, then findViews binds
 * the views, and webViewSettings fills the title and page from the launching intent. The global
 * MyApplication.lang picks the English or Arabic text and the embedded font. Back returns to
 * HomeActivity, and the header's layout direction is reapplied on every resume.
 */
package ids.undp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Methodology;
import ids.undp.models.Topic;

public class TopicByParentActivity extends AppCompatActivity {

    RelativeLayout top;
    private WebView wvDescription;
    TextView language;
    ImageView back;
    RelativeLayout rlContent;
    Topic topic;
    private DrawerLayout drawer_layout;
    boolean tabletSize;
    Methodology methodology;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The Actions setup calls come after setContentView because they work on the inflated
        // layout. findViews must run before webViewSettings, which uses top and wvDescription.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_by_parent);
        Actions.handleCrashes(TopicByParentActivity.this);
        Actions.setBarColor(TopicByParentActivity.this);
        Actions.ShowLanguageOption(TopicByParentActivity.this);
        Actions.InitializeAnFillDrawerList(TopicByParentActivity.this);
        Actions.setLocal(MyApplication.lang,TopicByParentActivity.this);
        findViews();
        webViewSettings();
    }
    /**
     * Must run after setContentView, since every lookup returns null until the layout is inflated.
     */
    private void findViews() {
        language = (TextView) findViewById(R.id.language);
        back = (ImageView)findViewById(R.id.back);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        wvDescription = (WebView) findViewById(R.id.wvDescription);
        wvDescription.getSettings().setJavaScriptEnabled(true);
        top =(RelativeLayout) findViewById(R.id.top);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        // The Actions layout and font helpers need rlContent and drawer_layout already found,
        // which is why they follow the lookups.
        Actions.orientationLayout(TopicByParentActivity.this, rlContent);
        Actions.overrideFonts(TopicByParentActivity.this,drawer_layout);
        // The isTablet boolean resource decides which resizing helper runs, letting a resource
        // qualifier choose per device class.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) { // Tablet
            Actions.setTabletViewResizing(TopicByParentActivity.this); } else {
            Actions.setViewResizing(TopicByParentActivity.this);
        }
    }

    /**
     * The topic extra is checked first, so if both extras are present the methodology is ignored.
     * If neither is present, the title and WebView are left untouched.
     */
    private void webViewSettings() {
        Intent intent = getIntent();

        if (intent.hasExtra("topic")) {
            topic = getIntent().getExtras().getParcelable("topic");
            // Only the exact value "en" gives the English name, description and OpenSans font. Any
            // other language value takes the Arabic fields and the DroidKufi font.
            if(MyApplication.lang.equals("en")) {
                Actions.setTitleBar(TopicByParentActivity.this, topic.getName());
                top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                // The asset base URL lets the @font-face url load the bundled font. The viewport
                // meta fixes the scale at 1.0 and turns off user zoom. The description is inserted
                // into the body as raw HTML markup.
                wvDescription.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/><style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n}\nbody {\n    font-family: MyFont;\n    text-align: justify;\n}\n</style><body>" + topic.getDescription() + "</body></html>", "text/html", "UTF-8", "");
            }
            else {
                Actions.setTitleBar(TopicByParentActivity.this, topic.getNameAr());
                top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                wvDescription.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/><style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n}\nbody {\n    font-family: MyFont;\n    text-align: justify;\n}\n</style><body>" + topic.getDescriptionAr() + "</body></html>", "text/html", "UTF-8", "");
            }
            // A fully transparent color, with alpha 0, lets the layout's background show behind
            // the page text.
            wvDescription.setBackgroundColor(0x00000000);
        }
        else if (intent.hasExtra("methodology")) {
            methodology = getIntent().getExtras().getParcelable("methodology");
            if(MyApplication.lang.equals("en")) {
                // The title comes from a string resource, so it follows the app locale rather than
                // a field of the methodology.
                Actions.setTitleBar(TopicByParentActivity.this, getResources().getString(R.string.methodology));
                top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                wvDescription.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/><style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n}\nbody {\n    font-family: MyFont;\n    text-align: justify;\n}\n</style><body>" + methodology.getDetailsEn() + "</body></html>", "text/html", "UTF-8", "");
            }
            else {
                Actions.setTitleBar(TopicByParentActivity.this, getResources().getString(R.string.methodology));
                top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                wvDescription.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                        "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/><style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n}\nbody {\n    font-family: MyFont;\n    text-align: justify;\n}\n</style><body>" + methodology.getDetailsAr()+ "</body></html>", "text/html", "UTF-8", "");
            }
            wvDescription.setBackgroundColor(0x00000000);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reapplies the chosen locale before state is saved, so configuration-driven recreation
        // keeps the app language.
        Actions.setLocal(MyApplication.lang,TopicByParentActivity.this);
        super.onSaveInstanceState(outState);
    }
    public void back(View view) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity in the
        // task and brings it forward. The EXIT extra is passed for HomeActivity to read.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }
    /**
     * The drawer opens from the right edge whatever the language, since both branches use
     * Gravity.RIGHT.
     */
    public void showDrawer(View view){
        if (MyApplication.lang.equals("en")) {
            drawer_layout.openDrawer(Gravity.RIGHT); }
        else  {
            drawer_layout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the header back to left-to-right on every resume, since locale setup elsewhere may
        // have changed it.
        if (MyApplication.lang.equals("en")) {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        else  {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }
}
