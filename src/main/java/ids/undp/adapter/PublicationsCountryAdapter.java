/*
 * Supplies country rows, each with a localized name and a flag fetched through Picasso, and
 * narrows them with a text search. The base adapter is given no items, so getCount, getItem and
 * both view methods read filteredCountries directly. ItemFilters always searches allCountries, and
 * publishResults swaps in the new list and redraws, so the rows follow the last published query.
 * MyApplication.lang sets the text, typeface and direction of every row, and an empty
 * MyApplication.countryCode turns row 0 of the unfiltered list into a centred label with no flag.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.models.Country;

import java.util.ArrayList;

public class PublicationsCountryAdapter extends ArrayAdapter<Country> implements Filterable {
    private Activity context;
    /**
     * The full list as passed in, held by reference and never reassigned here. Each search starts
     * from it, so a second query does not narrow the result of the first.
     */
    private ArrayList<Country> allCountries;
    private LayoutInflater inflter;
    /**
     * Rows on screen. It starts as the very same object as allCountries and becomes a new list
     * after any published filter, which is what the identity check in getView tests.
     */
    private ArrayList<Country> filteredCountries;
    private boolean tabletSize;
    private ItemFilters itemFilters = new ItemFilters();

    public PublicationsCountryAdapter(Activity context, ArrayList<Country> allCountries, boolean tabletSize) {
        super(context,R.layout.country_selection_publication);
        this.context = context;
        this.allCountries = allCountries;
        this.tabletSize = tabletSize;
        inflter = (LayoutInflater.from(context));
        filteredCountries = allCountries;
    }

    @Override
    public Filter getFilter() {
        return itemFilters;
    }

    /**
     * Positions reported by the widget index this list, so a caller resolving a selection must
     * read the country here rather than from allCountries.
     */
    public ArrayList<Country> getFilteredItems() {
        return filteredCountries;
    }

    public int getCount() {
        return filteredCountries.size();
    }

    public Country getItem(int i) {
        return filteredCountries.get(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the passed view is ignored, so nothing from an
        // earlier row carries over.
        view = inflter.inflate(R.layout.country_selection_publication, null);
        RelativeLayout rlInner = view.findViewById(R.id.rlInner);
        TextView label = view.findViewById(R.id.tvContent);
        ImageView ivItem = view.findViewById(R.id.ivItem);
        CheckBox chbContent = view.findViewById(R.id.chbContent);
        chbContent.setVisibility(View.GONE);
        rlInner.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        label.setTextColor(ContextCompat.getColor(context, R.color.black));
        Country country = filteredCountries.get(i);
        ivItem.setVisibility(View.VISIBLE);
        label.setGravity(Gravity.START);
        // Only "en" gives the English name, left-to-right layout and the opensanregular typeface.
        // Any other language value gives the Arabic name and right-to-left layout.
        if (MyApplication.lang.equals("en")) {
            label.setText(country.getName());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            label.setTypeface(MyApplication.opensanregular);
        } else {
            label.setText(country.getNameAr());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            label.setTypeface(MyApplication.gdenartwomeduim);
        }
        if (!country.getFlagUrl().equals("")) {
            Log.d("country flag", "not empty");
            // An exception thrown while starting the load is printed, and the row is still
            // returned without its flag.
            try {
                Picasso.get().load(country.getFlagUrl())
                        .placeholder(R.drawable.defaultbg)
                        .into(ivItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("country flag", "empty");
        }
        // With no country code set, row 0 of the unfiltered list is drawn without a flag and with a
        // centred label. Every other row, and every row of a filtered list, keeps its flag and
        // start alignment.
        if (MyApplication.countryCode.length() > 0){

        }else{
            Log.wtf("no","gps");
            // The test compares references. Once any filter has published, even an empty query
            // that matches every country, the list is a new object and row 0 is drawn like the
            // rest.
            if(i == 0 && filteredCountries == allCountries){
                ivItem.setVisibility(View.GONE);
                label.setGravity(Gravity.CENTER);
            }else{
                ivItem.setVisibility(View.VISIBLE);
                label.setGravity(Gravity.START);
            }
        }
        return view;
    }

    /**
     * Repeats each step of getView, including the row-0 rule, so the open dropdown and the closed
     * selection look alike.
     */
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.country_selection_publication, null);
        RelativeLayout rlInner = view.findViewById(R.id.rlInner);
        TextView label = view.findViewById(R.id.tvContent);
        ImageView ivItem = view.findViewById(R.id.ivItem);
        CheckBox chbContent = view.findViewById(R.id.chbContent);
        chbContent.setVisibility(View.GONE);

        rlInner.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        label.setTextColor(ContextCompat.getColor(context, R.color.black));
        Country country = filteredCountries.get(i);
        ivItem.setVisibility(View.VISIBLE);
        label.setGravity(Gravity.START);
        if (MyApplication.lang.equals("en")) {
            label.setText(country.getName());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            label.setTypeface(MyApplication.opensanregular);
        } else {
            label.setText(country.getNameAr());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            label.setTypeface(MyApplication.gdenartwomeduim);
        }
        if (!country.getFlagUrl().equals("")) {
            Log.d("country flag", "not empty");
            try {
                Picasso.get().load(country.getFlagUrl())
                        .placeholder(R.drawable.defaultbg)
                        .into(ivItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("country flag", "empty");
        }
        if (MyApplication.countryCode.length() > 0){

        }else{
            Log.wtf("no","gps");
            if(i == 0 && filteredCountries == allCountries){
                ivItem.setVisibility(View.GONE);
                label.setGravity(Gravity.CENTER);
            }else{
                ivItem.setVisibility(View.VISIBLE);
                label.setGravity(Gravity.START);
            }
        }
        return view;

    }

    private class ItemFilters extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both this query and each name makes the match ignore case. For example,
            // "FRA" becomes "fra" and matches "France".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            ArrayList<Country> list = allCountries;
            final int count = list.size();
            final ArrayList<Country> nlist = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // English and Arabic names are joined with no separator, so a query matches text
                // in either name and also text that runs across the join.
                String filterableString = list.get(i).getName() + list.get(i).getNameAr();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread after the search, so the list swap and the redraw
            // happen there together.
            filteredCountries = (ArrayList<Country>) results.values;
            PublicationsCountryAdapter.this.notifyDataSetChanged();
        }
    }

}
