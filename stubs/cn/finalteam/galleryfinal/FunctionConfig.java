/*
 * Stand-in for the GalleryFinal photo picker library: the picker's function switches, set by the
 * app under their letter names. They are kept; this small picker has no camera, editing, cropping
 * or preview, so none of them changes it.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    boolean camera, edit, crop, rotate, preview, zoom, forceCrop, cropSquare;
    int maxSize = 9;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder r(boolean camera) {
            config.camera = camera;
            return this;
        }

        public Builder s(boolean edit) {
            config.edit = edit;
            return this;
        }

        public Builder t(boolean crop) {
            config.crop = crop;
            return this;
        }

        public Builder u(boolean rotate) {
            config.rotate = rotate;
            return this;
        }

        public Builder v(boolean preview) {
            config.preview = preview;
            return this;
        }

        public Builder w(boolean zoom) {
            config.zoom = zoom;
            return this;
        }

        public Builder x(boolean forceCrop) {
            config.forceCrop = forceCrop;
            return this;
        }

        public Builder y(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder z(boolean cropSquare) {
            config.cropSquare = cropSquare;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
