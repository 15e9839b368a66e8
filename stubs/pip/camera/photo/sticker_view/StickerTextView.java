package pip.camera.photo.sticker_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * Stand-in for the vendored sticker view library's text sticker (StickerTextView): lines of text
 * in a colour, a size (sp) and a font from the app's assets, placed at first at their own size.
 */
public class StickerTextView extends StickerView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding = 8 * getResources().getDisplayMetrics().density;
    private String[] lines = new String[0];

    public StickerTextView(Context context) {
        super(context);
        textPaint.setColor(Color.BLACK);
        setTextSize(32);
    }

    public void setText(String text) {
        lines = text == null || text.isEmpty() ? new String[0] : text.split("\n");
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    /** assetPath: a font file under the app's assets, e.g. "fonts/font_abc_1.ttf". */
    public void setTextFamily(String assetPath) {
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
        invalidate();
    }

    private float lineHeight() {
        return textPaint.descent() - textPaint.ascent();
    }

    @Override
    protected float getContentWidth() {
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        return lines.length == 0 ? 0 : width + 2 * padding;
    }

    @Override
    protected float getContentHeight() {
        return lines.length == 0 ? 0 : lines.length * lineHeight() + 2 * padding;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        float width = getContentWidth();
        for (int i = 0; i < lines.length; i++) {
            float x = (width - textPaint.measureText(lines[i])) / 2;
            canvas.drawText(lines[i], x, padding + i * lineHeight() - textPaint.ascent(), textPaint);
        }
    }

    @Override
    protected float getInitialScale(int parentWidth, int parentHeight) {
        return 1;
    }
}
