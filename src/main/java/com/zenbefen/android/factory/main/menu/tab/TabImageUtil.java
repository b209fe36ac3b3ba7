/*
 * Builds bottom-navigation tab icons that switch image when the tab is selected. For a module
 * sign, loadImages looks up the module, then loads its normal and pressed images separately, each
 * from a bundled asset if one exists and otherwise by downloading the configured picture, storing
 * the result in normalMap or pressMap. loadTabImage rebuilds the ImageView's StateListDrawable
 * after each image arrives, while loadApngTabImage only reports arrivals. loadByLocation
 * separately requests an icon URL for the current district.
 */
package com.zenbefen.android.factory.main.menu.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部导航的图标：模块的普通图和选中图做成随选中态切换的图标。
 * 图先取 assets 中的 module_{模块id}_normal / _press，没有时下载模块配置的 normal_pic / press_pic。
 */
public class TabImageUtil {
    /**
     * Used to start downloads and to get Resources for wrapping downloaded bitmaps.
     */
    private Context mContext;
    /**
     * Keyed by module sign and filled asynchronously; one instance can hold images for several
     * tabs.
     */
    private final Map<String, Drawable> normalMap = new HashMap<>();
    private final Map<String, Drawable> pressMap = new HashMap<>();

    /** 按定位取禁用标签的图标地址 */
    public interface OnImageLoad {
        void onSuccess(String url);

        void onFail(String msg);
    }

    /** 普通图、选中图分别取到时回调 */
    public interface OnApngImageLoad {
        void onNormalImgLoad();

        void onPressImgLoad();
    }

    public TabImageUtil(Context context) {
        mContext = context;
    }

    /**
     * The selector is rebuilt after each of the two loads, so the icon shows whatever images have
     * arrived so far.
     */
    public void loadTabImage(final String moduleSign, final ImageView imageView, int width, int height) {
        loadImages(moduleSign, width, height, new OnApngImageLoad() {
            @Override
            public void onNormalImgLoad() {
                setApngTabSelector(moduleSign, imageView);
            }

            @Override
            public void onPressImgLoad() {
                setApngTabSelector(moduleSign, imageView);
            }
        });
    }

    public void loadApngTabImage(String moduleSign, OnApngImageLoad listener) {
        // Width and height are passed as 0; the caller gets the callbacks and builds the selector
        // itself.
        loadImages(moduleSign, 0, 0, listener);
    }

    private void loadImages(String moduleSign, int width, int height, final OnApngImageLoad listener) {
        ModuleBean bean = ConfigureUtils.mAppMap.get(moduleSign);
        // A module missing from ConfigureUtils.mAppMap gets no images and no callback.
        if (bean == null) {
            return;
        }
        // Module id 12, for example, looks for the assets "module_12_normal" and
        // "module_12_press".
        loadImage(moduleSign, "module_" + bean.getId() + "_normal", bean.getNormal_pic(), width, height, normalMap, new Runnable() {
            @Override
            public void run() {
                listener.onNormalImgLoad();
            }
        });
        loadImage(moduleSign, "module_" + bean.getId() + "_press", bean.getPress_pic(), width, height, pressMap, new Runnable() {
            @Override
            public void run() {
                listener.onPressImgLoad();
            }
        });
    }

    private void loadImage(final String moduleSign, String assetName, ImageData pic, int width, int height,
                           final Map<String, Drawable> map, final Runnable done) {
        Drawable drawable = ThemeUtil.getDrawableFromAssets(assetName);
        if (drawable != null) {
            map.put(moduleSign, drawable);
            // An asset hit runs the callback synchronously, before loadImages returns.
            done.run();
            return;
        }
        if (pic == null) {
            // With no asset and no configured picture, neither the map entry nor the callback
            // happens.
            return;
        }
        HGLImageLoader.loadingImg(mContext, pic.getUrl(), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                // The loaded resource is cast to Bitmap before wrapping.
                map.put(moduleSign, new BitmapDrawable(mContext.getResources(), (Bitmap) resource));
                done.run();
            }

            @Override
            public void onLoadFailed() {
            }
        }, width, height);
    }

    /**
     * 选中态用选中图，其余用普通图
     */
    public void setApngTabSelector(String moduleSign, ImageView imageView) {
        // StateListDrawable uses the first entry whose states match, and the empty state set
        // matches everything, so the selected image must be added first. With only a normal image,
        // a selected tab shows it too; with neither, the selector is empty.
        StateListDrawable selector = new StateListDrawable();
        if (pressMap.get(moduleSign) != null) {
            selector.addState(new int[]{android.R.attr.state_selected}, pressMap.get(moduleSign));
        }
        if (normalMap.get(moduleSign) != null) {
            selector.addState(new int[]{}, normalMap.get(moduleSign));
        }
        imageView.setImageDrawable(selector);
    }

    /**
     * 当前显示的图是动图时开始播放
     */
    public void startApngAnimation(ImageView imageView) {
        // getCurrent() returns the drawable for the view's current state, so only the image being
        // shown, normal or selected, is started when it is animatable.
        if (imageView != null && imageView.getDrawable() != null && imageView.getDrawable().getCurrent() instanceof Animatable) {
            ((Animatable) imageView.getDrawable().getCurrent()).start();
        }
    }

    /**
     * 按当前区县取图标地址（接口 userInfo/tabbarLocationIcon，回复中的 url）
     */
    public void loadByLocation(final OnImageLoad listener) {
        Map<String, String> params = new HashMap<>();
        // The district comes from Variable.MIX8_CITY_NAME as it is when the request is built.
        params.put("district", Variable.MIX8_CITY_NAME);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/tabbarLocationIcon", params);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // optString yields an empty string when "url" is absent, so onSuccess still
                    // runs; a reply that is not a JSON object goes to onFail with the parse
                    // error's message.
                    listener.onSuccess(new JSONObject(response).optString("url"));
                } catch (Exception e) {
                    listener.onFail(e.getMessage());
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Network errors reach the same onFail as parse errors.
                listener.onFail(errorMsg);
            }
        });
    }
}
