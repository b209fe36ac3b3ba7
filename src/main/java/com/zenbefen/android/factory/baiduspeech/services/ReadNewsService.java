/*
 * Reads an article aloud one sentence at a time. Text comes either from initDataByIdView, which
 * fetches the article JSON, or from loadH5NewsView followed by readContent. readContent strips
 * HTML, splits the text into sentences, applies the saved speed and voice, and speaks sentence 0.
 * Each utterance uses its sentence index as its id, and onSpeechFinish advances only when the
 * finished id matches sentenceIndex, so a jump or stop drops the old sentence's callback.
 * Subclasses build the float views and FloatWindows, whose buttons route through onClick, while
 * changePlayState keeps the resume button in step with mState_Start.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.beans.NewsHistoryBean;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.bean.NewsMp3Bean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 新闻朗读服务：把正文按句子逐句交给语音合成（BDTTsUtils），悬浮窗控制暂停、继续、上一句、下一句和关闭。
 * 悬浮窗有收起的小圆（mFloatView）和展开的菜单（mSpreadView）两种样子，由子类给出布局。
 */
public abstract class ReadNewsService extends Service implements View.OnClickListener {
    /** 语速、音色设置（BDTTsDialogStyleTwoActivity 保存） */
    public static final String SP_SPEECH_SPEED = "speech_speed";
    public static final String SP_SPEECH_VOICE = "speech_voice";

    /** 正在朗读的稿件 id（H5 朗读时为标题） */
    public static String mCid = "";

    protected String sign;
    protected boolean showFloat = true;
    protected boolean showTimeSource = true;
    protected boolean isOnlyReadContent = false;

    protected FloatWindows mFloatWindows;
    protected View mFloatView;
    protected View mSpreadView;
    protected LinearLayout llSpreadFloatView;
    protected ImageView close_spread_iv, float_view_cv;
    protected TextView menu_news_title_tv;
    protected ImageView menu_back_iv, menu_resume_iv, menu_go_iv, menu_setting_iv, menu_dismiss_iv;

    /** 是否正在朗读 */
    protected boolean mState_Start = false;

