/* Stand-in for the GalleryFinal photo picker library: how the picker shows a picture file. */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView, int width, int height);
}
