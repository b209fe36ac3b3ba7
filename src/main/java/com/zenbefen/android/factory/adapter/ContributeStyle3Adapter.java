/*
 * Binds contribution rows for a list. getView inflates or reuses a row, caches its child views in
 * a ViewHolder stored as the row's tag, and fills the avatar, display name, tag, time, reply
 * status and title from the ContributeBean at that position. Each row then shows either a single
 * video cover or a strip of one, two or three pictures, sized by getPicWidth and getPicHeigth and
 * loaded through show(). Backgrounds are rebuilt on every bind from getDrawableOfStroke,
 * getDrawableOfPicNumStroke and a rounded grey drawable. A click opens the detail page for the
 * bean's id under the module sign passed to the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我来投稿style3 adapter
 */
public class ContributeStyle3Adapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;

    private int selectColor;
    private String sign;

    /**
     * The sign selects this module's configuration, and the button background colour is read from
     * it with #3d9ac6 as the fallback.
     */
    public ContributeStyle3Adapter(Context mContext, String sign) {
        super();
        this.mContext = mContext;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#3d9ac6");
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated once and
        // every child is looked up here. Later binds read the children back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute3_item_layout, null);

            holder.contribute_all_head_img = (RoundedImageView) convertView.findViewById(R.id.contribute_style3_all_head_img);
            holder.contribute_style3_layout = (LinearLayout) convertView.findViewById(R.id.contribute_style3_layout);

            holder.contribute_style3_name_layout = (LinearLayout) convertView.findViewById(R.id.contribute_style3_name_layout);
            holder.contribute_style3_all_name = (TextView) convertView.findViewById(R.id.contribute_style3_all_name);
            holder.contribute_style3_all_tag = (TextView) convertView.findViewById(R.id.contribute_style3_all_tag);

            //视频
            holder.contribute_style3_video_layout = (RelativeLayout) convertView.findViewById(R.id.contribute_style3_video_layout);
            holder.contribute_style3_video_img = (ImageView) convertView.findViewById(R.id.contribute_style3_video_img);

            //图片，图集和无图集共有
            holder.contribute_list_img_layout = (LinearLayout) convertView.findViewById(R.id.contribute_list_img_layout);
            //图片
            holder.contribute_list_img_1 = (ImageView) convertView.findViewById(R.id.contribute_list_img_1);
            //图集
            holder.contribute_list_img_2 = (ImageView) convertView.findViewById(R.id.contribute_list_img_2);
            holder.contribute_list_img_3 = (ImageView) convertView.findViewById(R.id.contribute_list_img_3);
            holder.contribute_list_img3_layout = (RelativeLayout) convertView.findViewById(R.id.contribute_list_img3_layout);
            holder.contribute_list_img_3_num = (TextView) convertView.findViewById(R.id.contribute_list_img_3_num);
            holder.contribute_style3_content = (TextView) convertView.findViewById(R.id.contribute_style3_content);

            holder.contribute_all_time = (TextView) convertView.findViewById(R.id.contribute_all_time);
            holder.contribute_all_reply = (TextView) convertView.findViewById(R.id.contribute_all_reply);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Margins of 10dp on the left, top and right and none at the bottom are reapplied on each
        // bind. The cast assumes the card's parent in the layout is a LinearLayout.
        if (holder.contribute_style3_layout.getLayoutParams() != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contribute_style3_layout.getLayoutParams();
            params.setMargins(Util.toDip(10), Util.toDip(10), Util.toDip(10), 0);
        }

        // The name background is a #eef2f3 fill with 12dp corners. The tag gets a white box with a
        // grey 2px border and 3dp corners. The picture count gets a semi-transparent black badge
        // rounded on its left side only.
        holder.contribute_style3_name_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#eef2f3"), Util.toDip(12f)));
        holder.contribute_style3_all_tag.setBackgroundDrawable(getDrawableOfStroke(Color.parseColor("#999999"), Util.toDip(3f)));
        holder.contribute_list_img_3_num.setBackgroundDrawable(getDrawableOfPicNumStroke(0xB2000000, Util.toDip(9f)));

        final ContributeBean bean = (ContributeBean) items.get(position);

        // Without an avatar the default user icon is set directly. With one, the image is loaded
        // at 26dp square, with the same icon as the placeholder.
        ImageData imageData = bean.getAvatarUrl();
        if (imageData != null) {
            ImageLoaderUtil.loadingImg(mContext, imageData.url, holder.contribute_all_head_img, R.drawable.modcontributestyle3_user_default_icon, Util.toDip(26), Util.toDip(26));
        } else {
            ThemeUtil.setImageResource(holder.contribute_all_head_img, R.drawable.modcontributestyle3_user_default_icon);
        }

        holder.contribute_style3_all_name.setText(ContributeJsonUtil.getUNameText(bean.getNickName(), bean.getUserName(), bean.getTel(), bean.getClient()));
        // update_time holds seconds, so it is multiplied by 1000 to give milliseconds before it is
        // formatted as month, day, hour and minute. A null or non-numeric value makes
        // Long.parseLong throw.
        holder.contribute_all_time.setText(DataConvertUtil.timestampToString(Long.parseLong(bean.getUpdate_time()) * 1000, "MM月dd日 HH:mm"));
        // Any non-empty reply text marks the row as answered in red; otherwise it reads as
        // unanswered in grey.
        if (!TextUtils.isEmpty(bean.getReply())) {
            holder.contribute_all_reply.setText("已回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#ef4850"));
        } else {
            holder.contribute_all_reply.setText("未回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#999999"));
        }

        Util.setText(holder.contribute_style3_content, bean.getTitle());

        // The tag is hidden when the bean has no name, so a reused row never keeps the previous
        // item's tag.
        if (!Util.isEmpty(bean.getName())) {
            Util.setVisibility(holder.contribute_style3_all_tag, View.VISIBLE);
            Util.setText(holder.contribute_style3_all_tag, bean.getName());
        } else {
            Util.setVisibility(holder.contribute_style3_all_tag, View.GONE);
        }

        // A video cover is shown only when the videolog flag is exactly "1" and an index picture
        // exists. The picture strip is then hidden, and the cover spans the width less 20dp at
        // 150dp high.
        if (TextUtils.equals("1", bean.getVideolog()) && !TextUtils.isEmpty(bean.getIndexPic())) {
            Util.setVisibility(holder.contribute_style3_video_layout, View.VISIBLE);
            Util.setVisibility(holder.contribute_list_img_layout, View.GONE);

            if (holder.contribute_style3_video_layout.getLayoutParams() != null) {
                holder.contribute_style3_video_layout.getLayoutParams().width = Variable.WIDTH - Util.dip2px(20);
                holder.contribute_style3_video_layout.getLayoutParams().height = Util.toDip(150);
            }
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), holder.contribute_style3_video_img, Variable.WIDTH - Util.dip2px(20), Util.toDip(150));
        } else {
            Util.setVisibility(holder.contribute_style3_video_layout, View.GONE);

            // With no pictures the whole strip is hidden. Each branch below hides the image views
            // it does not use, because a reused row may still show pictures from an earlier item.
            if (bean.getPicsList() != null && bean.getPicsList().size() > 0) {
                Util.setVisibility(holder.contribute_list_img_layout, View.VISIBLE);

                ArrayList<String> picList = bean.getPicsList();
                if (picList.size() == 1) {
                    show(picList.get(0), holder.contribute_list_img_1, getPicWidth(1), getPicHeigth(1));
                    Util.setVisibility(holder.contribute_list_img_2, View.GONE);
                    Util.setVisibility(holder.contribute_list_img3_layout, View.GONE);
                } else if (picList.size() == 2) {
                    show(picList.get(0), holder.contribute_list_img_1, getPicWidth(2), getPicHeigth(2));
                    show(picList.get(1), holder.contribute_list_img_2, getPicWidth(2), getPicHeigth(2));
                    Util.setVisibility(holder.contribute_list_img3_layout, View.GONE);
                } else {
                    // Three or more pictures fill all three slots. The count badge appears only
                    // beyond three, so five pictures show the first three with a "5图" label.
                    if (picList.size() == 3) {
                        Util.setVisibility(holder.contribute_list_img_3_num, View.GONE);
                    } else {
                        Util.setVisibility(holder.contribute_list_img_3_num, View.VISIBLE);
                        holder.contribute_list_img_3_num.setText(picList.size() + "图");
                    }
                    show(picList.get(0), holder.contribute_list_img_1, getPicWidth(3), getPicHeigth(3));
                    show(picList.get(1), holder.contribute_list_img_2, getPicWidth(3), getPicHeigth(3));
                    show(picList.get(2), holder.contribute_list_img_3, getPicWidth(3), getPicHeigth(3));
                    Util.setVisibility(holder.contribute_list_img3_layout, View.VISIBLE);
                }
            } else {
                Util.setVisibility(holder.contribute_list_img_layout, View.GONE);
            }
        }


        // The listener is replaced on each bind and captures the current bean, so a reused row
        // opens the detail page, with the id, for the item it now shows.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                Go2Util.startDetailActivity(mContext, sign, "ModContributeStyle3Detail", map, null);
            }
        });

        return convertView;
    }

    /**
     * Holds the views found at inflation so that rebinding skips findViewById. One instance lives
     * in each row's tag.
     */
    class ViewHolder {
        RoundedImageView contribute_all_head_img;
        LinearLayout contribute_style3_layout;
        LinearLayout contribute_style3_name_layout;
        TextView contribute_style3_all_name, contribute_style3_all_tag;

        RelativeLayout contribute_style3_video_layout;
        ImageView contribute_style3_video_img;

        //图片，图集和无图集
        LinearLayout contribute_list_img_layout;
        ImageView contribute_list_img_1;
        //图集
        ImageView contribute_list_img_2;
        ImageView contribute_list_img_3;
        RelativeLayout contribute_list_img3_layout;
        TextView contribute_list_img_3_num;

        TextView contribute_style3_content, contribute_all_time, contribute_all_reply;
    }

    /**
     * Sets the view's existing layout params first so that the loader gets the same target size.
     * The view is then made visible, because an earlier bind may have hidden it.
     */
    private void show(String url, ImageView iv, int width, int height) {
        iv.getLayoutParams().width = width;
        iv.getLayoutParams().height = height;
        ImageLoaderUtil.loadingImg(mContext, url, iv, width, height);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Splits the width left after side padding evenly across the pictures. One picture takes the
     * width less 20dp, two share the width less 25dp, and three or more share the width less 30dp.
     * For example, with a width of 1080px and dip2px(30) at 90px, each third is 330px.
     */
    private int getPicWidth(int size) {
        if (size == 1) {
            return Variable.WIDTH - Util.dip2px(20);
        } else if (size == 2) {
            return (Variable.WIDTH - Util.dip2px(25)) / 2;
        } else {
            return (Variable.WIDTH - Util.dip2px(30)) / 3;
        }
    }

    /**
     * One or two pictures are 150dp tall. For three, the height is 0.74 of a third of the width
     * less 50dp, with the integer division done first. For example, 1080px with dip2px(50) at
     * 150px gives 310 * 0.74 = 229px.
     */
    private int getPicHeigth(int size) {
        if (size == 1 || size == 2) {
            return Util.toDip(150);
        } else {
            return (int) (((Variable.WIDTH - Util.dip2px(50)) / 3) * 0.74);
        }
    }

    /**
     * 获取边框的背景
     */
    public Drawable getDrawableOfStroke(int color, int radius) {
        // White fill with a 2px border in the given colour and the same radius on all four
        // corners.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(0xffffffff);
        myGrad.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        myGrad.setStroke(2, color);
        return myGrad;
    }

    /**
     * 获取背景
     */
    public Drawable getDrawableOfPicNumStroke(int color, int radius) {
        // The fill and the 2px border share one colour. The radii array runs top-left, top-right,
        // bottom-right, bottom-left, so only the left corners are rounded.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(color);
        myGrad.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        myGrad.setStroke(2, color);
        return myGrad;
    }
}
