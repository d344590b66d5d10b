// Stand-in for Umeng share's UMImage: the picture attached to a share (which goes nowhere).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }
}
