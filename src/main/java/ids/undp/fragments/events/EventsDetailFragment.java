/*
 * Shows one event's details: its title, its date, an auto-advancing picture carousel and an HTML
 * description in a WebView. The item comes from the arguments in one of two ways. With an integer
 * "id", GetEventRecord posts that id to the events-record service in the background, stores the
 * parsed item in the shared news field, and calls setData on the UI thread. Otherwise a NewsItem
 * parcelable under "new" is rendered at once. setData builds the pager adapter, starts a Timer
 * that advances pages through a Handler, and fills the views; onDestroyView cancels that timer.
 */
package ids.undp.fragments.events;

import android.content.Context;
import android.content.Intent;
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
import ids.undp.activities.newPages.EventsFragmentActivity;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.NewsItem;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class EventsDetailFragment extends Fragment {
    private ImageView ivShare;
    private TextView tvDate, tvTitle;
    private NewsItem news;
    private ViewPager pager;
    private boolean tabletSize;
    /**
     * Number of pictures in the current item, set in setData; the auto-advance runnable uses it to
     * know when to wrap back to the first page.
     */
    private int NUM_PAGES;
    /**
     * Last page position reported by onPageScrolled. It starts at -1 so that the first automatic
     * step (++currentPage) lands on page 0.
     */
    private int currentPage = -1;
    /**
     * Id read from the arguments and sent by GetEventRecord on its background thread.
     */
    private int newsId = 0;
    String date = "";
    GetEventRecord getNews;
    CustomPagerAdapter pagerAdapter;
    /**
     * A single timer drives the auto-advance. It is cancelled before a new one replaces it and in
     * onDestroyView, so an old timer does not keep posting page changes.
     */
    Timer swipeTimer;
    WebView details;
    RelativeLayout rlContent;
    RelativeLayout top;
    private LinearLayout linpager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
        // Chooses which row-resizing helper the pager adapter applies to each page.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
    }

    public static Fragment newInstance(Context context) {
        EventsDetailFragment f = new EventsDetailFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_news_details, null);
    }

    // This event is triggered soon after onCreateView().
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Setup any handles to view objects here
        findViews();

        // get news object from previous fragment
        if (getArguments().containsKey("id")) {
            newsId = getArguments().getInt("id");
            // The cast throws if the host is not EventsFragmentActivity; the exception is caught
            // and only the progress indicator is skipped.
            try {
                ((EventsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getNews = new EventsDetailFragment.GetEventRecord();
            getNews.execute();
        }
        else {
            // With no id, the caller must supply the full NewsItem under "new"; it is rendered
            // synchronously with no network call.
            news = getArguments().getParcelable("new");
            setData();
        }

        Actions.setTitleBar(getActivity(), getString(R.string.events_details));
        Actions.overrideFonts(getActivity(), rlContent);

        // For any language other than "en", the Arabic-style bold font is used, the date reads
        // right to left and is right-aligned. setData applies the same choice again once the item
        // is shown.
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
        // Stops the timer thread so it no longer posts setCurrentItem calls to a pager whose view
        // is gone.
        if (swipeTimer != null)
            swipeTimer.cancel();
    }


    private void findViews() {
        TextView tvLanguage = (TextView) getActivity().findViewById(R.id.language);
        tvLanguage.setVisibility(View.GONE);

        // The share button belongs to the activity's title bar. Tapping it does nothing while news
        // is still null, for example while GetEventRecord is running.
        ivShare = (ImageView) getActivity().findViewById(R.id.ivShare);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(v -> {
            if (news == null)
                return;
            // The shared body is the "checkout" string, a space and the item's share URL, with the
            // title as the subject. The chooser lets the user pick the target app.
            String ShareText = getActivity().getResources().getString(
                    R.string.checkout)
                    + " "
                    + news.getShareUrl();
            String ShareSub = news.getTitle();
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, ShareSub);
            i.putExtra(Intent.EXTRA_TEXT, ShareText);
            startActivity(Intent.createChooser(i, "Share"));
        });

        rlContent = (RelativeLayout) getActivity().findViewById(R.id.rlContent);
        tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
        tvDate = (TextView) getActivity().findViewById(R.id.tvDate);

        pager = (ViewPager) getActivity().findViewById(R.id.pager);
        linpager = (LinearLayout) getActivity().findViewById(R.id.linpager);
        top = (RelativeLayout) getActivity().findViewById(R.id.top);
        ImageView sh = (ImageView) top.findViewById(R.id.ivShare);
        sh.setVisibility(View.VISIBLE);
    }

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
        // The WebView and the pager container are looked up here because setData can run later
        // from onPostExecute, after the request finishes.
        details = (WebView) getActivity().findViewById(R.id.detailWebView);

        linpager = (LinearLayout) getActivity().findViewById(R.id.linpager);


        // The adapter keeps the item it was given, so every setData call builds a fresh adapter
        // for the current news.
        pagerAdapter = new CustomPagerAdapter(getActivity(), news);
        pager.setAdapter(pagerAdapter);

        // With no pictures, the pager and its container are hidden.
        if (news.getPictures().size() == 0) {
            pager.setVisibility(View.GONE);
            try {
                // If linpager is not in the layout, the resulting exception is caught and logged
                // instead of stopping the rendering.
                linpager.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Tracking the scroll position means manual swipes also move currentPage, so the
                // next automatic step continues from the page the user left.
                currentPage = arg0;
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });

        NUM_PAGES = news.getPictures().size();
        // setData runs on the main thread, so this Handler posts to it. The TimerTask fires on the
        // timer's own thread and only hands the page change over to the Handler.
        final Handler handler = new Handler();
        final Runnable Update = () -> {
            // Wrap example with 3 pictures: at currentPage 2 it resets to -1 and the increment
            // shows page 0; from page 0 it moves to 1. With 0 pictures the check is -1 == -1, so
            // each run resets and requests item 0.
            if (currentPage == NUM_PAGES - 1) {
                currentPage = -1;
            }
            pager.setCurrentItem(++currentPage, true);
        };

        if (swipeTimer != null)
            swipeTimer.cancel();
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 4000);
        details.getSettings().setJavaScriptEnabled(true);
        if (MyApplication.lang.equals("en")) {
            details.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n<style type=\"text/css\">\n@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n}\nbody {\n " +
                    "   font-family: MyFont;\n " +
                    "   text-align: justify;\n}\n" +
                    "</style><body>" + news.getDescription() + "</body></html>", "text/html", "UTF-8", "");

        } else {
            details.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n<style type=\"text/css\">\n@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n}\nbody {\n " +
                    "   font-family: MyFont;\n " +
                    "   text-align: justify;\n}\n" +
                    "</style><body>" + news.getDescription() + "</body></html>", "text/html", "UTF-8", "");
        }

        // A fully transparent background lets the fragment's own layout show behind the
        // description.
        details.setBackgroundColor(0x00000000);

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
     * Loads one event by newsId, used when the fragment was opened with an "id" argument instead
     * of a full item.
     */
    protected class GetEventRecord extends AsyncTask<Void, Void, String> {
        int size = -1;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> postDataParams;

            // set parameters
            postDataParams = new HashMap<String, String>();
            // The id is the only parameter sent.
            postDataParams.put("id", String.valueOf(newsId));

            // perform operation & get result
            String result = ConnectionRequests
                    .POST(MyApplication.link
                            + MyApplication.webserviceLinks.get(MyApplication.GET_EVENTS_RECORD).getUrl(), postDataParams);

            // parse output & store it in some variables
            try {
                // If parsing fails, news is left as it was (null when opened by id), and the
                // service's error code is logged. onPostExecute then skips rendering.
                news = GlobalFunctions
                        .GetNewsRecord(result, false);
            } catch (Exception e) {
                e.printStackTrace();
                Log.wtf("ERROR CODE ",
                        MyApplication.webserviceLinks.get(MyApplication.GET_EVENTS_RECORD).getErrorCode()
                                + "");
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                ((EventsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fragment may have been detached while the request ran, and news is null after a
            // failed parse; in either case nothing is drawn.
            if (news == null || getActivity() == null)
                return;
            setData();
        }

    }


    /**
     * Adapter class for pager
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        Typeface type = null;
        private NewsItem news;

        public CustomPagerAdapter(Context context, NewsItem news) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.news = news;
            // The caption font is chosen once per adapter from the current language.
            if (MyApplication.lang.equals("en")) {
                type = MyApplication.opensansBol;
            } else {
                type = MyApplication.gdenartwomeduim;
            }
        }

        @Override
        public int getCount() {
            // One page per picture; zero pages when the item has none.
            return news.getPictures().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated page view itself serves as the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            View itemView = mLayoutInflater.inflate(R.layout.pager_item,
                    container, false);
            TextView tv = (TextView) itemView.findViewById(R.id.tvNews);
            ImageView iv = (ImageView) itemView.findViewById(R.id.ivImage);
            if (MyApplication.lang.equals("en")) {
                // Captions follow the same rule as the fonts: English for "en", the Arabic caption
                // for anything else.
                tv.setText(news.getPictures().get(position).getCaptionEn());
            } else {
                tv.setText(news.getPictures().get(position).getCaptionAr());
            }
            if (tabletSize) {
                Actions.setTabletViewResizingListRow(itemView,
                        getActivity());
            } else
                Actions.setViewResizingListRow(itemView,
                        getActivity());
            tv.setTypeface(type);
            // Only "ar" moves the caption to the bottom-right; any other non-English language
            // keeps the layout's default gravity.
            if (MyApplication.lang.equals("ar")) {
                tv.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

            }
            RelativeLayout pagerlayout = (RelativeLayout) itemView
                    .findViewById(R.id.pagerlayout);

            // An empty file path hides the image view so the page shows only its caption.
            if (news.getPictures().get(position).getFilePath().equals("")) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
                // Picasso rejects empty paths, so only load when one is present
                Picasso.get().load(news.getPictures().get(position).getFilePath()).into(iv);
            }

            // The pager requires instantiateItem to add the page to the container itself and
            // return the key matched by isViewFromObject.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of pager_item to be a RelativeLayout; any other root type
            // throws ClassCastException when a page is removed.
            container.removeView((RelativeLayout) object);
        }
    }
}
