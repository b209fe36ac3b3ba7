/*
 * Renders each contribution row in a list. A row has an avatar, a display name, a formatted update
 * time, a replied/unreplied badge, the title, a tag and a comment count, plus an optional video
 * cover and up to three thumbnails. The constructor reads the module configuration for `sign`
 * once. `getView` reuses row views through a `ViewHolder` kept in the view tag and fills them from
 * the `ContributeBean` at that position in the inherited `items` list. The sizing helpers turn the
 * screen width `Variable.WIDTH` minus fixed dip margins into pixel sizes for one, two or three
 * cells per row. Tapping a row opens the detail screen for that item's id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Contribute3Adapter extends DataListAdapter {


    private Context mContext;

    /**
     * Module identifier, used both to look up `module_data` and as the module passed to the detail
     * screen on click.
     */
    private String sign;
    private Map<String, String> module_data;
    private int selectColor;



    public Contribute3Adapter(Context mContext,String sign) {
        this.mContext = mContext;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);

        // Falls back to the given default color when the module data has no
        // `attrs/button_backgroundcolor` entry.
        selectColor = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor", "#3d9ac6");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // The first time a row is built, its children are looked up once and cached in the holder
        // through `setTag`. Recycled rows read the holder back instead of searching the view tree
        // again.
        if(convertView==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.contribute3_item_layout, null);
            holder = new ViewHolder();
            holder.contribute_all_head_img = (CircleImageView) view.findViewById(R.id.contribute_all_head_img);
            holder.contribute_all_name = (TextView) view.findViewById(R.id.contribute_all_name);
            holder.contribute_all_time = (TextView) view.findViewById(R.id.contribute_all_time);
            holder.contribute_all_reply = (TextView) view.findViewById(R.id.contribute_all_reply);
            holder.contribute_content = (TextView) view.findViewById(R.id.contribute_content);
            holder.contribute_video_layout = (RelativeLayout) view.findViewById(R.id.contribute_video_layout);
            holder.contribute_list_vimg = (ImageView) view.findViewById(R.id.contribute_list_vimg);
            holder.contribute_list_img_1 = (ImageView) view.findViewById(R.id.contribute_list_img_1);
            holder.contribute_list_img_2= (ImageView) view.findViewById(R.id.contribute_list_img_2);
            holder.contribute_list_img_3 = (ImageView) view.findViewById(R.id.contribute_list_img_3);
            holder.contribute_all_tag = (TextView) view.findViewById(R.id.contribute_all_tag);
            holder.contribute_all_commentnum = (TextView) view.findViewById(R.id.contribute_all_commentnum);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // The cast assumes every entry in the inherited `items` list is a `ContributeBean`.
        final ContributeBean bean = (ContributeBean) items.get(position);
        ImageData headData = bean.getAvatarUrl();
        // With an avatar, the image is loaded at 40dp square with the default icon as placeholder;
        // without one, the default icon is set directly.
        if (headData !=null){
            ImageLoaderUtil.loadingImg(mContext, headData.url, holder.contribute_all_head_img, R.drawable.contribute3_user_default_icon, Util.toDip(40),Util.toDip(40));
        } else {
            ThemeUtil.setImageResource(holder.contribute_all_head_img, R.drawable.contribute3_user_default_icon);
        }
        holder.contribute_all_name.setText(ContributeJsonUtil.getUNameText(bean.getNickName(),bean.getUserName(),bean.getTel(),bean.getClient()));
        // `update_time` holds seconds as a string and is multiplied by 1000 to get milliseconds. A
        // null or non-numeric value makes `Long.parseLong` throw.
        holder.contribute_all_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdate_time())*1000,"yyyy-MM-dd HH:mm"));

        // Any non-empty opinion counts as a reply: the badge shows red text, otherwise grey.
        if (!TextUtils.isEmpty(bean.getOpinion())){
            holder.contribute_all_reply.setText("已回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#ef4850"));
        } else {
            holder.contribute_all_reply.setText("未回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#999999"));
        }
        Util.setText(holder.contribute_content,bean.getTitle());

        // The tag gets a white rounded background with a grey 2px border and a 3dp corner radius.
        holder.contribute_all_tag.setBackgroundDrawable(getDrawableOfStroke(Color.parseColor("#999999"), Util.toDip(3)));
        Util.setText(holder.contribute_all_commentnum,bean.getComm_num());
        Util.setText(holder.contribute_all_tag,bean.getName());

        // The video block appears only when `videolog` is exactly "1" and a cover picture exists.
        // Its size follows the picture count: with 2 or more pictures it takes a third-width cell,
        // with 1 picture half width, and with none the full width minus 74dp.
        if (TextUtils.equals("1",bean.getVideolog()) && !TextUtils.isEmpty(bean.getIndexPic())){
            if(holder.contribute_video_layout.getLayoutParams()!=null){
                holder.contribute_video_layout.getLayoutParams().width= getPicWidth(bean.getPicsList());
                holder.contribute_video_layout.getLayoutParams().height=getPicHeight(bean.getPicsList());
            }
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), holder.contribute_list_vimg, getPicWidth(bean.getPicsList()), getPicHeight(bean.getPicsList()));
            Util.setVisibility(holder.contribute_video_layout,View.VISIBLE);
        } else {
            Util.setVisibility(holder.contribute_video_layout,View.GONE);
        }


        // The cell count per picture depends on whether the video block is visible. One picture
        // uses 2 cells beside a video (half width) or 1 cell alone (full width). Two pictures use
        // thirds beside a video, halves otherwise. Three or more show the first three in thirds,
        // or only the first two when the video fills the third slot. Every branch sets the
        // visibility of each image it does not fill, so a recycled row never keeps the previous
        // item's thumbnails.
        if (bean.getPicsList() != null && bean.getPicsList().size() > 0) {
            ArrayList<String> picsList = bean.getPicsList();
            if (picsList.size()==1){
                int cells = holder.contribute_video_layout.getVisibility()==View.VISIBLE ? 2 : 1;
                show(picsList.get(0),holder.contribute_list_img_1,getPicWidth(cells),getPicHeigth(cells));
                Util.setVisibility(holder.contribute_list_img_2,View.GONE);
                Util.setVisibility(holder.contribute_list_img_3,View.GONE);
            } else if (picsList.size()==2){
                if (holder.contribute_video_layout.getVisibility()==View.VISIBLE){
                    show(picsList.get(0),holder.contribute_list_img_1,getPicWidth(3),getPicHeigth(3));
                    show(picsList.get(1),holder.contribute_list_img_2,getPicWidth(3),getPicHeigth(3));
                } else {
                    show(picsList.get(0),holder.contribute_list_img_1,getPicWidth(2),getPicHeigth(2));
                    show(picsList.get(1),holder.contribute_list_img_2,getPicWidth(2),getPicHeigth(2));
                }
                Util.setVisibility(holder.contribute_list_img_3,View.GONE);
            } else if (picsList.size()>=3 && holder.contribute_video_layout.getVisibility() != View.VISIBLE){
                show(picsList.get(0),holder.contribute_list_img_1,getPicWidth(3),getPicHeigth(3));
                show(picsList.get(1),holder.contribute_list_img_2,getPicWidth(3),getPicHeigth(3));
                show(picsList.get(2),holder.contribute_list_img_3,getPicWidth(3),getPicHeigth(3));
            } else if (picsList.size()>=3 && holder.contribute_video_layout.getVisibility()==View.VISIBLE){
                // the video takes the third slot
                show(picsList.get(0),holder.contribute_list_img_1,getPicWidth(3),getPicHeigth(3));
                show(picsList.get(1),holder.contribute_list_img_2,getPicWidth(3),getPicHeigth(3));
                Util.setVisibility(holder.contribute_list_img_3,View.GONE);
            }
        } else {
            // No pictures: all three slots are hidden, because recycled rows may still show images
            // from another item.
            Util.setVisibility(holder.contribute_list_img_1,View.GONE);
            Util.setVisibility(holder.contribute_list_img_2,View.GONE);
            Util.setVisibility(holder.contribute_list_img_3,View.GONE);
        }


        // The listener is re-attached on every bind so that it captures the bean currently shown
        // in this recycled view.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {

                Map<String,String> paramsMap = new HashMap<>();
                paramsMap.put("id",bean.getId());

                Go2Util.startDetailActivity(mContext,sign,"ModContributeStyle3Detail",paramsMap,null);
            }
        });

        return view;
    }

    /**
     * The eight radii are the x and y values for each of the four corners, so all corners get the
     * same rounding; the stroke is 2px wide over a white fill.
     */
    public Drawable getDrawableOfStroke(int linecolor, int corner) {
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.setColor(Color.WHITE);
        gradientdrawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        gradientdrawable.setStroke(2,
                linecolor);
        return gradientdrawable;
    }

    /**
     * Sets the target size on the view's layout params before loading, so this requires the view
     * to already have layout params, as inflated children do. It also makes the view visible,
     * undoing any earlier `GONE`.
     */
    private void show(final String url, final ImageView imageView, int width, int height) {
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        ImageLoaderUtil.loadingImg(mContext, url, imageView, width, height);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Width chosen from the picture list. For example, with `WIDTH` 1080 at density 3 and 2 or
     * more pictures, it computes (1080 - 252) / 3 = 276.
     */
    private int getPicWidth(ArrayList<String> imgLists) {
        if (imgLists != null && imgLists.size() > 0) {
            if (imgLists.size() >= 2) {
                int availableWidth = Variable.WIDTH - Util.dip2px(84);
                return availableWidth / 3;
            } else {
                int availableWidth = Variable.WIDTH - Util.dip2px(79);
                return availableWidth / 2;
            }
        }

        return Variable.WIDTH-Util.dip2px(74);
    }

    /**
     * With 2 or more pictures, the integer division happens before the 0.74 factor. For example,
     * (1080 - 102) / 3 = 326, then 326 * 0.74 = 241.24, truncated to 241. Otherwise the height is
     * a fixed 150dp.
     */
    private int getPicHeight(ArrayList<String> imgLists) {
        if (imgLists != null && imgLists.size() > 0) {
            if (imgLists.size() >= 2) {
                return (int) ((Variable.WIDTH - Util.dip2px(34)) / 3 * 0.74);
            } else {
                return Util.toDip(150);
            }
        }
        return Util.toDip(150);
    }

    /**
     * Cell-count version of the width: 1 gives full width minus 74dp, 2 gives half of width minus
     * 79dp, and any other value is treated as three cells.
     */
    private int getPicWidth(int size) {
        if (size == 1) {
            return Variable.WIDTH - Util.dip2px(74);
        } else if (size == 2) {
            return (Variable.WIDTH - Util.dip2px(79)) / 2;
        } else {
            return (Variable.WIDTH - Util.dip2px(84)) / 3;
        }
    }

    /**
     * 1 or 2 cells share the fixed 150dp height; any other count uses the same thirds-based 0.74
     * ratio as `getPicHeight`.
     */
    private int getPicHeigth(int size) {
        if (size == 1 || size == 2) {
            return Util.toDip(150);
        } else {
            return (int) ((Variable.WIDTH - Util.dip2px(34)) / 3 * 0.74);
        }
    }

    /**
     * Caches one row's child views so rebinding skips `findViewById`.
     */
    class ViewHolder {
        CircleImageView contribute_all_head_img;
        TextView contribute_all_name;
        TextView contribute_all_time;
        TextView contribute_all_reply;
        TextView contribute_content;
        RelativeLayout contribute_video_layout;
        ImageView contribute_list_vimg;
        ImageView contribute_list_img_1;
        ImageView contribute_list_img_2;
        ImageView contribute_list_img_3;
        TextView contribute_all_tag;
        TextView contribute_all_commentnum;

    }


}
