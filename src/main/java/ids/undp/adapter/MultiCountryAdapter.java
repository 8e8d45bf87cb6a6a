/*
 * Backs a searchable, multi-select list of countries in which tapping a row toggles that Country's
 * isclicked flag and updates the selection records: a " - "-joined name string, a ","-joined id
 * string, an id list and two name lists. The constructor seeds these records from countries
 * already flagged, the row click listeners in getView and getDropDownView append or remove an
 * entry, and unselectAll resets them all. ItemFilters builds a new visible list from the full copy
 * in countryList, and getCount, getItem and both row builders read only that visible list.
 * Selection lives on the shared Country objects, so it survives filtering, and MyApplication.lang
 * decides which name is shown and stored first.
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

/**
 * Rows are built from filteredCountries, not from the ArrayAdapter's own storage, because getCount
 * and getItem are overridden to read that field.
 */
public class MultiCountryAdapter extends ArrayAdapter<Country> implements Filterable {
    private Context context;
    /**
     * Starts as the very list passed to the constructor and is replaced by a new list each time
     * the filter publishes results.
     */
    private ArrayList<Country> filteredCountries;
    private ItemFilters itemFilters = new ItemFilters();
    /**
     * Ids of the selected countries in selection order; kept in step with selectedCountriesIds by
     * every select and deselect path.
     */
    private ArrayList<Integer> countryIds = new ArrayList<>();
    /**
     * Each selected country's name in the current language, and in alternateNames its other name,
     * at matching positions as long as both lists are only changed together.
     */
    private ArrayList<String> countryNames = new ArrayList<>();
    private ArrayList<String> alternateNames = new ArrayList<>();
    /**
     * Joined display text of the selection, e.g. "A - B"; an empty string means nothing is
     * selected and decides whether the next entry needs a separator.
     */
    private String selectedCountries = "";
    private String selectedCountriesIds = "";
    /**
     * Full, unfiltered copy of the countries, made once in the constructor; the filter always
     * searches this list, so narrowing the query never loses items.
     */
    private ArrayList<Country> countryList = new ArrayList<>();

    public MultiCountryAdapter(Context context, int layoutResourceId, ArrayList<Country> countries) {
        super(context, layoutResourceId, countries);
        countryList.addAll(countries);
        this.context = context;
        filteredCountries = countries;

        // Rebuilds the selection from countries already flagged, in list order: with A (id 3) and
        // B (id 7) flagged and lang "en", the strings become "A - B" and "3,7".
        for (int i = 0; i < filteredCountries.size(); i++) {
            if(filteredCountries.get(i).isclicked()) {
                Country selectedCountry = filteredCountries.get(i);
                // In "en" mode getName is the primary name and getNameAr the alternate; any other
                // lang swaps them.
                if (MyApplication.lang.equals("en")) {
                    if (!selectedCountries.equals("")) {
                        selectedCountries += " - " + selectedCountry.getName();
                        selectedCountriesIds += "," + selectedCountry.getId();
                    } else {
                        selectedCountries = selectedCountry.getName();
                        selectedCountriesIds = "" + selectedCountry.getId();
                    }

                    countryNames.add(selectedCountry.getName());
                    alternateNames.add(selectedCountry.getNameAr());
                } else {
                    if (!selectedCountries.equals("")) {
                        selectedCountries += " - " + selectedCountry.getNameAr();
                        selectedCountriesIds += "," + selectedCountry.getId();
                    } else {
                        selectedCountries = selectedCountry.getNameAr();
                        selectedCountriesIds = "" + selectedCountry.getId();
                    }

                    countryNames.add(selectedCountry.getNameAr());
                    alternateNames.add(selectedCountry.getName());
                }

                countryIds.add(Integer.valueOf(selectedCountry.getId()));
            }
        }
    }

    @Override
    public Filter getFilter() {
        return itemFilters;
    }

