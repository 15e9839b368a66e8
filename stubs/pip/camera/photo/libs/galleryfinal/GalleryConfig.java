package pip.camera.photo.libs.galleryfinal;

import android.content.Context;

/**
 * Stand-in for the picker library's session config (see {@link GalleryFinal}): the context the
 * picker starts from, the loader that draws its thumbnails, its theme and its scroll listener.
 */
public class GalleryConfig {

    final Context context;
    final ImageLoader imageLoader;
    final ThemeConfig themeConfig;
    final CoreConfig coreConfig;

    private GalleryConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        coreConfig = builder.coreConfig;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private CoreConfig coreConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        /** Accepted for the callers; the picker has no function options (see FunctionConfig). */
        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setCoreConfig(CoreConfig coreConfig) {
            this.coreConfig = coreConfig;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
