/*
 * Drives article read-aloud through one ReflectServices instance tied to the given context.
 * initReadNewsService binds the speech service, setReadContentWithoutFloat hands it the body text,
 * and the other methods forward resume, pause, destroy and unbind.
 */
package com.zenbefen.android.factory.simpleutil;

import android.content.Context;

import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.bean.NewsDetailBean;

/**
 * 文稿朗读（不带悬浮窗）：按详情的朗读样式绑定朗读服务（ReflectServices），只读正文。
 */
public class NewsDetailBDReadUtil {
    private final Context mContext;
    private final ReflectServices mReflectServices = new ReflectServices();

    public NewsDetailBDReadUtil(Context context) {
        mContext = context;
    }

    public void initReadNewsService(String sign, int readNewsStyle) {
        // 不显示悬浮窗和时间来源，只读正文
        mReflectServices.BindSercice(mContext, readNewsStyle, sign, false, false, true);
    }

    public void setReadContentWithoutFloat(NewsDetailBean bean) {
        // Only the content body is read; no other field of the bean is passed.
        mReflectServices.readContent(bean.getContent());
    }

    public void resume() {
        mReflectServices.resume();
    }

    public void pause() {
        mReflectServices.pause();
    }

    public void destory() {
        mReflectServices.destory();
    }

    /**
     * Unbinding uses the same context that was used for binding.
     */
    public void unbindReadNewsService() {
        mReflectServices.UnBindServices(mContext);
    }
}
