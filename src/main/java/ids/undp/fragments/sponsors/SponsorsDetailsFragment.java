/*
 * Shows one sponsor's name, icon and HTML details, all taken from the string arguments
 * "sponsorName", "sponsorDetail" and "iconUrl". onViewCreated calls findViews, which reads the
 * arguments and fills the name and icon. Only then does it call webViewSettings, which renders the
 * details in a WebView with a language-specific font. That order matters because the HTML is built
 * from sponsorDetail.
 */
package ids.undp.fragments.sponsors;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.newPages.SponsorsFragmentActivity;
import ids.undp.classes.Actions;

public class SponsorsDetailsFragment extends Fragment {

    private WebView tvSponsorDetail;
    private TextView tvSponsorName;
    private ImageView ivSponsorIcon;

    String sponsorName, sponsorDetail, iconUrl;
    TextView titlebar, language;
    LinearLayout llLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; the views are looked up again every time the view
        // is rebuilt.
        setRetainInstance(true);
    }

    /**
     * The context is ignored; callers attach the arguments Bundle themselves, as
     * SponsorsListFragment does.
     */
    public static Fragment newInstance(Context context) {
        SponsorsDetailsFragment f = new SponsorsDetailsFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sponsors_details, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Actions.setLocal(MyApplication.lang, getActivity());

        try {
            ((SponsorsFragmentActivity) getActivity()).showProgress(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViews();
        webViewSettings();
        Actions.setTitleBar(getActivity(), getString(R.string.sponsor_detail));
        Actions.overrideFonts(getActivity(), llLayout);
    }

    /**
     * Ids are looked up through the activity, so they must be unique in its layout. Without a
     * "sponsorName" argument the name and icon stay unset and sponsorDetail stays null.
     */
    private void findViews() {

        language = (TextView) getActivity().findViewById(R.id.language);
        language.setVisibility(View.GONE);

        llLayout = (LinearLayout) getActivity().findViewById(R.id.llLayout);
        ivSponsorIcon = (ImageView) getActivity().findViewById(R.id.ivSponsorIcon);
        tvSponsorName = (TextView) getActivity().findViewById(R.id.tvSponsorName);
        tvSponsorDetail = (WebView) getActivity().findViewById(R.id.tvSponsorDetail);

        if (this.getArguments().containsKey("sponsorName")) {
            sponsorName = this.getArguments().getString("sponsorName");
            sponsorDetail = this.getArguments().getString("sponsorDetail");
            iconUrl = this.getArguments().getString("iconUrl");

            if (MyApplication.lang.equals("en")) {
                tvSponsorDetail.setTextDirection(View.TEXT_DIRECTION_LTR);
            } else {
                tvSponsorDetail.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            // The icon is made fully opaque only after Picasso reports a successful load; on error
            // it keeps its current alpha.
            Picasso.get().load(iconUrl).into(ivSponsorIcon, new Callback() {
                @Override
                public void onSuccess() {
                    ivSponsorIcon.setAlpha(1f);
                }

                @Override
                public void onError(Exception ex) {

                }
            });
            tvSponsorName.setText(sponsorName);
        }
    }

    /**
     * Must run after findViews, since it reads sponsorDetail and the views found there. A null
     * sponsorDetail is concatenated as the text "null".
     */
    private void webViewSettings() {
        if (MyApplication.lang.equals("en")) {
            tvSponsorName.setTypeface(MyApplication.opensansBol);
            // The viewport meta fixes the scale at 1 and turns off zoom, and the asset base URL
            // lets @font-face load the bundled font.
            tvSponsorDetail.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/>" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/OpenSans-Regular.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    font-size: 15;\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style>" +
                    "<body>" + sponsorDetail + "</body></html>", "text/html", "UTF-8", "");
        } else {
            tvSponsorName.setTypeface(MyApplication.gdenarBold);
            // Non-English details are also wrapped in a paragraph marked RTL, so the text flows
            // right to left.
            tvSponsorDetail.loadDataWithBaseURL("file:///android_asset/", "<html><head>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\"/>" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/DroidKufiRegular.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    font-size: 15;\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style>" +
                    "<body><p dir=\"RTL\">" + sponsorDetail + "</p></body></html>", "text/html", "UTF-8", "");
        }

        // A fully transparent background lets the layout behind the WebView show through.
        tvSponsorDetail.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

}
