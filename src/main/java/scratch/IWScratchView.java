/*
 * Interface for a scratch-off view. It groups switches for scratching and clicks, setters for how
 * the overlay and reveal look, a reset, a WScratchView callback hook, and two ways to read how
 * much has been scratched, one of which takes a granularity.
 */
package scratch;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IWScratchView {
    public boolean isScratchable();

    public void setScratchable(boolean enabled);

    public void setRevealSize(int circleRadius);

    public float getScratchedRatio(int granularity);

    public float getScratchedRatio();

    public void setAntiAlias(boolean enabled);

    public void setOverlayColor(int color);

    public void setScratchDrawable(Drawable drawable);

    public void setScratchBitmap(Bitmap bitmap);

    public void setScratchAll(boolean scratchAll);

    public void setOnScratchCallback(WScratchView.OnScratchCallback onScratchCallback);

    public void resetView();

    public void setBackgroundClickable(boolean backgroundClickable);
}
