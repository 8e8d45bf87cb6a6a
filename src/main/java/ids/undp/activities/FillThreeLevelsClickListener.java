/*
 * Click listener that keeps nine values given at construction. Each click passes them, with the
 * clicked view last, to the static DataVisualizationActivity.fillThreeLevelsClick.
 */
package ids.undp.activities;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public final class FillThreeLevelsClickListener implements View.OnClickListener {
    private final DataVisualizationActivity activity;
    private final ArrayList items;
    private final int firstNumber;
    private final int secondNumber;
    private final int thirdNumber;
    private final RelativeLayout layout;
    private final String firstText;
    private final String secondText;
    private final int fourthNumber;

    /**
     * The fourth int is taken after the two strings, not beside the other three. The forwarding
     * call mirrors this order, so both must change together. The list reference is kept rather
     * than copied, so later changes to its contents are seen on click.
     */
    public FillThreeLevelsClickListener(DataVisualizationActivity activity, ArrayList items, int firstNumber, int secondNumber, int thirdNumber, RelativeLayout layout, String firstText, String secondText, int fourthNumber) {
        this.activity = activity;
        this.items = items;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.thirdNumber = thirdNumber;
        this.layout = layout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.fourthNumber = fourthNumber;
    }

    @Override
    public final void onClick(View view) {
        // OnClickListener returns nothing, so unlike the touch listeners there is no consumed flag
        // to pass back.
        DataVisualizationActivity.fillThreeLevelsClick(this.activity, this.items, this.firstNumber, this.secondNumber, this.thirdNumber, this.layout, this.firstText, this.secondText, this.fourthNumber, view);
    }
}
