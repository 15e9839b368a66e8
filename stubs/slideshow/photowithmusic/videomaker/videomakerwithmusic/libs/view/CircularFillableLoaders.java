/*
 * Draws a flat fill in fixed colors and ignores the AttributeSet, whereas the library view takes
 * its colors from XML attributes and animates a wave.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the CircularFillableLoaders library view: a circle filled from the bottom up to
 * the progress (0-100) set on it.
 */
public class CircularFillableLoaders extends View {

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4);
        border.setColor(0xFF3F51B5);
        fill.setColor(0xFF7986CB);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawRect(0, cy + r - 2 * r * progress / 100f, getWidth(), getHeight(), fill);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, border);
    }
}
