package pip.camera.photo.libs.galleryfinal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the picker library's theme (see {@link GalleryFinal}). The picker screen shows the
 * picker background and the text colour; the bar, check and button colours are taken but not
 * drawn, since the callers pass colour resource ids there, and the picker keeps its own.
 */
public class ThemeConfig {

    final Drawable pickerBackground;
    final int textColor;

    private ThemeConfig(ThemeConfigBuilder builder) {
        pickerBackground = builder.pickerBackground;
        textColor = builder.textColor;
    }

    public static class ThemeConfigBuilder {
        private Drawable pickerBackground;
        private int textColor = Color.BLACK;

        public ThemeConfigBuilder setPickerBackground(Drawable drawable) {
            pickerBackground = drawable;
            return this;
        }

        /** This picker has no preview screen. */
        public ThemeConfigBuilder setPreviewBackground(Drawable drawable) {
            return this;
        }

        public ThemeConfigBuilder setTitleBarColor(int color) {
            return this;
        }

        public ThemeConfigBuilder setBackgroundColor(int color) {
            return this;
        }

        public ThemeConfigBuilder setCheckColor(int color) {
            return this;
        }

        public ThemeConfigBuilder setButtonColor(int color) {
            return this;
        }

        public ThemeConfigBuilder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
