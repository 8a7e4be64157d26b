/*
 * Stand-in for the GalleryFinal photo picker library: the picker's look, set by the app under
 * letter names. The picker applies the background, the title bar colour and the title text
 * colour; the other values are kept for parts this small picker does not have.
 */
package cn.finalteam.galleryfinal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ThemeConfig {
    int titleTextColor = Color.WHITE;
    int titleBarColorRes;
    Drawable background;
    int checkColorRes;
    Drawable previewBackground;
    int fabColorRes;
    int iconColorRes;

    public static class Builder {
        private final ThemeConfig config = new ThemeConfig();

        public Builder v(int titleTextColor) {
            config.titleTextColor = titleTextColor;
            return this;
        }

        public Builder w(int titleBarColorRes) {
            config.titleBarColorRes = titleBarColorRes;
            return this;
        }

        public Builder x(Drawable background) {
            config.background = background;
            return this;
        }

        public Builder A(int checkColorRes) {
            config.checkColorRes = checkColorRes;
            return this;
        }

        public Builder B(Drawable previewBackground) {
            config.previewBackground = previewBackground;
            return this;
        }

        public Builder C(int fabColorRes) {
            config.fabColorRes = fabColorRes;
            return this;
        }

        public Builder D(int iconColorRes) {
            config.iconColorRes = iconColorRes;
            return this;
        }

        public ThemeConfig build() {
            return config;
        }
    }
}
