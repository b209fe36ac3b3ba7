/*
 * Live detail screen built on the mix-media live video fragment: it takes the second id from the
 * module parameters, shows or hides the program list when the screen rotates, and resumes or
 * pauses as its visibility hint changes.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.view.View;

import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveDetailVideoFragment;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.library.EventUtil;

public class ModMixMediaStyle3LiveDetail1Fragment extends ModMixMediaStyle3LiveDetailVideoFragment {

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() == null) {
            return;
        }
        // Runs only when arguments exist; id_2 is then taken from the id entry of the module
        // parameter map.
        id_2 = mxuParamsMap.get("id");
    }

    /**
     * 横竖屏切换
     */
    @Override
    protected void changeConfiguration(Configuration newConfig) {
        // Landscape turns off left-to-right swiping, hides and detaches the program list, and
        // posts value 2 on both the tab-hiding and the video-play events. Portrait reverses each
        // step with value 1 and re-adds the list only if it is not already attached.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 切换为横屏
            mCanL2R = false;
            program_layout.setVisibility(View.GONE);
            if (mLive2ProgramFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(mLive2ProgramFragment).commit();
            }
            mVideoPlayer.onOrientationLandscape();
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 切换为竖屏
            mCanL2R = true;
            program_layout.setVisibility(View.VISIBLE);
            mVideoPlayer.onOrientationPortrait();
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
            if (!mLive2ProgramFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.program_layout, mLive2ProgramFragment).commit();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes call onResume and onPause directly, so paging this fragment into or
        // out of view pauses and resumes it like a lifecycle change.
        if (isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    protected boolean needToHideTopView() {
        return true;
    }
}
