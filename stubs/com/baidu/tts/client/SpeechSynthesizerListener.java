// Stand-in for the Baidu speech synthesis SDK: told, on a background thread, as a text is "spoken".
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

    void onSpeechStart(String utteranceId);

    /**
     * progress: number of characters of the text spoken so far.
     */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);
}
