/*
 * Shows VodBean items as rows of one cell (isSingle) or two cells, each cell with a thumbnail, a
 * title and a formatted time, and opens a VOD detail route with the bean when a cell is tapped.
 * The constructor fixes the column count, image size, time field choice and jump style from
 * module_data. getCount groups items into rows, and getView maps each row position to item indices
 * and fills cells through showSubItem. Each cell layout's tag holds its bean, so the click handler
 * reads the bean it was last bound to and passes it to goVodPalyer.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class ModMixMediaStyle3VodDetailAdapter extends DataListAdapter {
    private Context mContext;
    private boolean isSingle = false;
    private int columnCount = 2;
    private Map<String, String> module_data;
    /**
     * Module uniqueid, the first argument when goVodPalyer joins the detail route.
     */
    private String sign;
    private LinearLayout.LayoutParams imgParams;
    private int imgWidth, imgHeight;
    private boolean showtime;
    private String jumpMediaStyle;
    /**
     * Chooses the time field in showSubItem: 0 uses the creation timestamp and 1 the publish
     * timestamp. Any other value leaves the time text empty.
     */
    private int detailListFormatTime;

    public ModMixMediaStyle3VodDetailAdapter(Context mContext, Map<String, String> data) {
        this(mContext, data, false);
    }

    /**
     * @param isSingle 单列样式
     */
    public ModMixMediaStyle3VodDetailAdapter(Context mContext, Map<String, String> module_data, boolean isSingle) {
        this.mContext = mContext;
        this.module_data = module_data;
        this.isSingle = isSingle;
        if (isSingle) {
            columnCount = 1;
        }
        // The default is null, so a module without uniqueid passes null into Go2Util.join.
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        if (isSingle) {
            imgWidth = SizeUtils.dp2px(112);
            imgHeight = SizeUtils.dp2px(70);
        } else {
            // Two cells split the width that remains after toDip(31) is taken off. For example, if
            // WIDTH is 1080 and toDip(31) gives 93, each image is 493 wide and, with the default
            // ratio, 493*0.7526 = 371 high.
            imgWidth = (Variable.WIDTH - Util.toDip(31)) / 2;
            String VodDetailAspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/VodDetailAspectRatio", "");
            // The configured ratio is height over width. A non-numeric value makes
            // Float.parseFloat throw from the constructor.
            if (VodDetailAspectRatio != null && !TextUtils.isEmpty(VodDetailAspectRatio)) {
                imgHeight = (int) (imgWidth * Float.parseFloat(VodDetailAspectRatio));
            } else {
                imgHeight = (int) (imgWidth * 0.7526);
            }
        }
        // One params instance is shared by every thumbnail, since all cells use the same size.
        imgParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        showtime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "0"));
        jumpMediaStyle = ConfigureUtils.getMultiValue(module_data, "attrs/jumpMediaStyle", "");
        detailListFormatTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data,"attrs/detailListFormatTime",""));
    }

    private int getLayoutRes() {
        return isSingle ? R.layout.mixmedia3_vod_detail_list_single : R.layout.mixmedia3_vod_detail_list_item;
    }

    @Override
    public int getCount() {
        // Rounds up. For example, 5 items with 2 columns give (4)/2+1 = 3 rows, and an empty list
        // gives 0 instead of 1.
        return items.size() == 0 ? 0 : (items.size() - 1) / columnCount + 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(getLayoutRes(), null);
            viewHolder.mixmedia_vod_detail_list_item_layout01 = (LinearLayout) view.findViewById(R.id.mixmedia_vod_detail_list_item_layout01);
            viewHolder.mixmedia_vod_detail_list_item_image01 = (ImageView) view.findViewById(R.id.mixmedia_vod_detail_list_item_image01);
            viewHolder.mixmedia_vod_detail_list_item_title01 = (TextView) view.findViewById(R.id.mixmedia_vod_detail_list_item_title01);
            viewHolder.mixmedia_vod_detail_list_item_time01 = (TextView) view.findViewById(R.id.mixmedia_vod_detail_list_item_time01);

            viewHolder.mixmedia_vod_detail_list_item_layout02 = (LinearLayout) view.findViewById(R.id.mixmedia_vod_detail_list_item_layout02);
            viewHolder.mixmedia_vod_detail_list_item_image02 = (ImageView) view.findViewById(R.id.mixmedia_vod_detail_list_item_image02);
            viewHolder.mixmedia_vod_detail_list_item_title02 = (TextView) view.findViewById(R.id.mixmedia_vod_detail_list_item_title02);
            viewHolder.mixmedia_vod_detail_list_item_time02 = (TextView) view.findViewById(R.id.mixmedia_vod_detail_list_item_time02);
            // findViewById returns null for ids the inflated layout lacks, so the size is applied
            // only to thumbnails that exist.
            if (viewHolder.mixmedia_vod_detail_list_item_image01 != null) {
                viewHolder.mixmedia_vod_detail_list_item_image01.setLayoutParams(imgParams);
            }
            if (viewHolder.mixmedia_vod_detail_list_item_image02 != null) {
                viewHolder.mixmedia_vod_detail_list_item_image02.setLayoutParams(imgParams);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // For example, row 2 with two columns maps to items 4 and 5. In single mode index1 is
        // unused.
        int index0 = position * columnCount;
        int index1 = position * columnCount + 1;
        Util.setVisibility(viewHolder.mixmedia_vod_detail_list_item_time01, showtime ? View.VISIBLE : View.GONE);
        Util.setVisibility(viewHolder.mixmedia_vod_detail_list_item_time02, showtime ? View.VISIBLE : View.GONE);

        if (isSingle) {
            VodBean vodBean0 = (VodBean) items.get(index0);
            showSubItem(viewHolder.mixmedia_vod_detail_list_item_image01, viewHolder.mixmedia_vod_detail_list_item_title01, viewHolder.mixmedia_vod_detail_list_item_time01, vodBean0);
            viewHolder.mixmedia_vod_detail_list_item_layout01.setTag(vodBean0);
        } else {
            // Rows other than items.size()/2 fill both cells. That row, or every row when fewer
            // than two items exist, fills only the left cell. For example, with 5 items row 2
            // shows item 4 alone. With 4 items no row equals 2, so both rows are paired. An
            // exception inside the try, such as an index past the end, is caught and the row keeps
            // what it showed before.
            if (position != items.size() / 2 && items.size() / 2 != 0) {
                try {
                    VodBean vodBean0 = (VodBean) items.get(index0);
                    VodBean vodBean1 = (VodBean) items.get(index1);
                    showSubItem(viewHolder.mixmedia_vod_detail_list_item_image01, viewHolder.mixmedia_vod_detail_list_item_title01, viewHolder.mixmedia_vod_detail_list_item_time01, vodBean0);
                    showSubItem(viewHolder.mixmedia_vod_detail_list_item_image02, viewHolder.mixmedia_vod_detail_list_item_title02, viewHolder.mixmedia_vod_detail_list_item_time02, vodBean1);
                    viewHolder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                    viewHolder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.VISIBLE);
                    viewHolder.mixmedia_vod_detail_list_item_layout01.setTag(vodBean0);
                    viewHolder.mixmedia_vod_detail_list_item_layout02.setTag(vodBean1);
                } catch (Exception e) {
                }
            } else {
                try {
                    VodBean vodBean0 = (VodBean) items.get(index0);
                    showSubItem(viewHolder.mixmedia_vod_detail_list_item_image01, viewHolder.mixmedia_vod_detail_list_item_title01, viewHolder.mixmedia_vod_detail_list_item_time01, vodBean0);
                    viewHolder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the empty right cell's width, so the left cell stays in the
                    // same place as in full rows.
                    viewHolder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.INVISIBLE);
                    viewHolder.mixmedia_vod_detail_list_item_layout01.setTag(vodBean0);
                    // A null tag makes goVodPalyer return at once if this cell is ever tapped.
                    viewHolder.mixmedia_vod_detail_list_item_layout02.setTag(null);
                } catch (Exception e) {
                }
            }
        }

        // The bean is read from the tag when the click happens, not captured, so a recycled view
        // opens whatever it was last bound to.
        if (viewHolder.mixmedia_vod_detail_list_item_layout01 != null) {
            viewHolder.mixmedia_vod_detail_list_item_layout01.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    VodBean vodBean = (VodBean) view.getTag();
                    goVodPalyer(vodBean);
                }
            });
        }

        if (viewHolder.mixmedia_vod_detail_list_item_layout02 != null) {
            viewHolder.mixmedia_vod_detail_list_item_layout02.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    VodBean vodBean = (VodBean) view.getTag();
                    goVodPalyer(vodBean);
                }
            });
        }
        return view;
    }

    private void showSubItem(ImageView imageView, TextView title, TextView time, VodBean vodBean) {
        // A null bean leaves the cell showing its previous content.
        if (vodBean == null) {
            return;
        }
        Util.setText(title, vodBean.getTitle());
        String mTimer = "";
        switch (detailListFormatTime){
            case 0:
                mTimer = vodBean.getCreate_time_stamp();
                break;
            case 1:
                mTimer = vodBean.getPublish_time_stamp();
                break;
        }
        if (isSingle) {
            StringBuilder stringBuilder = new StringBuilder();
            // Timestamps are stored in seconds and multiplied by 1000 for millisecond formatting.
            long timeLong = ConvertUtils.toLong(mTimer) * 1000;
            try {
                // The weekday from dayForWeek and two spaces come first. If that throws, only the
                // "MM-dd HH:mm" part is shown.
                stringBuilder.append(DataConvertUtil.dayForWeek(DataConvertUtil.timestampToString(timeLong, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
                stringBuilder.append("  ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            stringBuilder.append(DataConvertUtil.timestampToString(timeLong, "MM-dd HH:mm"));
            Util.setText(time, stringBuilder.toString());
        } else {
            String showTime = "";
            switch (detailListFormatTime){
                case 0:
                    showTime = getShowTime(vodBean.getCreate_time_stamp());
                    break;
                case 1:
                    showTime = getShowTime(vodBean.getPublish_time_stamp());
                    break;
            }
            Util.setText(time, showTime);
        }
        if (imageView != null) {
            ImageLoaderUtil.loadingImg(mContext, vodBean.getIndexpic(), imageView, Util.toDip(imgWidth), Util.toDip(imgHeight));
        }
    }

    /**
     * Formats a seconds timestamp as month and day with Chinese unit characters. An empty or null
     * string gives an empty result.
     */
    private String getShowTime(String create_time){
        String timeString="";
        if(!TextUtils.isEmpty(create_time)){
            timeString= DataConvertUtil.timestampToString(ConvertUtils.toLong(create_time) * 1000,"MM月dd日");
        }
        return timeString;
    }
    /**
     * The bundle carries both the id and the whole serializable bean. The route name is fixed, and
     * jumpMediaStyle is passed as the goTo argument that the list adapter fills with an outlink.
     */
    protected void goVodPalyer(VodBean vodBean) {
        if (vodBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", vodBean.getId());
        bundle.putSerializable("vod_bean", vodBean);
        Go2Util.goTo(mContext, Go2Util.join(sign,"ModMixMediaStyle3VodDetail1", null), jumpMediaStyle, "", bundle);
    }

    /**
     * In single-column layouts the "02" views are absent, so those fields stay null and are
     * guarded where they are used.
     */
    static class ViewHolder {
        private LinearLayout mixmedia_vod_detail_list_item_layout01, mixmedia_vod_detail_list_item_layout02;
        private ImageView mixmedia_vod_detail_list_item_image01, mixmedia_vod_detail_list_item_image02;
        private TextView mixmedia_vod_detail_list_item_title01, mixmedia_vod_detail_list_item_title02;
        private TextView mixmedia_vod_detail_list_item_time01, mixmedia_vod_detail_list_item_time02;


    }
}
