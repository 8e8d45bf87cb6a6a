/*
 * Shows a comparison poster image for a topic the user picks from a spinner. onCreate builds the
 * spinner with a placeholder at index 0 and then starts GetIndicators, which fetches the topic
 * list in the background and appends it behind the placeholder. Picking any later entry stores the
 * topic in selectedindicator and starts GetIndexInfographics. That task posts the topic id and
 * language, reads the "Items" string from the JSON reply as the image URL, saves it in infoUrl and
 * loads it with Picasso into the zoomable image view. The share button and a long-press download
 * both read selectedindicator and infoUrl, so they act on whatever poster was last requested.
 */
package ids.undp.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.adapter.InfographicsTopicsAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.TouchImageView;
import ids.undp.models.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ComparisonInfographicsActivity extends AppCompatActivity {
    ImageView back,ivShare;
    TextView language;
    private TouchImageView ivInfographics;
    private ProgressBar progress;
    private Spinner spinnerIndicators;
    RelativeLayout top;
    RelativeLayout spinnerIndicatorlayout;
    RelativeLayout rlContent;
    boolean tabletSize;
    RelativeLayout spinnerCountrylayout;
    private InfographicsTopicsAdapter indicatorAdapter;
    /**
     * Starts as an empty Topic so that share and the long-press handler have an object to read
     * before any real selection is made.
     */
    private Topic selectedindicator = new Topic();
    /**
     * Stays empty until a poster request finishes, then holds whatever that request returned,
     * including an empty string when it failed.
     */
    private String infoUrl = "";
    private boolean initial = true;
    /**
     * The same list object the spinner adapter holds: index 0 is the placeholder added in
     * findViews, and fetched topics are appended after it.
     */
    private ArrayList<Topic> allIndicators=new ArrayList<>();
    GetIndexInfographics getIndexInfographics;
    GetIndicators getIndicators;
    private DrawerLayout drawer_layout;
    private int ivWidth=0,ivHeight=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infographics);
        Actions.handleCrashes(this);
        Actions.setBarColor(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        Actions.setLocal(MyApplication.lang, this);
        Actions.setTitleBar(this, getString(R.string.comparison_infographics));
        // findViews must run before setListeners, because the listeners attach to views found
        // there. GetIndicators starts only after the adapter exists, since its onPostExecute
        // notifies that adapter.
        findViews();
        setListeners();
        getIndicators=new GetIndicators();
        getIndicators.execute();

        Actions.overrideFonts(this, drawer_layout);
    }

    private void findViews() {
        rlContent=findViewById(R.id.rlContent);
        spinnerIndicatorlayout=(RelativeLayout)findViewById(R.id.spinnerIndicatorlayout);
        spinnerCountrylayout=(RelativeLayout)findViewById(R.id.spinnerCountrylayout);
        ivInfographics=(TouchImageView) findViewById(R.id.ivInfographics);
        progress=(ProgressBar)findViewById(R.id.progress);
        spinnerIndicators=(Spinner)findViewById(R.id.spinnerIndicators);
        // The image stays hidden until Picasso reports a successful load; this screen uses only
        // the topic spinner, so the country spinner is hidden.
        ivInfographics.setVisibility(View.GONE);
        spinnerCountrylayout.setVisibility(View.GONE);
        spinnerIndicatorlayout.setVisibility(View.VISIBLE);

        rlContent=findViewById(R.id.rlContent);

        Actions.orientationLayout(this,rlContent);

        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            Actions.setTabletViewResizing(this);
        } else {
            Actions.setViewResizing(this);
        }
        top=(RelativeLayout)findViewById(R.id.top);
        ivShare = top.findViewById(R.id.ivShare);
        ivShare.setVisibility(View.VISIBLE);
        language = (TextView) findViewById(R.id.language);
        back = (ImageView) findViewById(R.id.back);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        language.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        // placeholder entry shown first in the spinner
        Topic selectIndicator=new Topic();
        selectIndicator.setName(getResources().getString(R.string.select_topic2));
        selectIndicator.setNameAr(getResources().getString(R.string.select_topic2));
        allIndicators.add(selectIndicator);
        // The adapter is given allIndicators itself, so appending to that list and calling
        // notifyDataSetChanged is enough to update the spinner.
        indicatorAdapter = new InfographicsTopicsAdapter(this,allIndicators,tabletSize);
        spinnerIndicators.setAdapter(indicatorAdapter);

    }

    private void setListeners() {

        spinnerIndicators.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, which is also what the spinner reports on its
                // first layout, so no request starts until a real topic is picked.
                if (position!=0) {
                    selectedindicator = indicatorAdapter.getItem(position);
                    progress.setVisibility(View.VISIBLE);
                    ivInfographics.setVisibility(View.GONE);
                    // A fresh task is built on every selection because an AsyncTask instance can
                    // only be executed once.
                    getIndexInfographics = new GetIndexInfographics();
                    getIndexInfographics.execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ivInfographics.setOnLongClickListener(v -> {
            Log.wtf("save dialog?",""+MyApplication.saveDialog);
            // The first long-press asks for confirmation; choosing OK sets the shared flag, so
            // later long-presses download straight away, while Cancel leaves the flag unset so the
            // question is asked again next time.
            if (!MyApplication.saveDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.download_image));
                builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                    MyApplication.saveDialog=true;
                    Actions.DownloadTask task = new Actions.DownloadTask(this);
                    // The file name is the topic name followed by the current time in
                    // milliseconds, so repeated downloads of the same topic get distinct names.
                    task.execute(infoUrl, selectedindicator.getName() + System.currentTimeMillis() + ".jpg");
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                });
                builder.show();
            } else {
                Actions.DownloadTask task = new Actions.DownloadTask(this);
                task.execute(infoUrl, selectedindicator.getName() + System.currentTimeMillis() + ".jpg");
            }
            // Returning true consumes the long-press, so no ordinary click is delivered after it.
            return true;
        });
    }

    public void share(View view){
        // Shares the poster URL as plain text, with the localized screen title and the topic name
        // as the subject; before any poster loads, the URL part is empty.
        String textToShare = "Check out: "+ infoUrl;
        String subject = getString(R.string.comparison_infographics)
                +" "+selectedindicator.getName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        i.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
        startActivity(Intent.createChooser(i, "Share"));
    }
    public void back(View view) {

        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity instead of stacking a
        // new one on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }
    public void showDrawer(View view) {
        if (MyApplication.lang.equals("en"))
            drawer_layout.openDrawer(Gravity.RIGHT);
        else
            drawer_layout.openDrawer(Gravity.RIGHT);
    }

    private class GetIndexInfographics extends AsyncTask<Void,Void,String>{
        /**
         * result starts empty, so a failed request or a reply with no "Items" key makes the task
         * return an empty string.
         */
        String res,result="";
        int orientation;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String,String> map=new HashMap<>();
            // selectedindicator is set on the UI thread before execute, and only its id is read
            // here on the background thread.
            map.put("indicatorId",""+selectedindicator.getId());
            map.put("lang",MyApplication.lang);
            // The endpoint is the charting services base address followed by the path registered
            // under GET_COMPARISON_POSTER.
            res= ConnectionRequests.POST(MyApplication.chartingservices +
                    MyApplication.webserviceLinks.get(MyApplication.GET_COMPARISON_POSTER).getUrl(),map);
            try {
                JSONObject jsonObject=new JSONObject(res);
                result=jsonObject.getString("Items");
            }catch (Exception e){
                e.printStackTrace();
                Actions.logError(MyApplication.GET_COMPARISON_POSTER);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.wtf("result",s);
            // infoUrl is replaced even when the reply is empty, so share and download then use the
            // empty value rather than the previous poster.
            infoUrl=s;

            progress.setVisibility(View.VISIBLE);
            if (s.isEmpty()) {
                // the request failed; Picasso rejects an empty path
                progress.setVisibility(View.GONE);
            } else {
                // Picasso loads asynchronously. The image is shown and the progress bar hidden
                // only in onSuccess; on error only the progress bar is hidden, and the image stays
                // hidden from the selection handler.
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

            orientation = getResources().getConfiguration().orientation;

            Log.wtf("scroll","up");
                // Resets the pan to the top-left corner so that a new poster does not open at the
                // previous poster's scroll offset.
                ivInfographics.setScrollPosition(0, 0);

        }
    }

    private class GetIndicators extends  AsyncTask<Void,Void,String>{
        ArrayList<Topic> indicators=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String,String> map=new HashMap<>();
            map.put("year","0");
            String res= ConnectionRequests.POST(MyApplication.chartingservices +
                    MyApplication.webserviceLinks.get(MyApplication.GET_TOPICS).getUrl(),map);
            try {
               // Items are appended in onPostExecute, never replacing the list, so the placeholder
               // keeps index 0. The adapter is told about them there.
               indicators.addAll(GlobalFunctions.GetTopicsByParent(res));
            }catch (Exception e){
                e.printStackTrace();
                Actions.logError(MyApplication.GET_TOPICS);
            }
            // The raw reply is returned only to satisfy the task's type; onPostExecute works from
            // the parsed indicators list instead.
            return  res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If parsing failed, indicators is empty and the spinner keeps only the placeholder.
            allIndicators.addAll(indicators);
            Log.wtf("allIndicators",""+allIndicators.size());
            progress.setVisibility(View.GONE);
            indicatorAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Reapplies the app-wide language before the framework saves state.
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both landscape and portrait reset the image to its origin, so a rotated screen starts at
        // the poster's top-left corner.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivInfographics.setScrollPosition(0, 0);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            ivInfographics.setScrollPosition(0, 0);
        }
    }
}
