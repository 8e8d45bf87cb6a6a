package ids.undp.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;
import android.widget.ListView;

import ids.undp.MyApplication;
import ids.undp.adapter.SingleCountryAdapter;
import ids.undp.classes.Actions;

/**
 * Search-box watcher for the country list. When the box empties, it shows every country again.
 * Otherwise it passes the typed text to the current adapter's filter.
 */
class InfographicsActivity$3 implements TextWatcher {
    final InfographicsActivity activity;
    final ImageButton btClear;
    final ListView lvValues;

    InfographicsActivity$3(InfographicsActivity activity, ImageButton imageButton, ListView listView) {
        this.activity = activity;
        this.btClear = imageButton;
        this.lvValues = listView;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Emptying the box rebuilds the list from MyApplication.allCountries rather than filtering
        // with an empty string. 8 is View.GONE.
        if (charSequence.length() == 0) {
            this.btClear.setVisibility(8);
            Actions.closeKeyboard(this.activity);
            this.activity.countries.clear();
            this.activity.countries.addAll(MyApplication.allCountries);
            // The activity's adapter field is replaced, so later queries filter this new adapter,
            // which lvValues must display.
            this.activity.countryAdapter = new SingleCountryAdapter(this.activity, this.activity.countries, this.activity.tabletSize);
            this.activity.countryAdapter.notifyDataSetChanged();
            this.lvValues.setAdapter(this.activity.countryAdapter);
            return;
        }
        this.activity.countryAdapter.getFilter().filter(charSequence);
        // 0 is View.VISIBLE, so the clear button shows while any text remains.
        this.btClear.setVisibility(0);
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable arg0) {
    }
}
