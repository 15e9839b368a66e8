package pip.camera.photo.libs.galleryfinal;

/**
 * Stand-in for the picker library's function options (see {@link GalleryFinal}). The picker here
 * only picks: it has no camera, crop, rotate, edit or preview step, so the builder takes the
 * callers' switches and the config carries none of them.
 */
public class FunctionConfig {

    public static class FunctionConfigBuilder {
        public FunctionConfigBuilder setEnableCamera(boolean enable) {
            return this;
        }

        public FunctionConfigBuilder setEnableEdit(boolean enable) {
            return this;
        }

        public FunctionConfigBuilder setEnableCrop(boolean enable) {
            return this;
        }

        public FunctionConfigBuilder setEnableRotate(boolean enable) {
            return this;
        }

        public FunctionConfigBuilder setCropSquare(boolean square) {
            return this;
        }

        public FunctionConfigBuilder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfigBuilder setForceCrop(boolean force) {
            return this;
        }

        public FunctionConfigBuilder setForceCropEdit(boolean force) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
