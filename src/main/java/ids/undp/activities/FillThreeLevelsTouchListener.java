/*
 * Touch listener that keeps eight values given at construction. On each touch it hands them, with
 * the view and event, to the static DataVisualizationActivity.fillThreeLevelsTouch and returns its
 * boolean.
 */
package ids.undp.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class FillThreeLevelsTouchListener implements View.OnTouchListener {
    private final DataVisualizationActivity activity;
    private final ArrayList items;
    private final int firstNumber;
    private final RelativeLayout layout;
    private final TextView textView;
    private final int secondNumber;
    private final String firstText;
    private final String secondText;

    /**
     * The parameter order matches the Alt four-level listener but targets
     * DataVisualizationActivity. The list is stored by reference, so contents changed after
     * construction are used.
     */
    public FillThreeLevelsTouchListener(DataVisualizationActivity activity, ArrayList items, int firstNumber, RelativeLayout layout, TextView textView, int secondNumber, String firstText, String secondText) {
        this.activity = activity;
        this.items = items;
        this.firstNumber = firstNumber;
        this.layout = layout;
        this.textView = textView;
        this.secondNumber = secondNumber;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A true result marks the event as consumed, so the view's own onTouchEvent is skipped.
        return DataVisualizationActivity.fillThreeLevelsTouch(this.activity, this.items, this.firstNumber, this.layout, this.textView, this.secondNumber, this.firstText, this.secondText, view, motionEvent);
    }
}
