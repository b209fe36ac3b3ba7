// Stand-in for the Baidu speech synthesis SDK: makes no audio. Speaking a text calls the listener's
// onSpeechStart, onSpeechProgressChanged (about ten steps) and onSpeechFinish on one background thread,
// with a short pause per step (shorter at a higher PARAM_SPEED). Texts are spoken one after another;
// pause holds the current text, resume goes on, stop drops the current and the queued texts.
package com.baidu.tts.client;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "HIGH_SPEED_NETWORK";

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = Collections.synchronizedMap(new HashMap<String, String>());
    private final Object lock = new Object();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "tts-stand-in");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile SpeechSynthesizerListener listener;
    private Context context;
    private TtsMode mode;
    /**
     * The context, mode, app id and keys are only kept here and never read, so this stub does no
     * authorization and reaches no service, unlike the Baidu SDK, which uses them to authorize the
     * app for synthesis.
     */
    private String appId;
    private String apiKey;
    private String secretKey;
    private boolean paused;
    // stop 时加一，之前排队的文本都不再朗读
    private int generation;
    private int nextId;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Any key is accepted and 0 is returned. Only PARAM_SPEED is ever read (by stepDelay), so the
     * speaker, mix mode and model file settings change nothing here, whereas in the Baidu SDK they
     * choose the voice and engine.
     */
    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public void initTts(TtsMode mode) {
        this.mode = mode;
    }

    public void speak(String text) {
        queue(text, String.valueOf(nextId++));
    }

    public void batchSpeak(List<SpeechSynthesizeBag> bags) {
        for (SpeechSynthesizeBag bag : bags) {
            queue(bag.getText(), bag.getUtteranceId() != null ? bag.getUtteranceId() : String.valueOf(nextId++));
        }
    }

    public void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    public void stop() {
        synchronized (lock) {
            generation++;
            paused = false;
            lock.notifyAll();
        }
    }

    /**
     * Ends this synthesizer; getInstance() afterwards makes a new one.
     */
    public void release() {
        stop();
        listener = null;
        worker.shutdown();
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void queue(final String text, final String id) {
        final int gen;
        synchronized (lock) {
            gen = generation;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                say(gen, text == null ? "" : text, id);
            }
        });
    }

    private void say(int gen, String text, String id) {
        if (!goOn(gen)) {
            return;
        }
        SpeechSynthesizerListener l = listener;
        if (l != null) {
            l.onSpeechStart(id);
        }
        int length = text.length();
        int step = Math.max(1, (length + 9) / 10);
        for (int done = Math.min(step, length); ; done = Math.min(done + step, length)) {
            try {
                Thread.sleep(stepDelay());
            } catch (InterruptedException e) {
                return;
            }
            if (!goOn(gen)) {
                return;
            }
            l = listener;
            if (l != null) {
                l.onSpeechProgressChanged(id, done);
            }
            if (done >= length) {
                break;
            }
        }
        l = listener;
        if (l != null) {
            l.onSpeechFinish(id);
        }
    }

    /**
     * Waits while paused; false once stop() has dropped the text of this generation.
     */
    private boolean goOn(int gen) {
        synchronized (lock) {
            while (paused && gen == generation) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return gen == generation;
        }
    }

    /**
     * PARAM_SPEED 0..15 (default 5): 50 ms per step at 5.
     */
    private long stepDelay() {
        int speed = 5;
        try {
            speed = Integer.parseInt(params.get(PARAM_SPEED));
        } catch (NumberFormatException e) {
            // 没设置语速时用默认值
        }
        return 300 / (1 + Math.max(0, speed));
    }
}
