/*
 * Binds an image slider card. initLayoutParams asks AdCDSPUtil for a banner sized to the card and
 * keeps the returned view in cdspAdView. setData turns the child pictures into slider entries,
 * adds a placeholder for that banner when it has already arrived, and builds a new slider from
 * CompUtil on each bind. Images load on demand through a callback that maps a slider position into
 * a padded copy of the data. An optional SliderImageLoadListener learns the slider height and
 * receives each loaded bitmap.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.inter.LoadingImageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardItemView17 extends BaseCardItemView {

    private int cssid = 17;
    /**
     * Slider height in pixels, computed in both initLayoutParams and setData; the image callback
     * reads the latest value when it loads a page.
     */
    private int height = 0;

    private HashMap<String, View> viewMap;
    /**
     * Set from outside; a null value just turns off the height and bitmap reports.
     */
    private SliderImageLoadListener imageLoadListener;

    public CardItemView17(Context context) {
        super(context);
        init();
        viewMap = new HashMap<>();
    }

    public static CardItemView17 getInstance(Context context) {
        CardItemView17 view = new CardItemView17(context);
        return view;
    }

    @Override
    public void setSliderImageLoadListener(SliderImageLoadListener listener) {
        this.imageLoadListener = listener;
    }

    private void init() {
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        //Content   内容
        addView(mInflater.inflate(R.layout.home_cardnew_17, null));
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        //Space 间隔
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean itemBean) {
        super.setData(holder, itemBean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);

        int count = itemBean.getChilds_data() == null ? 0 : itemBean.getChilds_data().size();
        if (count == 0) {
            return;
        }

        final List<SliderDataBean> list = new ArrayList<>();

        // Copy of the children as CardPicBean; the cast requires every child to be one.
        final List<CardPicBean> allData = new ArrayList<>();
        for (int i = 0; i < itemBean.getChilds_data().size(); i++) {
            allData.add((CardPicBean) itemBean.getChilds_data().get(i));
        }

        // The banner only joins the slider if the ad request has already succeeded when this bind
        // runs; a banner that arrives later can only appear on a later bind.
        if (cdspAdView != null) {
            // Placeholder with an empty title, flagged so initImageView puts the banner view in
            // its page instead of loading an image.
            CardPicBean bean = new CardPicBean();
            bean.setTitle("");
            bean.setCDSPAd(true);

            allData.add(bean);
            count++;
        }

        // One SliderDataBean per entry. A blank title becomes a single space and a blank brief
        // becomes an empty string. A null entry still adds an empty SliderDataBean, so list keeps
        // exactly count items.
        for (int i = 0; i < count; i++) {
            SliderDataBean sliderData = new SliderDataBean();
            if (allData.get(i) != null) {
                if (!TextUtils.isEmpty(allData.get(i).getTitle())) {
                    sliderData.setTitle(allData.get(i).getTitle());
                } else {
                    sliderData.setTitle(" ");
                }
                if (!TextUtils.isEmpty(allData.get(i).getBrief())) {
                    sliderData.setBrief(allData.get(i).getBrief());
                } else {
                    sliderData.setBrief("");
                }
                sliderData.setIs_live(allData.get(i).getIs_live());
            }
            list.add(sliderData);
        }

        // Pads the data at both ends: with entries A, B, C it becomes C, A, B, C, A, because after
        // the insert at index 0 the original first item sits at index 1. list and count keep the
        // unpadded size of 3.
        allData.add(0, allData.get(allData.size() - 1));
        allData.add(allData.get(1));

        // The old slider is emptied and removed from the layout before a new one is built, so
        // rebinding never stacks two sliders.
        if (slideImageView != null) {
            slideImageView.removeAllViews();
            holder.card_item_layout.removeView(slideImageView);
        }
        slideImageView = CompUtil.getSliderImage(mContext, module_data);
        if (slideImageView != null) {
            // This style leaves room for text. With title_font_size 15 it subtracts toDip(15 * 2 -
            // 1 + 18) = toDip(47) from Variable.WIDTH * cardScale.
            if (TextUtils.equals(compUIStyleUniqueid, "CompSliderStyle9")) {//包含一个边距
                height = (int) (Variable.WIDTH * cardScale - Util.toDip(title_font_size * 2f - 1 + 9 * 2));
            } else {
                height = (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale);
            }
            if (imageLoadListener != null) {
                imageLoadListener.setSliderHeight(height);
            }
            slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - Variable.DESITY * 0), height);
            slideImageView.setPageIndicator(0);
            slideImageView.setSliderData(list, null);
            // No image is loaded here. Each callback gives a position that indexes the padded
            // allData and loads that one page at the computed height.
            slideImageView.setImages(count, new LoadImageCallback() {

                @Override
                public void loadImage(int pos, SliderImageViewItem item) {
                    initImageView(allData, pos, item, Variable.WIDTH, height);
                }
            });
            // Keeps one page on each side of the current page alive.
            slideImageView.getPager().setOffscreenPageLimit(1);
            slideImageView.show(mContext);
            slideImageView.setVisibility(View.VISIBLE);
            slideImageView.setPageSelectListener(new OnPageSelectListener() {

                @Override
                public void onPageSelect(int pos) {
                    // Only positions inside the original child list are checked, so the banner
                    // placeholder and any position past the end are ignored. An ad child without a
                    // youdao id is reported through upLoadAdData with "1" each time its page is
                    // selected.
                    if (itemBean != null && itemBean.getChilds_data() != null && pos < itemBean.getChilds_data().size()) {
                        CardPicBean bean = (CardPicBean) itemBean.getChilds_data().get(pos);
                        if (bean != null && bean.isAD()) {
                            if (TextUtils.isEmpty(bean.getYoudao_ad_id())) {
                                upLoadAdData("1", bean);
                            }
                        }
                    }
                }
            });
            slideImageView.setSliderImageLoadListener(imageLoadListener);

            holder.card_item_layout.addView(slideImageView);
        }
    }

    /**
     * Fills one slider page. The banner placeholder gets the shared banner view; any other entry
     * has its URL loaded into the page's ImageView and gets a click that opens that picture's
     * detail.
     */
    private void initImageView(final List<CardPicBean> childs_data, final int pos, SliderImageViewItem item, int imageWidth, int imageHeight) {
        if (childs_data == null) {
            return;
        }
        final CardPicBean bean = childs_data.get(pos);

        if (bean.isCDSPAd() && cdspAdView != null) {
            item.removeAllViews();
            // A view can have only one parent, so the banner is detached from the page that held
            // it before it is added here.
            if (cdspAdView.getParent() != null) {
                ((ViewGroup) cdspAdView.getParent()).removeView(cdspAdView);
            }
            item.addView(cdspAdView);
            return;
        }

        ImageView imageview = item.getImageView();

        String url = bean.getUrl();

        ImageLoaderUtil.loadingImg(mContext, url, imageview, ImageLoaderUtil.loading_400, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                // The resource is cast to BitmapDrawable; any failure, including another drawable
                // type, is swallowed so that no bad bitmap reaches the listener.
                try {
                    if (imageLoadListener != null) {
                        imageLoadListener.putImageBitmap(pos, ((BitmapDrawable) resource).getBitmap());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onLoadFailed() {

            }
        }, imageWidth, imageHeight);

        // At click time the bean is looked up again by pos in the same padded list.
        imageview.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                CardPicBean bean = childs_data.get(pos);
                goDetailByPicItem(bean);
            }
        });

    }

    /**
     * Banner from the last successful ad request. It is null until successAD runs and is reused
     * across binds.
     */
    protected View cdspAdView;

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();

        // Example: with WIDTH 1080, card_horizontal_space 20 and card_content_side_distance 30,
        // the banner is 1080 - 40 - 60 = 980 pixels wide.
        int adWidth = Variable.WIDTH - card_horizontal_space * 2 - card_content_side_distance * 2;

        if (TextUtils.equals(compUIStyleUniqueid, "CompSliderStyle9")) {//包含一个边距
            height = (int) (Variable.WIDTH * cardScale - Util.toDip(title_font_size * 2f - 1 + 9 * 2));
        } else {
            height = (int) (Variable.WIDTH * cardScale);
        }
        // The banner view arrives through successAD. A click on it opens its tracking URL through
        // Go2Util.
        AdCDSPUtil.requestCDSPBannerData(mContext, adWidth, height, Variable.ADCDSP_Banner_CARD_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
            @Override
            public void successAD(View view) {
                cdspAdView = view;
            }

            @Override
            public void click(String clickTrackUrl) {
                Go2Util.goTo(mContext, "", clickTrackUrl, "", null);
            }
        });
    }
}
