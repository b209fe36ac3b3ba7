package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.CommunityAudioViewLayout;

/**
 * 爆料详情中的音频条，与社区音频条相同
 */
public class ContributeAudioViewLayout extends CommunityAudioViewLayout {

    public ContributeAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
