/*
 * Draws only a ring, an arc and the percentage in fixed colors, and ignores the AttributeSet,
 * whereas the library view reads its styling from XML attributes.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the FreshDownloadView library view: a ring whose arc grows with the progress
 * (0-100), with the percentage in its middle.
 */
public class FreshDownloadView extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public FreshDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(8);
        ring.setColor(0xFFC5CAE9);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(8);
        arc.setColor(0xFFFF4081);
        text.setColor(0xFF212121);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(36);
    }

    public void updateProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 8;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(box, ring);
        canvas.drawArc(box, -90, 360f * progress / 100f, false, arc);
        canvas.drawText(progress + "%", cx, cy + 12, text);
    }
}
