package com.zenbefen.android.factory.simpleutil;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import org.jsoup.Jsoup;

import java.util.Locale;

/**
 * 文稿朗读：标题和正文文字交给系统的语音合成朗读；暂停后从头续读当前文稿。
 */
public class NewsDetailBDReadUtil {
    private final Context mContext;
    private TextToSpeech tts;
    private String text;
    private String sign;
    private int readNewsStyle;

    public NewsDetailBDReadUtil(Context context) {
        mContext = context;
    }

    public void initReadNewsService(String sign, int readNewsStyle) {
        this.sign = sign;
        this.readNewsStyle = readNewsStyle;
        tts = new TextToSpeech(mContext.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS && tts != null) {
                    tts.setLanguage(Locale.CHINESE);
                }
            }
        });
    }

    /**
     * 朗读文稿的标题和正文
     */
    public void setReadContentWithoutFloat(NewsDetailBean bean) {
        if (bean == null) {
            return;
        }
        text = (bean.getTitle() == null ? "" : bean.getTitle() + "。")
                + Jsoup.parse(bean.getContent() == null ? "" : bean.getContent()).text();
        resume();
    }

    public void resume() {
        if (tts != null && !TextUtils.isEmpty(text)) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "news");
        }
    }

    public void pause() {
        if (tts != null) {
            tts.stop();
        }
    }

    public void destory() {
        pause();
        text = null;
    }

    public void unbindReadNewsService() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }
}
