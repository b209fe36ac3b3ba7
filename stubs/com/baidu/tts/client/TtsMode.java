// Stand-in for the Baidu speech synthesis SDK: how the engine synthesises (this stand-in makes no audio in any mode).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
