/*
 * Stand-in for the GalleryFinal photo picker library: init keeps the configuration; j and k
 * pick one photo, openGalleryMuti up to max. The picker lists the device's pictures; with none
 * on the device the callback hears onHanlderFailure instead.
 */
package cn.finalteam.galleryfinal;

import android.content.Intent;
import android.os.Environment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryFinal {
    static CoreConfig coreConfig;
    static int requestCode;
    static int maxSize;
    static OnHanlderResultCallback callback;
    static List<File> photos;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void j(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, 1, callback);
    }

    public static void k(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        open(requestCode, maxSize, callback);
    }

    private static void open(int code, int max, OnHanlderResultCallback resultCallback) {
        photos = listPhotos();
        if (photos.isEmpty()) {
            resultCallback.onHanlderFailure(code, "No photos found on this device");
            return;
        }
        requestCode = code;
        maxSize = max;
        callback = resultCallback;
        Intent intent = new Intent(coreConfig.context, PhotoPickerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    /** The jpg, jpeg and png files under Pictures and DCIM, newest first. */
    private static List<File> listPhotos() {
        List<File> photos = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photos);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), photos);
        Collections.sort(photos, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return photos;
    }

    private static void collect(File dir, List<File> photos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, photos);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                photos.add(file);
            }
        }
    }
}
