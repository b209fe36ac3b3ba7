/*
 * Binds vote option beans into list rows that show either a radio button or check box (voting
 * mode) or a result bar with a count and percentage (result mode). Selections are kept in states,
 * keyed by row position. The host's Handler receives what-codes when a selection changes, the mode
 * flips, a row expands, or a video or picture set is tapped. Only the row at curr_position shows
 * its media panel, and changeMediaState, hideAllMedia and getView keep that single expanded row in
 * step. In result mode each bound row registers its ProgressBar and restarts a shared Timer that
 * animates all registered bars; destory cancels that Timer.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VoteOptionsBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.votestyle1.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VoteAdapter extends BaseAdapter {

    /**
     * The list being displayed, which is the caller's own list: showResultOption and showOption
     * clear and refill it in place rather than replacing the reference.
     */
    private List<VoteOptionsBean> items;
    private boolean showOption = true;
    private Context context;
    /**
     * Progress drawables and text colours indexed by row position; loadDrawable grows both lists
     * four entries at a time until they are at least as long as the item count.
     */
    private ArrayList<Drawable> drawable_list = new ArrayList<>();
    private ArrayList<Integer> color_list = new ArrayList<>();
    private String type;
    /**
     * Maps a row position to its checked flag. Single choice keeps at most one entry, and multiple
     * choice removes unchecked rows, so a missing key reads as unchecked.
     */
    private HashMap<Integer, Boolean> states = new HashMap<>();
    private List<VoteOptionsBean> lastItems;//结果显示时保存原列表的数据
    private LinearLayout mMediaLayout;
    /**
     * Position of the expanded row, or -1 when no row is expanded.
     */
    private int curr_position = -1;
    /**
     * Views of the currently expanded row, kept so that expanding another row or calling
     * hideAllMedia can collapse it.
     */
    private LinearLayout oldMediaLayout;
    private ImageView oldMoreView;
    private TextView old_option_brief;
    private LinearLayout.LayoutParams lp;
    /**
     * Size of the full result track; each bar's width is this width scaled by its option's
     * percentage.
     */
    private RelativeLayout.LayoutParams progress_bg_params;
    private TimerTask task;
    private Timer timer;

    /**
     * Runs 100 ms after a row is bound, once the brief has been laid out with its new text. If the
     * brief needs more than two lines, it reveals the more arrow; obj holds the brief at [0] and
     * the arrow at [1].
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                View[] objs = (View[]) msg.obj;
                TextView option_brief = (TextView) objs[0];
                if (option_brief.getLineCount() > 2) {
                    objs[1].setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Result bars registered by getView, keyed by position, all driven by the same animation
     * value.
     */
    private Map<Integer, ProgressBar> pb_list = new HashMap<>();
    private ProgressBar progressBar;
    /**
     * Denominator for the percentages; it starts at 1 and is replaced by the constructor and
     * updateTotal.
     */
    private int total = 1;
    private int main_color;

    /**
     * Receives each animation step in arg1 and applies it to every registered bar. Messages arrive
     * from the Timer thread but run on the Looper of the thread that created the adapter. Once the
     * value reaches 100, it stops the Timer and forgets the bars, so later steps touch nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.arg1;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (pb_list.containsKey(i)) {
                    progressBar = pb_list.get(i);
                    progressBar.setProgress(index);
                }
            }
            if (100 <= index) {
                if (timer != null)
                    timer.cancel();
                pb_list.clear();
            }
        }
    };
    /**
     * 1 shows count plus unit, 2 shows count plus unit and a separate percentage and also narrows
     * the track, and any other value shows only the percentage.
     */
    private int show_percent_count;
    /**
     * Animation counter, reset by handlerVoteResult and advanced by 5 on the Timer thread.
     */
    private int index = 0;
    private RelativeLayout.LayoutParams option_params;
    private Handler handler;
    /**
     * Unit suffix appended to vote counts in result rows.
     */
    private String ticketOrLike;

    /**
     * A true attrs/ticketOrLike flag picks the literal suffix, otherwise the string resource is
     * used. Call this after construction, because the constructor resets the suffix to the
     * resource string.
     */
    public void setMoudle_data(Map<String, String> module_data) {
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/ticketOrLike", ""))) {
            ticketOrLike = "赞";
        } else {
            ticketOrLike = ResourceUtils.getString(R.string.vote_ticket);
        }

    }

    /**
     * With null items the constructor returns before storing anything, so getCount reports 0 and
     * no drawables are loaded.
     */
    public VoteAdapter(Context context, List<VoteOptionsBean> items, boolean showOption,
                       String type, int total, Handler handler, int show_percent_count) {
        if (items == null) {
            return;
        }

        this.context = context;
        this.items = items;
        this.showOption = showOption;
        this.type = type;
        this.total = total;
        this.handler = handler;
        this.show_percent_count = show_percent_count;
        int width = Variable.WIDTH;
        // Media images use a 60:36 aspect ratio; for example, a width of 1080 gives a height of
        // 648.
        int height = width * 36 / 60;
        option_params = new RelativeLayout.LayoutParams(width, height);

        // With two numbers shown, the track is 0.45 of screen width plus (density - 1.5) / 30. At
        // density 3.0 that adds 0.05, giving half the screen; otherwise the track is 0.6 of the
        // width. The track height is 5 × density, so 15 px at density 3.
        float minIncrement = (Variable.DESITY - 1.5f) / 30;
        double progress_bg_width = Variable.WIDTH;
        if (this.show_percent_count == 2) {
            double incrementInc = minIncrement;
            progress_bg_width *= (0.45 + incrementInc);
        } else {
            progress_bg_width *= 0.6;
        }
        progress_bg_params = new RelativeLayout.LayoutParams((int) progress_bg_width, (int) (5 * Variable.DESITY));
        progress_bg_params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Ensures every position has a drawable and a colour before the first bind.
        loadDrawable(items.size());

        // Themed colour used for result text; it overrides the per-position colour in getView.
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff0000");
        ticketOrLike = ResourceUtils.getString(R.string.vote_ticket);
    }

    /**
     * Also stores displaySpecificValues; when it equals "0", counts above 10000 are abbreviated
     * with 万.
     */
    public VoteAdapter(Context context, List<VoteOptionsBean> items, boolean showOption,
                       String type, int total, Handler handler, int show_percent_count, String displaySpecificValues) {
        this(context, items, showOption, type, total, handler, show_percent_count);
        this.displaySpecificValues = displaySpecificValues;
    }

    /**
     * When switching back to options, the original list saved by showResultOption is restored
     * first. Message 36 is sent for options and 35 for results, and the list is then redrawn.
     */
    public void showOption(boolean showOption) {
        this.showOption = showOption;
        if (showOption) {
            if (lastItems != null && lastItems.size() > 0) {
                items.clear();
                items.addAll(lastItems);
                lastItems = null;
            }
            handler.sendEmptyMessage(36);

        } else {
            handler.sendEmptyMessage(35);
        }
        notifyDataSetChanged();
    }

    /**
     * 结果显示
     */
    public void showResultOption(List<VoteOptionsBean> result) {
        // A non-empty result snapshots the current items into lastItems and swaps in the result
        // rows. A null or empty result falls back to showOption(false), which shows results for
        // the current items.
        showOption = false;
        if (result != null && result.size() > 0) {
            if (items == null) {
                return;
            }
            //保存原数据
            lastItems = new ArrayList<>();
            lastItems.addAll(items);
            items.clear();
            items.addAll(result);
            handler.sendEmptyMessage(35);
            notifyDataSetChanged();
        } else {
            showOption(false);
        }
    }

    /**
     * Only stores the new denominator; nothing is redrawn until the next bind. A total of 0 makes
     * the float division in getView yield Infinity, or NaN for an option with 0 votes.
     */
    public void updateTotal(int curr_item_total) {
        this.total = curr_item_total;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Replaces the list reference without touching lastItems, grows the drawable and colour lists
     * to the new size, then redraws.
     */
    public void updateItem(List<VoteOptionsBean> items) {
        this.items = items;
        loadDrawable(items.size());
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so later clicks remain visible through the returned reference.
     */
    public HashMap<Integer, Boolean> getStates() {
        return states;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their views in a ViewHolder tag, so findViewById runs only when a row
        // is first inflated.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_detail_list_item, null);

            holder.option_radio = (RadioButton) convertView.findViewById(R.id.option_radio);
            holder.option_check_box = (CheckBox) convertView.findViewById(R.id.option_check_box);
            holder.option_index = (TextView) convertView.findViewById(R.id.option_index);
            holder.option_title = (TextView) convertView.findViewById(R.id.option_title);
            holder.option_p_more = (ImageView) convertView.findViewById(R.id.option_p_more);
            holder.option_brief = (TextView) convertView.findViewById(R.id.option_brief);
            holder.option_progress_layout = (RelativeLayout) convertView.findViewById(R.id.option_progress_layout);

            holder.option_progressBar = (ProgressBar) convertView.findViewById(R.id.option_progressBar);
            holder.option_progress_bg = (LinearLayout) convertView.findViewById(R.id.option_progress_bg);

            holder.option_progressTxt = (TextView) convertView.findViewById(R.id.option_progressTxt);
            holder.option_progress_percent = (TextView) convertView.findViewById(R.id.option_progress_percent);
            holder.option_media_layout = (LinearLayout) convertView.findViewById(R.id.option_media_layout);
            holder.option_title_layout = (LinearLayout) convertView.findViewById(R.id.option_title_layout);
            holder.option_p_index = (ImageView) convertView.findViewById(R.id.option_p_index);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VoteOptionsBean bean = items.get(position);
        if (showOption) {
            Util.setVisibility(holder.option_progress_layout, View.GONE);//选票选项的变化
            // Type "1" means single choice with radio buttons; any other type uses check boxes.
            if (TextUtils.equals(type, "1")) {
                holder.option_radio.setVisibility(View.VISIBLE);
                holder.option_check_box.setVisibility(View.GONE);
                holder.option_radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 单选：先清空已选状态
                        states.clear();
                        states.put(position, holder.option_radio.isChecked());
                        handler.sendEmptyMessage(34);
                        notifyDataSetChanged();
                    }
                });
                holder.option_radio.setChecked(states.get(position) == null ? false : states.get(position));
            } else {
                Util.setVisibility(holder.option_radio, View.GONE);
                Util.setVisibility(holder.option_check_box, View.VISIBLE);
                // The listener is attached before setChecked below, so restoring a recycled box's
                // state invokes it with this row's position. It then writes the same value back
                // into states and sends 34 again.
                holder.option_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            states.remove(position);
                        } else if (isChecked) {
                            states.put(position, isChecked);
                        }
                        handler.sendEmptyMessage(34);
                    }
                });
                holder.option_check_box.setChecked(states.get(position) == null ? false : states.get(position));
            }

        } else {
            holder.option_radio.setVisibility(View.GONE);
            holder.option_check_box.setVisibility(View.GONE);
            Util.setVisibility(holder.option_progress_layout, View.VISIBLE);
            // For example, 30 votes out of 120 gives 25.0, so a 540 px track yields a bar 135 px
            // wide.
            float percnet = bean.getTotal() / ((total * 1.0f)) * 100;
            lp = new LinearLayout.LayoutParams((int) (progress_bg_params.width * percnet / 100),
                    (int) (5 * Variable.DESITY));
            holder.option_progress_bg.setLayoutParams(progress_bg_params);
            lp.gravity = Gravity.CENTER_VERTICAL;
            holder.option_progressBar.setLayoutParams(lp);
            // Drawables and colours are looked up by position, which relies on loadDrawable having
            // grown the lists to the item count.
            holder.option_progressBar.setProgressDrawable(drawable_list.get(position));
            holder.option_progressTxt.setTextColor(color_list.get(position));
            // Registers the bar so the shared animation steps it.
            pb_list.put(position, holder.option_progressBar);
            holder.option_progressTxt.setTextColor(main_color);
            holder.option_progress_percent.setTextColor(main_color);
            int ctotal = bean.getTotal();
            String totals = "";
            // In "0" mode, 12345 becomes ConvertUtils.round(1.2345, 1) followed by 万, while
            // exactly 10000 stays as "10000". A negative count leaves the text empty; other modes
            // print the raw count.
            if ("0".equals(displaySpecificValues)) {//为0时，超过10000显示为万
                if (ctotal > 10000) {
                    totals = ConvertUtils.round((float) (ctotal * 1.0 / 10000), 1) + "万";
                } else {
                    if (ctotal >= 0) {
                        totals = "" + ctotal;
                    }
                }
            } else {
                totals = "" + ctotal;
            }

            if (show_percent_count == 1) {
                holder.option_progressTxt.setText(totals + ticketOrLike);
            } else if (show_percent_count == 2) {
                holder.option_progressTxt.setText(totals + ticketOrLike);
                // The percentage is rounded to two decimals: 33.3333 becomes Math.round(3333.33) =
                // 3333, divided by 100f, giving "33.33%".
                holder.option_progress_percent.setText(Math.round(percnet * 100) / 100f + "%");
            } else {
                holder.option_progressTxt.setText(Math.round(percnet * 100) / 100f + "%");
            }
            // Each bound result row cancels the previous timer, starts a new one and resets the
            // shared index, so all registered bars restart their animation together.
            handlerVoteResult();
        }

        // Collapsed rows cap the brief at two lines; showMedia lifts the cap for the expanded row.
        if (!Util.isEmpty(bean.getDescribes())) {
            holder.option_brief.setMaxLines(2);
            holder.option_brief.setText(bean.getDescribes());
            holder.option_brief.setVisibility(View.VISIBLE);
        } else {
            holder.option_brief.setVisibility(View.GONE);
        }

        holder.option_title.setText(bean.getTitle());
        holder.option_index.setText((position + 1) + ".");

        // Rebinding re-applies the expanded or collapsed state from curr_position, because a
        // recycled view may carry another row's panel.
        if (curr_position == position) {//标识当前可见项
            ThemeUtil.setImageResource(context, holder.option_p_more, R.drawable.vote_more_up_2x);
            showMedia(holder.option_media_layout, holder.option_brief, bean);
        } else {
            ThemeUtil.setImageResource(context, holder.option_p_more, R.drawable.vote_more_down_2x);
            hideMedia(holder.option_media_layout, holder.option_brief);
        }

        // The arrow is hidden when there is no media and the brief reports two lines or fewer.
        // That count can still reflect the view's previous text, so handler2 checks again after
        // layout.
        if (!existMedia(bean) && holder.option_brief.getLineCount() <= 2) {
            holder.option_p_more.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getDescribes())) {
                Message message = new Message();
                message.obj = new View[]{holder.option_brief, holder.option_p_more};
                handler2.sendMessageDelayed(message, 100);
            }

        } else {
            holder.option_p_more.setVisibility(View.VISIBLE);
        }

        // The thumbnail is loaded as a 60 dp square.
        if (!TextUtils.isEmpty(bean.getPictureInfo())) {
            Util.setVisibility(holder.option_p_index, View.VISIBLE);
            //图片规定为正方形，宽高一致
            ImageLoaderUtil.loadingImg(context, bean.getPictureInfo(), holder.option_p_index, Util.toDip(60), Util.toDip(60));
        } else {
            Util.setVisibility(holder.option_p_index, View.GONE);
        }

        // Tapping the title toggles the panel only if an option_p_more view is found inside the
        // tapped layout and is visible.
        holder.option_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View more = v.findViewById(R.id.option_p_more);
                if (more != null && more.getVisibility() == View.VISIBLE) {
                    changeMediaState(more, position, holder);
                }
            }
        });

        holder.option_p_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMediaState(v, position, holder);
            }
        });

        return convertView;
    }

    /**
     * A row has media if it has a publish title, an audio URL, a video URL, or any non-null
     * picture list, even an empty one.
     */
    private boolean existMedia(VoteOptionsBean bean) {
        return (!TextUtils.isEmpty(bean.getP_title())) || (!TextUtils.isEmpty(bean.getAudioUrl()) || !TextUtils.isEmpty
                (bean.getVideoUrl()) || bean.getPicArr() != null);
    }

    /**
     * Any running AudioService is stopped first, so audio from a previously open panel ends.
     * Tapping a new row expands it, collapses the one recorded in the old fields, records the new
     * row and sends 40. Tapping the expanded row again collapses it.
     */
    private void changeMediaState(View v, int position, ViewHolder holder) {
        context.stopService(new Intent(context, AudioService.class));
        if (curr_position != position) {
            curr_position = position;
            showMedia(holder.option_media_layout, holder.option_brief, items.get(position));
            ThemeUtil.setImageResource(context, (ImageView) v, R.drawable.vote_more_up_2x);

            if (oldMediaLayout != null && oldMoreView != null) {
                ThemeUtil.setImageResource(context, oldMoreView, R.drawable.vote_more_down_2x);
                hideMedia(oldMediaLayout, old_option_brief);
            }
            oldMoreView = (ImageView) v;
            oldMediaLayout = holder.option_media_layout;
            old_option_brief = holder.option_brief;
            handler.sendEmptyMessage(40);
        } else {
            // With oldMediaLayout cleared, hideAllMedia does nothing until another row is
            // expanded.
            oldMediaLayout = null;
            old_option_brief = null;
            ThemeUtil.setImageResource(context, (ImageView) v, R.drawable.vote_more_down_2x);
            curr_position = -1;
            hideMedia(holder.option_media_layout, holder.option_brief);
        }

    }

    /**
     * 隐藏所有的多媒体信息
     */
    public void hideAllMedia() {
        if (oldMediaLayout != null && oldMoreView != null) {
            context.stopService(new Intent(context, AudioService.class));
            ThemeUtil.setImageResource(context, oldMoreView, R.drawable.vote_more_down_2x);
            hideMedia(oldMediaLayout, old_option_brief);
            oldMediaLayout = null;
            oldMoreView = null;
            old_option_brief = null;
            curr_position = -1;
        }
    }

    /**
     * Builds a new media panel on every call, so reopening a row inflates it again. All three
     * images share option_params, which sizes them to screen width × 36/60.
     */
    private LinearLayout initMediaLayout(final VoteOptionsBean bean) {
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vote_list_option_media, null);

        RelativeLayout option_publish_layout = (RelativeLayout) layout.findViewById(R.id.option_publish_layout);
        RelativeLayout option_pbrief_layout = (RelativeLayout) layout.findViewById(R.id.option_pbrief_layout);
        ImageView option_p_index_pic = (ImageView) layout.findViewById(R.id.option_p_index_pic);
        TextView option_p_title = (TextView) layout.findViewById(R.id.option_p_title);
        RelativeLayout option_video_layout = (RelativeLayout) layout.findViewById(R.id.option_video_layout);
        CommunityAudioViewLayout option_audio_layout = (CommunityAudioViewLayout) layout.findViewById(R.id.option_audio_layout);
        LinearLayout option_title_layout = (LinearLayout) layout.findViewById(R.id.option_title_layout);

        ImageView option_video_img = (ImageView) layout.findViewById(R.id.option_video_img);
        ImageView option_video_play = (ImageView) layout.findViewById(R.id.option_video_play);
        ImageView option_pics = (ImageView) layout.findViewById(R.id.option_pics);
        RelativeLayout option_pics_layout = (RelativeLayout) layout.findViewById(R.id.option_pics_layout);
        TextView option_pics_index = (TextView) layout.findViewById(R.id.option_pics_index);

        option_pics.setLayoutParams(option_params);
        option_p_index_pic.setLayoutParams(option_params);
        option_video_img.setLayoutParams(option_params);

        option_publish_layout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getP_brief())) {
            // The publish brief is prefixed with eight spaces.
            option_p_title.setText("        " + bean.getP_brief());
        } else {
            option_pbrief_layout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getP_imgInfo())) {
            disPlay360View(bean.getP_imgInfo(), option_p_index_pic);
        } else {
            option_p_index_pic.setVisibility(View.GONE);
        }

        //多张图
        if (bean.getPicArr() != null && bean.getPicArr().size() > 0) {
            option_pics_layout.setVisibility(View.VISIBLE);
            disPlay360View(bean.getPicArr().get(0), option_pics);
            option_pics_index.setText("1/" + bean.getPicArr().size());
        }

        if (!TextUtils.isEmpty(bean.getVideoUrl())) {
            option_video_layout.setVisibility(View.VISIBLE);
            disPlay360View(bean.getVideoImg(), option_video_img);
        }

        if (!TextUtils.isEmpty(bean.getAudioUrl())) {
            option_audio_layout.resetViewSize(Variable.WIDTH, 0);
            option_audio_layout.setVisibility(View.VISIBLE);
            option_audio_layout.setAudioUrl(bean.getAudioUrl());
            option_audio_layout.showPlayTime(bean.getDuration());
        }

        //播放视频
        option_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.obj = bean.getVideoUrl();
                message.what = 37;
                handler.sendMessage(message);
            }
        });

        //多张图
        option_pics_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.obj = bean.getPicArr();
                message.what = 39;
                handler.sendMessage(message);
            }
        });

        //跳转
        option_publish_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For news, tuji and vod the target id is p_id; every other module uses
                // p_content_fromid.
                if ("news".equals(bean.getP_module()) || "tuji".equals(bean.getP_module()) || "vod".equals
                        (bean.getP_module())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", bean.getP_id());
                    map.put("title", bean.getP_title());
                    Go2Util.goTo(context, Go2Util.join(bean.getP_module(), "", map), "", "", null);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", bean.getP_content_fromid());
                    map.put("title", bean.getP_title());
                    Go2Util.goTo(context, Go2Util.join(bean.getP_module(), "", map), "", "", null);
                }

            }

        });


        return layout;
    }

    /**
     * Fits the image inside a box of screen width by width × 36/60.
     */
    private void disPlay360View(String url, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoaderUtil.loadingImg(context, url, imageView, Variable.WIDTH, Variable.WIDTH * 36 / 60);
    }

    /**
     * Removes the cap on the brief's lines and always empties the container, but adds a new panel
     * only when the bean has media. mMediaLayout keeps the most recently built panel.
     */
    private void showMedia(LinearLayout layout, TextView brief, VoteOptionsBean bean) {
        if (brief != null) {
            brief.setMaxLines(Integer.MAX_VALUE);
        }
        layout.removeAllViews();
        if (existMedia(bean)) {
            mMediaLayout = initMediaLayout(bean);
            layout.addView(mMediaLayout);
        }
    }

    /**
     * Restores the two-line cap on the brief and empties the row's media container.
     */
    private void hideMedia(LinearLayout layout, TextView brief) {
        if (brief != null) {
            brief.setMaxLines(2);
        }
        layout.removeAllViews();
    }

    class ViewHolder {
        RadioButton option_radio;
        CheckBox option_check_box;
        TextView option_index;
        TextView option_title;
        ImageView option_p_more, option_p_index;
        //intro+progress
        TextView option_brief;
        RelativeLayout option_progress_layout;
        ProgressBar option_progressBar;
        LinearLayout option_progress_bg;
        TextView option_progressTxt;
        TextView option_progress_percent;

        LinearLayout option_media_layout, option_title_layout;
    }

    /**
     * Each pass appends four drawables and their four matching colours, then recurses until the
     * list length reaches the requested length. For example, length 10 takes three passes and
     * gives 12 entries, so colours repeat every four rows. A length of 0 adds nothing.
     */
    private void loadDrawable(int length) {
        try {
            if (drawable_list.size() < length) {
                drawable_list.add(context.getResources().getDrawable(R.drawable.progress_load5));
                drawable_list.add(context.getResources().getDrawable(R.drawable.progress_load6));
                drawable_list.add(context.getResources().getDrawable(R.drawable.progress_load7));
                drawable_list.add(context.getResources().getDrawable(R.drawable.progress_load8));
                color_list.add(0xff4297d7);
                color_list.add(0xffea7c5f);
                color_list.add(0xff23c78b);
                color_list.add(0xffefa30f);
                loadDrawable(length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String displaySpecificValues;

    /**
     * Resets the shared counter and replaces any running Timer, which fires immediately and then
     * every 20 ms. Each run posts the current value and then adds 5, so values 0 through 100
     * arrive in 21 messages over about 400 ms; after 100 the task keeps running but posts nothing.
     */
    private void handlerVoteResult() {
        try {
            index = 0;
            if (timer != null)
                timer.cancel();
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.arg1 = index;
                    if (index <= 100) {
                        index += 5;
                        mHandler.sendMessage(msg);
                    }
                }
            };
            timer.schedule(task, 0, 20);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels the animation Timer so its thread stops posting; call this when the list is no
     * longer shown.
     */
    public void destory() {
        if (timer != null)
            timer.cancel();
    }

}
