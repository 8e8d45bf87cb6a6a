/*
 * Backs a Spinner of publication types with the caller's list, drawing every row from
 * publication_list_row. getView builds the closed face: white text on the spinner background,
 * divider hidden, text centred. getDropDownView builds each open-list row: black on white, 8dp
 * padding, divider hidden, position 0 centred and the rest aligned to the start. In both,
 * MyApplication.lang chooses the English or Arabic name, typeface and direction, and tabletSize
 * chooses which Actions sizing helper runs on the row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Type;

import java.util.ArrayList;

public class SpinnerTypesAdapter extends ArrayAdapter<Type> {

    /**
     * Read directly by getCount, getItem and both view methods; the base ArrayAdapter is given no
     * objects, so this list alone decides what the spinner shows.
     */
    ArrayList<Type> allTypes;
    private LayoutInflater inflter;

    private Activity context;
    private boolean tabletSize;

    public SpinnerTypesAdapter(Activity applicationContext, ArrayList<Type> allTypes, boolean tabletSize) {
        super(applicationContext,R.layout.publication_list_row);
        this.context = applicationContext;
        this.allTypes = allTypes;
        this.tabletSize = tabletSize;
        inflter = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return allTypes.size();
    }

    @Override
    public Type getItem(int id) {
        return allTypes.get(id);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so any code keyed on ids sees no difference between types.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Each call inflates a new row rather than reusing the view passed in, so styling never
        // leaks between positions.
        view = inflter.inflate(R.layout.publication_list_row, null);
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

        // Any language but "en" shows the Arabic name right to left; "en" uses left to right.
        if(MyApplication.lang.equals("en")) {
            tv.setText(allTypes.get(i).getNameEn());
            rl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tv.setTypeface(MyApplication.opensanregular);
        } else{
            tv.setText(allTypes.get(i).getNameAr());
            rl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tv.setTypeface(MyApplication.gdenartwomeduim);
        }

        tv.setGravity(Gravity.CENTER);

        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {

        view = inflter.inflate(R.layout.publication_list_row, null);
        LinearLayout rl=(LinearLayout) view.findViewById(R.id.rlInner);
        TextView tv=(TextView) view.findViewById(R.id.tvContent);
        Resources r = context.getResources();
        // 8dp converted to pixels
        int px = (int) (8 * r.getDisplayMetrics().density + 0.5f);
        // Example: density 1.0 gives 8*1.0+0.5 = 8.5, truncated to 8 px; the +0.5 makes the cast
        // round to nearest.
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
            tv.setText(allTypes.get(i).getNameEn());
            rl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tv.setTypeface(MyApplication.opensanregular);
        } else{
            tv.setText(allTypes.get(i).getNameAr());
            rl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tv.setTypeface(MyApplication.gdenartwomeduim);
        }

        // Only the second setGravity call takes effect, leaving position 0 at CENTER; other rows
        // use START, which flips with the row's layout direction.
        if (i == 0)   {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setGravity(Gravity.CENTER);
        } else {
            tv.setGravity(Gravity.START);
        }

        return view;
    }

}
