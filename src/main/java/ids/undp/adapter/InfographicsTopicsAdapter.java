/*
 * Backs a spinner of Topic entries, inflating a new indicator list row on every call rather than
 * reusing convertView. In the closed spinner, getView shows the selected topic's name centred in
 * white on the spinner background, with the icon hidden. In the drop-down, getDropDownView shows
 * black text on white, with each topic's icon loaded through Picasso. Only position 0 is styled as
 * a header there: it is centred, and its icon is invisible. Both paths resize rows for tablet or
 * phone and pick name, font and layout direction from the global language setting.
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

public class InfographicsTopicsAdapter extends ArrayAdapter<Topic> {
    private ArrayList<Topic> allTopics;
    private LayoutInflater inflter;
    private Activity context;
    private boolean tabletSize;

    public InfographicsTopicsAdapter(Activity context, ArrayList<Topic> allTopics, boolean tabletSize) {
        // Only the layout id reaches the superclass, so the getCount and getItem overrides are
        // what tie the spinner to allTopics.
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
        // Each call builds a new row; convertView is ignored.
        View v = inflter.inflate(R.layout.indicator_list_row, null);
        RelativeLayout rlInner = v.findViewById(R.id.rlInner);
        TextView tvContent = v.findViewById(R.id.tvContent);
        ImageView ivItem = v.findViewById(R.id.ivItem);
        View viewLine = v.findViewById(R.id.viewLine);
        CheckBox chbContent = v.findViewById(R.id.chbContent);

        chbContent.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        // GONE removes the icon's space in the closed view, so the centred text spans the row.
        ivItem.setVisibility(View.GONE);
        rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_background));
        tvContent.setTextColor(ContextCompat.getColor(context, R.color.white));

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
        // Applied after the language branch, so the closed text is centred in either language and
        // at every position.
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);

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

        // INVISIBLE keeps the icon's space on the header row, so the drop-down rows keep the same
        // layout width, unlike GONE in getView.
        if (position == 0) {
            tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
            ivItem.setVisibility(View.INVISIBLE);
        } else {
            tvContent.setGravity(Gravity.START);
            ivItem.setVisibility(View.VISIBLE);
        }
        rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        tvContent.setTextColor(ContextCompat.getColor(context, R.color.black));

        // The tablet flag given at construction picks the sizing helper for every drop-down row.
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
        // For a null URL the placeholder shows at half opacity, and for an empty URL nothing is
        // loaded and the view keeps its inflated state. Otherwise Picasso shows the placeholder
        // and sets full opacity once the icon arrives, with errors ignored.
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
