// Stand-in for the japng PNG/APNG reader: decodes the stream as a still picture with BitmapFactory.
package net.ellerton.japng.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class PngAndroid {

    /**
     * Returns null when the stream holds no picture. The stream is read to its end and closed.
     */
    public static Drawable readDrawable(Context context, InputStream in) throws IOException {
        try {
            // Only a still picture comes back, where japng gives an animated drawable for an APNG.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } finally {
            in.close();
        }
    }
}
