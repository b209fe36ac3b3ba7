/*
 * Binds each MixMediaBean in the inherited items list to a live-channel row with a logo, the
 * current program, the channel name, an optional time range and an optional bar showing how much
 * of the program has run. Tapping a row opens either an interactive live page or a live detail
 * route built from module_data's uniqueid. When showPlayBtn is set, a play icon on each row starts
 * or pauses audio through AudioService. The playing item's id is kept in SharedPreferences under
 * "live_play_id" and mirrored in selectedPos, so each getView after notifyDataSetChanged can work
 * out again which icon shows as selected.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle3ListAdapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private int button_color;
    /**
     * Reassigned on every bind to the layout params of the row being bound, so the width computed
     * in getView lands on that row's progress view.
     */
    private RelativeLayout.LayoutParams progresspar;
    private int picWidth, picHeight;
    private String isInteract;
    private boolean radioChannelShowProgress,radioChannelShowTime;
    private boolean showPlayBtn;//默认false显示 直播
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * Position whose play icon is selected; -1 means no row is playing.
     */
    private int selectedPos = -1;


    public ModMixMediaStyle3ListAdapter(Context context, Map<String, String> module_data) {
        this(context,module_data,false);
    }

    public ModMixMediaStyle3ListAdapter(Context context, Map<String, String> module_data,boolean showPlayBtn) {
        this.mContext = context;
        this.module_data = module_data;
        this.showPlayBtn=showPlayBtn;
        mSharedPreferenceService=SharedPreferenceService.getInstance(context);
        // Both sizes come from the screen width. For example, a WIDTH of 1080 gives 1080*0.45*0.67
        // = 325.62, cast to 325, and a height of 325*0.57*1.15 = 213.04, cast to 213.
        picWidth = (int) (Variable.WIDTH * 0.45 * 0.67);
        picHeight = (int) (picWidth * 0.57 * 1.15);
        // Kept as the raw string and turned into a boolean only when a row is clicked.
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");
        radioChannelShowProgress = ConvertUtils.toBoolean(ConfigureUtils
                .getMultiValue(module_data,"attrs/radioChannelShowProgress", "0"));
        radioChannelShowTime = ConvertUtils.toBoolean(ConfigureUtils
                .getMultiValue(module_data,"attrs/radioChannelShowTime", "0"));

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_header_list_item,null);
            viewHolder.mMixmedia3_list_item_image = (ImageView) convertView
                    .findViewById(R.id.mixmedia3_list_item_image);
            viewHolder.mMixmedia3_list_item_progress = convertView.findViewById(R.id.mixmedia3_list_item_progress);
            viewHolder.mMixmedia3_list_item_progress_bg = convertView.findViewById(R.id.mixmedia3_list_item_progress_bg);
            viewHolder.mMixmedia3_list_item_current_program_name = (TextView) convertView
                    .findViewById(R.id.mixmedia3_list_item_current_program_name);
            Util.setCompoundDrawables(viewHolder.mMixmedia3_list_item_current_program_name, Util.toDip(28), Util.toDip(15), 0);
            viewHolder.mMixmedia3_list_item_video_play_tiltle = (TextView) convertView
                    .findViewById(R.id.mixmedia3_list_item_video_play_tiltle);
            viewHolder.mMixmedia3_list_item_video_play_time = (TextView) convertView
                    .findViewById(R.id.mixmedia3_list_item_video_play_time);
            viewHolder.mMixmedia3_list_item_line = convertView
                    .findViewById(R.id.mixmedia3_list_item_line);
            viewHolder.mMixmediaVideoPlayIv = (ImageView) convertView.findViewById(R.id.mixmedia3_list_item_video_play_iv);
            // Set only when a view is inflated, because the colour is the same for every row and
            // survives recycling.
            viewHolder.mMixmedia3_list_item_progress.setBackgroundColor(button_color);

            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
            relLayoutParams.addRule(15, RelativeLayout.TRUE);
            viewHolder.mMixmedia3_list_item_image.setLayoutParams(relLayoutParams);
            // Storing the holder in the tag lets recycled views skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        progresspar = (RelativeLayout.LayoutParams) viewHolder.mMixmedia3_list_item_progress
                .getLayoutParams();
        final MixMediaBean bean = (MixMediaBean) items.get(position);
        viewHolder.mMixmedia3_list_item_current_program_name.setText(bean.getProgram());
        viewHolder.mMixmedia3_list_item_video_play_tiltle.setText(bean.getName());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), viewHolder.mMixmedia3_list_item_image, picWidth,
                picHeight);
        viewHolder.mMixmedia3_list_item_video_play_time.setText(bean.getTime() + "-"
                + bean.getNexttime());
        viewHolder.mMixmedia3_list_item_video_play_time.setVisibility(radioChannelShowTime?View.VISIBLE:View.GONE);
        // The divider is hidden on the last row. INVISIBLE keeps its space, so the last row stays
        // the same height as the others.
        if (position == getCount() - 1) {
            Util.setVisibility(viewHolder.mMixmedia3_list_item_line,
                    View.INVISIBLE);
        } else {
            Util.setVisibility(viewHolder.mMixmedia3_list_item_line,
                    View.VISIBLE);
        }
        // The bar width is the elapsed fraction of the program, from its start to the next
        // program's start. For example, a 10:00–11:00 program at 10:30 gives 0.5, then dip2px(60),
        // times 0.67. A fraction above 1 is capped at 1, and exactly 0 becomes 0.1 so a sliver
        // still shows.
        try {
            // 获取直播的时间差
            long nextTime = DataConvertUtil.stringToTimestamp(
                    bean.getNexttime(), "HH:mm");
            long time = DataConvertUtil.stringToTimestamp(bean.getTime(),
                    "HH:mm");
            String currentTimeStamp = DataConvertUtil
                    .getNowTime("HH:mm");
            long currentTime = DataConvertUtil.stringToTimestamp(
                    currentTimeStamp, "HH:mm");
            float passTime = (currentTime - time);
            float timeH = 1.0f * passTime / (nextTime - time);
            if (timeH > 1.0f) {
                timeH = 1.0f;
            } else if (timeH == 0f) {
                timeH = 0.1f;
            }
            int imgHeight = Util.dip2px(120 * timeH);
            int height = (int) (imgHeight * 0.67);
            progresspar.width = height;
        } catch (Exception e) {
            // Any exception from parsing or converting leaves a fixed width of 60 px.
            progresspar.width = 60;
        }
        viewHolder.mMixmedia3_list_item_progress.setLayoutParams(progresspar);
        viewHolder.mMixmedia3_list_item_progress.setVisibility(radioChannelShowProgress?View.VISIBLE:View.GONE);
        viewHolder.mMixmedia3_list_item_progress_bg.setVisibility(radioChannelShowProgress?View.VISIBLE:View.GONE);
        // A new listener is made on each bind so it captures this position's bean. The route
        // carries the item id and its audio_only flag.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", bean.getId());
                map.put("isAudio",bean.getAudio_only());
                if (ConvertUtils.toBoolean(isInteract)) {
                    Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), map, null, bean.getOutlink());
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"),"ModMixMediaStyle3LiveDetail1", map), bean.getOutlink(), "", null);
                }
            }
        });
        if (showPlayBtn){
            // The row whose id matches the stored id becomes selectedPos, so the selection
            // survives after the adapter is recreated.
            if(TextUtils.equals(mSharedPreferenceService.get("live_play_id",""),bean.getId())){
                selectedPos = position;
            }
            ResourceUtils.setVisibility(viewHolder.mMixmediaVideoPlayIv,View.VISIBLE);
            viewHolder.mMixmediaVideoPlayIv.setSelected(selectedPos == position);
        }
        // Tapping the selected row clears the stored id, pauses it and resets the selection.
        // Tapping any other row stores its id, plays its m3u8 stream and selects it.
        // notifyDataSetChanged then rebinds every row so the icon of the previous row turns off.
        viewHolder.mMixmediaVideoPlayIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (selectedPos == position) {
                    mSharedPreferenceService.put("live_play_id", "");
                    pauseAudio(bean.getId());
                    selectedPos = -1;
                }else {
                    mSharedPreferenceService.put("live_play_id", bean.getId());
                    playAudio(bean.getId(), bean.getM3u8());
                    selectedPos = position;
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    /**
     * Sends a "play" command with the stream url and an outLink route to AudioService. It first
     * sets the static AudioService.MODE, which is "live" unless play buttons are shown.
     */
    private void playAudio(String id,String url){
        Intent intentService = new Intent(mContext, AudioService.class);
        AudioService.MODE = showPlayBtn ? "" : "live";
        intentService = new Intent(mContext, AudioService.class);
        intentService.putExtra("state", "play");
        intentService.putExtra("url", url);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        intentService.putExtra("outLink", Go2Util.join(module_data.get("uniqueid"),"ModMixMediaStyle3LiveDetail1", map));
        mContext.startService(intentService);
    }


    /**
     * Sends "pause" with the same outLink route that playAudio builds. It passes no url and leaves
     * AudioService.MODE unchanged.
     */
    private void pauseAudio(String id){
        Intent intentService = new Intent(mContext, AudioService.class);
        intentService.putExtra("state","pause");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        intentService.putExtra("outLink", Go2Util.join(module_data.get("uniqueid"),"ModMixMediaStyle3LiveDetail1", map));
        mContext.startService(intentService);
    }

    /**
     * Clears only the stored id. selectedPos and any running audio stay as they are until the next
     * bind or tap.
     */
    public void clearCache(){
        mSharedPreferenceService.put("live_play_id","");
    }
    class ViewHolder {
        ImageView mMixmedia3_list_item_image;
        View mMixmedia3_list_item_progress;
        View mMixmedia3_list_item_progress_bg;
        TextView mMixmedia3_list_item_current_program_name;
        TextView mMixmedia3_list_item_video_play_tiltle;
        TextView mMixmedia3_list_item_video_play_time;
        View mMixmedia3_list_item_line;
        ImageView mMixmediaVideoPlayIv;
    }


}
