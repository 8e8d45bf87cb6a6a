/*
 * Feeds a drawer ListView with Menu entries in three row kinds. Position 0 is always the image
 * logo row, entries marked as titles use the list item layout, and all others use the value item
 * layout. getItemViewType decides the kind, and getView inflates the matching layout only when no
 * recycled view is given. getView then sets the name, font and text direction by the global
 * language setting. Value rows draw an underline unless the entry is the last one.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.models.Menu;

import java.util.ArrayList;

public class DrawerSectionedAdapter extends BaseAdapter {

    private ArrayList<Menu> objects;
    Activity context;

    public DrawerSectionedAdapter(Activity context, int textViewResourceId,
                                  ArrayList<Menu> objects) {
        this.objects = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView,
                        final ViewGroup parent) {
        View v = convertView;
        // The type is read first so that a new view is inflated from the matching layout; recycled
        // views arrive already of the right kind because getViewTypeCount reports three kinds.
        int type = getItemViewType(position);

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == 0) {

                v = vi.inflate(R.layout.list_item, parent, false);

            } else if (type == 1) {

                v = vi.inflate(R.layout.value_item, parent, false);
            } else {
                v = vi.inflate(R.layout.image_logo, parent, false);
            }
        }

        Menu objects = this.objects.get(position);

        Typeface fontToUse;
        // The logo row (kind 2) gets no text set, and a null entry is also left as inflated.
        if (objects != null && !(type == 2)) {

            if (MyApplication.lang.equals("en")) {
                fontToUse = MyApplication.opensanregular;
            } else {
                fontToUse = MyApplication.gdenartwolight;
            }


            TextView name = v.findViewById(R.id.name);

            // The Arabic name is chosen only for "ar", while the font above picks the English font
            // only for "en".
            if (MyApplication.lang.equals("ar")) {
                name.setText(objects.getNameAr());
            } else {
                name.setText(objects.getNameEn());
            }

            name.setVisibility(View.VISIBLE);
            name.setTypeface(fontToUse);
            RelativeLayout lay = v.findViewById(R.id.lay);

            if (MyApplication.lang.equals("ar")) {
                lay.setTextDirection(View.TEXT_DIRECTION_RTL);
                lay.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                lay.setTextDirection(View.TEXT_DIRECTION_LTR);
                lay.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }

            // The last value entry gets a transparent background, so no line is drawn under the
            // final item.
            if (type == 1) {
                LinearLayout linear = v.findViewById(R.id.linear);
                if (objects.isLastOne())
                    linear.setBackgroundColor(Color.TRANSPARENT);
                else
                    linear.setBackgroundResource(R.drawable.undertextline);
            } else if (type == 0) {
                // Title rows replace the regular font set above with a bold typeface chosen by
                // language.
                RelativeLayout layout = v.findViewById(R.id.lay);

                TextView textView = v.findViewById(R.id.name);

                if (MyApplication.lang.equals("ar")) {
                    textView.setTypeface(MyApplication.gdenarBold);
                } else {
                    textView.setTypeface(MyApplication.opensansBol);
                }

            }

        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int pos) {

        // With entries [logo, title, item], positions give kinds 2, 0 and 1; the entry at position
        // 0 is never checked with isTitle.
        return pos == 0 ? 2
                : (objects.get(pos).isTitle() ? 0 : 1);
    }
}
