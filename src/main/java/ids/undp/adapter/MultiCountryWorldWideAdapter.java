/*
 * Backs a list or drop-down of countries in which tapping a row adds that country to a
 * multi-selection or removes it. The constructor seeds the selection from countries already
 * flagged as clicked. The tap listener set in getView and getDropDownView keeps five things in
 * step with the flag and the row colors: a " - "-joined name string, a ","-joined id string, and
 * lists of ids, display-language names and other-language names. MyApplication.lang picks the name
 * that is shown and stored first: "en" uses the English name, and any other value uses the Arabic
 * one. ItemFilters narrows filteredCountries by name, while countryList keeps every country for
 * filtering and for unselectAll.
 */
package ids.undp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import ids.undp.classes.Actions;
import ids.undp.models.Country;

import java.util.ArrayList;

public class MultiCountryWorldWideAdapter extends ArrayAdapter<Country> implements Filterable {
    private ItemFilters itemFilters = new ItemFilters();
    /**
     * Rows currently shown. It starts as the very list passed to the constructor and is replaced
     * by a new list on each filter result. getCount, getItem and both view methods read it rather
     * than the superclass's list.
     */
    private ArrayList<Country> filteredCountries;
    private Context context;
    /**
     * Ids of the selected countries in the order they were picked, added and removed together with
     * countryNames and alternateNames.
     */
    private ArrayList<Integer> countryIds = new ArrayList<>();
    private ArrayList<String> countryNames = new ArrayList<>();
    private ArrayList<String> alternateNames = new ArrayList<>();
    /**
     * Selection as text: names joined by " - " here and ids joined by "," below. Picking A (id 3)
     * and then B (id 7) gives "A - B" and "3,7".
     */
    private String selectedCountries = "";
    private String selectedCountriesIds = "";
    /**
     * Holds the same Country objects as the constructor's list, so flag changes made through
     * either list are seen by both.
     */
    private ArrayList<Country> countryList = new ArrayList<>();

    public MultiCountryWorldWideAdapter(Context context, int viewResourceId, ArrayList<Country> items) {
        super(context, viewResourceId, items);
        // Copying here keeps the full set after filteredCountries is swapped for a filtered list.
        countryList.addAll(items);
        this.context = context;
        this.filteredCountries = items;
        // Countries already flagged as clicked join the selection in list order, formatted the
        // same way the tap listener formats them, so the getters report the prior selection before
        // any tap.
        for (int i = 0; i < filteredCountries.size(); i++) {
            if (filteredCountries.get(i).isclicked()) {
                Country country = filteredCountries.get(i);
                if (MyApplication.lang.equals("en")) {
                    // The first entry gets no separator; each later one is prefixed with " - " for
                    // names and "," for ids.
                    if (!selectedCountries.equals("")) {
                        selectedCountries += " - " + country.getName();
                        selectedCountriesIds += "," + country.getId();
                    } else {
                        selectedCountries = country.getName();
                        selectedCountriesIds = "" + country.getId();
                    }
                    countryNames.add(country.getName());
                    alternateNames.add(country.getNameAr());
                } else {
                    if (!selectedCountries.equals("")) {
                        selectedCountries += " - " + country.getNameAr();
                        selectedCountriesIds += "," + country.getId();
                    } else {
                        selectedCountries = country.getNameAr();
                        selectedCountriesIds = "" + country.getId();
                    }
                    countryNames.add(country.getNameAr());
                    alternateNames.add(country.getName());
                }
                countryIds.add(Integer.valueOf(country.getId()));
            }
        }
    }

    @Override
    public Filter getFilter() {
        return itemFilters;
    }

    public ArrayList<Country> getFilteredItems() {
        // Returns the live list, not a copy: the constructor's list until the first filter result,
        // then the latest filtered list.
        return filteredCountries;
    }

    @Override
    public Country getItem(int position) {
        // Positions index the filtered list, so position 0 is the first match of the current
        // filter, not the first country overall.
        return filteredCountries.get(position);
    }

