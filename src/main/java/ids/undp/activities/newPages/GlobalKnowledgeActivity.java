/*
 * Shows the Global Knowledge Index page for one edition, whose year comes from the intent.
 * findViews reads the year and sets the title. onCreate then scans MyApplication.allMenus for the
 * first menu whose label equals "GKI" plus the year, ignoring case, and keeps it in the menu
 * field. It shows that menu's details through ChildDrawerActivity.showDetails and lays out its
 * children in a two-column grid. onItemClicked indexes the same children list, so a grid position
 * maps directly to a child menu. If no menu matches, the grid gets no adapter and an empty page is
 * rendered.
 */
package ids.undp.activities.newPages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.ChildDrawerActivity;
import ids.undp.activities.HomeActivity;
import ids.undp.adapter.RecyclerParentDrawerAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ItemDecoration;
import ids.undp.models.Menu;

/**
 * The Global Knowledge Index page of the edition in the "year" extra ("2019" or "2020"): the
 * details of the menu labelled "GKI" + year, and its children in a grid, each opening
 * ChildDrawerActivity.
 */
public class GlobalKnowledgeActivity extends AppCompatActivity implements RecyclerParentDrawerAdapter.RecyclerViewOnItemClickListener {
    RelativeLayout rlContent;
    TextView language;
    ImageView back;
    WebView details;
    RecyclerView rvGrid;
    DrawerLayout drawer_layout;
    boolean tabletSize;
    /**
     * Set in findViews, which must run before the menu search below.
     */
    String year;
    /**
     * Stays null when no menu matches, in which case the grid has no items to click.
     */
    Menu menu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ak_index);
        Actions.handleCrashes(this);
        Actions.setBarColor(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        Actions.setLocal(MyApplication.lang, this);
        findViews();
        Actions.overrideFonts(this, drawer_layout);

        String detailsText = "";
        for (int i = 0; i < MyApplication.allMenus.size(); i++) {
            // For example, year "2020" matches the labels "GKI2020" and "gki2020"; only the first
            // match is used, because of the break.
            if (("GKI" + year).equalsIgnoreCase(MyApplication.allMenus.get(i).getLabel())) {
                menu = MyApplication.allMenus.get(i);
                boolean en = MyApplication.lang.equals("en");
                detailsText = en ? menu.getDetailsEn() : menu.getDetailsAr();
                // The grid runs left to right for English and right to left for any other
                // language.
                rvGrid.setLayoutDirection(en ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
                rvGrid.setTextDirection(en ? View.TEXT_DIRECTION_LTR : View.TEXT_DIRECTION_RTL);
                rvGrid.setAdapter(new RecyclerParentDrawerAdapter(this, menu.getAllChildrenMenus(), this));
                rvGrid.setHasFixedSize(true);
                // The grid has two columns, with spacing taken from R.dimen.item_offset.
                rvGrid.setLayoutManager(new GridLayoutManager(this, 2));
                rvGrid.addItemDecoration(new ItemDecoration(this, R.dimen.item_offset));
                break;
            }
        }
        // Called even when nothing matched, in which case it renders an empty body.
        ChildDrawerActivity.showDetails(this, details, detailsText, tabletSize);
    }

    private void findViews() {
        rlContent = findViewById(R.id.rlContent);
        Actions.orientationLayout(this, rlContent);
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize)
            Actions.setTabletViewResizing(this);
        else
            Actions.setViewResizing(this);
        details = findViewById(R.id.details);
        rvGrid = findViewById(R.id.rvGrid);
        // The "year" extra is required; it feeds both the title below and the label search.
        year = getIntent().getExtras().getString("year");
        Actions.setTitleBar(this, getString(R.string.gki3) + " " + year);
        language = findViewById(R.id.language);
        back = findViewById(R.id.back);
        drawer_layout = findViewById(R.id.drawer_layout);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClicked(View container, int position) {
        Intent intent = new Intent(this, ChildDrawerActivity.class);
        // The child goes to the extra "menu", which ChildDrawerActivity reads to show its name and
        // details.
        intent.putExtra("menu", menu.getAllChildrenMenus().get(position));
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(outState);
    }

    public void back(View view) {
        // Returns to HomeActivity with CLEAR_TOP and an "EXIT" flag instead of just finishing this
        // page.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    public void showDrawer(View view) {
        drawer_layout.openDrawer(Gravity.RIGHT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A language change made on another screen is applied by recreating this page.
        if (MyApplication.localhaschanged) {
            this.recreate();
            // The flag is cleared so the page is recreated only once, and localhaschanged2 is
            // raised.
            MyApplication.localhaschanged = false;
            MyApplication.localhaschanged2 = true;
        } else {
            // Without a pending change, the current locale is reapplied on each resume.
            Actions.setLocal(MyApplication.lang, this);
        }
    }
}
