/*
 * Wraps the Baidu SpeechSynthesizer singleton for text-to-speech. The constructor only stores the
 * context and listener. initialTts then points the engine at model and license files under
 * external storage, chooses the female or male voice from speekModel_cn, applies the speed and mix
 * mode, and starts the engine in online mode. The speak, batchSpeak, pause, resume and stop
 * methods forward to that engine, so initialTts must run first. The static ExitsSpeechFile decides
 * from configuration and the offline folder whether a voice download is still needed.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

import java.io.File;
import java.util.List;

public class BDTTsUtils {

    // 此处可以改为 含有您业务逻辑的SpeechSynthesizerListener的实现类
    public SpeechSynthesizerListener mSpeechSynthesizerListener;
    private Context mContext;

    /**
     * Computed once when the class loads; every model, license and offline-folder path below is
     * built on this external storage root.
     */
    public static final String mSampleDirPath = Environment.getExternalStorageDirectory().toString();
    // 语音合成客户端
    public SpeechSynthesizer mSpeechSynthesizer;
    /**
     * Held as strings because setParam takes string values. The setters only store new values, so
     * they take effect at the next initialTts call.
     */
    private String paramSpeed = "5";
    private String speekModel_cn = "女声";
    private String online_speekModel_cn = "0";

    public BDTTsUtils(Context context, SpeechSynthesizerListener speechSynthesizerListener) {
        this.mContext = context;
        this.mSpeechSynthesizerListener = speechSynthesizerListener;
    }

    // 初始化语音合成客户端并启动引擎
    public void initialTts() {

        // 获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();

        // 设置context
        mSpeechSynthesizer.setContext(mContext);

        // 文本模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/bd_etts_text.dat");

        // 根据音色选择声学模型文件和发音人
        if ("女声".equals(speekModel_cn)) {

            // The female model is paired with speaker "0".
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_female.dat");

            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        } else {

            // Any voice name other than 女声 selects the male model and speaker "1".
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_male.dat");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
        }

        // 设置语音合成状态监听器
        mSpeechSynthesizer.setSpeechSynthesizerListener(mSpeechSynthesizerListener);

        // 授权文件路径
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, mSampleDirPath + "/temp_license");

        // 请替换为语音开发者平台注册应用得到的appId
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");

        // 请替换为语音开发者平台注册应用得到的apikey和secretkey
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");

        // Speed is read only here, so setParamSpeed or setChangeSpeech must come before initialTts
        // to have any effect.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, paramSpeed);//设置语速

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);

        // 使用在线合成还是离线合成
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
    }

    // 合成并播放
    public void speak(String textString) {

        // TextUtils.isEmpty covers both null and "", so the engine always gets text, the fallback
        // message in that case. Calling this before initialTts throws NullPointerException because
        // mSpeechSynthesizer is still null.
        if (TextUtils.isEmpty(textString)) {
            textString = "语音合成失败";
        }

        mSpeechSynthesizer.speak(textString);
    }

    public void batchSpeak(List<SpeechSynthesizeBag> mSpeechSynthesizeBags) {
        mSpeechSynthesizer.batchSpeak(mSpeechSynthesizeBags);
    }

    /**
     * Static, so callers can check before any synthesizer exists. When ConvertUtils.toBoolean
     * gives false for attrs/isNeedDownloadVoiceZip, whose default is "0", no download is needed
     * and the method returns true.
     */
    public static boolean ExitsSpeechFile() {
        String isNeedDownload = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isNeedDownloadVoiceZip", "0");
        if (!ConvertUtils.toBoolean(isNeedDownload)) {
            return true;
        }
        // mkdirs creates the folder if it is missing, and the files are then reported as absent.
        File speechFile = new File(mSampleDirPath, "offline_femal+male");
        if (!speechFile.exists()) {
            speechFile.mkdirs();
            return false;
        }

        if (!speechFile.exists() && !speechFile.isFile()) {
            return false;
        }
        // Otherwise the result is whether the length reported for the path is below 40000000.
        return speechFile.length() < 40000000;
    }

    public void pause() {

        // Like resume and stop, this has no null check and needs initialTts to have run.
        mSpeechSynthesizer.pause();
    }

    public void resume() {

        mSpeechSynthesizer.resume();
    }

    public void stop() {

        mSpeechSynthesizer.stop();
    }

    public void releaseSource() {
        // The null check lets this be called even if initialTts never ran; stop comes before
        // release so any speech in progress ends first.
        if (null != mSpeechSynthesizer) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
        }
    }

    public void setOnline_speekModel_cn(String online_speekModel_cn) {
        this.online_speekModel_cn = online_speekModel_cn;
    }

    public void setSpeekModel_cn(String speekModel_cn) {
        this.speekModel_cn = speekModel_cn;
    }

    public void setParamSpeed(String paramSpeed) {
        this.paramSpeed = paramSpeed;
    }

    /**
     * Has the same effect as setParamSpeed.
     */
    public void setChangeSpeech(String str_speed) {
        paramSpeed = str_speed;
    }

}