    protected BDTTsUtils mBDTTsUtils;
    /**
     * Main-thread handler that moves synthesis callbacks onto the UI thread, where the sentence
     * list and views are touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The current sentence list. readContent and stop replace it with a new list rather than
     * clearing it in place.
     */
    private ArrayList<String> sentences = new ArrayList<>();
    /**
     * Index of the sentence last handed to the synthesizer. It is also the utterance id that
     * onSpeechFinish expects.
     */
    private int sentenceIndex;
    private String newsTitle = "";
    private String newsContent = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service with the shared listener. readContent later sets its parameters
        // and initialises it.
        mBDTTsUtils = new BDTTsUtils(this, speechListener);
    }

    private SpeechSynthesizerListener speechListener = new SpeechSynthesizerListener() {
        @Override
        public void onSpeechStart(String utteranceId) {
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
        }

        @Override
        public void onSpeechFinish(final String utteranceId) {
            // 合成回调在后台线程，回到主线程读下一句
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Example: after a jump from sentence 3 to 5, the late finish for "3" no
                    // longer matches "5" and is dropped, so only the live sentence chains forward.
                    if (TextUtils.equals(utteranceId, String.valueOf(sentenceIndex))) {
                        speakSentence(sentenceIndex + 1);
                    }
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 小圆悬浮窗：点开展开菜单
     */
    public void initFloatView() {
        // Inflated without a parent. The service handles the tap itself, and onClick recognises
        // this view by identity.
        mFloatView = LayoutInflater.from(this).inflate(R.layout.news_speech_float_view, null);
        float_view_cv = mFloatView.findViewById(R.id.float_view_cv);
        mFloatView.setOnClickListener(this);
    }

    /**
     * 朗读一篇 H5 稿件：记下标题，正文由 readContent 交来
     */
    public void loadH5NewsView(String title) {
        // A null title becomes empty, which makes readContent skip the title sentence.
        newsTitle = title == null ? "" : title;
        mCid = newsTitle;
        // The base implementation ignores the bean and shows newsTitle.
        loadNewsHistoryView(new NewsHistoryBean());
    }

    /**
     * 按 id 取稿件详情（publish/detail_url），读标题和正文
     */
    public void initDataByIdView(String id, String collect) {
        // Appends &id= to the configured detail endpoint.
        initDataByIdView(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id, id, collect);
    }

    public void initDataByIdView(String url, final String id, String collect) {
        // Set before the request, so DownLoadNewsFile already sees this id while the article
        // loads.
        mCid = id;
        DataRequestUtil.getInstance(this).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    String text = response.trim();
                    // Accepts either a bare object or an array whose first element is the article.
                    JSONObject obj = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
                    loadH5NewsView(obj.optString("title"));
                    // Restored because loadH5NewsView has just overwritten mCid with the title.
                    mCid = id;
                    readContent(obj.optString("content"));
                } catch (Exception e) {
                    // Any parse failure stops reading and resets the state instead of reading
                    // partial text.
                    stop();
                }
            }
        }, null);
    }

    /**
     * 显示正在朗读的稿件（菜单上的标题）
     */
    protected void loadNewsHistoryView(NewsHistoryBean bean) {
        if (menu_news_title_tv != null) {
            menu_news_title_tv.setText(newsTitle);
        }
    }

    /**
     * 朗读正文：去掉网页标签后按句号、问号、叹号、分号和换行分句，从第一句读起
     */
    public void readContent(String content) {
        // Halts any sentence still playing from a previous article before the list is replaced.
        if (mBDTTsUtils.mSpeechSynthesizer != null) {
            mBDTTsUtils.stop();
        }
        newsContent = content == null ? "" : content;
        // The title is read first as its own sentence unless only the body is wanted or there is
        // no title. For example, title "A" and body "B." join to "A。B.", which splits into "A。"
        // and "B.".
        sentences = splitSentences(isOnlyReadContent || TextUtils.isEmpty(newsTitle) ? newsContent : newsTitle + "。" + newsContent);
        SharedPreferenceService sp = SharedPreferenceService.getInstance(this);
        mBDTTsUtils.setParamSpeed(sp.get(SP_SPEECH_SPEED, "5"));
        mBDTTsUtils.setSpeekModel_cn(sp.get(SP_SPEECH_VOICE, "女声"));
        // Speed and voice are applied before initialisation, so settings changes take effect when
        // the next article is read.
        mBDTTsUtils.initialTts();
        speakSentence(0);
    }

    public static ArrayList<String> splitSentences(String html) {
        ArrayList<String> list = new ArrayList<>();
        // Tags are stripped with Jsoup. A null input parses as empty and yields no sentences.
        String text = Jsoup.parse(html == null ? "" : html.replace("\n", "<br>")).text();
        StringBuilder sentence = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sentence.append(c);
            // Each delimiter, full-width or ASCII, stays at the end of its sentence. For example,
            // "你好。再见！" gives "你好。" and "再见！". The ASCII period is not a delimiter.
            if ("。！？；!?;\n".indexOf(c) >= 0) {
                addSentence(list, sentence.toString());
                sentence.setLength(0);
            }
        }
        // Flushes trailing text that has no closing delimiter.
        addSentence(list, sentence.toString());
        return list;
    }

    private static void addSentence(ArrayList<String> list, String sentence) {
        // Pieces are trimmed and blank ones are dropped. A lone delimiter, such as the second one
        // in "。。", is still kept.
        if (!TextUtils.isEmpty(sentence.trim())) {
            list.add(sentence.trim());
        }
    }

    private void speakSentence(int index) {
        // Going past either end, including on an empty list, ends reading and resets the button
        // instead of throwing.
        if (index < 0 || index >= sentences.size()) {
            mState_Start = false;
            changePlayState();
            return;
        }
        sentenceIndex = index;
        mState_Start = true;
        changePlayState();
        // 一次交一句，句子序号作 utteranceId，读完回调里按它接下一句
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(sentences.get(index));
        bag.setUtteranceId(String.valueOf(index));
        // Only one sentence is queued at a time, so pause, jump and stop each act on a single
        // utterance.
        mBDTTsUtils.batchSpeak(Collections.singletonList(bag));
    }

    /**
     * 换一句读：停掉当前句，读第 index 句
     */
    private void jumpTo(int index) {
        if (sentences.isEmpty()) {
            return;
        }
        mBDTTsUtils.stop();
        // The index is clamped to the ends. Going back from sentence 0 replays 0, and going
        // forward from the last sentence replays the last.
        speakSentence(Math.max(0, Math.min(index, sentences.size() - 1)));
    }

    /**
     * 显示悬浮窗（展开的菜单）
     */
    public void show() {
        // Shows the expanded menu only when floating is enabled and a window has been created.
        if (showFloat && mFloatWindows != null) {
            mFloatWindows.showSpreadView();
        }
    }

    public void pause() {
        if (mBDTTsUtils.mSpeechSynthesizer != null) {
            mBDTTsUtils.pause();
        }
        // The flag is cleared even when no synthesizer exists. The caller refreshes the button.
        mState_Start = false;
    }

    public void resume() {
        // After stop the list is empty, so resume has nothing to continue and the state stays off.
        if (mBDTTsUtils.mSpeechSynthesizer != null && !sentences.isEmpty()) {
            mBDTTsUtils.resume();
            mState_Start = true;
        }
    }

    /**
     * 继续/暂停按钮跟随朗读状态
     */
    public void changePlayState() {
        if (menu_resume_iv != null) {
            menu_resume_iv.setSelected(mState_Start);
        }
    }

    public void stop() {
        if (mBDTTsUtils.mSpeechSynthesizer != null) {
            mBDTTsUtils.stop();
        }
        // Emptying the list makes later resume and jump calls do nothing until readContent runs
        // again.
        sentences = new ArrayList<>();
        mState_Start = false;
        changePlayState();
    }

    public boolean isShowFloating() {
        // False when no window has been created.
        return mFloatWindows != null && mFloatWindows.isShowing();
    }

    public void closeFloatView() {
        stop();
        if (mFloatWindows != null) {
            mFloatWindows.dismiss();
        }
    }

    /**
     * 下载本篇的音频（接口 speech/news_mp3_url&id=稿件 id）到 NewsDetailMp3/标题.mp3，记入下载列表（NewsMp3Bean）
     */
    public void DownLoadNewsFile() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "speech/news_mp3_url");
        // Needs both a configured endpoint and a current article id. Otherwise it returns without
        // doing anything.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mCid)) {
            return;
        }
        // Copied into final locals, so a later article change does not alter what this download
        // records.
        final String cid = mCid;
        final String title = newsTitle;
        File dir = new File(Variable.FILE_PATH, "NewsDetailMp3");
        dir.mkdirs();
        DataRequestUtil.getInstance(this).downLoad(url + "&id=" + cid, dir.getPath(), title + ".mp3", new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                NewsMp3Bean bean = new NewsMp3Bean();
                bean.setCid(cid);
                bean.setNews_title(title);
                bean.setNews_mp3_path(file.getPath());
                // Saved to the local database, so the download appears in the saved-audio list.
                Util.getFinalDb().save(bean);
                CustomToast.showToast(ReadNewsService.this, getString(R.string.speech_download_success), 0);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                CustomToast.showToast(ReadNewsService.this, getString(R.string.speech_download_failure), 0);
            }
        }, null);
    }

    @Override
    public void onClick(View view) {
        // The collapsed circle is matched by identity, and the other controls by view id.
        if (view == mFloatView) {
            mFloatWindows.showSpreadView();
        } else if (view.getId() == R.id.close_spread_iv) {
            mFloatWindows.showFloatView();
        } else if (view.getId() == R.id.menu_resume_iv) {
            if (mState_Start) {
                pause();
            } else {
                resume();
            }
            // Called after either branch, because pause does not refresh the button and resume may
            // leave the state unchanged.
            changePlayState();
        } else if (view.getId() == R.id.menu_back_iv) {
            // Previous and next step from the sentence last started, and jumpTo clamps the result.
            jumpTo(sentenceIndex - 1);
        } else if (view.getId() == R.id.menu_go_iv) {
            jumpTo(sentenceIndex + 1);
        } else if (view.getId() == R.id.menu_dismiss_iv) {
            closeFloatView();
        }
    }

    @Override
    public void onDestroy() {
        // Stops speech and dismisses the window before the engine is released, then clears the
        // static reference held in ReflectServices.
        closeFloatView();
        mBDTTsUtils.releaseSource();
        ReflectServices.mReadNewsService = null;
        super.onDestroy();
    }
}
