/*
 * Shows one of four "about" sections in a WebView. The section comes from the launch extra "index"
 * (default 1) or from a tap on one of four tiles; both routes go through llRowOneItemOneClick.
 * That method finds the matching child menu under the "about" entry of MyApplication.allMenus,
 * builds an HTML page from its Arabic or English details using a bundled font, and loads it.
 * fadeInTextViews runs a fade on the content layout while dimming the three tiles not chosen.
 * Views are found in findViews, and setListeners must run after it because it also triggers the
 * first load.
 */
package ids.undp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Menu;

/**
 * Tiles and content follow one fixed pairing, used for the launch extra and for clicks alike: 1
 * with "undp", 2 with "aboutMBRF", 3 with "knowledge4all", and 4 with "partnership".
 */
public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView back;
    LinearLayout rlContent;
    TextView tvHeader;
    /**
     * Despite its name this is a WebView; its HTML is loaded in llRowOneItemOneClick.
     */
    private WebView tvText;
    private LinearLayout llBlockOne, llBlockTwo, llBlockThree, llBlockFour;
    private LinearLayout llFirstView, llSecondView;
    private DrawerLayout drawer_layout;
    TextView language;


    /**
     * Set in findViews from the isTablet resource. It also decides whether the generated CSS adds
     * a larger body font size.
     */
    private boolean tabletSize;
    /**
     * Defaults to 1, so launching with no extras at all shows the first section.
     */
    private int index = 1;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_about_us );

        Actions.handleCrashes( this );
        Actions.setBarColor( this );
        Actions.InitializeAnFillDrawerList( this );
        Actions.ShowLanguageOption( this );
        Actions.setLocal( MyApplication.lang, this );
        String title = getString(R.string.aboutus);
        Actions.setTitleBar ( this , title );
        findViews();
        setListeners();
    }

    private void findViews(){
        rlContent = (LinearLayout) findViewById( R.id.rlContent );
        Actions.orientationLayout( this, rlContent );

        // The boolean resource decides both the resizing helper used here and, later, the font
        // size in the HTML.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if ( tabletSize ) {
            Actions.setTabletViewResizing( this );
        } else{
            Actions.setViewResizing( this );
        }

        llBlockOne = (LinearLayout) findViewById( R.id.llRowTwoItemOne);
        llBlockTwo = (LinearLayout) findViewById( R.id.llRowTwoItemTwo );
        llBlockThree = (LinearLayout) findViewById( R.id.llRowThreeItemOne);
        llBlockFour = (LinearLayout) findViewById( R.id.llRowThreeItemTwo );

        llFirstView = (LinearLayout) findViewById( R.id.llFirstView );
        llSecondView = (LinearLayout) findViewById( R.id.llSecondView );
        // Every language except "en" gets right-to-left.
        if(MyApplication.lang.equals("en")) {
            llFirstView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            llFirstView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        else {
            llFirstView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            llFirstView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        language = (TextView) findViewById(R.id.language);
        tvHeader = (TextView) findViewById( R.id.tvHeader );
        tvText = (WebView) findViewById( R.id.tvText );
        back = (ImageView) findViewById( R.id.back );
        drawer_layout = (DrawerLayout) findViewById( R.id.drawer_layout );
        // language and back are made visible explicitly, since this screen uses both.
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
    }


    /**
     * Attaches the same click handler to all six layouts, applies fonts across the drawer, and
     * then loads the initial section chosen by index.
     */
    private void setListeners(){
        llBlockOne.setOnClickListener(this);
        llBlockTwo.setOnClickListener(this);
        llBlockThree.setOnClickListener(this);
        llBlockFour.setOnClickListener(this);

        llFirstView.setOnClickListener( this );
        llSecondView.setOnClickListener( this );
        Actions.overrideFonts( AboutUsActivity.this , drawer_layout);

        // When extras exist but hold no "index" key, Bundle.getInt returns 0 and overwrites the
        // default of 1. Zero, or any value outside 1 to 4, matches no branch below, so the WebView
        // stays empty and no tile is highlighted.
        if ( getIntent().getExtras() != null ) {
            index = getIntent().getExtras().getInt( "index" );
        }

        if ( index == 1 ) { // UNDP
            llRowOneItemOneClick( "undp",index); // link ---> "undp"
        } else if( index == 2 ){ // MBRF
            llRowOneItemOneClick( "aboutMBRF",index); // link ---> "aboutMBRF"
        } else if ( index == 3 ) { // Knowledge 4 All
            llRowOneItemOneClick( "knowledge4all",index); // link ---> "knowledge4all"
        } else if ( index == 4 ) { // Partnership
            llRowOneItemOneClick( "partnership",index); // link ---> "partnership"
        }

    }



    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        Actions.setLocal( MyApplication.lang, this );
        super.onSaveInstanceState( outState );
    }

    /**
     * Starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP. When HomeActivity is already in the task,
     * this finishes every activity above it, including this one, since this method never calls
     * finish itself. The EXIT extra is set to true for HomeActivity to read.
     */
    public void back(View view){
        Intent homeScreen = new Intent( getApplicationContext(), HomeActivity.class );
        homeScreen.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        homeScreen.putExtra( "EXIT", true );
        startActivity( homeScreen );
    }

    /**
     * Opens the drawer from the right edge for every language, since both branches pass
     * Gravity.RIGHT.
     */
    public void showDrawer(View view){
        if (MyApplication.lang.equals("en")) {
            drawer_layout.openDrawer(Gravity.RIGHT);
        } else {
            drawer_layout.openDrawer(Gravity.RIGHT);
        }
    }

    //fade in text views
    private void fadeInTextViews(final View tvFirst, final View tvSecond, final View tvLastLayout, final int flag){

        // Only tvLastLayout is animated. When the fade starts, flag picks which of the four tiles
        // becomes fully opaque while the other three drop to half alpha; a flag outside 1 to 4
        // leaves every alpha as it was.
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_tv);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                switch (flag){
                    case 1: llBlockOne.setAlpha(1f); llBlockTwo.setAlpha(0.5f); llBlockThree.setAlpha(0.5f); llBlockFour.setAlpha(0.5f); break;
                    case 2: llBlockOne.setAlpha(0.5f); llBlockTwo.setAlpha(1f); llBlockThree.setAlpha(0.5f); llBlockFour.setAlpha(0.5f); break;
                    case 3: llBlockOne.setAlpha(0.5f); llBlockTwo.setAlpha(0.5f); llBlockThree.setAlpha(1f); llBlockFour.setAlpha(0.5f); break;
                    case 4: llBlockOne.setAlpha(0.5f); llBlockTwo.setAlpha(0.5f); llBlockThree.setAlpha(0.5f); llBlockFour.setAlpha(1f); break;
                    default:break;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The content view is made visible only once the fade ends. Any animation left on
                // the two passed views is then cleared.
                tvSecond.setVisibility(View.VISIBLE);
                tvFirst.clearAnimation();
                tvSecond.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        tvLastLayout.startAnimation(fadeIn);

    }


    /**
     * Looks for the child whose label equals link, ignoring case, under the first top-level menu
     * labelled "about", and loads that child's details. The search stops after the first "about"
     * menu whether or not a child matched. If allMenus is empty, has no "about" entry, or has no
     * matching child, only the initial flag-1 fade runs: tile one ends up highlighted even for
     * flags 2 to 4, and the WebView keeps its previous content.
     */
    private void llRowOneItemOneClick( String link , int flag ){


        // This first fade always highlights tile one. A matching child starts a second fade with
        // the real flag on the same layout, and View.startAnimation replaces the current animation
        // with the new one.
        fadeInTextViews(tvHeader, tvText, llSecondView,1);

        for ( int i=0 ; i<MyApplication.allMenus.size() ; i++ ) {
            if ( MyApplication.allMenus.get( i ).getLabel().equalsIgnoreCase( "about" ) ) {
                for ( int j=0 ; j<MyApplication.allMenus.get( i ).getAllChildrenMenus().size() ; j++ ) {
                    // If several children match, each is loaded in turn, and the HTML from the
                    // last match is what stays on screen.
                    if ( MyApplication.allMenus.get( i ).getAllChildrenMenus().get( j ).getLabel()
                        .equalsIgnoreCase( link ) ) {
                        fadeInTextViews(tvHeader, tvText, llSecondView,flag);
                        Menu menu = MyApplication.allMenus.get( i ).getAllChildrenMenus().get( j );

                        // The four branches differ in only two ways. Tablets add "font-size: 30"
                        // to the body CSS. The language decides the text and font: only "ar"
                        // selects getDetailsAr with the DroidKufi font, and every other language
                        // gets getDetailsEn with OpenSans, including languages that findViews lays
                        // out right to left.
                        if(tabletSize) {
                            if (MyApplication.lang.equals("ar")) {
                                tvText.getSettings().setJavaScriptEnabled(true);
                                tvText.getSettings().setUseWideViewPort(true);
                                tvText.getSettings().setLoadWithOverviewMode(true);
                                String summary = "<html><head>\n" +
                                        "<style type=\"text/css\">\n" +
                                        "@font-face {\n" +
                                        "    font-family: MyFont;\n" +
                                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                                        "}\n" +
                                        "body {\n" +
                                        "    font-family: MyFont;\n" +
                                        "    font-size: 30;\n"+
                                        "    text-align: justify;\n" +
                                        "}\n" +
                                        "</style>" + "<body>" + menu.getDetailsAr() + "</body></html>";
                                // The asset base URL lets the @font-face url resolve to the app's
                                // bundled font files. The details string goes into the body as raw
                                // HTML.
                                tvText.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "UTF-8", "");
                                // A transparent background lets the surrounding layout show behind
                                // the text.
                                tvText.setBackgroundColor(Color.TRANSPARENT);
                            }else{
                                tvText.getSettings().setJavaScriptEnabled(true);
                                tvText.getSettings().setUseWideViewPort(true);
                                tvText.getSettings().setLoadWithOverviewMode(true);
                                String summary = "<html><head>\n" +
                                        "<style type=\"text/css\">\n" +
                                        "@font-face {\n" +
                                        "    font-family: MyFont;\n" +
                                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                                        "}\n" +
                                        "body {\n" +
                                        "    font-family: MyFont;\n" +
                                        "    font-size: 30;\n" +
                                        "    text-align: justify;\n" +
                                        "}\n" +
                                        "</style>" + "<body>" + menu.getDetailsEn() + "</body></html>";
                                tvText.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "UTF-8", "");
                                tvText.setBackgroundColor(Color.TRANSPARENT);

                            }

                        }else {

                            if (MyApplication.lang.equals("ar")) {
                                tvText.getSettings().setJavaScriptEnabled(true);
                                tvText.getSettings().setUseWideViewPort(true);
                                tvText.getSettings().setLoadWithOverviewMode(true);
                                String summary = "<html><head>\n" +
                                        "<style type=\"text/css\">\n" +
                                        "@font-face {\n" +
                                        "    font-family: MyFont;\n" +
                                        "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                                        "}\n" +
                                        "body {\n" +
                                        "    font-family: MyFont;\n" +
                                        "    text-align: justify;\n" +
                                        "}\n" +
                                        "</style>" + "<body>" + menu.getDetailsAr() + "</body></html>";
                                tvText.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "UTF-8", "");
                                tvText.setBackgroundColor(Color.TRANSPARENT);
                            } else {
                                tvText.getSettings().setJavaScriptEnabled(true);
                                tvText.getSettings().setUseWideViewPort(true);
                                tvText.getSettings().setLoadWithOverviewMode(true);
                                String summary = "<html><head>\n" +
                                        "<style type=\"text/css\">\n" +
                                        "@font-face {\n" +
                                        "    font-family: MyFont;\n" +
                                        "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                                        "}\n" +
                                        "body {\n" +
                                        "    font-family: MyFont;\n" +
                                        "    text-align: justify;\n" +
                                        "}\n" +
                                        "</style>" + "<body>" + menu.getDetailsEn() + "</body></html>";
                                tvText.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "UTF-8", "");
                                tvText.setBackgroundColor(Color.TRANSPARENT);

                            }
                        }
                    }
                }
                // This break leaves the outer loop after the first "about" menu, so any later menu
                // with the same label is never searched.
                break;
            }
        }

    }

    /**
     * Only the four tile ids have cases here. llFirstView and llSecondView share this listener,
     * but their ids match no case, so tapping them does nothing.
     */
    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.llRowTwoItemOne: llRowOneItemOneClick("undp",1); break;
            case R.id.llRowTwoItemTwo: llRowOneItemOneClick("aboutMBRF",2); break;
            case R.id.llRowThreeItemOne: llRowOneItemOneClick("knowledge4all",3); break;
            case R.id.llRowThreeItemTwo: llRowOneItemOneClick("partnership",4); break;
        }
    }
}
