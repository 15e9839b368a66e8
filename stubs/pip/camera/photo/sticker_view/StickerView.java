package pip.camera.photo.sticker_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the vendored sticker view library (StickerView), which no registry serves. A
 * sticker fills its parent and draws its content (see StickerImageView, StickerTextView) where it
 * was placed, scaled and turned, as part of the parent, so a drawing of the parent includes it.
 * Its controls, shown unless hidden, are a frame, a delete button (top left) and a button that
 * resizes and turns it (bottom right). Dragging the content moves it; a tap on it goes to the
 * sticker click listener with the sticker as the view. Touches outside pass to the views below.
 */
public abstract class StickerView extends View {

    private static final int NONE = 0, DRAG = 1, RESIZE = 2, DELETE = 3;

    private final float density = getResources().getDisplayMetrics().density;
    private final float buttonRadius = 12 * density;
    private final int touchSlop;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final float[] corners = new float[8];
    private boolean controlItemsHidden;
    private boolean placed;
    private float centerX, centerY, scale = 1, rotation;
    private int mode = NONE;
    private boolean moved;
    private float downX, downY, lastX, lastY, startDistance, startAngle, startScale, startRotation;

    public StickerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.GRAY);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
    }

    /** Width of the content, unscaled; 0 while there is none. */
    protected abstract float getContentWidth();

    protected abstract float getContentHeight();

    /** Draws the content into the rectangle (0, 0, content width, content height). */
    protected abstract void drawContent(Canvas canvas);

    /** The scale a newly placed sticker gets in a parent of the given size. */
    protected abstract float getInitialScale(int parentWidth, int parentHeight);

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    public boolean isControlItemsShown() {
        return !controlItemsHidden;
    }

    public void setOnStickerClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    private boolean updateMatrix() {
        float width = getContentWidth(), height = getContentHeight();
        if (width <= 0 || height <= 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (!placed) {
            placed = true;
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
            scale = getInitialScale(getWidth(), getHeight());
        }
        matrix.reset();
        matrix.postTranslate(-width / 2, -height / 2);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        float[] rect = {0, 0, width, 0, width, height, 0, height};
        matrix.mapPoints(corners, rect);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!updateMatrix()) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (controlItemsHidden) {
            return;
        }
        Path frame = new Path();
        frame.moveTo(corners[0], corners[1]);
        for (int i = 2; i < 8; i += 2) {
            frame.lineTo(corners[i], corners[i + 1]);
        }
        frame.close();
        canvas.drawPath(frame, framePaint);
        float r = buttonRadius / 2;
        buttonPaint.setColor(0xFFE53935);
        canvas.drawCircle(corners[0], corners[1], buttonRadius, buttonPaint);
        canvas.drawLine(corners[0] - r, corners[1] - r, corners[0] + r, corners[1] + r, markPaint);
        canvas.drawLine(corners[0] - r, corners[1] + r, corners[0] + r, corners[1] - r, markPaint);
        buttonPaint.setColor(0xFF1E88E5);
        canvas.drawCircle(corners[4], corners[5], buttonRadius, buttonPaint);
        canvas.drawLine(corners[4] - r, corners[5] - r, corners[4] + r, corners[5] + r, markPaint);
        canvas.drawCircle(corners[4] + r, corners[5] + r, density, markPaint);
    }

    private boolean onButton(float x, float y, int corner) {
        return Math.hypot(x - corners[corner], y - corners[corner + 1]) <= 2 * buttonRadius;
    }

    private boolean onContent(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getContentWidth() && point[1] <= getContentHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!updateMatrix()) {
                    return false;
                }
                if (!controlItemsHidden && onButton(x, y, 0)) {
                    mode = DELETE;
                } else if (!controlItemsHidden && onButton(x, y, 4)) {
                    mode = RESIZE;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    startScale = scale;
                    startRotation = rotation;
                } else if (onContent(x, y)) {
                    mode = DRAG;
                    moved = false;
                    downX = lastX = x;
                    downY = lastY = y;
                } else {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (mode == RESIZE && startDistance > 0) {
                    scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    rotation = startRotation + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE && onButton(x, y, 0)) {
                    ((ViewGroup) getParent()).removeView(this);
                } else if (mode == DRAG && !moved) {
                    performClick();
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return mode != NONE;
    }
}
