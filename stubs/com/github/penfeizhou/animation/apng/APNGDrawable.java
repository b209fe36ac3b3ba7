// Stand-in for the APNG animation library: shows an APNG picture as a still image, the frame BitmapFactory decodes.
package com.github.penfeizhou.animation.apng;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable here, which the library's APNGDrawable is not: that one is an animatable
 * drawable that plays every frame.
 */
public class APNGDrawable extends BitmapDrawable {

    private APNGDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public static APNGDrawable fromResource(Context context, int resId) {
        Resources res = context.getResources();
        return new APNGDrawable(res, BitmapFactory.decodeResource(res, resId));
    }
}
