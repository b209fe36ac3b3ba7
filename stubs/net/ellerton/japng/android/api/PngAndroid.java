/*
 * Stand-in for the japng library (net.ellerton.japng, not served here): reads a PNG or the first
 * frame of an animated PNG from a stream with Android's own decoder.
 */
package net.ellerton.japng.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class PngAndroid {

    /**
     * 不是图片时返回 null
     */
    public static Drawable readDrawable(Context context, InputStream in) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
