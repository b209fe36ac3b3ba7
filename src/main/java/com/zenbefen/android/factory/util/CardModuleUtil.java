/*
 * Maps a content type string to card decorations: whether it takes a footer, which localized label
 * text it shows and which label icon it shows. The three methods are independent and keep no
 * state. A type they don't list yields false, a hidden label or a hidden icon respectively.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardModuleUtil {
    //现在用到的Footer类型
    public static boolean isFooter(String mTypeIdentity) {
        // Exact, case-sensitive match against five types; a null type gives false.
        String[] identityArray = {"live", "vod", "news", "special", "tuji"};
        List<String> list = new ArrayList<>(Arrays.asList(identityArray));
        return list.contains(mTypeIdentity);

    }


    /**
     * moduleType must not be null. newfeature gets label text here but no icon in
     * getModuleLabModuleResource.
     */
    public static void getModuleLabModuleText(String moduleType, TextView moduleTextView) {
        String moduleText = "";
        if (moduleType.equals("live")) {
            moduleText = BaseApplication.getInstance().getString(R.string.card_live);
        } else if (moduleType.equals("vod")) {
            moduleText = BaseApplication.getInstance().getString(R.string.card_video);
        } else if (moduleType.equals("special")) {
            moduleText = BaseApplication.getInstance().getString(R.string.card_special);
        } else if (moduleType.equals("tuji")) {
            moduleText = BaseApplication.getInstance().getString(R.string.card_tuji);
        } else if (moduleType.equals("newfeature")) {
            moduleText = BaseApplication.getInstance().getString(R.string.card_newfuncation);
        }
        if (!TextUtils.isEmpty(moduleText)) {
            moduleTextView.setText(moduleText);
            moduleTextView.setVisibility(View.VISIBLE);
        } else {
            moduleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * live and vod share the video icon. Any other type leaves identityDrawable at 0, which hides
     * the view. moduleType must not be null.
     */
    public static void getModuleLabModuleResource(final Context context, final String moduleType, final ImageView moduleImageView) {
        int identityDrawable = 0;
        if (moduleType.equals("live") || moduleType.equals("vod")) {
            identityDrawable = R.drawable.card_newvideo_icon;
        } else if (moduleType.equals("tuji")) {
            identityDrawable = R.drawable.card_newpic_icon;
        } else if (moduleType.equals("special")) {
            identityDrawable = R.drawable.card_specialpic_icon;
        }

        if (identityDrawable == 0) {
            moduleImageView.setVisibility(View.GONE);
        } else {
            ThemeUtil.setImageResource(context, moduleImageView, identityDrawable);
            moduleImageView.setVisibility(View.VISIBLE);
        }

    }
}
