/*
 * Shows two radio groups bound to stored speech preferences. Each group is checked from the saved
 * value on creation and writes its new value back on every change. ReadNewsService reads these
 * values in readContent.
 */
package com.zenbefen.android.factory.baiduspeech;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.zenbefen.android.factory.baiduspeech.services.ReadNewsService;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 朗读设置（样式二）：语速、音色，存入偏好，下一篇朗读起生效。
 */
public class BDTTsDialogStyleTwoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bdtts_dialog_style_two);
        final SharedPreferenceService sp = SharedPreferenceService.getInstance(this);
        RadioGroup speed = (RadioGroup) findViewById(R.id.bdtts_speed_group);
        // The stored speed string picks the button: "8" is fast, "2" is slow, and anything else,
        // including the default "5", is normal.
        speed.check("8".equals(sp.get(ReadNewsService.SP_SPEECH_SPEED, "5")) ? R.id.bdtts_speed_fast
                : "2".equals(sp.get(ReadNewsService.SP_SPEECH_SPEED, "5")) ? R.id.bdtts_speed_slow : R.id.bdtts_speed_normal);
        // The listener is attached after the initial check, so restoring the saved state does not
        // write it back.
        speed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sp.put(ReadNewsService.SP_SPEECH_SPEED, checkedId == R.id.bdtts_speed_fast ? "8" : checkedId == R.id.bdtts_speed_slow ? "2" : "5");
            }
        });
        RadioGroup voice = (RadioGroup) findViewById(R.id.bdtts_voice_group);
        // Anything other than the stored male label, including a missing value, selects the female
        // button.
        voice.check("男声".equals(sp.get(ReadNewsService.SP_SPEECH_VOICE, "女声")) ? R.id.bdtts_voice_male : R.id.bdtts_voice_female);
        voice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sp.put(ReadNewsService.SP_SPEECH_VOICE, checkedId == R.id.bdtts_voice_male ? "男声" : "女声");
            }
        });
    }
}
