/*
 * Filters the country list of DataVisualizationWorldActivity as the user types, reading and
 * replacing that activity's allCountries, countryAdapter and lvValues directly. A non-empty query
 * is passed to the current adapter's filter and shows the clear button. Clearing the text hides
 * the button, closes the keyboard and refills the list from MyApplication.worldWideCountries.
 */
package ids.undp.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.adapter.MultiCountryWorldWideAdapter;
import ids.undp.classes.Actions;

class CountryFilterWatcher implements TextWatcher {
    final DataVisualizationWorldActivity activity;
    final ImageButton btClear;

    CountryFilterWatcher(DataVisualizationWorldActivity activity, ImageButton btClear) {
        this.activity = activity;
        this.btClear = btClear;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // an empty query restores the full country list
        if (s.length()==0){
            btClear.setVisibility(View.GONE);
            Actions.closeKeyboard(activity);
            activity.allCountries.clear();
            activity.allCountries.addAll(MyApplication.worldWideCountries);
            // A fresh adapter is built over the refilled list and set on lvValues, instead of
            // reusing the one whose filter last ran.
            activity.countryAdapter = new  MultiCountryWorldWideAdapter
                    (activity,R.layout.popup_list_row,activity.allCountries);
            activity.countryAdapter.notifyDataSetChanged();
            activity.lvValues.setAdapter( activity.countryAdapter);
        }else {
            activity. countryAdapter.getFilter().filter(s);
            btClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
