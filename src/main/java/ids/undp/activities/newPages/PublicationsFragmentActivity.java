/*
 * Hosts the publications screens in one container: on a fresh start it shows either a details
 * fragment, built from an "id" or a "publication" extra, or the list fragment. onCreate records
 * whether an "id" extra was present. onBackPressed uses that flag to send back to HomeActivity
 * instead of the previous screen, unless the intent also carries "fromNotificationsPage".
 * showProgress and back are public hooks, for other code and for the layout's back button.
 */
package ids.undp.activities.newPages;

import android.content.Intent;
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
import ids.undp.activities.HomeActivity;
import ids.undp.classes.Actions;
import ids.undp.fragments.publications.PublicationsDetailsFragment;
import ids.undp.fragments.publications.PublicationsListFragment;
import ids.undp.models.Publication;

public class PublicationsFragmentActivity extends AppCompatActivity {

    boolean notificationCase = false;
    boolean tabletSize;
    RelativeLayout rlContent;
    RelativeLayout top;
    FragmentManager fragmentManager;
    TextView language;
    ImageView back;
    ImageView ivBack;
    ImageView ivDrawer;
    ProgressBar progressBar;
    DrawerLayout drawer;
    private DrawerLayout drawer_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publications_fragment);

        // findViews has to run before the fragment transactions below, because it assigns
        // fragmentManager; it also sets drawer_layout, which overrideFonts receives.
        findViews();

        Actions.handleCrashes(this);
        Actions.ShowLanguageOption(this);
        Actions.overrideFonts(this, drawer_layout);

        // Marks that the activity opened straight onto a details page, also after recreation.
        // onBackPressed reads this flag to decide where back leads.
        notificationCase = getIntent().hasExtra("id");

        // Only on a fresh start: after recreation the FragmentManager restores the fragment
        // already in the container, so adding again would stack a second one.
        if (savedInstanceState == null) {
            // When both extras are present, the "id" extra wins and the "publication" extra is
            // ignored.
            if (getIntent().hasExtra("id")) {
                int publicationId = getIntent().getExtras().getInt("id");
                PublicationsDetailsFragment publicationsDetailsFragment = new PublicationsDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", publicationId);
                publicationsDetailsFragment.setArguments(bundle);

                // The four animations are enter, exit, pop-enter and pop-exit. No back-stack entry
                // is added, so back never returns to a list inside this activity.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.container, publicationsDetailsFragment, "" + getResources().getString(R.string.publication)).commit();
            } else if (getIntent().hasExtra("publication")) {

                Publication publication = null;
                // If unparcelling throws, the details fragment gets an empty Publication instead;
                // a missing value that does not throw is passed on as null.
                try {
                    publication = getIntent().getExtras().getParcelable("publication");
                } catch (Exception e) {
                    e.printStackTrace();
                    publication = new Publication();
                }

                PublicationsDetailsFragment publicationsDetailsFragment = new PublicationsDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("publication", publication);
                publicationsDetailsFragment.setArguments(bundle);

                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.container, publicationsDetailsFragment, "" + getResources().getString(R.string.publication)).commit();
            } else {
                // add rather than replace, since on a fresh start the container is still empty.
                fragmentManager.beginTransaction().add(R.id.container, new PublicationsListFragment(), "" + getResources().getString(R.string.publications)).commit();
            }
        }

        // Runs on every creation, including after recreation, so the resizing helpers are applied
        // to each new view hierarchy.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            Actions.setTabletViewResizing(this);
        } else {
            Actions.setViewResizing(this);
        }

    }


    /**
     * true shows the bar; false uses GONE, so the bar also stops taking layout space.
     */
    public void showProgress(boolean b) {
        progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fragmentManager = getSupportFragmentManager();

        Actions.setBarColor(this);

        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        Actions.setTitleBar(this, getString(R.string.events));


        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        Actions.orientationLayout(this, rlContent);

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


    @Override
    public void onBackPressed() {

        // Example: opened with "id" only, back finishes this screen and starts HomeActivity;
        // opened with "id" and "fromNotificationsPage", or with no "id", back behaves normally.
        if (notificationCase && !getIntent().hasExtra("fromNotificationsPage")) {

            // finish only schedules destruction, so the startActivity call after it still runs.
            finish();
            Intent intent = new Intent(PublicationsFragmentActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        } else
            super.onBackPressed();

    }

    /**
     * Has the public void (View) shape that a layout onClick attribute requires.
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
