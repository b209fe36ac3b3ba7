/*
 * Live detail screen: builds the player and two adapters, then loads the channel list, picks the
 * channel matching id_2 or else the first, plays its stream and loads that channel's programs. The
 * lists are shown by a child fragment that reads channelAdapter and programAdapter directly, so
 * both must exist before it is added. Lifecycle and orientation changes are forwarded to
 * mVideoPlayer.
 */
package com.zenbefen.android.factory.fragment;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3ListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * 直播详情：上面播放频道 id_2（没有时第一个频道）的直播流，下面 program_layout 里是频道列表和
 * 该频道的节目单（mLive2ProgramFragment）。频道、节目单取自模块接口 live_url、program_url。
 */
public class ModMixMediaStyle3LiveDetailVideoFragment extends BaseSimpleFragment {

    /**
     * Channel id from the id argument; once a channel plays it holds that channel's id.
     */
    protected String id_2;
    protected VideoPlayerBase mVideoPlayer;
    protected View program_layout;
    protected Fragment mLive2ProgramFragment;

    /** 频道列表、节目单，供 mLive2ProgramFragment 显示 */
    protected ModMixMediaStyle3ListAdapter channelAdapter;
    protected ModMixMediaStyle3VodDetailAdapter programAdapter;

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Without arguments id_2 stays null, which matches no channel, so the first channel plays.
        if (getArguments() != null) {
            id_2 = getArguments().getString("id");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.mixmedia3_live_detail_layout, null);
        ViewGroup videoLayout = (ViewGroup) view.findViewById(R.id.mixmedia3_live_video_layout);
        program_layout = view.findViewById(R.id.program_layout);

        mVideoPlayer = VideoPlayer.createVideoPlayer(mContext, true);
        // Player height is 0.5625 of the screen width, cut to an int: width 1080 gives 607.
        mVideoPlayer.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * 0.5625f), Variable.WIDTH)
                .setAutoRoate(true);
        // Starts in the portrait layout; changeConfiguration switches it later.
        mVideoPlayer.onOrientationPortrait();
        videoLayout.addView(mVideoPlayer);

        // Adapters are created before the child fragment is added, since that fragment reads them
        // in its onCreateView.
        channelAdapter = new ModMixMediaStyle3ListAdapter(mContext, module_data);
        programAdapter = new ModMixMediaStyle3VodDetailAdapter(mContext, module_data, true);
        mLive2ProgramFragment = new ModMixMediaStyle3Live2ProgramFragment();
        // Commit is asynchronous, so the child builds its lists after this method returns.
        getChildFragmentManager().beginTransaction().add(R.id.program_layout, mLive2ProgramFragment).commit();

        // Channels load after the player exists, because the success callback plays a channel at
        // once.
        loadChannels();
        return view;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (needToHideTopView()) {
            Util.setVisibility(actionBar, View.GONE);
        }
    }

    /**
     * 播放器自带标题栏时隐藏模块标题栏
     */
    protected boolean needToHideTopView() {
        // Default keeps the module action bar; subclasses override to hide it.
        return false;
    }

    private void loadChannels() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "live_url"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<MixMediaBean> list = parseList(response, MixMediaBean.class);
                // Nothing changes when parsing fails, the list is empty or the fragment is no
                // longer attached; the previous channel list stays.
                if (list == null || list.isEmpty() || getActivity() == null) {
                    return;
                }
                // The loop keeps the last channel whose id equals id_2; with no match the first
                // channel is used.
                MixMediaBean current = list.get(0);
                for (MixMediaBean bean : list) {
                    if (TextUtils.equals(id_2, bean.getId())) {
                        current = bean;
                    }
                }
                // Cleared first so a reload replaces the list rather than appending to it.
                channelAdapter.clearData();
                channelAdapter.appendData(list);
                play(current);
                loadPrograms(current.getId());
            }
        }, null);
    }

    private void play(MixMediaBean channel) {
        // Keeps id_2 equal to the playing channel.
        id_2 = channel.getId();
        PlayBean playBean = new PlayBean();
        playBean.setId(channel.getId());
        playBean.setTitle(channel.getName());
        playBean.setM3u8(channel.getM3u8());
        mVideoPlayer.setPlayBean(playBean);
    }

    private void loadPrograms(String channelId) {
        // The channel id is appended after an ampersand, so the configured URL is expected to
        // carry a query already.
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "program_url") + "&channel_id=" + channelId, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<VodBean> list = parseList(response, VodBean.class);
                // Unlike channels, an empty program list is still applied, clearing the previous
                // schedule.
                if (list == null || getActivity() == null) {
                    return;
                }
                programAdapter.clearData();
                programAdapter.appendData(list);
            }
        }, null);
    }

    /**
     * json 数组转为 bean 列表，不是数组时为 null
     */
    private static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        // Each element is read back as a string and parsed into the bean type with non-public
        // fields allowed; any exception while parsing yields null, so callers check for null.
        try {
            com.alibaba.fastjson.JSONArray array = JSON.parseArray(json);
            ArrayList<T> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                list.add(JSON.parseObject(array.getString(i), clazz, Feature.SupportNonPublicField));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeConfiguration(newConfig);
    }

    /**
     * 横竖屏切换：横屏时播放器全屏
     */
    protected void changeConfiguration(Configuration newConfig) {
        // Landscape goes full screen; every other orientation uses the portrait layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoPlayer.onOrientationLandscape();
        } else {
            mVideoPlayer.onOrientationPortrait();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls arriving before getContentView built the player.
        if (mVideoPlayer != null) {
            mVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.onDestroy();
        }
    }
}
