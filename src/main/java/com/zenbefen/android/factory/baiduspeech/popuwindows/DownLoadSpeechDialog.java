/*
 * Asks for confirmation before fetching the offline voice archive. The positive button reads the
 * configured archive URL and starts a download into BDTTsUtils.mSampleDirPath under a fixed file
 * name. Cancel only closes the dialog.
 */
package com.zenbefen.android.factory.baiduspeech.popuwindows;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;

/**
 * 提示下载离线语音包（配置 attrs/voiceZipUrl），确定后下载到语音包目录。
 */
public class DownLoadSpeechDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.speech_download_voice)
                .setNegativeButton(R.string.speech_cancel, null)
                .setPositiveButton(R.string.speech_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/voiceZipUrl", "");
                        // When no URL is configured, the lookup falls back to the empty default,
                        // so confirming does nothing and shows no feedback.
                        if (!url.isEmpty()) {
                            // No callbacks are passed, so neither completion nor failure is
                            // reported here.
                            DataRequestUtil.getInstance(getActivity()).downLoad(url, BDTTsUtils.mSampleDirPath,
                                    "offline_femal+male.zip", null, null, null);
                        }
                    }
                }).create();
    }
}
