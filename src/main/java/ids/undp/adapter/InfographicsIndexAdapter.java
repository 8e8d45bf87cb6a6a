/*
 * Backs a spinner of Topic entries and builds a fresh row from the indicator list row layout on
 * every call instead of reusing convertView. The closed spinner (getView) shows the chosen topic's
 * name in white on the spinner background, with no icon. The drop-down list (getDropDownView)
 * shows black text on white, and from position 2 on it also shows the topic's icon loaded through
 * Picasso. Both paths resize the row for tablet or phone and choose name, font and layout
 * direction from the global language setting. Positions 0 and 1 are styled as header rows, and
 * position 1 reads as a select-topic prompt when shown closed.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Topic;

import java.util.ArrayList;

public class InfographicsIndexAdapter extends ArrayAdapter<Topic> {
    private ArrayList<Topic> allTopics;
    private LayoutInflater inflter;
    private Activity context;
    private boolean tabletSize;

    public InfographicsIndexAdapter(Activity context, ArrayList<Topic> allTopics, boolean tabletSize) {
        // The superclass gets only the layout id and no list, so the getCount and getItem
        // overrides are what tie the spinner to allTopics.
        super(context,
                R.layout.indicator_list_row);
        this.context = context;
        this.allTopics = allTopics;
        this.tabletSize = tabletSize;
        inflter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return allTopics.size();
    }

    @Override
    public Topic getItem(int position) {
        return allTopics.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call, so convertView is never reused.
        View v = inflter.inflate(R.layout.indicator_list_row, null);
        RelativeLayout rlInner = v.findViewById(R.id.rlInner);
        TextView tvContent = v.findViewById(R.id.tvContent);
        ImageView ivItem = v.findViewById(R.id.ivItem);
        View viewLine = v.findViewById(R.id.viewLine);
        CheckBox chbContent = v.findViewById(R.id.chbContent);

        chbContent.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        ivItem.setVisibility(View.GONE);

        rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_background));
        tvContent.setTextColor(ContextCompat.getColor(context, R.color.white));

        // The tablet flag given at construction picks the sizing helper; every other case uses the
        // phone one.
        if (tabletSize)
            Actions.setTabletViewResizingListRow(v, context);
        else
            Actions.setViewResizingListRow(v, context);

        if (MyApplication.lang.equals("en")) {
            tvContent.setText(allTopics.get(position).getName());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tvContent.setTypeface(MyApplication.opensanregular);
        } else {
            tvContent.setText(allTopics.get(position).getNameAr());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tvContent.setTypeface(MyApplication.gdenartwomeduim);
        }
        // Centring is applied after the language branch, so it holds for every position and
        // language in the closed spinner.
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);

        // When position 1 is the selection, its topic name is replaced by the select_topic2
        // string; the drop-down still lists that topic's own name at position 1.
        if (position == 1) {
            tvContent.setText(context.getResources().getString(R.string.select_topic2));
        }
        return v;
    }

    // This view shows when the spinner is selected
    @Override
    public View getDropDownView(final int position, View convertView,
                                ViewGroup parent) {
        View v = inflter.inflate(R.layout.indicator_list_row, null);
        RelativeLayout rlInner = v.findViewById(R.id.rlInner);
        TextView tvContent = v.findViewById(R.id.tvContent);
        final ImageView ivItem = v.findViewById(R.id.ivItem);

        View viewLine = v.findViewById(R.id.viewLine);
        CheckBox chbContent = v.findViewById(R.id.chbContent);
        chbContent.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);

        // Position 0 is centred and position 1 starts at the leading edge. Both get an INVISIBLE
        // icon, which still takes its space, unlike GONE in getView.
        if (position == 0 || position == 1) {
            ivItem.setVisibility(View.INVISIBLE);
            if (position == 0)
                tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
            else
                tvContent.setGravity(Gravity.START);
        } else {
            ivItem.setVisibility(View.VISIBLE);
            tvContent.setGravity(Gravity.START);
        }

        rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        tvContent.setTextColor(ContextCompat.getColor(context, R.color.black));

        if (tabletSize)
            Actions.setTabletViewResizingListRow(v, context);
        else
            Actions.setViewResizingListRow(v, context);

        if (MyApplication.lang.equals("en")) {
            tvContent.setText(allTopics.get(position).getName());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tvContent.setTypeface(MyApplication.opensanregular);
        } else {
            tvContent.setText(allTopics.get(position).getNameAr());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tvContent.setTypeface(MyApplication.gdenartwomeduim);
        }
        // A null icon URL shows the placeholder at half opacity, and an empty URL loads nothing,
        // leaving the image view as inflated. Any other URL is loaded with the placeholder and set
        // to full opacity on success, even for positions 0 and 1, whose icon stays invisible.
        if (allTopics.get(position).getMobileIconURL() != null) {
            if (allTopics.get(position).getMobileIconURL().length() != 0) {
                Picasso.get().load(allTopics.get(position).getMobileIconURL()).placeholder(R.drawable.defaultbg).into(ivItem,
                        new Callback() {
                            @Override
                            public void onSuccess() {
                                ivItem.setAlpha(1f);
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
            }
        } else {
            // Log.wtf here receives the message as its tag and the word "method" as its message.
            Log.wtf("no images for item " + position, "method");
            ivItem.setAlpha(0.5f);// transparency of empty result
            ivItem.setImageResource(R.drawable.defaultbg);
        }

        return v;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
