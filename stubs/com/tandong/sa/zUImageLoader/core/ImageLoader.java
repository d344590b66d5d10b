// Stand-in for SmartAndroid's ImageLoader: hands on to Universal Image Loader's singleton (configured by its init).
package com.tandong.sa.zUImageLoader.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(uri, imageView, options == null ? null : options.options);
    }

    public Bitmap loadImageSync(String uri) {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(uri);
    }
}
