package com.zenbefen.android.factory.simpleutil;

import android.content.Context;

import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.bean.NewsDetailBean;

import org.jsoup.Jsoup;

/**
 * 文稿朗读（不带悬浮窗）：标题和正文文字交给百度语音合成 BDTTsUtils 朗读；暂停后接着读。
 */
public class NewsDetailBDReadUtil {
    private final Context mContext;
    private BDTTsUtils mBDTTsUtils;

    public NewsDetailBDReadUtil(Context context) {
        mContext = context;
    }

    public void initReadNewsService(String sign, int readNewsStyle) {
        mBDTTsUtils = new BDTTsUtils(mContext.getApplicationContext(), null);
        mBDTTsUtils.initialTts();
    }

    /**
     * 朗读文稿的标题和正文
     */
    public void setReadContentWithoutFloat(NewsDetailBean bean) {
        if (bean == null) {
            return;
        }
        mBDTTsUtils.speak((bean.getTitle() == null ? "" : bean.getTitle() + "。")
                + Jsoup.parse(bean.getContent() == null ? "" : bean.getContent()).text());
    }

    public void resume() {
        mBDTTsUtils.resume();
    }

    public void pause() {
        mBDTTsUtils.pause();
    }

    public void destory() {
        mBDTTsUtils.stop();
    }

    public void unbindReadNewsService() {
        mBDTTsUtils.releaseSource();
    }
}
