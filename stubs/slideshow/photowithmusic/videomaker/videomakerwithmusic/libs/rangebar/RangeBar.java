/*
 * A stub that draws the bar, ticks and both pins as plain shapes with one Paint, keeps the pin
 * indices clamped to the tick range, and reports every pin change to the listener. Unlike the
 * range bar library it imitates, it reads none of the library's XML attributes, because the
 * AttributeSet only reaches View.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the vendored range bar (the material range bar API): a bar of ticks from tickStart
 * to tickEnd with two pins that a drag moves; the listener gets the pins' indices and values.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeBarValuesChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barColor, tickColor, pinTextColor, pinColor, connectingLineColor, selectorColor, selectorBoundaryColor;
    private float tickStart = 0, tickEnd = 5, tickInterval = 1;
    private int leftIndex, rightIndex;
    private boolean draggingLeft;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightIndex = getTickCount() - 1;
    }

    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public void setTickColor(int color) {
        tickColor = color;
        invalidate();
    }

    public void setPinTextColor(int color) {
        pinTextColor = color;
        invalidate();
    }

    public void setPinColor(int color) {
        pinColor = color;
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        connectingLineColor = color;
        invalidate();
    }

    public void setSelectorColor(int color) {
        selectorColor = color;
        invalidate();
    }

    public void setSelectorBoundaryColor(int color) {
        selectorBoundaryColor = color;
        invalidate();
    }

    public void setTickStart(float start) {
        tickStart = start;
        clampPins();
    }

    public void setTickEnd(float end) {
        tickEnd = end;
        clampPins();
    }

    public void setTickInterval(float interval) {
        tickInterval = interval;
        clampPins();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** Puts the pins on the ticks nearest to these values and tells the listener. */
    public void setRangePinsByValue(float left, float right) {
        // Values off the tick range are clamped to the end ticks here; for example, a right value
        // of 7 with ticks 0 to 5 lands on index 5. The library's setRangePinsByValue throws
        // IllegalArgumentException for such values instead.
        setPins(Math.round((left - tickStart) / tickInterval), Math.round((right - tickStart) / tickInterval));
    }

    public int getTickCount() {
        return (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    private void clampPins() {
        leftIndex = Math.max(0, Math.min(leftIndex, getTickCount() - 1));
        rightIndex = Math.max(leftIndex, Math.min(rightIndex, getTickCount() - 1));
        invalidate();
    }

    private void setPins(int left, int right) {
        int last = getTickCount() - 1;
        leftIndex = Math.max(0, Math.min(left, last));
        rightIndex = Math.max(leftIndex, Math.min(right, last));
        invalidate();
        if (listener != null) {
            listener.onRangeBarValuesChanged(this, leftIndex, rightIndex, valueText(leftIndex), valueText(rightIndex));
        }
    }

    private String valueText(int index) {
        float value = tickStart + index * tickInterval;
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private float pad() {
        return getHeight() / 4f;
    }

    private float xOf(int index) {
        int last = Math.max(1, getTickCount() - 1);
        return pad() + (getWidth() - 2 * pad()) * index / last;
    }

    private int indexAt(float x) {
        int last = Math.max(1, getTickCount() - 1);
        return Math.round((x - pad()) / (getWidth() - 2 * pad()) * last);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(index - leftIndex) <= Math.abs(index - rightIndex) && index <= rightIndex;
                // fall through: a tap moves the nearer pin there
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    setPins(Math.min(index, rightIndex), rightIndex);
                } else {
                    setPins(leftIndex, Math.max(index, leftIndex));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(getResources().getDisplayMetrics().density * preferredHeightDp());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    protected int preferredHeightDp() {
        return 72;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.7f, r = getHeight() / 10f;
        paint.setStrokeWidth(r / 2);
        paint.setColor(barColor);
        canvas.drawLine(xOf(0), y, xOf(getTickCount() - 1), y, paint);
        paint.setColor(tickColor);
        for (int i = 0; i < getTickCount(); i++) {
            canvas.drawCircle(xOf(i), y, r / 3, paint);
        }
        paint.setColor(connectingLineColor);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r * 1.6f);
        for (int index : new int[]{leftIndex, rightIndex}) {
            float x = xOf(index);
            paint.setColor(selectorBoundaryColor);
            canvas.drawCircle(x, y, r * 1.3f, paint);
            paint.setColor(selectorColor);
            canvas.drawCircle(x, y, r, paint);
            paint.setColor(pinColor);
            canvas.drawCircle(x, y - 3 * r, r * 1.5f, paint);
            paint.setColor(pinTextColor);
            canvas.drawText(valueText(index), x, y - 2.5f * r, paint);
        }
    }
}