    /**
     * Returns the list currently shown, which after filtering holds only the matches.
     */
    public ArrayList<Country> getFilteredItems() {
        return filteredCountries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A recycled row already carries its ViewHolder as a tag, so the child views are looked up
        // only when a row is inflated.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.popup_list_row, null);
            holder = new ViewHolder();
            holder.rlInner = row.findViewById(R.id.rlInner);
            holder.ivItem = row.findViewById(R.id.ivItem);
            holder.code = row.findViewById(R.id.tvContent);
            holder.name = row.findViewById(R.id.chbContent);
            holder.viewLine = row.findViewById(R.id.viewLine);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final RelativeLayout rlInner = holder.rlInner;
        final TextView code = holder.code;
        holder.viewLine.setVisibility(View.GONE);
        // Position indexes the filtered list, so the row shows the match at that slot, not the
        // country at that slot of the full list.
        final Country country = filteredCountries.get(position);

        // Colours must be set on every bind because a recycled row may still show the colours of
        // the country it last displayed.
        if (country.isclicked()) {
            code.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_chart));
        } else {
            code.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The checkbox stays hidden; selection is shown only by the row background and text
        // colour.
        holder.name.setVisibility(View.GONE);

        // The listener captures this row's Country and is replaced on each bind, so a recycled row
        // never toggles the country it showed before.
        holder.rlInner.setOnClickListener(view -> {
            if (!country.isclicked()) {
                rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_chart));
                country.setIsclicked(true);
                code.setTextColor(ContextCompat.getColor(context, R.color.white));

                // Selecting appends the name with " - " and the id with "," unless the selection
                // is empty, in which case both strings start fresh without a separator.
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
                // Deselecting clears the flag and colours first, then removes the country's entry
                // from each selection record.
                country.setIsclicked(false);
                rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                code.setTextColor(ContextCompat.getColor(context, R.color.black));

                String before, beforeId;

                if (MyApplication.lang.equals("en")) {
                    // When the display string is exactly as long as this name, it is taken to hold
                    // only this one entry, so both strings are emptied: "A" and "3" become "" and
                    // "".
                    if (selectedCountries.length() == country.getName().length()) {
                        selectedCountries = "";
                        selectedCountriesIds = "";
                    } else {
                        // Otherwise the entry is passed to Actions.removeEntry in its separated
                        // form, " - A" and ",3", together with the separator used by that string.
                        before = " - " + country.getName();
                        beforeId = "," + country.getId();
                        selectedCountries = Actions.removeEntry(selectedCountries, before, " - ");
                        selectedCountriesIds = Actions.removeEntry(selectedCountriesIds, beforeId, ",");
                    }

                    // ArrayList.remove(Object) drops the first equal string, so a duplicate name
                    // elsewhere in the list is left in place.
                    countryNames.remove(country.getName());
                    alternateNames.remove(country.getNameAr());
                } else {
                    if (selectedCountries.length() == country.getNameAr().length()) {
                        selectedCountries = "";
                        selectedCountriesIds = "";
                    } else {
                        before = " - " + country.getNameAr();
                        beforeId = "," + country.getId();
                        selectedCountries = Actions.removeEntry(selectedCountries, before, " - ");
                        selectedCountriesIds = Actions.removeEntry(selectedCountriesIds, beforeId, ",");
                    }

                    countryNames.remove(country.getNameAr());
                    alternateNames.remove(country.getName());
                }

                // remove by value, not by index
                countryIds.remove(Integer.valueOf(country.getId()));
            }
        });

        // The text, typeface and layout direction follow the same lang check as the selection
        // strings, so the shown name matches the stored one.
        if (MyApplication.lang.equals("en")) {
            holder.code.setText(country.getName());
            holder.code.setTypeface(MyApplication.opensanregular);
            holder.rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            holder.code.setText(country.getNameAr());
            holder.code.setTypeface(MyApplication.gdenartwomeduim);
            holder.rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // The hidden checkbox still mirrors the flag and holds the Country as its tag.
        holder.name.setChecked(country.isclicked());
        holder.name.setTag(country);

        // Picasso shows R.mipmap.icon while loading and on a failed load; any exception thrown
        // here is only printed, so the row is still returned.
        try {
            Picasso.get()
                    .load(country.getFlagUrl())
                    .placeholder(R.mipmap.icon)
                    .error(R.mipmap.icon)
                    .into(holder.ivItem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    /**
     * Returns the joined names in the order they were selected.
     */
    public String getSelectedCountries() {
        return selectedCountries;
    }

    public String getSelectedCountriesIds() {
        return selectedCountriesIds;
    }

    /**
     * Getters return the live lists, which later clicks and unselectAll change in place.
     */
    public ArrayList<Integer> getCountryIds() {
        return countryIds;
    }

    /**
     * Setters replace the list object; later clicks then add to and remove from the list passed
     * in.
     */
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

    /**
     * Clears the flags on all countries, those hidden by the filter too, and resets the id and
     * name strings and lists.
     */
    public void unselectAll() {
        // Loops over countryList so that countries hidden by the current filter are unflagged too,
        // since both lists hold the same Country objects.
        for (int i = 0; i < countryList.size(); i++) {
            countryList.get(i).setIsclicked(false);
        }

        selectedCountriesIds = "";
        selectedCountries = "";
        countryIds.clear();
        countryNames.clear();
        alternateNames.clear();
    }

    private class ItemFilters extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Lowercasing both the query and the names makes the match case-insensitive; an empty
            // query is contained in every name, so it returns all countries.
            String filterSequence = charSequence.toString().toLowerCase();
            FilterResults result = new FilterResults();
            ArrayList<Country> filterList;
            // Reads the full list rather than filteredCountries, so each query searches every
            // country, not just the previous matches.
            ArrayList<Country> countryList_temp = countryList;
            int count = countryList_temp.size();
            filterList = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                // Both names are joined into one string, so a query can match either name; a query
                // that spans the end of one name and the start of the other also matches.
                String name = countryList_temp.get(i).getName() +
                        countryList_temp.get(i).getNameAr();
                name = name.toLowerCase();
                if (name.contains(filterSequence)) {
                    filterList.add(countryList_temp.get(i));
                }
            }

            // A new list is returned, so the full list is never changed by filtering.
            result.values = filterList;
            result.count = filterList.size();

            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Runs on the UI thread; swapping the field and then notifying makes the list re-read
            // getCount and rebuild rows from the matches.
            filteredCountries = (ArrayList<Country>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Counts only the filtered matches, e.g. 0 rows when nothing matches the query.
        return filteredCountries.size();
    }

    @Override
    public Country getItem(int position) {
        return filteredCountries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // With three view types, Android expects getItemViewType to return only 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each Country, so rows are recycled only among countries of the same
        // type.
        return filteredCountries.get(position).getType();
    }

    /**
     * Caches the row's child views; name is the hidden checkbox and code is the text that shows
     * the country name.
     */
    private class ViewHolder {
        RelativeLayout rlInner;
        ImageView ivItem;
        TextView code;
        CheckBox name;
        View viewLine;
    }

    /**
     * Builds drop-down rows with the same layout, colours and toggle rules as getView, so a
     * selection made in either view updates the same shared records.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.popup_list_row, null);
            holder = new ViewHolder();
            holder.rlInner = row.findViewById(R.id.rlInner);
            holder.ivItem = row.findViewById(R.id.ivItem);
            holder.code = row.findViewById(R.id.tvContent);
            holder.name = row.findViewById(R.id.chbContent);
            holder.viewLine = row.findViewById(R.id.viewLine);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final RelativeLayout rlInner = holder.rlInner;
        final TextView code = holder.code;
        holder.viewLine.setVisibility(View.GONE);

        // Colours are set before the Country is fetched into sectionValue; both reads use the same
        // position in filteredCountries.
        if (filteredCountries.get(position).isclicked()) {
            code.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_chart));
        } else {
            code.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        holder.name.setVisibility(View.GONE);
        final Country sectionValue = filteredCountries.get(position);

        // Same select and deselect steps as the getView listener, applied to the Country captured
        // for this drop-down row.
        holder.rlInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sectionValue.isclicked()) {
                    rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_chart));
                    sectionValue.setIsclicked(true);
                    code.setTextColor(ContextCompat.getColor(context, R.color.white));

                    if (MyApplication.lang.equals("en")) {
                        if (!selectedCountries.equals("")) {
                            selectedCountries += " - " + sectionValue.getName();
                            selectedCountriesIds += "," + sectionValue.getId();
                        } else {
                            selectedCountries = sectionValue.getName();
                            selectedCountriesIds = "" + sectionValue.getId();
                        }

                        countryNames.add(sectionValue.getName());
                        alternateNames.add(sectionValue.getNameAr());
                    } else {
                        if (!selectedCountries.equals("")) {
                            selectedCountries += " - " + sectionValue.getNameAr();
                            selectedCountriesIds += "," + sectionValue.getId();
                        } else {
                            selectedCountries = sectionValue.getNameAr();
                            selectedCountriesIds = "" + sectionValue.getId();
                        }

                        countryNames.add(sectionValue.getNameAr());
                        alternateNames.add(sectionValue.getName());
                    }

                    countryIds.add(Integer.valueOf(sectionValue.getId()));
                } else {
                    sectionValue.setIsclicked(false);
                    rlInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    code.setTextColor(ContextCompat.getColor(context, R.color.black));

                    String before, beforeId;

                    if (MyApplication.lang.equals("en")) {
                        // As in getView, a display string no longer than this one name means this
                        // was the only entry, so both strings are reset.
                        if (selectedCountries.length() == sectionValue.getName().length()) {
                            selectedCountries = "";
                            selectedCountriesIds = "";
                        } else {
                            before = " - " + sectionValue.getName();
                            beforeId = "," + sectionValue.getId();
                            selectedCountries = Actions.removeEntry(selectedCountries, before, " - ");
                            selectedCountriesIds = Actions.removeEntry(selectedCountriesIds, beforeId, ",");
                        }

                        countryNames.remove(sectionValue.getName());
                        alternateNames.remove(sectionValue.getNameAr());
                    } else {
                        if (selectedCountries.length() == sectionValue.getNameAr().length()) {
                            selectedCountries = "";
                            selectedCountriesIds = "";
                        } else {
                            before = " - " + sectionValue.getNameAr();
                            beforeId = "," + sectionValue.getId();
                            selectedCountries = Actions.removeEntry(selectedCountries, before, " - ");
                            selectedCountriesIds = Actions.removeEntry(selectedCountriesIds, beforeId, ",");
                        }

                        countryNames.remove(sectionValue.getNameAr());
                        alternateNames.remove(sectionValue.getName());
                    }

                    // remove by value, not by index
                    countryIds.remove(Integer.valueOf(sectionValue.getId()));
                }
            }
        });

        if (MyApplication.lang.equals("en")) {
            holder.code.setText(sectionValue.getName());
            holder.code.setTypeface(MyApplication.opensanregular);
            holder.rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            holder.code.setText(sectionValue.getNameAr());
            holder.code.setTypeface(MyApplication.gdenartwomeduim);
            holder.rlInner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // The hidden checkbox is kept in step with the flag here as well, with the Country as its
        // tag.
        holder.name.setChecked(sectionValue.isclicked());
        holder.name.setTag(sectionValue);

        // Flag loading uses the same placeholder and error icon as getView, and a failure still
        // returns the row.
        try {
            Picasso.get()
                    .load(sectionValue.getFlagUrl())
                    .placeholder(R.mipmap.icon)
                    .error(R.mipmap.icon)
                    .into(holder.ivItem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }
}
