/*
 * Backs a Spinner of topics with the caller's list, drawing rows from publication_topics. getView
 * builds the closed face: white text on the spinner background, divider hidden, text centred.
 * getDropDownView builds each open-list row: black on white with 8dp padding, the divider also
 * hidden, and an icon loaded with Picasso from the topic's mobile icon URL. Position 0 is set
 * apart in the drop-down: its text is centred and its icon is invisible, while later rows align to
 * the start. MyApplication.lang picks name, typeface and direction in both views.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Topic;

import java.util.ArrayList;

public class SpinnerTopicsAdapter extends ArrayAdapter<Topic> {

    /**
     * Kept by reference; getCount and getItem read it, and the base ArrayAdapter, built with no
     * objects, holds nothing itself.
     */
    ArrayList<Topic> allTopics;
    private LayoutInflater inflter;
    private Activity context;
    private boolean tabletSize;

    public SpinnerTopicsAdapter(Activity applicationContext, ArrayList<Topic> allTopics, boolean tabletSize) {
        super(applicationContext,R.layout.publication_list_row);
        this.context = applicationContext;
        this.allTopics = allTopics;
        this.tabletSize = tabletSize;
        inflter = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return allTopics.size();
    }

    @Override
    public Topic getItem(int id) {
        return allTopics.get(id);
    }

    @Override
    public long getItemId(int position) {
        // All positions share id 0, so items are only told apart by position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Inflated anew on each call with the recycled view ignored, so the icon and alpha set for
        // one position never reach another.
        view = inflter.inflate(R.layout.publication_topics, null);

        LinearLayout rl=(LinearLayout) view.findViewById(R.id.rlInner);
        TextView tv=(TextView) view.findViewById(R.id.tvContent);
        View viewLine=view.findViewById(R.id.viewLine);
        viewLine.setVisibility(View.GONE);
        rl.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_background));
        tv.setTextColor(ContextCompat.getColor(context, R.color.white));

        if (!tabletSize)
            Actions.setViewResizingListRow(view,context);
        else
            Actions.setTabletViewResizingListRow(view,context);

        // Any language but "en" shows getNameAr right to left; "en" shows getName left to right.
        if(MyApplication.lang.equals("en")) {
           tv.setText(allTopics.get(i).getName());
            rl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tv.setTypeface(MyApplication.opensanregular);
        } else{
            tv.setText(allTopics.get(i).getNameAr());
            rl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tv.setTypeface(MyApplication.gdenartwomeduim);
        }

        tv.setGravity(Gravity.CENTER);

        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {

        view = inflter.inflate(R.layout.publication_topics, null);
        LinearLayout rl=(LinearLayout) view.findViewById(R.id.rlInner);
        TextView tv=(TextView) view.findViewById(R.id.tvContent);
        ImageView ivItem=(ImageView) view.findViewById(R.id.ivItem);
        Resources r = context.getResources();
        // 8dp converted to pixels
        int px = (int) (8 * r.getDisplayMetrics().density + 0.5f);
        // Example: at density 3.0, 8*3.0+0.5 = 24.5 truncates to 24 px on every side.
        tv.setPadding(px, px, px, px);
        View viewLine=view.findViewById(R.id.viewLine);
        viewLine.setVisibility(View.GONE);
        rl.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        tv.setTextColor(ContextCompat.getColor(context, R.color.black));


        if (!tabletSize)
            Actions.setViewResizingListRow(view,context);
        else
            Actions.setTabletViewResizingListRow(view,context);

        if(MyApplication.lang.equals("en")) {
           tv.setText(allTopics.get(i).getName());
            rl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tv.setTypeface(MyApplication.opensanregular);


        } else{
            tv.setText(allTopics.get(i).getNameAr());
            rl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tv.setTypeface(MyApplication.gdenartwomeduim);

        }

        // The second setGravity call overrides the first, so position 0 is CENTER; START means
        // left in LTR rows and right in RTL ones.
        if (i == 0)   {
             tv.setGravity(Gravity.CENTER_HORIZONTAL);
               tv.setGravity(Gravity.CENTER);
        } else {
            tv.setGravity(Gravity.START);
        }

        // INVISIBLE rather than GONE, so the icon still keeps its space in the row.
        if (i == 0)
            ivItem.setVisibility(View.INVISIBLE);
        else
            ivItem.setVisibility(View.VISIBLE);

        // A null URL dims the icon to half alpha over defaultbg; an empty URL leaves the freshly
        // inflated icon as the layout defines it; any other URL shows defaultbg while Picasso
        // loads and restores full alpha on success.
        if (allTopics.get(i).getMobileIconURL()!=null) {
            // text contains string
            if (allTopics.get(i).getMobileIconURL() .length() != 0) {

                Picasso.get().load(allTopics.get(i).getMobileIconURL() )
                        .placeholder(R.drawable.defaultbg)
                        .into(ivItem, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                              ivItem.setAlpha( 1.0f );
                            }
                            // A failed load does nothing here: no log and no alpha change.
                            @Override
                            public void onError(Exception e) {

                            }
                        });

            }

        } else {
         ivItem.setAlpha( 0.5f );
           ivItem.setImageResource(R.drawable.defaultbg);
        }


        return view;
    }

}
