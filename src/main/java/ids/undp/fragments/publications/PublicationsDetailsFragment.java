/*
 * Shows one publication's title, authors, date, HTML summary and a picture carousel. The record
 * comes either ready-made from the "publication" argument or fetched by id through
 * GetPublicationRecordTask, and both paths end in setData. setData fills the views, builds
 * CustomPagerAdapter over the record's pictures and starts a Timer that advances the pager every
 * few seconds. The timer thread only posts to a Handler, so page changes run on the main thread,
 * and the page listener keeps currentPage in step with manual swipes.
 */
package ids.undp.fragments.publications;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.newPages.PublicationsFragmentActivity;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.Publication;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PublicationsDetailsFragment extends Fragment {
    private ViewPager pager;
    private LinearLayout llPager;
    /**
     * Number of pictures, copied in setData; the auto-advance wraps back to the first page after
     * index NUM_PAGES - 1.
     */
    private int NUM_PAGES;
    /**
     * Index the auto-advance starts from: -1 makes the first tick show page 0, and onPageScrolled
     * overwrites it as the user swipes.
     */
    private int currentPage = -1;
    private Publication publication;
    boolean tabletSize;
    /**
     * Id read from the "id" argument and sent to the server by GetPublicationRecordTask; it stays
     * 0 when the record comes ready-made.
     */
    private int publicationId = 0;
    private RelativeLayout rlContent;
    private WebView wvSummary;
    CustomPagerAdapter pagerAdapter;
    TextView language, tvTitle, tvDate, tvAuthor;
    String date;
    GetPublicationRecordTask getPublication;

    Timer swipeTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so publication and the task are kept rather
        // than recreated. The timer is cancelled with the view and started again by setData.
        setRetainInstance(true);
    }

    /**
     * Returns a bare instance and ignores the context; the caller must set arguments holding
     * either "id" or "publication" before the fragment is shown.
     */
    public static Fragment newInstance(Context context) {
        PublicationsDetailsFragment f = new PublicationsDetailsFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container.
        View root = inflater.inflate(R.layout.fragment_publication_details, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cast inside a try so that a host other than PublicationsFragmentActivity, or a missing
        // activity, only logs instead of crashing.
        try {
            ((PublicationsFragmentActivity) getActivity()).showProgress(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViews();

        // getArguments must not be null here; an "id" key takes precedence over a "publication"
        // parcel when both are present.
        if (getArguments().containsKey("id")) {
            //fetch online
            publicationId = getArguments().getInt("id");
            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            getPublication = new GetPublicationRecordTask();
            getPublication.execute();

        } else {
            publication = getArguments().getParcelable("publication");
            setData();
        }

        Actions.setTitleBar(getActivity(), getString(R.string.publications));
        Actions.overrideFonts(getActivity(), rlContent);

    }

    /**
     * Views are looked up through the activity, not the fragment root, so these ids must be unique
     * in the whole activity layout.
     */
    private void findViews() {
        llPager = (LinearLayout) getActivity().findViewById(R.id.llPager);
        tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
        tvAuthor = (TextView) getActivity().findViewById(R.id.tvAuthor);
        tvDate = (TextView) getActivity().findViewById(R.id.tvDate);
        wvSummary = (WebView) getActivity().findViewById(R.id.wvSummary);
        pager = (ViewPager) getActivity().findViewById(R.id.pager);
        rlContent = (RelativeLayout) getActivity().findViewById(R.id.rlContent);
        language = (TextView) getActivity().findViewById(R.id.language);
        language.setVisibility(View.GONE);    }

    /**
     * Fills every view from publication, so it must run on the main thread after findViews and
     * with publication non-null; both callers meet this.
     */
    private void setData() {
        date = publication.getPublishDate();
        wvSummary.getSettings().setJavaScriptEnabled(true);

        // Any language other than "en" gets the Arabic-script fonts and right-to-left text
        // direction.
        if (MyApplication.lang.equals("en")) {
            tvTitle.setTypeface(MyApplication.opensansBol);
            tvTitle.setTextDirection(View.TEXT_DIRECTION_LTR);
            tvAuthor.setTypeface(MyApplication.opensanregular);
            tvAuthor.setTextDirection(View.TEXT_DIRECTION_LTR);
            tvDate.setTypeface(MyApplication.opensanregular);
            tvDate.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else {
            tvTitle.setTypeface(MyApplication.gdenarBold);
            tvTitle.setTextDirection(View.TEXT_DIRECTION_RTL);
            tvAuthor.setTypeface(MyApplication.gdenartwomeduim);
            tvAuthor.setTextDirection(View.TEXT_DIRECTION_RTL);
            tvDate.setTypeface(MyApplication.gdenartwomeduim);
            tvDate.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        tvDate.setText(date);
        tvTitle.setText(publication.getTitle());

        // An empty joined author string hides the author line rather than leaving a blank gap.
        if(publication.getAuthorsNames(publication.getAllAuthors()).length()!=0) {
            tvAuthor.setText(publication.getAuthorsNames(publication.getAllAuthors()));
        }else{
            tvAuthor.setVisibility(View.GONE);
        }
        if (MyApplication.lang.equals("en")) {
            // The asset base URL lets the @font-face rule load the bundled font file; the summary
            // is inserted as raw HTML inside the body.
            wvSummary.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style>" +
                    "<body>" + publication.getSummary() + "</body></html>", "text/html", "UTF-8", "");
        } else {
            wvSummary.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style>" +
                    "<body>" + publication.getSummary() + "</body></html>", "text/html", "UTF-8", "");

        }

        pagerAdapter = new PublicationsDetailsFragment.CustomPagerAdapter(getActivity(), publication);
        pager.setAdapter(pagerAdapter);

        // With no pictures the carousel and its container are hidden, though the timer below is
        // still started.
        if (publication.getAllPictures().size() == 0) {
            pager.setVisibility(View.GONE);
            llPager.setVisibility(View.GONE);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // onPageScrolled reports the leftmost visible page, so a manual swipe moves the
                // point the auto-advance continues from.
                currentPage = arg0;
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });

        NUM_PAGES = publication.getAllPictures().size();

        // Created on the main thread, so runnables posted from the timer thread run there, where
        // the ViewPager may be touched.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {

                // Wraps around: with 3 pictures, currentPage 2 becomes -1 and the pre-increment
                // selects page 0. With no pictures, -1 already equals NUM_PAGES - 1, so every tick
                // resets it and asks the empty, hidden pager for item 0.
                if (currentPage == NUM_PAGES - 1) {
                    currentPage = -1;
                }
                pager.setCurrentItem(++currentPage, true);
            }
        };
        if (swipeTimer != null) swipeTimer.cancel();
        swipeTimer = new Timer();
        // The first advance comes 1000 ms after setData, then one every 4000 ms. Each call to
        // setData replaces the Timer.
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 4000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the auto-advance so no further ticks reach the destroyed views; setData starts a
        // new timer once a new view is filled.
        if (swipeTimer != null) swipeTimer.cancel();
    }


    /**
     * Builds one page per picture of the publication given at construction; pages are inflated on
     * demand and removed again by destroyItem.
     */
    private class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private Publication publication;
        Typeface type = null;

        public CustomPagerAdapter(Context context, Publication publication) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.publication = publication;

            // The caption typeface is chosen once here, so a language change needs a new adapter.
            if (MyApplication.lang.equals("en")) {
                type = MyApplication.opensansBol;
            } else {
                type = MyApplication.gdenartwomeduim;

            }
        }

        @Override
        public int getCount() {
            // Read live from the publication, so the count and positions always match
            // getAllPictures.
            return publication.getAllPictures().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the view is added to the container explicitly further
            // down.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            TextView tvCaption = (TextView) itemView.findViewById(R.id.tvNews);
            ImageView ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            if (MyApplication.lang.equals("en")) {
                tvCaption.setText(publication.getAllPictures().get(position).getCaptionEn());
            } else {
                tvCaption.setText(publication.getAllPictures().get(position).getCaptionAr());
            }
            tvCaption.setTypeface(type);

            if (MyApplication.lang.equals("ar")) {
                tvCaption.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }

            final RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.pagerlayout);

            // An empty file path hides the image; any other path is loaded asynchronously by
            // Picasso into the view.
            if (publication.getAllPictures().get(position).getFilePath().equals("")) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                Picasso.get().load(publication.getAllPictures().get(position).getFilePath()).into(ivImage);
            }
            // The caption is filled and styled above, but every page then hides it.
            tvCaption.setVisibility(View.GONE);
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of pager_item to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // pairs them.
            return view == object;
        }
    }

    /**
     * Fetches the publication by publicationId off the main thread, then hands it to setData on
     * the main thread.
     */
    protected class GetPublicationRecordTask extends AsyncTask<Void, Void, String> {
        int size = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            // The id is sent as its decimal string, e.g. 42 becomes "42".
            postDataParams.put("id", publicationId + "");

            String result = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_PUBLICATION_RECORD).getUrl(), postDataParams);
            // If the request or the parsing fails, publication keeps its previous value and only
            // the error code is logged. onPostExecute skips setData while publication is null.
            try {
                publication = GlobalFunctions.GetPublicationRecord(result);
            } catch (Exception ee) {
                ee.printStackTrace();
                Log.wtf("ERROR CODE ", "" + MyApplication.webserviceLinks.get(MyApplication.GET_PUBLICATION_RECORD).getErrorCode());
            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is hidden first, whether or not the fetch succeeded.
            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed fetch leaves publication null, and a screen left meanwhile has no activity.
            if (publication == null || !isAdded()) {
                return;
            }
            setData();
        }
    }
}
