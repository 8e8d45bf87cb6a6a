/*
 * Supplies country rows, each with a name in the current language and a flag fetched through
 * Picasso, and narrows them with a text search. The base adapter is given no items, so the count,
 * the items and both view methods read filteredCountries. ItemFilters matches the query against
 * allCountries, and publishResults swaps in the result and redraws. Every row is drawn alike, and
 * none depends on the country code.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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

public class SingleCountryAdapter extends ArrayAdapter<Country> implements Filterable {
    private Activity context;
    /**
     * The full list as passed in, held by reference. Each search starts from it, so queries never
     * compound.
     */
    private ArrayList<Country> allCountries;
    private LayoutInflater inflter;
    /**
     * Rows on screen. At first this is the same object as allCountries, and each published filter
     * replaces it wholesale.
     */
    private ArrayList<Country> filteredCountries;
    private boolean tabletSize;
    private ItemFilters itemFilters = new ItemFilters();

    public SingleCountryAdapter(Activity context, ArrayList<Country> allCountries, boolean tabletSize) {
        super(context,R.layout.popup_list_row);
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
     * Positions from the widget index this list, so a caller resolving a selection must read the
     * country here.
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
        // Every row reports id 0.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated for every call and the passed view is ignored.
        view = inflter.inflate(R.layout.popup_list_row, null);
        RelativeLayout rlInner = view.findViewById(R.id.rlInner);
        TextView label = view.findViewById(R.id.tvContent);
        ImageView ivItem = view.findViewById(R.id.ivItem);
        CheckBox chbContent = view.findViewById(R.id.chbContent);
        chbContent.setVisibility(View.GONE);
        rlInner.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        label.setTextColor(ContextCompat.getColor(context, R.color.black));
        Country country = filteredCountries.get(i);
        // Only "en" gives the English name and left-to-right layout. Any other language value
        // gives the Arabic name and right-to-left layout.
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
            // An exception thrown while starting the load is printed, and the row is returned
            // without its flag.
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
        return view;
    }

    /**
     * Builds rows exactly as getView does, apart from logging each flag URL.
     */
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.popup_list_row, null);
        RelativeLayout rlInner = view.findViewById(R.id.rlInner);
        TextView label = view.findViewById(R.id.tvContent);
        ImageView ivItem = view.findViewById(R.id.ivItem);
        CheckBox chbContent = view.findViewById(R.id.chbContent);
        chbContent.setVisibility(View.GONE);
        rlInner.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        label.setTextColor(ContextCompat.getColor(context, R.color.black));
        Country country = filteredCountries.get(i);
        if (MyApplication.lang.equals("en")) {
            label.setText(country.getName());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            label.setTypeface(MyApplication.opensanregular);
        } else {
            label.setText(country.getNameAr());
            rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            label.setTypeface(MyApplication.gdenartwomeduim);
        }
        // Any exception from this log call is dropped, so it cannot stop the row from being built.
        try {
            Log.wtf("my_flag",country.getFlagUrl());
        }catch(Exception ignored){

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
        return view;
    }

    private class ItemFilters extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both sides are lowercased, so "ger" matches "Germany". An empty query matches every
            // country.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            ArrayList<Country> list = allCountries;
            final int count = list.size();
            // The capacity covers the case where every country matches.
            final ArrayList<Country> nlist = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // The two names are joined with no separator, so a query may match inside either
                // name or across the join.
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
            // Filter calls this on the UI thread, so the swap and the redraw happen there
            // together. The cast holds because performFiltering always stores an ArrayList of
            // countries.
            filteredCountries = (ArrayList<Country>) results.values;
            SingleCountryAdapter.this.notifyDataSetChanged();
        }
    }

}
