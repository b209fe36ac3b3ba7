/*
 * Binds a list of CardPicBean items into grid cells. Each cell has a cover image sized from the
 * column width and a configured ratio, plus a title, subscriber logo and name, a duration badge, a
 * live-status image, and an optional date and comment count. The constructor reads style values
 * under cssid-prefixed keys through ConfigureUtils, from the list style map and the shared
 * config_map, each with a literal default. getView inflates and sizes a cell once, keeps its views
 * in a holder stored as the view tag, and then rebinds every field for the position it is given.
 * getTimeByLong turns a seconds count into the badge text.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class CardGrid_37Adapter extends DataListAdapter {
    /**
     * getCount and getView call methods on this list directly, so the list passed to the
     * constructor must not be null.
     */
    private List<CardPicBean> gridList = null;
    private float imageHeightAsWidthRatio;//图片高度/宽度，自适应高度
    private int imageHeight, cssid;
    private final int titleFontSize;//标题体大小
    private final int titleFontColor;//标题字体颜色
    private int itemWidth;
    private Context mContext;
    private LayoutInflater mInflater;
    private Map<String, String> listStyleSet;

    public CardGrid_37Adapter(Context mContext, Map<String, String> map, List<CardPicBean> list, int columnCount, int hSpacingPx,
                              int itemLayoutPadding, int verticalSpacingPx, int cssid) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.gridList = list;
        this.cssid = cssid;

        // The module map stores its list style settings as one string under "attrs/_listStyleSet".
        // It is parsed into a map here, and an empty string is the default when the key is
        // missing.
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(map, "attrs/_listStyleSet", ""));
        // The code divides the width by this value to get the height, so it works as width over
        // height. With the default 1.78 and a 530 px column, the image is (int)(530 / 1.78) = 297
        // px tall.
        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet,
                ConfigureUtils.config_map, cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "1.78"));
        // Each column's width is the card width (handed in as hSpacingPx) minus the gaps between
        // columns, split evenly. For example, 1080 px with 2 columns and 20 px spacing gives
        // (1080 - 20) / 2 = 530. The vertical spacing argument is used as the horizontal gap here.
        itemWidth = (hSpacingPx - (columnCount - 1) * verticalSpacingPx) / columnCount;
        imageHeight = (int) (itemWidth / imageHeightAsWidthRatio);

        // These two values are final and are applied only when a cell is first inflated. Recycled
        // cells keep the same size and colour.
        titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontSize", "titleFontSize", 14);
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontColor", "titleFontColor", "#030303");

    }

    /**
     * This returns only the cover image height. It leaves out the title and the other rows of the
     * cell.
     */
    public int getItemLayoutHeight() {
        return imageHeight;
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids are not stable if the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int p, View v, ViewGroup g) {
        GridViewHolder holder;
        // Sizing and title styling happen only on first inflation. A recycled view already carries
        // them, so only the data binding below runs again.
        if (v == null) {
            holder = new GridViewHolder();
            // Inflating with a null parent skips the root's layout_* attributes. The casts below
            // rely on the image views sitting inside a RelativeLayout in home_gridpic_37_item.
            v = mInflater.inflate(R.layout.home_gridpic_37_item, null);
            holder.card_index_img = v.findViewById(R.id.card_index_img);
            holder.card_playBtn_img = v.findViewById(R.id.card_playBtn_img);
            holder.card_live_status_img = v.findViewById(R.id.card_live_status_img);
            holder.card_time_duration = v.findViewById(R.id.card_time_duration);
            holder.card_title_tv = v.findViewById(R.id.card_title_tv);
            holder.card_subscribe_image = v.findViewById(R.id.card_subscribe_image);
            holder.subscribe_name = v.findViewById(R.id.subscribe_name);
            holder.comment_icon = v.findViewById(R.id.comment_icon);
            holder.comment_num_tv = v.findViewById(R.id.comment_num_tv);
            holder.time_tv = v.findViewById(R.id.time_tv);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.card_index_img.getLayoutParams();
            params.width = itemWidth;
            params.height = imageHeight;
            holder.card_index_img.setLayoutParams(params);

            // The play button overlay is sized to match the cover so it sits exactly over it. It
            // is then hidden, and getView never shows it again.
            params = (RelativeLayout.LayoutParams) holder.card_playBtn_img.getLayoutParams();
            params.width = itemWidth;
            params.height = imageHeight;
            holder.card_playBtn_img.setLayoutParams(params);
            Util.setVisibility(holder.card_playBtn_img, View.GONE);

            // Storing the holder as the tag lets the else branch get the views back without
            // calling findViewById again.
            v.setTag(holder);
            holder.card_title_tv.setTextSize(titleFontSize);
            holder.card_title_tv.setTextColor(titleFontColor);
        } else {
            holder = (GridViewHolder) v.getTag();
        }

        // A null entry skips all binding, so a recycled cell keeps the contents of the item it
        // showed before.
        CardPicBean item = gridList.get(p);
        if (item != null) {
            // The cover is requested at the exact cell size computed in the constructor.
            ImageLoaderUtil.loadingImg(mContext, item.getUrl(), holder.card_index_img,
                    itemWidth, imageHeight);

            // The duration badge background is rebuilt on each bind from an 8 dp value and a
            // semi-transparent black.
            holder.card_time_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8.0F),
                    ColorUtil.getColor("#88000000")));
            // The subscriber logo is loaded into the circular view at 17 dp square.
            ImageLoaderUtil.loadingImg(mContext, item.getSubscribe_logo(), holder.card_subscribe_image,
                    R.drawable.default_logo_50, Util.toDip(17.0F), Util.toDip(17.0F));
            holder.subscribe_name.setText(item.getSubscribe_name());

            // findViewById returns null when the layout has no such id. Each optional view is
            // checked before use.
            if (holder.time_tv != null) {
                // The setting is read again on each bind. Only the value 1 shows the date, and the
                // default of 0 hides it.
                int showDate = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showDate", "showDate", 0);
                if (showDate == 1) {
                    holder.time_tv.setVisibility(View.VISIBLE);
                    // An empty create time leaves the date blank. A parse failure does the same.
                    holder.time_tv.setText("");
                    if (!TextUtils.isEmpty(item.getCreate_time())) {
                        try {
                            String publish_time = DataConvertUtil.standard_MixList(item.getCreate_time(), "yyyy-MM-dd HH:mm:ss");
                            holder.time_tv.setText(publish_time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    holder.time_tv.setVisibility(View.GONE);
                }
            }

            if (holder.comment_num_tv != null) {
                int showCommentsNum = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showCommentsNum", "showCommentsNum", 0);
                if (showCommentsNum == 1) {
                    // The count is shown only when it is non-empty and parses to more than zero.
                    // For example, "0" or "" hides both the number and its icon.
                    if (!TextUtils.isEmpty(item.getComment_num()) && ConvertUtils.toInt(item.getComment_num()) > 0) {
                        holder.comment_num_tv.setVisibility(View.VISIBLE);
                        holder.comment_num_tv.setText(item.getComment_num());
                        if (holder.comment_icon != null) {
                            holder.comment_icon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.comment_num_tv.setVisibility(View.GONE);
                        if (holder.comment_icon != null) {
                            holder.comment_icon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.comment_num_tv.setVisibility(View.GONE);
                    if (holder.comment_icon != null) {
                        holder.comment_icon.setVisibility(View.GONE);
                    }
                }
            }

            if (holder.card_time_duration != null) {
                // The text starts as "00:00". If the duration is null or not numeric,
                // Long.parseLong throws, the exception is printed, and the badge is then hidden.
                String timeText = "00:00";
                try {
                    timeText = getTimeByLong(Long.parseLong(item.getDuration()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A duration of 0 seconds also gives "00:00" and hides the badge. A duration of 75
                // gives "01:15", which is shown.
                if (TextUtils.equals("00:00", timeText)) {
                    Util.setVisibility(holder.card_time_duration, View.GONE);
                } else {
                    Util.setVisibility(holder.card_time_duration, View.VISIBLE);
                    holder.card_time_duration.setText(timeText);
                }
            }

            // The status image shows only when is_live is "1". Status "1" shows the notice image,
            // "2" the living image and "3" the record image. Status "0", an empty value or any
            // other value hides it. Every path sets visibility, so a recycled cell never keeps a
            // stale badge.
            if (!Util.isEmpty(item.getIs_live()) && TextUtils.equals("1", item.getIs_live())) {
                if (!Util.isEmpty(item.getLive_status()) && !TextUtils.equals("0", item.getLive_status())) {
                    Util.setVisibility(holder.card_live_status_img, View.VISIBLE);
                    if (TextUtils.equals("1", item.getLive_status())) {
                        ThemeUtil.setImageResource(holder.card_live_status_img, R.drawable.card37_live_status_notice_img);
                    } else if (TextUtils.equals("2", item.getLive_status())) {
                        ThemeUtil.setImageResource(holder.card_live_status_img, R.drawable.card37_live_status_living_img);
                    } else if (TextUtils.equals("3", item.getLive_status())) {
                        ThemeUtil.setImageResource(holder.card_live_status_img, R.drawable.card37_live_status_record_img);
                    } else {
                        Util.setVisibility(holder.card_live_status_img, View.GONE);
                    }
                } else {
                    Util.setVisibility(holder.card_live_status_img, View.GONE);
                }
            } else {
                Util.setVisibility(holder.card_live_status_img, View.GONE);
            }
            holder.card_title_tv.setText(item.getTitle());
        }
        return v;
    }

    /**
     * The holder caches the view lookups for one inflated cell. Any field may be null when the
     * layout lacks that id.
     */
    static class GridViewHolder {
        ImageView card_index_img;
        ImageView card_playBtn_img;
        TextView card_time_duration;
        TextView card_title_tv;
        CircleImageView card_subscribe_image;
        TextView subscribe_name;
        ImageView comment_icon;
        TextView comment_num_tv;
        TextView time_tv;
        ImageView card_live_status_img;
    }

    /**
     * 从Long类型转时间 00:00:00 时，分，秒
     */
    public static String getTimeByLong(final long index_l) {
        // Hours and minutes are taken off by division, and the remainder is the seconds. For
        // example, 3725 gives hour 1, then 125 gives minute 2 and second 5, so the result is
        // "01:02:05". A negative input skips both divisions and is clamped to 0, so it gives
        // "00:00".
        int index = (int) index_l;
        int hour = 0;
        if (60 * 60 <= index) {
            hour = index / (60 * 60);
            index = index - (60 * 60 * hour);
        }
        int minute = 0;
        if (60 <= index) {
            minute = index / 60;
            index = index - (60 * minute);
        }
        if (index < 0) {
            index = 0;
        }
        int second = index;

        StringBuilder strBuffer = new StringBuilder();
        // The hour part is added only when it is above zero, so short durations read as mm:ss.
        // Hours of 10 or more are not zero-padded; 36000 gives "10:00:00".
        if (hour > 0) {
            if (hour < 10) {
                strBuffer.append("0").append(hour).append(":");
            } else {
                strBuffer.append(hour).append(":");
            }
        }

        if (minute < 10) {
            strBuffer.append("0").append(minute).append(":");
        } else {
            strBuffer.append(minute).append(":");
        }


        if (second < 10) {
            strBuffer.append("0").append(second);
        } else {
            strBuffer.append(second);
        }
        return strBuffer.toString();
    }

}
