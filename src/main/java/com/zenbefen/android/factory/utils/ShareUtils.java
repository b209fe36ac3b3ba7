/*
 * Builds and runs content shares on Android. getSharePlats turns the comma-separated platform
 * setting into share handlers. startShare fills in the share Bundle through editParams and hands
 * it to the chosen handler, reacting to its success or failure callbacks. displayImg loads a logo,
 * recompresses it and keeps it in the static loadBitmap, which editParams later attaches as PNG
 * bytes. So displayImg must finish before startShare for the image to be included. getShareLink
 * assembles platform-independent links from the configured prefix table. The static sign and
 * loadBitmap fields are shared by all calls, so the most recent call's values win.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.utils.share.DingTalk;
import com.zenbefen.android.factory.utils.share.Email;
import com.zenbefen.android.factory.utils.share.FaceBook;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.LINE;
import com.zenbefen.android.factory.utils.share.PicShare;
import com.zenbefen.android.factory.utils.share.PosterShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SMS;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareUtils {
    /**
     * Set only by displayImg and cleared at the start of each displayImg call. It stays null when
     * the logo is empty, the logo is "hoge", or loading fails. editParams reads it as the fallback
     * image for every share.
     */
    public static Bitmap loadBitmap;

    /**
     * Defaults to "web" and is overwritten by each startShare call. The success callback and the
     * handler read it later, so an overlapping second share changes the value the first one
     * reports.
     */
    private static String sign = "web";

    /**
     * Keeps the order of ShareVariable.SHARE_PLATS, ignores unknown names and returns an empty
     * list when the setting is empty. Other names listed twice give two handlers, while picture
     * sharing is added at most once.
     */
    public static ArrayList<IShare> getSharePlats(Activity activity) {
        ArrayList<IShare> list = new ArrayList<>();
        if (TextUtils.isEmpty(ShareVariable.SHARE_PLATS)) {
            return list;
        }
        String[] plats = ShareVariable.SHARE_PLATS.split(",");

        boolean isHavePic = false;
        for (String item : plats) {
            if (item.equals(SharePlatform.SHARE_SINA)) {
                list.add(new SinaWeibo(activity));
            } else if (item.equals(SharePlatform.SHARE_MESSAGE)) {
                list.add(new SMS(activity));
            } else if (item.equals(SharePlatform.SHARE_EMAIL)) {
                list.add(new Email(activity));
            } else if (item.equals(SharePlatform.SHARE_QQ)) {
                list.add(new QQ(activity));
            } else if (item.equals(SharePlatform.SHARE_QQZONE)) {
                list.add(new QQZone(activity));
            } else if (item.equals(SharePlatform.SHARE_WEIXINFRIEND)) {
                list.add(new WeiXin(activity));
            } else if (item.equals(SharePlatform.SHARE_WEIXINTIMELINE)) {
                list.add(new WeiXinMoments(activity));
            } else if (item.equals(SharePlatform.SHARE_FACEBOOK)) {
                list.add(new FaceBook(activity));
            } else if (item.equals(SharePlatform.SHARE_DINGTALK)) {
                list.add(new DingTalk(activity));
            } else if (item.equals(SharePlatform.SHARE_LINE)) {
                list.add(new LINE(activity));
            } else if (item.equals(SharePlatform.SHARE_PICTURE)) {
                // Only flagged here, so that it can be inserted at index 0 after the loop.
                // Example: "qq,picture,sms" yields PicShare, QQ, SMS.
                isHavePic = true;
            } else if (item.equals(SharePlatform.SHARE_POSTER)) {
                list.add(new PosterShare(activity));
            }
        }

        if (isHavePic) {
            list.add(0, new PicShare(activity));
        }
        return list;
    }

    /**
     * A non-empty map overrides content, title and content_url even when its values are null. The
     * defaults below then refill content_url and title, so both always end up non-empty. The
     * activity argument is not read.
     */
    private static Bundle editParams(Activity activity, Bundle bundle, Map<String, String> map) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (map != null && map.size() > 0) {
            bundle.putString("content", map.get("content"));
            bundle.putString("title", map.get("title"));
            bundle.putString("content_url", map.get("content_url"));
        }

        if (TextUtils.isEmpty(bundle.getString("content_url"))) {
            bundle.putString("content_url", ShareVariable.SHARE_URL_DEFAULT);
        }
        if (TextUtils.isEmpty(bundle.getString("pic_url"))) {
            bundle.putString("pic_url", "");
        }
        if (TextUtils.isEmpty(bundle.getString("title"))) {
            bundle.putString("title", ShareVariable.APP_NAME);
        }
        // When SHARE_PREIX_CONMENT is on, an empty content becomes the client name. The append
        // branch below then skips, because the content already contains that name.
        if (TextUtils.isEmpty(bundle.getString("content")) && ShareVariable.SHARE_PREIX_CONMENT) {
            bundle.putString("content", ShareCommonUtil.getShareClientName());
        }

        if (!TextUtils.isEmpty(bundle.getString("share_from"))) {
            // Reached even when content is empty and SHARE_PREIX_CONMENT is false;
            // share_from alone then becomes the content.
            if (TextUtils.isEmpty(bundle.getString("content"))) {
                bundle.putString("content", bundle.getString("share_from"));
            } else if (!bundle.getString("content").contains(bundle.getString("share_from"))) {
                // Example: content "Hi" with share_from "From A" becomes "Hi\nFrom A". A second
                // pass leaves it unchanged, because the contains check stops duplicate suffixes.
                bundle.putString("content", bundle.getString("content") + "\n" + bundle.getString("share_from"));
            }
        } else if (!TextUtils.isEmpty(bundle.getString("content")) && !bundle.getString("content").contains(ShareCommonUtil.getShareClientName()) && ShareVariable.SHARE_PREIX_CONMENT &&
                TextUtils.isEmpty(Variable.ShareTitleReplacementSuffix)) {
            bundle.putString("content", bundle.getString("content") + "\n" + ShareCommonUtil.getShareClientName());
        }

        // Image bytes supplied by the caller take priority, and loadBitmap is used only when they
        // are absent or empty.
        byte[] bis = bundle.getByteArray("bitmap");
        if (bis != null && bis.length > 0) {
            return bundle;
        }

        if (loadBitmap != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect and the already-compressed
            // JPEG result from displayImg is stored at full PNG size.
            loadBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            bis = output.toByteArray();
            bundle.putByteArray("bitmap", bis);
        }
        return bundle;
    }

    /**
     * Returns content as-is when it already contains shareFrom. A non-empty shareFrom is therefore
     * required whenever content is non-empty, because contains(null) throws outside the try.
     * Otherwise a non-empty content replaces shareContent.
     */
    public static String getContent(Activity activity, String shareContent, String content, String shareFrom) {
        if (!TextUtils.isEmpty(content) && content.contains(shareFrom)) {
            return content;
        }

        if (!TextUtils.isEmpty(content)) {
            shareContent = content;
        }
        try {
            if (TextUtils.isEmpty(Variable.ShareTitleReplacementSuffix)) {
                // String.split treats the share_from string resource as a regular expression. Only
                // the text before its first match is kept, dropping any earlier "from" tail before
                // the new one is added.
                String tempShareConten[] = shareContent.split(activity.getString(R.string.share_from));
                String showText = tempShareConten[0] + (TextUtils.isEmpty(shareFrom) ? "" : (shareFrom + " ")) + " " + (ShareVariable.SHARE_PREIX_CONMENT ? ShareCommonUtil.getShareClientName() : "");
                return showText;
            } else {
                // With a replacement suffix configured, the shared text itself is dropped and only
                // the suffix and shareFrom are returned.
                return " " + Variable.ShareTitleReplacementSuffix + " " + shareFrom;
            }
        } catch (Exception e) {
        }
        // Reached only when the try throws, for example when shareContent is null and content is
        // empty, so split fails. It then joins shareContent and shareFrom without the client name.
        return shareContent + " " + (TextUtils.isEmpty(shareFrom) ? "" : (shareFrom + " "));
    }

    /**
     * Same entry rules as getContent, but when no replacement suffix is set it returns only
     * shareFrom plus a space, or "" when shareFrom is empty. The shareContent text is not
     * included.
     */
    public static String getContentNoForm(Activity activity, String shareContent, String content, String shareFrom) {
        if (!TextUtils.isEmpty(content) && content.contains(shareFrom)) {
            return content;
        }

        if (!TextUtils.isEmpty(content)) {
            shareContent = content;
        }
        try {
            if (TextUtils.isEmpty(Variable.ShareTitleReplacementSuffix)) {
                return (TextUtils.isEmpty(shareFrom) ? "" : (shareFrom + " "));
            } else {
                return " " + Variable.ShareTitleReplacementSuffix + " " + shareFrom;
            }
        } catch (Exception e) {
        }
        return shareContent + " " + (TextUtils.isEmpty(shareFrom) ? "" : (shareFrom + " "));
    }

    /**
     * Convenience overload that closes the calling activity after a successful share.
     */
    public static void startShare(final Activity context, final String sign, final IShare iShare, final Bundle bundle, final Map<String, String> map) {
        startShare(context, sign, iShare, bundle, map, true);
    }

    public static void startShare(final Activity context, final String sign, final IShare iShare, final Bundle bundle, final Map<String, String> map, final boolean needFinish) {
        // Stored statically rather than only captured, because the failure path goes through the
        // shared handler, which reads ShareUtils.sign.
        ShareUtils.sign = sign;

        iShare.setShareListener(new IShare.ShareListener() {
            @Override
            public void startShare() {
            }

            @Override
            public void shareSuccess() {
                ShareCallBackUtil.onEventMAgent(context, ShareUtils.sign);
                // WeiXin and WeiXinMoments results show no success toast here. The rest of the
                // success handling still runs for them.
                if (!(iShare instanceof WeiXin) && !(iShare instanceof WeiXinMoments)) {
                    CustomToast.showToast(BaseApplication.getInstance(), ResourceUtils.getString(R.string.share_success), 102);
                }
                // Forum statistics are reported only when the bundle carries a bbs_forumid. A null
                // bundle reaches here safely because of the null checks, even though editParams
                // builds its own bundle.
                shareCommiunityNum(bundle != null ? bundle.getString("bbs_forumid") : null);
                if (needFinish) {
                    // With needFinish false, the handler's activity stays open and the
                    // page-finished event is not posted.
                    iShare.finishActivity();
                    EventUtil.getInstance().post("sign", "share_action_page_finished", null);
                }
                // Credits are awarded for every success, including the ones without a toast. The
                // content_id may be null.
                CCMemberCreditUtil.creditShareOpration("share", bundle != null ? bundle.getString("content_id") : null);
                EventUtil.getInstance().post("share_success_sign", "share_success_action", null);
            }

            @Override
            public void shareFail() {
                // Failure is routed through the handler rather than shown directly. The handler
                // shows the toast with the Activity carried in msg.obj and posts the share error
                // event.
                Message msg = new Message();
                msg.obj = context;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });

        // The listener must be set before send, since a handler may report its result
        // synchronously from inside send.
        iShare.send(editParams(context, bundle, map));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class. That
     * thread needs a Looper, normally the main thread. What 1 shows the error toast and posts the
     * error event. What 0 shows success and calls goShareBack with the current sign.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity act = (Activity) msg.obj;
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(act, act.getString(R.string.share_success), 102);
                    ShareCallBackUtil.goShareBack(act, sign);
                    break;
                case 1:
                    CustomToast.showToast(act, act.getString(R.string.share_error), 101);
                    EventUtil.getInstance().post("share_error_sign", "share_error_action", null);
                    break;

                default:
                    break;
            }
        }
    };

    private static void shareCommiunityNum(String forumid) {
        if (TextUtils.isEmpty(forumid)) {
            return;
        }
        // The post id is joined with "&", so it assumes the configured statistics URL already
        // carries a query string. The response is only logged, and no error listener is passed.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/bbs_share_statistics") + "&post_id=" + forumid;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                Log.i("hudebo", json);
            }
        }, null);
    }

    /**
     * Returns whatever the last displayImg produced. The value is null before the first load,
     * while a new load is pending, or after a failure.
     */
    public static Bitmap getShareUtilBmp() {
        return loadBitmap;
    }

    /**
     * The listener is called only from the load callbacks. For an empty logo or "hoge", nothing is
     * loaded and the listener is never called, though loadBitmap is still cleared.
     */
    public static void displayImg(final Activity context, String ic_logo, final IDisplayImgListener listener) {
        loadBitmap = null;
        // A DENSITY of 0.0f means the screen metrics have not been read yet. toDip below depends
        // on them.
        if (ShareVariable.DENSITY == 0.0f) {
            ShareCommonUtil.initScreenSize();
        }
        String sharePath = StorageUtils.getPath(CoreUtils.getContext());

        if (!TextUtils.isEmpty(ic_logo) && !TextUtils.equals(ic_logo, "hoge")) {
            // The progress dialog is dismissed in both load callbacks, whether the load fails or
            // succeeds.
            final Dialog mDialog = MMProgress.showProgress(context, context.getString(R.string.share_prepare_image), true);

            File natiivePath = new File(sharePath);
            if (!natiivePath.exists()) {
                natiivePath.mkdirs();
            }

            HGLImageLoader.loadingImg(context, ic_logo, new LoadingImageListener() {

                @Override
                public void onLoadFailed() {
                    // On failure the listener receives null, so callers must handle a missing
                    // image.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.displayListener(null);
                    }
                }

                @Override
                public <T> void onResourceReady(T bmp) {
                    MMProgress.dismissProgress(mDialog);
                    // A null resource shows a toast but never calls the listener, unlike
                    // onLoadFailed.
                    if (bmp == null) {
                        CustomToast.showToast(context, context.getString(R.string.share_prepare_image_fail), 101);
                    } else {
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        Bitmap temp = (Bitmap) bmp;
                        int options = 100;

                        temp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, output);
                        // Quality drops by 10 per pass while the JPEG exceeds 35 KB and quality is
                        // above 10. It goes 100, 90, …, 10, which is at most nine re-encodes, and
                        // the output may still exceed 35 KB at quality 10.
                        while (output.toByteArray().length / 1024 > 35 && options > 10) {
                            output.reset(); // 清空output
                            options -= 10;
                            temp.compress(android.graphics.Bitmap.CompressFormat.JPEG, options, output);// 这里压缩options%，把压缩后的数据存放到output中
                        }
                        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
                        // The bitmap is decoded back from the compressed bytes, so loadBitmap
                        // carries the JPEG quality loss. The image was requested at 200 dip on
                        // each side.
                        loadBitmap = BitmapFactory.decodeStream(input, null, null);
                        if (listener != null) {
                            listener.displayListener(loadBitmap);
                        }
                    }
                }
            }, ShareCommonUtil.toDip(200), ShareCommonUtil.toDip(200));
        }
    }


    /*************
     * 分享链接获取支持
     ***************/

    //这是一些已知的分享跳转的类别
    private static final String SPECIAL = "special";//专题
    private static final String HARVEST = "harvest";//mini 活动
    private static final String SPOT_HOST_LIVE = "spot_host_live";//达人直播
    private static final String SPOT_LIVE = "spot_live";//直播话题
    private static final String SPOT_SPECIAL = "spot_special";//直播专题
    private static final String CONTRIBUTE = "contribute";//用户投稿详情

    private static final String LIVE = "live";//互动直播房间分享
    private static final String TV_LIVE = "tv_live";//电视直播分享
    private static final String TV_VIDEO = "tv_video";//电视视频详情分享
    private static final String YOULIAO = "youliao";//问答
    private static final String LIVE_REVIEW = "live_review";//直播回顾

    /**
     * 新闻、图集、视频分享可调用此方法
     *
     * @param entrance 入口
     * @param id       新闻、图集、视频的id
     * @return 分享链接
     */
    public static String getShareLink(String entrance, String id, String site_id, String extra) {
        Map<String, String> prefix_map = new HashMap<>();
        StringBuilder shareLinkBuilder = new StringBuilder();

        String[] prefixs = ShareVariable.share_url_prefix.split(";");
        for (String prefix : prefixs) {
            int index = prefix.indexOf("=");
            prefix_map.put(prefix.substring(0, index), prefix.substring(index + 1, prefix.length()));
        }
        switch (entrance) {
            // For the question-and-answer entrance, extra selects the prefix and is also sent as
            // infotype. site_id, not id, is sent as infoid. An extra other than article, picset or
            // video leaves the link empty.
            case YOULIAO://问答，extra为内容类型
                String shareYouliao = "";
                if (TextUtils.equals(extra, "article")) {
                    shareYouliao = prefix_map.get("share_ylnews_url_prefix");
                } else if (TextUtils.equals(extra, "picset")) {
                    shareYouliao = prefix_map.get("share_ylpics_url_prefix");
                } else if (TextUtils.equals(extra, "video")) {
                    shareYouliao = prefix_map.get("share_ylvideo_url_prefix");
                }
                shareLinkBuilder.append(shareYouliao);
                if (!TextUtils.isEmpty(shareYouliao)) {
                    shareLinkBuilder.append(getEndPix(shareYouliao))
                            .append("infotype=")
                            .append(extra)
                            .append("&infoid=")
                            .append(site_id);
                }
                break;
            case SPOT_LIVE://直播
                String shareTwzb = prefix_map.get("share_twzb_url_prefix");
                if (!TextUtils.isEmpty(shareTwzb)) {
                    shareLinkBuilder.append(shareTwzb)
                            .append(getEndPix(shareTwzb))
                            .append("topic_id=")
                            .append(id);
                }
                break;

            case SPOT_SPECIAL://直播专题
                String shareZbzt = prefix_map.get("share_zbzt_url_prefix");
                if (!TextUtils.isEmpty(shareZbzt)) {
                    shareLinkBuilder.append(shareZbzt)
                            .append(getEndPix(shareZbzt))
                            .append("id=")
                            .append(id);
                }
                break;
            case CONTRIBUTE:
                String shareContribute = prefix_map.get("share_contribute_url_prefix");
                if (!TextUtils.isEmpty(shareContribute)) {
                    shareLinkBuilder.append(shareContribute)
                            .append(getEndPix(shareContribute))
                            .append("id=")
                            .append(id);
                }
                break;
            case SPOT_HOST_LIVE://达人直播
                String shareDaren = prefix_map.get("share_daren_url_prefix");
                if (!TextUtils.isEmpty(shareDaren)) {
                    shareLinkBuilder.append(shareDaren)
                            .append(getEndPix(shareDaren))
                            .append("id=")
                            .append(id);
                }
                break;
            case HARVEST://活动
                String shareHarvest = prefix_map.get("share_harvest_url_prefix");
                if (!TextUtils.isEmpty(shareHarvest)) {
                    shareLinkBuilder.append(shareHarvest)
                            .append(getEndPix(shareHarvest))
                            .append("id=")
                            .append(id);
                }
                break;
            case SPECIAL://专题分享
                String shareSpecial = prefix_map.get("share_special_url_prefix");
                if (!TextUtils.isEmpty(shareSpecial)) {
                    shareLinkBuilder.append(shareSpecial)
                            .append(getEndPix(shareSpecial))
                            .append("special_id=")
                            .append(id);
                }
                break;
            case TV_VIDEO://电视点播详情
                String share_tv_video = prefix_map.get("share_tv_video_url_prefix");
                if (!TextUtils.isEmpty(share_tv_video)) {
                    shareLinkBuilder.append(share_tv_video)
                            .append(getEndPix(share_tv_video))
                            .append("exclude_id=")
                            .append(id)
                            .append("&site_id=")
                            .append(site_id)
                            .append("&title=")
                            .append(extra);
                }
                break;
            // Both live and tv_live use the tv live prefix and send channel_id and site_id.
            case LIVE:
            case TV_LIVE:
                String share_live = prefix_map.get("share_tv_live_url_prefix");
                if (!TextUtils.isEmpty(share_live)) {
                    shareLinkBuilder.append(share_live)
                            .append(getEndPix(share_live))
                            .append("channel_id=")
                            .append(id)
                            .append("&site_id=")
                            .append(site_id);
                }
                break;
            case LIVE_REVIEW:
                String share_live_review = prefix_map.get("share_live_review_url_prefix");
                if (!TextUtils.isEmpty(share_live_review)) {
                    shareLinkBuilder.append(share_live_review)
                            .append(getEndPix(share_live_review))
                            .append("site_id=")
                            .append(id)
                            .append("&title=")
                            .append(site_id)
                            .append("&brief=")
                            .append(extra);
                }
                break;
            default:
                String infotype = "";
                if (TextUtils.equals(entrance, "news")) {//新闻
                    infotype = prefix_map.get("share_news_url_prefix");
                } else if (TextUtils.equals(entrance, "tuji")) {//图集
                    infotype = prefix_map.get("share_pics_url_prefix");
                } else if (TextUtils.equals(entrance, "vod")) {//视频
                    infotype = prefix_map.get("share_video_url_prefix");
                }
                shareLinkBuilder.append(infotype);
                if (!TextUtils.isEmpty(infotype)) {
                    shareLinkBuilder.append(getEndPix(infotype))
                            .append("rid=")
                            .append(id);
                }
                break;
        }

        return shareLinkBuilder.toString();
    }

    private static String getEndPix(String prefix) {
        if (!prefix.contains("?")) {
            return "?";
        } else {
            if (prefix.endsWith("?") || prefix.endsWith("&")) {
                return "";
            } else {
                return "&";
            }
        }

    }


    /**
     * Normalises null to "" and returns any other text unchanged.
     */
    public static String getShareContent(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text;
        }
    }


    /**
     * Receives the recompressed bitmap from displayImg, or null when the image load fails.
     */
    public interface IDisplayImgListener {
        void displayListener(Bitmap temp);
    }
}
