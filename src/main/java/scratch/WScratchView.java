/*
 * Draws a cover bitmap over whatever lies behind the view and lets a finger erase it.
 * createOverlay builds the cover whenever the view gets a size or resetView is called, from the
 * scratch drawable if one is set or else a flat colour, and onDraw paints that bitmap. Touches
 * draw onto it with a clearing paint; after each down or move the cleared share is sampled and
 * sent to the callback, and lifting or cancelling sends onDetach. Colour, drawable and scratch-all
 * settings are read by createOverlay, so most of them show only on the next rebuild.
 */
package scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Opaque cover over the view behind it. While scratchable, the finger clears a circle of the
 * cover wherever it goes, and the share of the cover cleared is reported as a percentage.
 */
public class WScratchView extends View implements IWScratchView {

    public interface OnScratchCallback {
        /** Share of the cover scratched off so far, from 0 to 100. */
        public void onScratch(float percentage);

        /**
         * This view only ever calls it with true, when the finger lifts or the gesture is
         * cancelled.
         */
        public void onDetach(boolean fingerDetach);

        /** The cover exists and is drawn, so what lies under it stays hidden. */
        public void onSurfaceCreated();
    }

    private static final int DEFAULT_COLOR = 0xFF9E9E9E;
    /**
     * A radius in dp; the constructor turns it into pixels with the display density, e.g. 15 dp at
     * density 2 gives a 30 px radius and so a 60 px stroke.
     */
    private static final int DEFAULT_REVEAL_SIZE_DP = 15;
    /**
     * Sampling every 4th pixel of every 4th row reads about one pixel in sixteen.
     */
    private static final int DEFAULT_GRANULARITY = 4;

    private Bitmap overlay;
    private Canvas overlayCanvas;
    /**
     * CLEAR mode makes every pixel under a stroke fully transparent, which getScratchedRatio
     * counts as scratched; the round cap makes a single point a filled circle.
     */
    private final Paint erasePaint = new Paint();
    /**
     * The colour and the drawable take effect only when createOverlay next runs, through
     * onSizeChanged or resetView; when both are set the drawable is used.
     */
    private int overlayColor = DEFAULT_COLOR;
    private Drawable scratchDrawable;
    private boolean scratchable = true;
    /**
     * Kept as a flag so a cover rebuilt later also comes out fully cleared.
     */
    private boolean scratchAll;
    private boolean backgroundClickable;
    /**
     * The previous touch point, where the next move's line starts.
     */
    private float lastX, lastY;
    private OnScratchCallback onScratchCallback;

    public WScratchView(Context context) {
        this(context, null);
    }

    public WScratchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WScratchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setAntiAlias(true);
        setRevealSize((int) (DEFAULT_REVEAL_SIZE_DP * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change discards the old cover and all scratching on it, since the bitmap must
        // match the new size.
        createOverlay();
    }

    /** Paints a fresh, whole cover the size of the view; nothing happens before the view has a size. */
    private void createOverlay() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        overlay = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlay);
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
            scratchDrawable.draw(overlayCanvas);
        } else {
            overlayCanvas.drawColor(overlayColor);
        }
        // The cover is painted first and then cleared, so a rebuild keeps the scratch-all state.
        if (scratchAll) {
            overlayCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        invalidate();
        // Fires on every rebuild, including each resetView and size change, not only the first.
        if (onScratchCallback != null) {
            onScratchCallback.onSurfaceCreated();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no canvas yet, because the view has no size, there is nothing to erase and the
        // touch is treated like a locked cover.
        if (!scratchable || overlayCanvas == null) {
            // A locked cover still takes the touch unless the views behind it may have it.
            return !backgroundClickable;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap alone clears one circle of the reveal radius, thanks to the round cap.
                overlayCanvas.drawPoint(x, y, erasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                // Joining the last point to this one leaves no gaps between move events however
                // fast the finger goes.
                overlayCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                break;
            // Lifting returns early, so onScratch follows only downs and moves and the last point
            // is not updated.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onScratchCallback != null) {
                    onScratchCallback.onDetach(true);
                }
                return true;
            // Other actions, such as a second pointer, are consumed but draw nothing and leave the
            // last point as it was.
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        if (onScratchCallback != null) {
            // Scaled to 0–100 for the callback; the whole bitmap is sampled again on every down
            // and move.
            onScratchCallback.onScratch(getScratchedRatio() * 100);
        }
        return true;
    }

    @Override
    public boolean isScratchable() {
        return scratchable;
    }

    @Override
    public void setScratchable(boolean enabled) {
        scratchable = enabled;
    }

    @Override
    public void setRevealSize(int circleRadius) {
        // Stroke width is a diameter, so the radius is doubled.
        erasePaint.setStrokeWidth(circleRadius * 2);
    }

    /**
     * Share of the cover cleared, from 0 to 1, counted on every granularity-th pixel of every
     * granularity-th row.
     */
    @Override
    public float getScratchedRatio(int granularity) {
        if (overlay == null) {
            return 0;
        }
        // A granularity below 1 is treated as 1, sampling every pixel; with 0 the loops would
        // never advance.
        int step = Math.max(1, granularity);
        int cleared = 0;
        int total = 0;
        for (int y = 0; y < overlay.getHeight(); y += step) {
            for (int x = 0; x < overlay.getWidth(); x += step) {
                total++;
                // The top eight bits of an ARGB pixel are its alpha; only fully transparent pixels
                // count, so partly cleared anti-aliased edges do not. For example a 100 x 100
                // cover at step 4 samples 25 x 25 = 625 pixels, and 125 cleared ones give 0.2.
                if ((overlay.getPixel(x, y) >>> 24) == 0) {
                    cleared++;
                }
            }
        }
        return total == 0 ? 0 : (float) cleared / total;
    }

    @Override
    public float getScratchedRatio() {
        return getScratchedRatio(DEFAULT_GRANULARITY);
    }

    @Override
    public void setAntiAlias(boolean enabled) {
        erasePaint.setAntiAlias(enabled);
    }

    @Override
    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    @Override
    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
    }

    @Override
    public void setScratchBitmap(Bitmap bitmap) {
        // Wrapped as a drawable so it takes the same path as setScratchDrawable and is stretched
        // to the view's bounds in createOverlay.
        scratchDrawable = new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void setScratchAll(boolean scratchAll) {
        this.scratchAll = scratchAll;
        // Without a canvas only the flag is stored, and createOverlay applies it once the view has
        // a size.
        if (scratchAll && overlayCanvas != null) {
            overlayCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            invalidate();
        }
    }

    @Override
    public void setOnScratchCallback(OnScratchCallback onScratchCallback) {
        this.onScratchCallback = onScratchCallback;
    }

    @Override
    public void resetView() {
        // Restores a whole cover and loses all scratching, unless scratchAll is set.
        createOverlay();
    }

    @Override
    public void setBackgroundClickable(boolean backgroundClickable) {
        this.backgroundClickable = backgroundClickable;
    }
}
