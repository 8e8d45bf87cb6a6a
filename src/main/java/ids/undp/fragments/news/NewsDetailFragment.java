/*
 * Shows one news record: its title, date, a picture pager with captions that advances by itself,
 * and an HTML body in a WebView. The arguments choose the source. With an "id", GetNewsRecord
 * posts it to the news-record web service, parses the reply into the shared news field on a worker
 * thread, then calls findViews and setData on the main thread. Otherwise the NewsItem passed under
 * "new" is shown at once. setData relies on the fields that findViews fills, and a Timer posts
 * through a main-thread Handler to move the pager until onDestroyView cancels it.
 */
package ids.undp.fragments.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import ids.undp.activities.newPages.NewsFragmentActivity;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.NewsItem;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NewsDetailFragment extends Fragment {
    RelativeLayout top;
    GetNewsRecord getNews;
    WebView details;
    Timer swipeTimer;
    String date = "";
    private boolean tabletSize;
    /**
     * Index of the picture last shown or scrolled to; it starts at -1 so the first timer tick
     * pre-increments it to page 0.
     */
    private int currentPage = -1;
    CustomPagerAdapter pagerAdapter;
    /**
     * Picture count, set in setData; the auto-advance wraps after index NUM_PAGES - 1.
     */
    private int NUM_PAGES;
    /**
     * Record on screen, written from the arguments or by the background task and read by setData
     * and by the share button when it is clicked.
     */
    private NewsItem news;
    private int newsId = 0;
    private TextView tvTitle;
    private TextView tvDate;
    private ViewPager pager;
    private LinearLayout linpager;
    RelativeLayout rlContent;
    private ImageView ivShare;

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so fields such as news and newsId survive
        // activity recreation.
        this.setRetainInstance(true);
        tabletSize = getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Returns a fragment with no arguments; the caller must set them before it is attached,
     * because onViewCreated dereferences getArguments() directly.
     */
    public static Fragment newInstance(Context context) {
        NewsDetailFragment f = new NewsDetailFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_news_details, null);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        // Arguments must be set. "id" wins over "new"; in that case setData runs later, from
        // GetNewsRecord.onPostExecute, once the record has loaded while the fragment is attached.
        if (getArguments().containsKey("id")) {
            newsId = getArguments().getInt("id");
            // The progress indicator stays up until GetNewsRecord.onPostExecute hides it; if the
            // host is not a NewsFragmentActivity, the cast fails and is only logged.
            try {
                ((NewsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            getNews = new GetNewsRecord();
            getNews.execute();
        } else {
            news = getArguments().getParcelable("new");
            setData();
        }
        Actions.setTitleBar(getActivity(), getString(R.string.news_details));
        Actions.overrideFonts(getActivity(), rlContent);
        // Any language other than "en" gets the gdenarBold font and right-to-left, right-aligned
        // date text.
        if (MyApplication.lang.equals("en")) {
            tvDate.setTypeface(MyApplication.opensansBol);
            tvDate.setTextDirection(View.TEXT_DIRECTION_LTR);
            tvTitle.setTypeface(MyApplication.opensansBol);
        } else {
            tvDate.setTypeface(MyApplication.gdenarBold);
            tvDate.setTextDirection(View.TEXT_DIRECTION_RTL);
            tvDate.setGravity(Gravity.RIGHT);
            tvTitle.setTypeface(MyApplication.gdenarBold);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pager timer so it no longer posts page changes for a view that has been
        // destroyed.
        if (swipeTimer != null)
            swipeTimer.cancel();
    }

    /**
     * Looks views up through the activity rather than this fragment's own view, so the layout must
     * already be attached to the activity. Each lookup has its own try, so a failure in one is
     * logged without skipping the rest.
     */
    private void findViews() {
        try {
            // Hides the activity's language switch, which the list screen makes visible.
            TextView tt = (TextView) getActivity().findViewById(R.id.language);
            tt.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ImageView ivShare = (ImageView) getActivity().findViewById(R.id.ivShare);
            ivShare.setVisibility(View.VISIBLE);
            // The listener reads news when clicked, not when attached, so it shares the record
            // assigned later by GetNewsRecord; until then a click does nothing.
            ivShare.setOnClickListener(v -> {
                if (news == null)
                    return;
                String shareBody = getActivity().getResources().getString(R.string.checkout) + " " + news.getShareUrl();
                String title = news.getTitle();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            rlContent = (RelativeLayout) getActivity().findViewById(R.id.rlContent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            tvDate = (TextView) getActivity().findViewById(R.id.tvDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            pager = (ViewPager) getActivity().findViewById(R.id.pager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            linpager = (LinearLayout) getActivity().findViewById(R.id.linpager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            top = (RelativeLayout) getActivity().findViewById(R.id.top);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Also shows the share icon found inside top; if top was not found, the exception is
            // only logged.
            ImageView ivShare = (ImageView) top.findViewById(R.id.ivShare);
            ivShare.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs news and the views from findViews. It fills the title and date, builds a new pager
     * adapter, restarts the auto-advance timer and loads the description HTML.
     */
    private void setData() {
        tvTitle.setText(news.getTitle());
        date = news.getPublishDate();
        if (MyApplication.lang.equals("en")) {
            tvDate.setTypeface(MyApplication.opensansBol);
            tvDate.setTextDirection(View.TEXT_DIRECTION_LTR);
            tvTitle.setTypeface(MyApplication.opensansBol);
        } else {
            tvDate.setTypeface(MyApplication.gdenarBold);
            tvDate.setTextDirection(View.TEXT_DIRECTION_RTL);
            tvDate.setGravity(Gravity.RIGHT);
            tvTitle.setTypeface(MyApplication.gdenarBold);
        }
        // Looked up here rather than in findViews, so details is set only once setData has run.
        details = (WebView) getActivity().findViewById(R.id.detailWebView);
        pagerAdapter = new CustomPagerAdapter(getActivity(), news);
        pager.setAdapter(pagerAdapter);
        // With no pictures, both the pager and its container are hidden, but the timer below is
        // still scheduled.
        if (news.getPictures().size() == 0) {
            pager.setVisibility(View.GONE);
            linpager.setVisibility(View.GONE);
        }
        // Moves to the next picture, wrapping back to the first after the last one
        final Runnable Update = () -> {
            // Example with three pictures: currentPage goes 0, 1, 2; at 2 it is reset to -1 and
            // pre-incremented back to 0.
            if (currentPage == NUM_PAGES - 1) {
                currentPage = -1;
            }
            pager.setCurrentItem(++currentPage, true);
        };
        // A manual swipe updates currentPage, so the next timer tick continues from the page the
        // user reached.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        NUM_PAGES = news.getPictures().size();
        final Handler handler = new Handler();
        // Cancels the timer from any earlier setData call, so only one schedule drives the pager.
        if (swipeTimer != null)
            swipeTimer.cancel();
        swipeTimer = new Timer();
        // The TimerTask runs on the timer's own thread, so it only posts Update to the Handler
        // created on the calling thread, where the ViewPager can be touched. The first tick comes
        // after 1000 ms and then one every 4000 ms.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 4000);
        details.getSettings().setJavaScriptEnabled(true);
        if (MyApplication.lang.equals("en"))
            details.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style><body>" + news.getDescription() + "</body></html>", "text/html", "UTF-8", "");
        else
            details.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style><body>" + news.getDescription() + "</body></html>", "text/html", "UTF-8", "");
        // Transparent so the screen's own background shows behind the text.
        details.setBackgroundColor(Color.TRANSPARENT);
        tvDate.setText(date);
        if (MyApplication.lang.equals("en")) {
            tvTitle.setTypeface(MyApplication.opensansBol);
            tvDate.setTypeface(MyApplication.opensansBol);
        } else {
            tvTitle.setTypeface(MyApplication.gdenarBold);
            tvDate.setTypeface(MyApplication.gdenarBold);
        }
    }

    /**
     * Fetches one record by newsId. doInBackground assigns the fragment's news field from the
     * worker thread, and onPostExecute then displays it on the main thread.
     */
    protected class GetNewsRecord extends AsyncTask<Void, Void, String> {
        int size = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String response;
            HashMap<String, String> post_data = new HashMap<String, String>();
            post_data.put("id", newsId + "");
            response = ConnectionRequests.POST(MyApplication.link
                    + MyApplication.webserviceLinks.get(MyApplication.GET_NEWS_RECORD).getUrl(), post_data);
            try {
                // If parsing throws, news keeps its previous value (null on a fresh fragment) and
                // the service's error code is logged.
                news = GlobalFunctions.GetNewsRecord(response, true);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.wtf("ERROR CODE ", MyApplication.webserviceLinks.get(MyApplication.GET_NEWS_RECORD).getErrorCode() + "");
            }
            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                ((NewsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Stops when nothing was loaded or the fragment is detached, since setData needs both
            // the record and getActivity().
            if (news == null || getActivity() == null)
                return;
            // findViews is repeated before setData so the view fields come from the activity's
            // current layout.
            findViews();
            setData();
        }
    }

    /**
     * Builds one page per picture of the NewsItem it was given. It keeps its own reference to that
     * item, so setData creates a new adapter for each record.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        Typeface type = null;

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private NewsItem news = null;

        public CustomPagerAdapter(Context context, NewsItem news) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.news = news;
            // The caption font is chosen once per adapter, by language.
            if (MyApplication.lang.equals("en"))
                type = MyApplication.opensansBol;
            else
                type = MyApplication.gdenartwomeduim;
        }

        @Override
        public int getCount() {
            return news.getPictures().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key, so comparing
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            TextView titleTextView = (TextView) itemView.findViewById(R.id.tvNews);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            if (MyApplication.lang.equals("en"))
                titleTextView.setText(news.getPictures().get(position).getCaptionEn());
            else
                titleTextView.setText(news.getPictures().get(position).getCaptionAr());
            // The row is resized with the tablet or phone helper according to the isTablet
            // resource read in onCreate.
            if (tabletSize)
                Actions.setTabletViewResizingListRow(itemView, getActivity());
            else
                Actions.setViewResizingListRow(itemView, getActivity());
            titleTextView.setTypeface(type);
            if (MyApplication.lang.equals("ar"))
                titleTextView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            RelativeLayout rel = (RelativeLayout) itemView.findViewById(R.id.pagerlayout);
            // An empty file path hides the image and leaves only the caption; otherwise Picasso
            // loads the picture into it asynchronously.
            if (news.getPictures().get(position).getFilePath().equals("")) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(news.getPictures().get(position).getFilePath()).into(imageView);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of pager_item to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }

}
