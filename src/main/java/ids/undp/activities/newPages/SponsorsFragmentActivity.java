/*
 * Hosts the sponsors list fragment in one container, with the shared title bar, drawer, language
 * option and resizing helpers set up through Actions. Unlike the publications screen, it replaces
 * the fragment on every creation, including after recreation. It also picks tablet or phone
 * resizing inside findViews. showProgress and back are public hooks for other code and for the
 * layout's back button.
 */
package ids.undp.activities.newPages;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import ids.undp.classes.Actions;
import ids.undp.fragments.sponsors.SponsorsListFragment;

public class SponsorsFragmentActivity extends AppCompatActivity {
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

        setContentView(R.layout.activity_sponsors_fragment);

        Actions.handleCrashes(this);
        Actions.setLocal(MyApplication.lang, this);

        // Must run before the transaction below, because it assigns fragmentManager; it also sets
        // drawer_layout for overrideFonts.
        findViews();

        Actions.ShowLanguageOption(this);
        Actions.overrideFonts(this, drawer_layout);

        // Not guarded by savedInstanceState, so after recreation the restored fragment is swapped
        // for a new SponsorsListFragment instance.
        fragmentManager.beginTransaction().replace(R.id.container, new SponsorsListFragment(), getResources().getString(R.string.sponsors)).commit();


    }

    /**
     * true shows the bar; false uses GONE, so the bar also stops taking layout space.
     */
    public void showProgress(boolean visibility) {
        progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fragmentManager = getSupportFragmentManager();

        Actions.setBarColor(this);

        Actions.InitializeAnFillDrawerList(this);

        Actions.ShowLanguageOption(this);

        Actions.setTitleBar(this, getString(R.string.sponsors));

        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        Actions.orientationLayout(this, rlContent);

        // The isTablet boolean resource chooses between the tablet and phone resizing helpers;
        // this runs before the language and back views are looked up.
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
        if (MyApplication.lang.equals("en")) {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        } else {
            top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

    }

    /**
     * Has the public void (View) shape that a layout onClick attribute requires, and routes
     * through normal back handling.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reapplies the locale in MyApplication.lang before the framework saves state.
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(outState);
    }
}