    /**
     * The flags of all countries are cleared, including those hidden by the filter.
     */
    public void unselectAll() {
        // Nothing is redrawn here, so rows already on screen keep their selected colors until they
        // are bound again.
        for (int i = 0; i < countryList.size(); i++) {
            countryList.get(i).setIsclicked(false);
        }
        selectedCountriesIds = "";
        selectedCountries = "";
        countryIds.clear();
        countryNames.clear();
        alternateNames.clear();
    }

    /**
     * Binds one row. getDropDownView runs the same code, so a tap in either view updates the same
     * shared selection.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered. The ViewHolder stored as the
        // tag spares the findViewById lookups on reuse.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.popup_list_row, null);
            holder = new ViewHolder();
            holder.rlInner = (RelativeLayout) convertView.findViewById(R.id.rlInner);
            holder.ivItem = (ImageView) convertView.findViewById(R.id.ivItem);
            holder.code = (TextView) convertView.findViewById(R.id.tvContent);
            holder.name = (CheckBox) convertView.findViewById(R.id.chbContent);
            holder.viewLine = (View) convertView.findViewById(R.id.viewLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RelativeLayout rlInner = holder.rlInner;
        final TextView code = holder.code;
        holder.viewLine.setVisibility(View.GONE);
        // Colors are reset from the flag on every bind, because a recycled row still shows the
        // previous country's state.
        if (filteredCountries.get(position).isclicked()) {
            code.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_chart));
        } else {
            code.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The CheckBox stays hidden and selection is shown only by color, though its checked state
        // and tag are still set below.
        holder.name.setVisibility(View.GONE);
        final Country country = filteredCountries.get(position);
        // A new listener is set on each bind so that it closes over this position's country. The
        // tap repaints the row directly and updates the selection without calling
        // notifyDataSetChanged.
        holder.rlInner.setOnClickListener(v -> {
            // Not yet selected: append the country under its display-language name, exactly as the
            // constructor does.
            if (!country.isclicked()) {
                rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_chart));
                country.setIsclicked(true);
                code.setTextColor(ContextCompat.getColor(context, R.color.white));
                if (MyApplication.lang.equals("en")) {
                    if (!selectedCountries.equals("")) {
                        selectedCountries += " - " + country.getName();
                        selectedCountriesIds += "," + country.getId();
                    } else {
                        selectedCountries = country.getName();
                        selectedCountriesIds = "" + country.getId();
                    }
                    countryNames.add(country.getName());
                    alternateNames.add(country.getNameAr());
                } else {
                    if (!selectedCountries.equals("")) {
                        selectedCountries += " - " + country.getNameAr();
                        selectedCountriesIds += "," + country.getId();
                    } else {
                        selectedCountries = country.getNameAr();
                        selectedCountriesIds = "" + country.getId();
                    }
                    countryNames.add(country.getNameAr());
                    alternateNames.add(country.getName());
                }
                countryIds.add(Integer.valueOf(country.getId()));
            } else {
                country.setIsclicked(false);
                rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                code.setTextColor(ContextCompat.getColor(context, R.color.black));
                if (MyApplication.lang.equals("en")) {
                    String defaultCheck = country.getName();
                    // A selection string exactly as long as this name is taken to hold only this
                    // entry, so both strings are emptied. Otherwise the whole " - name" and ",id"
                    // entries are cut out. Example: "A - B" / "3,7" with A removed gives "B" / "7".
                    if (selectedCountries.length() == defaultCheck.length()) {
                        selectedCountries = "";
                        selectedCountriesIds = "";
                    } else {
                        String replaceablePart = " - " + defaultCheck;
                        String replaceableIdPart = "," + country.getId();
                        // Only the whole entry is cut, the first one too; an id that begins
                        // another id, such as 1 in 12, is left.
                        selectedCountries = Actions.removeEntry(selectedCountries, replaceablePart, " - ");
                        selectedCountriesIds = Actions.removeEntry(selectedCountriesIds, replaceableIdPart, ",");
                    }
                    // List.remove(Object) drops only the first equal name, so when two countries
                    // share a name one entry goes per tap.
                    countryNames.remove(country.getName());
                    alternateNames.remove(country.getNameAr());
                } else {
                    // The same removal as the English branch, matched against the Arabic name.
                    String defaultCheck = country.getNameAr();
                    if (selectedCountries.length() == defaultCheck.length()) {
                        selectedCountries = "";
                        selectedCountriesIds = "";
                    } else {
                        String replaceablePart = " - " + defaultCheck;
                        String replaceableIdPart = "," + country.getId();
                        selectedCountries = Actions.removeEntry(selectedCountries, replaceablePart, " - ");
                        selectedCountriesIds = Actions.removeEntry(selectedCountriesIds, replaceableIdPart, ",");
                    }
                    countryNames.remove(country.getNameAr());
                    alternateNames.remove(country.getName());

                }
                // The boxed id makes List.remove match by value. A plain int would remove by index
                // instead: id 7 would drop the eighth entry, or throw if fewer exist.
                countryIds.remove(Integer.valueOf(country.getId()));
            }

        });
        // Text, font and layout direction follow the language; every value other than "en" gets
        // the Arabic name and right-to-left layout.
        if (MyApplication.lang.equals("en")) {
            holder.code.setText(country.getName());
            holder.code.setTypeface(MyApplication.opensanregular);
            holder.rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            holder.code.setText(country.getNameAr());
            holder.code.setTypeface(MyApplication.gdenartwomeduim);
            holder.rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        holder.name.setChecked(country.isclicked());
        holder.name.setTag(country);
        try {
            // Picasso loads the flag asynchronously and shows the app icon while loading and on
            // failure. An exception thrown while starting the load is printed, and the row is
            // still returned.
            Picasso.get().load(country.getFlagUrl()).placeholder(R.mipmap.icon).error(R.mipmap.icon).into(holder.ivItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public String getSelectedCountries() {
        // An empty string here means nothing is selected.
        return selectedCountries;
    }

    public String getSelectedCountriesIds() {
        return selectedCountriesIds;
    }

    public ArrayList<Integer> getCountryIds() {
        // These getters hand out the adapter's own lists, so a caller sees later taps. The setters
        // make the caller's list the one that later taps update.
        return countryIds;
    }

    public void setCountryIds(ArrayList<Integer> countryIds) {
        this.countryIds = countryIds;
    }

    public ArrayList<String> getCountryNames() {
        return countryNames;
    }

    public void setCountryNames(ArrayList<String> countryNames) {
        this.countryNames = countryNames;
    }

    public ArrayList<String> getAlternateNames() {
        return alternateNames;
    }

    public void setAlternateNames(ArrayList<String> alternateNames) {
        this.alternateNames = alternateNames;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.popup_list_row, null);
            holder = new ViewHolder();
            holder.rlInner = (RelativeLayout) convertView.findViewById(R.id.rlInner);
            holder.ivItem = (ImageView) convertView.findViewById(R.id.ivItem);
            holder.code = (TextView) convertView.findViewById(R.id.tvContent);
            holder.name = (CheckBox) convertView.findViewById(R.id.chbContent);
            holder.viewLine = (View) convertView.findViewById(R.id.viewLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RelativeLayout rlInner = holder.rlInner;
        final TextView code = holder.code;
        holder.viewLine.setVisibility(View.GONE);
        if (filteredCountries.get(position).isclicked()) {
            code.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_chart));
        } else {
            code.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.name.setVisibility(View.GONE);
        final Country country = filteredCountries.get(position);
        holder.rlInner.setOnClickListener(v -> {
            if (!country.isclicked()) {
                rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_chart));
                country.setIsclicked(true);
                code.setTextColor(ContextCompat.getColor(context, R.color.white));
                if (MyApplication.lang.equals("en")) {
                    if (!selectedCountries.equals("")) {
                        selectedCountries += " - " + country.getName();
                        selectedCountriesIds += "," + country.getId();
                    } else {
                        selectedCountries = country.getName();
                        selectedCountriesIds = "" + country.getId();
                    }
                    countryNames.add(country.getName());
                    alternateNames.add(country.getNameAr());
                } else {
                    if (!selectedCountries.equals("")) {
                        selectedCountries += " - " + country.getNameAr();
                        selectedCountriesIds += "," + country.getId();
                    } else {
                        selectedCountries = country.getNameAr();
                        selectedCountriesIds = "" + country.getId();
                    }
                    countryNames.add(country.getNameAr());
                    alternateNames.add(country.getName());
                }
                countryIds.add(Integer.valueOf(country.getId()));
            } else {
                country.setIsclicked(false);
                rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                code.setTextColor(ContextCompat.getColor(context, R.color.black));
                if (MyApplication.lang.equals("en")) {
                    String defaultCheck = country.getName();
                    if (selectedCountries.length() == defaultCheck.length()) {
                        selectedCountries = "";
                        selectedCountriesIds = "";
                    } else {
                        String replaceablePart = " - " + defaultCheck;
                        String replaceableIdPart = "," + country.getId();
                        selectedCountries = Actions.removeEntry(selectedCountries, replaceablePart, " - ");
                        selectedCountriesIds = Actions.removeEntry(selectedCountriesIds, replaceableIdPart, ",");
                    }
                    countryNames.remove(country.getName());
                    alternateNames.remove(country.getNameAr());
                } else {
                    String defaultCheck = country.getNameAr();
                    if (selectedCountries.length() == defaultCheck.length()) {
                        selectedCountries = "";
                        selectedCountriesIds = "";
                    } else {
                        String replaceablePart = " - " + defaultCheck;
                        String replaceableIdPart = "," + country.getId();
                        selectedCountries = Actions.removeEntry(selectedCountries, replaceablePart, " - ");
                        selectedCountriesIds = Actions.removeEntry(selectedCountriesIds, replaceableIdPart, ",");
                    }
                    countryNames.remove(country.getNameAr());
                    alternateNames.remove(country.getName());
                }
                countryIds.remove(Integer.valueOf(country.getId()));
            }

        });

        if (MyApplication.lang.equals("en")) {
            holder.code.setText(country.getName());
            holder.code.setTypeface(MyApplication.opensanregular);
            holder.rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            holder.code.setText(country.getNameAr());
            holder.code.setTypeface(MyApplication.gdenartwomeduim);
            holder.rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        holder.name.setChecked(country.isclicked());
        holder.name.setTag(country);
        try {
            Picasso.get().load(country.getFlagUrl()).placeholder(R.mipmap.icon).error(R.mipmap.icon).into(holder.ivItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // getType must lie between 0 and 2 to fit the three view types declared below; Android
        // uses the type to choose which recycled rows to offer.
        return filteredCountries.get(position).getType();
    }

    @Override
    public int getCount() {
        return filteredCountries.size();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    private class ViewHolder {
        ImageView ivItem;
        TextView code;
        CheckBox name;
        RelativeLayout rlInner;
        View viewLine;

    }

    //Used for filtering the items
    private class ItemFilters extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both the query and the names are lowercased, so "leb" matches "Lebanon". An empty
            // query keeps every country.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();


            // Searching always starts from the full countryList, so narrowing or widening a query
            // never depends on the previous result.
            ArrayList<Country> original = countryList;
            final int count = original.size();
            final ArrayList<Country> newList = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                // The English and Arabic names are searched as one joined string, so a query in
                // either script finds the country.
                if ((original.get(i).getName() + original.get(i).getNameAr()).toLowerCase().contains(constraint)) {
                    newList.add(original.get(i));
                }
            }
            result.values = newList;
            result.count = newList.size();


            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swapping the reference leaves the constructor's list and countryList unchanged;
            // notifyDataSetChanged then redraws from the new list.
            filteredCountries = (ArrayList<Country>) results.values;

            notifyDataSetChanged();
        }
    }
}
