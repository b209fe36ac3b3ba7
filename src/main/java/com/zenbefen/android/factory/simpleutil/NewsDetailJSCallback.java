/*
 * Lists the actions that script in the article page can ask of the app; each takes the page's
 * string arguments as they arrive.
 */
package com.zenbefen.android.factory.simpleutil;

/**
 * 文稿详情页面（window.news）可调用的方法。
 */
public interface NewsDetailJSCallback {
    void goToLink(String link);

    void goToShare(String plat_name);

    void goToCommentList();

    void openVideoUrl(String playUrl);

    void openAudioUrl(String playUrl);

    void openImageUrl(String imgUrl);

    void openImageUrls(String imgUrl);

    void goToMoreNews();

    /**
     * The only method that gives a result back, a boolean.
     */
    boolean openApp(String appPackage, String appMainClass, String extra);

    void digg(String id);

    void getNewsDetailCDSPAd();

    void goPraise();

    void setFontSize(String fontSize);

    void readNewsContent(String flag);
}
