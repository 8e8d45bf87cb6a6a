package ids.undp.classes;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom (1x to 4x) and drag to pan. The image starts fitted to the view's
 * width at its top-left corner. A long press still reaches the OnLongClickListener.
 */
public class TouchImageView extends ImageView {

    private Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Pans so that the point (focusX, focusY) of the image, each 0 to 1, is at the top-left
     * corner as far as the image edges allow; (0, 0) shows the image's top-left corner.
     */
    public void setScrollPosition(float focusX, float focusY) {
        RectF r = imageRect();
        if (r == null) return;
        matrix.postTranslate(-focusX * r.width() - r.left, -focusY * r.height() - r.top);
        keepInView();
    }

    /**
     * Scales the image to the view's width, unzoomed, at the top-left. The super constructor can
     * call setImageDrawable before matrix is assigned.
     */
    private void fit() {
        Drawable d = getDrawable();
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        float s = (float) getWidth() / d.getIntrinsicWidth();
        matrix.setScale(s, s);
        scale = 1f;
        setImageMatrix(matrix);
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        return r;
    }

    /**
     * Moves the image so it covers the view where it is larger than it, and sits at the top-left
     * where it is smaller.
     */
    private void keepInView() {
        RectF r = imageRect();
        if (r == null) return;
        matrix.postTranslate(bound(r.left, getWidth() - r.width()) - r.left, bound(r.top, getHeight() - r.height()) - r.top);
        setImageMatrix(matrix);
    }

    private static float bound(float position, float lowest) {
        return Math.max(Math.min(position, 0), Math.min(0, lowest));
    }
}
