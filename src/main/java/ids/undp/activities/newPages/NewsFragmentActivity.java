/*
 * Base host for screens that pair a list with a details page. Subclasses such as
 * EventsFragmentActivity override listFragment, detailFragment and title and keep the same launch
 * logic. onCreate calls findViews first, because it assigns fragmentManager and drawer_layout,
 * which the transaction and overrideFonts use. On a fresh start it either adds the list fragment,
 * tagged with the title string, or replaces the container with a details fragment. That fragment's
 * arguments copy the "id" int or the "new" parcelable, and "id" wins when both are present.
 * showProgress toggles the shared progress bar.
 */
package ids.undp.activities.newPages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.HomeActivity;
import ids.undp.classes.Actions;
import ids.undp.fragments.news.NewsDetailFragment;
import ids.undp.fragments.news.NewsFragment;

/**
 * Hosts the news screens in R.id.container. It shows the list by default, or a details page when
 * the launching intent carries an "id" or a "new" (NewsItem) extra.
 */
public class NewsFragmentActivity extends AppCompatActivity {

    boolean tabletSize;
    RelativeLayout rlContent;
    RelativeLayout top;
    FragmentManager fragmentManager;
    TextView language;
    ImageView back;
    ProgressBar progressBar;
    private DrawerLayout drawer_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publications_fragment);

        findViews();

        Actions.handleCrashes(this);
        Actions.ShowLanguageOption(this);
        Actions.overrideFonts(this, drawer_layout);

        // The fragments retain themselves, so after recreation the FragmentManager restores them.
        if (savedInstanceState == null) {
            // With both extras present, only "id" is copied into the arguments.
            if (getIntent().hasExtra("id") || getIntent().hasExtra("new")) {
                Bundle bundle = new Bundle();
                if (getIntent().hasExtra("id"))
                    bundle.putInt("id", getIntent().getExtras().getInt("id"));
                else
                    bundle.putParcelable("new", getIntent().getExtras().getParcelable("new"));
                Fragment detailFragment = detailFragment();
                detailFragment.setArguments(bundle);

                // The details fragment slides in with custom animations and is tagged with the
                // news_details string, even in subclasses.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.container, detailFragment, getString(R.string.news_details)).commit();
            } else {
                // The list is tagged with the title string, for example R.string.events in
                // EventsFragmentActivity.
                fragmentManager.beginTransaction().add(R.id.container, listFragment(), getString(title())).commit();
            }
        }
    }

    /**
     * Hook that subclasses override to supply their own list screen.
     */
    Fragment listFragment() {
        return new NewsFragment();
    }

    /**
     * Hook that subclasses override to supply their own details screen.
     */
    Fragment detailFragment() {
        return new NewsDetailFragment();
    }

    /**
     * Hook giving the string resource used for both the title bar and the list fragment's tag.
     */
    int title() {
        return R.string.news;
    }

    public void showProgress(boolean b) {
        progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fragmentManager = getSupportFragmentManager();

        Actions.setBarColor(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        // The title goes through title(), so each subclass gets its own heading.
        Actions.setTitleBar(this, getString(title()));

        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        Actions.orientationLayout(this, rlContent);

        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize)
            Actions.setTabletViewResizing(this);
        else
            Actions.setViewResizing(this);

        language = (TextView) findViewById(R.id.language);
        back = (ImageView) findViewById(R.id.back);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);

        top = (RelativeLayout) findViewById(R.id.top);
        // The top bar is kept left to right whatever the language.
        top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void onBackPressed() {
        // A details page opened by "id" (a notification) goes home on back, unless it came from
        // the notifications page.
        if (getIntent().hasExtra("id") && !getIntent().hasExtra("fromNotificationsPage")) {
            finish();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        } else
            super.onBackPressed();
    }

    /**
     * The on-screen back button follows the same rules as the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reapplies the current locale before the state is saved.
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(outState);
    }
}
