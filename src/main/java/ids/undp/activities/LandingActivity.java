/*
 * Shows a landing screen where the user picks the 2015, 2016 or reading index, or the knowledge
 * index card, and opens the matching screen for the section named by the "activity" extra.
 * onCreate reads that extra into from, calls findViews to bind and size the views, then
 * setOrientation to mirror the layout and swap logos for Arabic, and finally sets the title and
 * card visibility from the same value. load later reuses from to choose which activity class to
 * start, passing a fixed label for the tapped card. onResume rebuilds the screen once when the
 * shared locale flag is set.
 */
package ids.undp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;

public class LandingActivity extends AppCompatActivity {


    LinearLayout rlContent;
    /**
     * True on tablets; findViews reads it from the isTablet bool resource and uses it to choose
     * between tablet resizing and bold phone resizing.
     */
    boolean tabletSize;
    private ScrollView scrollView;
    private DrawerLayout drawer;
    private  TextView tvKnowledge;
    private TextView tvFirst;
    private TextView tvSecond;
    private TextView tvThird;
    private TextView title;
    TextView language;
    ImageView back;
    ImageView logo,logo1,logo2,ivKnowledgeLogo;
    // 1 = data visualization, 2 = infographics, anything else = country profiles
    int from=-1;
    LinearLayout llItems;
    CardView cvKnowledgeIndex;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        Actions.handleCrashes(this);
        Actions.setBarColor(LandingActivity.this);
        Actions.InitializeAnFillDrawerList(LandingActivity.this);
        Actions.setLocal(MyApplication.lang, this);
        Actions.ShowLanguageOption(this);

        Bundle bundle = getIntent().getExtras();
        // The extras must carry an int under "activity". Bundle.getInt returns 0 when the key is
        // absent, and 0 falls into the country profiles branch here and in load.
        from = bundle.getInt("activity");

