/*
 * Shows one infographic image, fetched from the charting services, for a country the user chooses
 * and, in the 2016 edition, a chosen topic. The "year" extra read in onCreate drives the whole
 * page: the title, whether GetIndicators fills the topic spinner, which service GetInfographics
 * calls, and whether loadInfographic waits for a topic. Picking a country in the popup or a topic
 * in the spinner both go through loadInfographic, which starts GetInfographics. Its result is kept
 * in infoUrl for sharing and for the long-press save. The country list and its adapter are fields
 * shared with CountrySearchWatcher, which can replace the adapter while the popup is open.
 */
package ids.undp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.adapter.InfographicsIndexAdapter;
import ids.undp.adapter.SingleCountryAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.TouchImageView;
import ids.undp.models.Country;
import ids.undp.models.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Infographic of one index edition, given by the "year" extra ("2015", "2016" or "reading"). The
 * user picks a country in a searchable popup and, for 2016 only, a topic; the edition's service
 * then returns the image URL, which loads into the zoomable view.
 */
public class InfographicsActivity extends AppCompatActivity {
    /**
     * Backing list of the popup's adapter. It is refilled from MyApplication.allCountries each
     * time the popup opens and whenever the search box is emptied.
     */
    ArrayList<Country> countries = new ArrayList<>();
    /**
     * The adapter currently on the popup's list. CountrySearchWatcher replaces it, so any code
     * reading it gets the latest one.
     */
    SingleCountryAdapter countryAdapter;
    boolean tabletSize;
    String year;
    /**
     * Starts as an empty Country. loadInfographic treats an id of 0 as no country chosen when the
     * edition is 2016.
     */
    private Country selectedCountry = new Country();
    private Topic selectedindicator = new Topic();
    /**
     * The last URL returned by the service, read by share and save. It stays empty until a request
     * succeeds, and a failed request sets it back to "".
     */
    private String infoUrl = "";
    /**
     * Holds the two placeholders at positions 0 and 1, then any topics GetIndicators appends. The
     * spinner's adapter shares this list.
     */
    private ArrayList<Topic> allIndicators = new ArrayList<>();
    private InfographicsIndexAdapter indicatorAdapter;
    private TouchImageView ivInfographics;
    private ProgressBar progress;
    private Spinner spinnerIndicators;
    private TextView tvCountries;
    private DrawerLayout drawer_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infographics);
        Actions.handleCrashes(this);
        Actions.setBarColor(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        Actions.setLocal(MyApplication.lang, this);
        // Any value other than "2015" or "2016" falls through to the reading edition, both here in
        // the title and in GetInfographics' service choice.
        year = getIntent().getExtras().getString("year");
        Actions.setTitleBar(this, getString(R.string.infographics) + " - " + getString(year.equals("2015") ? R.string.akindex2015_3
                : year.equals("2016") ? R.string.akindex2016_3 : R.string.readingindex3));
        // Runs before setListeners and GetIndicators, because both use views and the adapter that
        // findViews assigns.
        findViews();
        setListeners();
        // Only the 2016 edition has topics; the others hide the topic spinner.
        if (year.equals("2016"))
            new GetIndicators().execute();
        else
            findViewById(R.id.spinnerIndicatorlayout).setVisibility(View.GONE);
        Actions.overrideFonts(this, drawer_layout);
    }

    private void findViews() {
        ivInfographics = (TouchImageView) findViewById(R.id.ivInfographics);
        progress = (ProgressBar) findViewById(R.id.progress);
        spinnerIndicators = (Spinner) findViewById(R.id.spinnerIndicators);
        tvCountries = (TextView) findViewById(R.id.tvCountries);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The image stays hidden until Picasso reports a successful load.
        ivInfographics.setVisibility(View.GONE);
        Actions.orientationLayout(this, findViewById(R.id.rlContent));
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            Actions.setTabletViewResizing(this);
        } else {
            Actions.setViewResizing(this);
        }
        // This page shows the share button and hides the language button.
        findViewById(R.id.ivShare).setVisibility(View.VISIBLE);
        findViewById(R.id.language).setVisibility(View.GONE);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        // two placeholder entries before the topics, as InfographicsIndexAdapter draws them; the
        // selection listener ignores both
        Topic selectIndicator = new Topic();
        selectIndicator.setName(getString(R.string.select_topic2));
        selectIndicator.setNameAr(getString(R.string.select_topic2));
        allIndicators.add(selectIndicator);
        allIndicators.add(selectIndicator);
        indicatorAdapter = new InfographicsIndexAdapter(this, allIndicators, tabletSize);
        spinnerIndicators.setAdapter(indicatorAdapter);
    }

    private void setListeners() {
        // Each tap builds a fresh popup, with a new adapter over a refilled country list, so an
        // earlier search does not carry over.
        tvCountries.setOnClickListener(v -> {
            View dialogView = getLayoutInflater().inflate(R.layout.list_popup, null);
            RelativeLayout llHeader = dialogView.findViewById(R.id.llHeader);
            EditText etCountries = dialogView.findViewById(R.id.etCountries);
            ImageButton btClear = dialogView.findViewById(R.id.btnClear);
            ListView lvValues = dialogView.findViewById(R.id.lvValues);
            dialogView.findViewById(R.id.btOk).setVisibility(View.GONE);
            dialogView.findViewById(R.id.tvHeader).setVisibility(View.GONE);
            dialogView.findViewById(R.id.rlSearch).setVisibility(View.VISIBLE);
            // The header is laid out right to left only when the language is "ar".
            llHeader.setLayoutDirection(MyApplication.lang.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            llHeader.setTextDirection(MyApplication.lang.equals("ar") ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
            countries.clear();
            countries.addAll(MyApplication.allCountries);
            countryAdapter = new SingleCountryAdapter(this, countries, tabletSize);
            lvValues.setAdapter(countryAdapter);
            lvValues.setDivider(null);
            // The watcher gets this activity so it can reach the countries and countryAdapter
            // fields directly.
            etCountries.addTextChangedListener(new CountrySearchWatcher(this, btClear, lvValues));
            btClear.setOnClickListener(v1 -> etCountries.setText(""));
            AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
            dialogView.findViewById(R.id.btClose).setOnClickListener(v1 -> dialog.dismiss());
            // The dialog is sized to 90% of the activity window in each direction. For example, a
            // 1080x1920 window gives 972x1728.
            dialog.getWindow().setLayout((int) (getWindow().peekDecorView().getWidth() * 0.9), (int) (getWindow().peekDecorView().getHeight() * 0.9));
            dialog.show();
            lvValues.setOnItemClickListener((parent, view, position, id) -> {
                // Reads the field, because a watcher replaces the adapter when the box empties.
                selectedCountry = countryAdapter.getItem(position);
                tvCountries.setText(selectedCountry.toString());
                dialog.dismiss();
                // For 2015 and the reading edition this fetches at once; for 2016 it also needs a
                // topic.
                loadInfographic();
            });
        });
        spinnerIndicators.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are the placeholders; 0 is also reported once when the adapter
                // is set.
                if (position > 1) {
                    selectedindicator = indicatorAdapter.getItem(position);
                    loadInfographic();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A long press on the image offers to download it.
        ivInfographics.setOnLongClickListener(v -> {
            // After one OK, MyApplication.saveDialog makes later long presses save without asking.
            if (MyApplication.saveDialog) {
                save();
            } else {
                new AlertDialog.Builder(this).setMessage(getString(R.string.download_image))
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                            // saveDialog is a static field of MyApplication, so once OK is pressed
                            // the choice also holds beyond this page.
                            MyApplication.saveDialog = true;
                            save();
                        })
                        .setNegativeButton(getString(R.string.cancel), null).show();
            }
            // Returning true consumes the long press.
            return true;
        });
    }

    private void save() {
        // Downloads infoUrl under the country name plus the current milliseconds plus ".jpg". For
        // example, "Egypt" and 12345 give "Egypt12345.jpg".
        new Actions.DownloadTask(this).execute(infoUrl, selectedCountry.getName() + System.currentTimeMillis() + ".jpg");
    }

    private void loadInfographic() {
        // 2016 waits until both a country and a topic are chosen.
        if (year.equals("2016") && (selectedCountry.getId() == 0 || spinnerIndicators.getSelectedItemPosition() <= 1))
            return;
        new GetInfographics().execute();
    }

    public void share(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.infographics) + " " + selectedCountry.getName());
        // The shared text carries the image URL itself rather than the image.
        i.putExtra(Intent.EXTRA_TEXT, "Check out: " + infoUrl);
        startActivity(Intent.createChooser(i, "Share"));
    }

    public void back(View view) {
        // Returns to HomeActivity with CLEAR_TOP and an "EXIT" flag, so activities stacked above
        // an existing HomeActivity are cleared.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    public void showDrawer(View view) {
        drawer_layout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Posts the chosen country (and, for 2016, topic) with the language to the edition's service,
     * and reads the "Items" string of the reply as the image URL.
     */
    private class GetInfographics extends AsyncTask<Void, Void, String> {
        /**
         * The service is fixed when the task is constructed, using the same year mapping as the
         * title.
         */
        int service = year.equals("2015") ? MyApplication.GET_INFOGRAPHICS_2015
                : year.equals("2016") ? MyApplication.GET_INDEX_INFOGRAPHICS_2016 : MyApplication.GET_READING_INFOGRAPHICS;
        /**
         * Stays empty if the reply can't be parsed, and onPostExecute treats an empty string as a
         * failure.
         */
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // The previous image is hidden while the new request runs.
            ivInfographics.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            // Ids are sent as decimal strings, and indicatorId is added only for the 2016 edition.
            map.put("countryId", "" + selectedCountry.getId());
            if (year.equals("2016"))
                map.put("indicatorId", "" + selectedindicator.getId());
            map.put("lang", MyApplication.lang);
            String res = ConnectionRequests.POST(MyApplication.chartingservices +
                    MyApplication.webserviceLinks.get(service).getUrl(), map);
            try {
                // The reply must be a JSON object with a string "Items". Any failure, such as an
                // unparsable reply or a missing key, is caught and the service id is logged.
                result = new JSONObject(res).getString("Items");
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(service);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // infoUrl takes the result even when it is empty, so share and save then use an empty
            // URL.
            infoUrl = s;
            if (s.isEmpty()) {
                // the request failed; Picasso rejects an empty path
                progress.setVisibility(View.GONE);
            } else {
                Picasso.get().load(s).into(ivInfographics, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        ivInfographics.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        progress.setVisibility(View.GONE);
                    }
                });
            }
            // The scroll position is set to 0,0 whether or not a new image loads.
            ivInfographics.setScrollPosition(0, 0);
        }
    }

    /**
     * Loads the edition's topics and appends them after the placeholder.
     */
    private class GetIndicators extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar shows while the topics are fetched.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put("year", year);
            String res = ConnectionRequests.POST(MyApplication.chartingservices +
                    MyApplication.webserviceLinks.get(MyApplication.GET_TOPICS).getUrl(), map);
            try {
                // Parsed topics are appended after the placeholders. If parsing fails, the spinner
                // keeps only the placeholders.
                allIndicators.addAll(GlobalFunctions.GetTopicsByParent(res));
            } catch (Exception e) {
                e.printStackTrace();
                Actions.logError(MyApplication.GET_TOPICS);
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.setVisibility(View.GONE);
            // The adapter is notified on the main thread, so the spinner shows whatever topics
            // were appended.
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Search-box watcher for the country list. When the box empties, it shows every country again.
     * Otherwise it passes the typed text to the current adapter's filter.
     */
    static class CountrySearchWatcher implements TextWatcher {
        /**
         * The activity whose countries and countryAdapter fields this watcher updates.
         */
        final InfographicsActivity activity;
        /**
         * Hidden when the box is empty and shown while it holds text.
         */
        final ImageButton btClear;
        /**
         * The popup's list, which receives the new adapter when the box is cleared.
         */
        final ListView lvValues;

        CountrySearchWatcher(InfographicsActivity activity, ImageButton imageButton, ListView listView) {
            this.activity = activity;
            this.btClear = imageButton;
            this.lvValues = listView;
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Emptying the box rebuilds the list from MyApplication.allCountries rather than filtering
            // with an empty string.
            if (charSequence.length() == 0) {
                this.btClear.setVisibility(View.GONE);
                Actions.closeKeyboard(this.activity);
                this.activity.countries.clear();
                this.activity.countries.addAll(MyApplication.allCountries);
                // The activity's adapter field is replaced, so later queries filter this new adapter,
                // which lvValues must display.
                this.activity.countryAdapter = new SingleCountryAdapter(this.activity, this.activity.countries, this.activity.tabletSize);
                this.activity.countryAdapter.notifyDataSetChanged();
                this.lvValues.setAdapter(this.activity.countryAdapter);
                return;
            }
            // Filtering is done by the current adapter's own Filter.
            this.activity.countryAdapter.getFilter().filter(charSequence);
            // The clear button shows while any text remains.
            this.btClear.setVisibility(View.VISIBLE);
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void afterTextChanged(Editable arg0) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Reapplies the current locale before the state is saved.
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(savedInstanceState);
    }
}
