/*
 * Touch listener that keeps ten values given at construction. Each touch event is forwarded with
 * them to the static DataVisualizationWorldActivity.fillFourLevelsTouch, whose boolean becomes the
 * consumed flag.
 */
package ids.undp.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class FillFourLevelsTouchListener implements View.OnTouchListener {
    private final DataVisualizationWorldActivity activity;
    private final ArrayList items;
    private final int firstNumber;
    private final int secondNumber;
    private final int thirdNumber;
    private final int fourthNumber;
    private final String firstText;
    private final String secondText;
    private final TextView textView;
    private final RelativeLayout layout;

    /**
     * The four ints come first and the text view and layout last, which is not the order used by
     * the Alt variant. The forwarding call passes them in exactly this order, so any swap must be
     * made in both places. The list is shared by reference, so its contents are read at touch
     * time.
     */
    public FillFourLevelsTouchListener(DataVisualizationWorldActivity activity, ArrayList items, int firstNumber, int secondNumber, int thirdNumber, int fourthNumber, String firstText, String secondText, TextView textView, RelativeLayout layout) {
        this.activity = activity;
        this.items = items;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.thirdNumber = thirdNumber;
        this.fourthNumber = fourthNumber;
        this.firstText = firstText;
        this.secondText = secondText;
        this.textView = textView;
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event and keeps the view's default touch handling from
        // running. The result depends wholly on the static method.
        return DataVisualizationWorldActivity.fillFourLevelsTouch(this.activity, this.items, this.firstNumber, this.secondNumber, this.thirdNumber, this.fourthNumber, this.firstText, this.secondText, this.textView, this.layout, view, motionEvent);
    }
}