        // findViews has to run before setOrientation and the branch below, since both use views it
        // assigns and would otherwise hit null fields.
        findViews();
        setOrientation();
        if (from == 1){
            Actions.setTitleBar(this, getString(R.string.data_visualiation));
            cvKnowledgeIndex.setVisibility(View.VISIBLE);
        }else if (from == 2){
            Actions.setTitleBar(LandingActivity.this,getString(R.string.infographics));
            // With the card gone it cannot be tapped, so the cvKnowledgeIndex case in load only
            // sees from as 1 or a country profiles value, never 2.
            cvKnowledgeIndex.setVisibility(View.GONE);
        }else {
            Actions.setTitleBar(this,getString(R.string.country_profiles));
            cvKnowledgeIndex.setVisibility(View.VISIBLE);
        }

    }
    private void findViews() {
        cvKnowledgeIndex = (CardView)findViewById(R.id.cvKnowledgeIndex);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        llItems = (LinearLayout) findViewById(R.id.llItems);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // A bool resource lets the value follow the device's resource configuration instead of
        // being computed from screen size here.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        language = (TextView) findViewById(R.id.language);
        title = (TextView) findViewById(R.id.titlebar);
        tvKnowledge = (TextView) findViewById(R.id.tvKnowledge);
        tvFirst = (TextView) findViewById(R.id.tvFirst);
        tvSecond = (TextView) findViewById(R.id.tvSecond);
        tvThird = (TextView) findViewById(R.id.tvThird);
        back = (ImageView) findViewById(R.id.back);
        logo = (ImageView) findViewById(R.id.logo);
        logo1 = (ImageView) findViewById(R.id.logo1);
        logo2 = (ImageView) findViewById(R.id.logo2);
        ivKnowledgeLogo = (ImageView) findViewById(R.id.ivKnowledgeLogo);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        rlContent = findViewById(R.id.rlContent);

        Actions.orientationLayout(LandingActivity.this,rlContent);
        // Tablets get tablet resizing and phones get the bold variant, unlike MediaActivity, which
        // uses plain resizing on phones.
        if (tabletSize){
            Actions.setTabletViewResizing(this);
        }else {
            Actions.setViewResizingBold(this);
        }

    }
    private void setOrientation(){
        // Arabic mirrors the scroll area to right-to-left, right-aligns the four text blocks,
        // switches the title typeface and loads the Arabic logo images. Every other language gets
        // left-to-right text, left alignment and the English logos.
        if (MyApplication.lang.equals("ar")){
            scrollView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            scrollView.setTextDirection(TextView.TEXT_DIRECTION_RTL);
            tvKnowledge.setGravity(Gravity.TOP | Gravity.RIGHT);
            tvFirst.setGravity(Gravity.TOP | Gravity.RIGHT);
            tvSecond.setGravity(Gravity.TOP | Gravity.RIGHT);
            tvThird.setGravity(Gravity.TOP | Gravity.RIGHT);

            title.setTypeface(MyApplication.gdenarBold);
            logo.setImageResource(R.drawable.akindex_arabic);
            logo1.setImageResource(R.drawable.ak_index_2016_arabic);
            logo2.setImageResource(R.drawable.reading_index_arabic);
        }else {
            scrollView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            scrollView.setTextDirection(TextView.TEXT_DIRECTION_LTR);
            title.setTypeface(MyApplication.opensansBol);
            tvKnowledge.setGravity(Gravity.TOP | Gravity.LEFT);
            tvFirst.setGravity(Gravity.TOP | Gravity.LEFT);
            tvSecond.setGravity(Gravity.TOP | Gravity.LEFT);
            tvThird.setGravity(Gravity.TOP | Gravity.LEFT);
            logo.setImageResource(R.drawable.akindex_two);
            logo1.setImageResource(R.drawable.ak_index_2016_english);
            logo2.setImageResource(R.drawable.reading_index_english);
        }

        // Puts the scroll view back at the top after the direction change, so a rebuilt screen
        // starts at its first card.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // recreate() only schedules the rebuild, so the flags below are reset before the new
        // instance's onResume runs. The new instance then sees localhaschanged as false and does
        // not recreate again in a loop.
        if (MyApplication.localhaschanged) {
            recreate();
            MyApplication.localhaschanged = false;
            MyApplication.localhaschanged2=true;
        }else{
            // When nothing changed, the current locale is applied again on every resume.
            Actions.setLocal(MyApplication.lang, this);
        }
    }

    public void back(View view) {
        Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
        // If a HomeActivity is already in the task, CLEAR_TOP finishes the activities above it,
        // this screen included, instead of stacking a new home screen on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(outState);
    }

    /**
     * The drawer opens from the right edge whatever the language.
     */
    public void showDrawer(View view) {
        if(MyApplication.lang.equals("en")){
            drawer.openDrawer(Gravity.RIGHT);
        }else{
            drawer.openDrawer(Gravity.RIGHT);
        }
    }

    public void load(View view) {
        // Each card id maps to a fixed label, and from selects the activity class. For example,
        // tapping ak2016 with from equal to 2 starts InfographicsActivity with "2016" and "year".
        switch (view.getId()){

            case R.id.ak2015:{
                if (from == 1){
                    Actions.startActivityWithExtras(LandingActivity.this,DataVisualizationActivity.class,false,"2015","year");
                }else if (from == 2){
                    Actions.startActivityWithExtras(LandingActivity.this,InfographicsActivity.class,false,"2015","year");
                }else {
                    Actions.startActivityWithExtras(LandingActivity.this,CountryProfileActivity.class,false,"2015","year");

                }
                break;
            }
            case R.id.ak2016:{
                if (from == 1){
                    Actions.startActivityWithExtras(LandingActivity.this,DataVisualizationActivity.class,false,"2016","year");
                }else if (from == 2){
                    Actions.startActivityWithExtras(LandingActivity.this,InfographicsActivity.class,false,"2016","year");
                }else {
                    Actions.startActivityWithExtras(LandingActivity.this,CountryProfileActivity.class,false,"2016","year");
                }
                break;
            }
            case R.id.reading:{
                if (from == 1){
                    Actions.startActivityWithExtras(LandingActivity.this,DataVisualizationActivity.class,false,"reading","year");
                }else if (from == 2){
                    Actions.startActivityWithExtras(LandingActivity.this,InfographicsActivity.class,false,"reading","year");
                }else {
                    Actions.startActivityWithExtras(LandingActivity.this,CountryProfileActivity.class,false,"reading","year");
                }
                break;
            }
            // The knowledge index card opens world-level screens with "2020". Any from other than
            // 1 goes to CountryProfileWorldActivity.
            case R.id.cvKnowledgeIndex:{
                if (from == 1){
                    Actions.startActivityWithExtras(LandingActivity.this,DataVisualizationWorldActivity.class,false,"2020","year");
                }else {
                    Actions.startActivityWithExtras(LandingActivity.this,CountryProfileWorldActivity.class,false,"2020","year");
                }
                break;
            }
        }
    }
}
