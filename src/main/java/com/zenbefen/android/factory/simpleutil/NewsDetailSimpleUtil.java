/*
 * Backs the photo-set and video detail screens. It tracks and toggles the favourite state, saves
 * pictures, loads and posts quick comments, sends praise and statistics, and opens the comment and
 * share screens. Favourites go to the server when the attrs/cloudCollection setting is "1" and to
 * the local FinalDb otherwise. isFavor is shared state: checkFavorite and the favourite listeners
 * write it, while onStoreAction and the photo share bundle read it. setParams should run before
 * checkFavorite, onStoreAction and the share methods, because they read moduleId and hgOutlink.
 * getQuickCommentList fills quickComments asynchronously, and getQuickCommentContext reads the
 * first entry.
 */
package com.zenbefen.android.factory.simpleutil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.security.EncodeUtils;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单详情页（视频、图集）的统计与分享。
 */
public class NewsDetailSimpleUtil {
    private Context mContext;
    /**
     * Passed through to FavoriteUtil and Go2Util with every favourite, comment and share call.
     */
    private String sign;
    /**
     * Added to fallback share links as _hgOutLink and to the video share bundle; it stays null
     * until setParams runs.
     */
    private String hgOutlink;
    /**
     * Used as mod_uniqueid and module id for favourites and as the module in video statistics and
     * sharing; it stays null until setParams runs.
     */
    private String moduleId;
    /**
     * When set with a non-empty infoId, that infoId replaces the id passed to onStoreAction as the
     * favourite key.
     */
    private ItemBaseBean itemBaseBean;
    /**
     * Last known favourite state, false until checkFavorite answers. onStoreAction reads it to
     * choose between adding and removing.
     */
    private boolean isFavor;
    /**
     * Filled only by the response handler in getQuickCommentList. Entries keep the order of the
     * response array.
     */
    private ArrayList<String> quickComments = new ArrayList<>();

    public NewsDetailSimpleUtil(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    /**
     * 查收藏状态并交给 callBack.setFavor：云收藏（attrs/cloudCollection 为 1）问服务器，否则查本地 FinalDb
     */
    public void checkFavorite(String id, FinalDb fdb, final INewsDetailCallBack callBack) {
        // The server branch answers through a listener, while the local branch below answers
        // synchronously before the method returns.
        if (isCloudCollection()) {
            FavorBean favorBean = new FavorBean();
            favorBean.setContent_id(id);
            favorBean.setMod_uniqueid(moduleId);
            FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String result) {
                    // Any "1" anywhere in the response counts as favoured, for example "1" gives
                    // true and "0" gives false; a null response gives false.
                    isFavor = result != null && result.contains("1");
                    callBack.setFavor(isFavor);
                }

                // On failure isFavor is left as it was and callBack is not called, so the screen
                // keeps its previous state.
                @Override
                public void error() {
                }
            });
        } else {
            // The local lookup is keyed by the item id plus moduleId, so the same id in another
            // module counts as a separate favourite.
            isFavor = FavoriteUtil.isFavor(fdb, id, moduleId);
            callBack.setFavor(isFavor);
        }
    }

    /**
     * 保存图集中的一张图到图片目录（文件名为地址的 md5），已保存过的只提示路径
     */
    public void downloadTujiPic(final String picUrl) {
        // An empty address returns without any toast.
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }
        // The file path is built as path + fileName with no separator added, so the save path is
        // expected to end in one.
        final String path = Util.getPicSavePath();
        // Creates the directory if it is missing; the return value is ignored, so an existing
        // directory is fine.
        new File(path).mkdirs();
        // Naming the file by the md5 of the address maps the same picture to the same file, so a
        // second save is caught by the exists check below.
        final String fileName = EncodeUtils.md5(picUrl) + ".png";
        File file = new File(path + fileName);
        if (file.exists()) {
            CustomToast.showToast(mContext, Util.getString(R.string.news_detail_saved_as) + file.getAbsolutePath(), 0);
            return;
        }
        CustomToast.showToast(mContext, Util.getString(R.string.news_detail_downloading), 0);
        DataRequestUtil.getInstance(mContext).downLoad(picUrl, path, fileName, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                CustomToast.showToast(mContext, Util.getString(R.string.news_detail_saved_as) + file.getAbsolutePath(), 0);
                // Registers the new file so it appears in the device gallery.
                Util.updateGallery(mContext, path + fileName);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                CustomToast.showToast(mContext, R.string.download_fail, 0);
            }
        }, null);
    }

    /**
     * 图集的统计与点赞信息（点赞记录按稿件 id 与模块区分）
     */
    public CloudStatisticsShareBean getPhotosBean(PhotosBean bean) {
        // A null bean gives null, so callers that store or send the result pass that null along.
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setId(bean.getId());
        cloudBean.setRid(bean.getRid());
        cloudBean.setContent_id(bean.getContent_id());
        cloudBean.setSite_id(bean.getSite_id());
        cloudBean.setContent_fromid(bean.getContent_fromid());
        cloudBean.setTitle(bean.getTitle());
        cloudBean.setColumn_id(bean.getColumn_id());
        cloudBean.setColumn_name(bean.getColumn_name());
        cloudBean.setBundle_id(bean.getBundle_id());
        cloudBean.setPublish_time(bean.getPublish_time());
        cloudBean.setModule_id(bean.getModule_id());
        // Copies the bean's current praise count as-is; goPraise overwrites it with the count plus
        // one.
        cloudBean.setPraise_num(bean.getPraiseCount());
        cloudBean.setContent_type(String.valueOf(StatsContentType.content));
        return cloudBean;
    }

    /**
     * 快速评论的文字（取到的第一条），没有时为空
     */
    public String getQuickCommentContext() {
        // Returns "" until a quick comment list has been loaded, or when the loaded list had no
        // usable entries.
        return quickComments.isEmpty() ? "" : quickComments.get(0);
    }

    /**
     * 取快速评论列表（接口 comment/quick_comment_url，每项的 content）；没有配置接口时没有快速评论
     */
    public void getQuickCommentList(PhotosBean bean) {
        // bean must not be null, since its module id is read before any check.
        Map<String, String> params = new HashMap<>();
        params.put("mod_uniqueid", bean.getModule_id());
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/quick_comment_url");
        // Without a configured endpoint, no request is made and any previously loaded list stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(url, params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // A response that is not an array throws here, before clear, so the old list
                    // survives. A bad element further on leaves the list partly refilled.
                    JSONArray array = new JSONArray(response);
                    quickComments.clear();
                    for (int i = 0; i < array.length(); i++) {
                        // optString yields "" for a missing content field, and the check below
                        // skips such entries.
                        String content = array.getJSONObject(i).optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            quickComments.add(content);
                        }
                    }
                } catch (Exception e) {
                    // 不是列表时没有快速评论
                }
            }
        }, null);
    }

    /**
     * 打开评论页（showInput 为 true 时直接写评论）；图集不能评论时提示
     */
    public void goCommentActivity(String sign, PhotosBean bean, String id, String moduleSignForApi, boolean showInput) {
        if (bean == null) {
            return;
        }
        // Only the exact value "0" blocks commenting; any other value, including null, opens the
        // comment screen.
        if ("0".equals(bean.getIsComment())) {
            CustomToast.showToast(mContext, R.string.news_detail_uncomment, 0);
            return;
        }
        Bundle data = new Bundle();
        data.putString("cmid", id);
        data.putString("site_id", bean.getSite_id());
        data.putString("app_uniqueid", bean.getBundle_id());
        data.putString("mod_uniqueid", bean.getModule_id());
        // The comment screen's content_id gets the bean's content_fromid, not its content_id.
        data.putString("content_id", bean.getContent_fromid());
        data.putString("column_id", bean.getColumn_id());
        data.putString("content_title", bean.getTitle());
        data.putString("moduleSignForApi", moduleSignForApi);
        // Carries the same statistics bean that the share screen receives, so both screens report
        // the item identically.
        data.putSerializable("CloudStatisticsbean", getPhotosBean(bean));
        Go2Util.goToComment(mContext, sign, showInput, data);
    }

    /**
     * 给图集点赞（publish/praise），并在本地记下点赞和点赞后的数量
     */
    public void goPraise(PhotosBean bean) {
        Map<String, String> data = new HashMap<>();
        data.put("bundle_id", bean.getBundle_id());
        data.put("module_id", bean.getModule_id());
        data.put("column_id", bean.getColumn_id());
        data.put("content_fromid", bean.getContent_fromid());
        // Sends "1" as the praise type.
        data.put("type", "1");
        // Fire-and-forget with no listeners: the local praise record below is written without
        // waiting for the server.
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise", data), null, null);
        CloudStatisticsShareBean praiseBean = getPhotosBean(bean);
        // Stores the incremented count, for example praise count "12" is recorded as "13".
        praiseBean.setPraise_num(String.valueOf(ConvertUtils.toInt(bean.getPraiseCount()) + 1));
        CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), praiseBean);
    }

    /**
     * 发一条快速评论（评论接口 a=create，须已登录）
     */
    public void goQuickComment(PhotosBean bean, String id, String comment, String platformType) {
        Map<String, String> params = new HashMap<>();
        params.put("a", "create");
        params.put("cmid", id);
        params.put("app_uniqueid", bean.getBundle_id());
        params.put("mod_uniqueid", bean.getModule_id());
        params.put("content_id", bean.getContent_fromid());
        params.put("column_id", bean.getColumn_id());
        // Uses whatever token Variable holds; the method does not check that a user is signed in.
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        Map<String, Object> body = new HashMap<>();
        body.put("content", comment);
        // platformType "plus" selects the comment_plus endpoint; any other value, including null,
        // uses the plain comment endpoint.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "plus".equals(platformType) ? "comment_plus/comment_url" : "comment/comment_url", params);
        // The comment text goes in the POST body and the identifiers in the query string. No
        // listeners are passed, so the caller gets no result.
        DataRequestUtil.getInstance(mContext).post(url, null, null, body);
    }

    /**
     * 本页的外链与模块标识（分享、统计用）
     */
    public void setParams(String hgOutlink, String moduleId, String statiticsPreAction) {
        // Only hgOutlink and moduleId are kept from the arguments.
        this.hgOutlink = hgOutlink;
        this.moduleId = moduleId;
    }

    /**
     * 稿件统计：event 为 StatsEventType 的名称
     */
    public void onStatiticsAction(VideoDetailBean bean, String event) {
        // Unlike the photo version, this bean takes its module id from setParams rather than from
        // the item, and carries no rid, publish time or praise count.
        if (bean == null) {
            return;
        }
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setId(bean.getId());
        cloudBean.setContent_id(bean.getContent_id());
        cloudBean.setSite_id(bean.getSite_id());
        cloudBean.setContent_fromid(bean.getContent_fromid());
        cloudBean.setTitle(bean.getTitle());
        cloudBean.setColumn_id(bean.getColumn_id());
        cloudBean.setColumn_name(bean.getColumn_name());
        cloudBean.setBundle_id(bean.getBundle_id());
        cloudBean.setModule_id(moduleId);
        cloudBean.setContent_type(String.valueOf(StatsContentType.content));
        CloudStatisticsUtil.sendContent(mContext, cloudBean, event);
    }

    /**
     * Reuses getPhotosBean, so photo statistics carry the item's own module id and its praise
     * count.
     */
    public void onStatiticsAction(PhotosBean bean, String event) {
        if (bean != null) {
            CloudStatisticsUtil.sendContent(mContext, getPhotosBean(bean), event);
        }
    }

    /**
     * 收藏或取消收藏图集（id 同 checkFavorite），结果提示并交给 callBack.setFavor
     */
    public void onStoreAction(FinalDb fdb, PhotosBean bean, String id, final INewsDetailCallBack callBack) {
        if (bean == null) {
            return;
        }
        // For example, an infoId of "88" from the list item wins over the id "12" passed in; an
        // empty or missing infoId falls back to id.
        String favorId = itemBaseBean != null && !TextUtils.isEmpty(itemBaseBean.getInfoId()) ? itemBaseBean.getInfoId() : id;
        if (isCloudCollection()) {
            FavorBean favorBean = new FavorBean();
            favorBean.setApp_uniqueid(moduleId);
            favorBean.setMod_uniqueid(moduleId);
            favorBean.setContent_id(favorId);
            favorBean.setTitle(bean.getTitle());
            favorBean.setIndexpic(bean.getIndexpicBean());
            favorBean.setModule_id(bean.getModule_id());
            // isFavor tells FavoriteUtil whether to add or remove; the first listener handles an
            // add and the second a remove.
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean, favorListener(true, callBack), favorListener(false, callBack));
            return;
        }
        Map<String, String> favor_infos = new HashMap<>();
        favor_infos.put("id", favorId);
        favor_infos.put("module_id", moduleId);
        favor_infos.put("title", bean.getTitle());
        favor_infos.put("content_url", bean.getContent_url());
        // An empty comment count is stored as "0".
        favor_infos.put("comment_count", TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());
        // The local branch reuses favorListener with an empty result, so toasts and state updates
        // match the server branch.
        FavoriteUtil.handlerFavor(isFavor, fdb, favor_infos, new FavoriteUtil.HandleFavor() {
            @Override
            public void removeFavorite() {
                favorListener(false, callBack).success("");
            }

            @Override
            public void addFavorite() {
                favorListener(true, callBack).success("");
            }
        });
    }

    /**
     * add is the state the item will have after success. On success isFavor becomes add and
     * callBack is told; on error only a failure toast shows and isFavor stays.
     */
    private FavoriteUtil.FavorListener favorListener(final boolean add, final INewsDetailCallBack callBack) {
        return new FavoriteUtil.FavorListener() {
            @Override
            public void success(String result) {
                isFavor = add;
                CustomToast.showToast(mContext, add ? R.string.add_favor_success : R.string.remove_favor_success, 0);
                callBack.setFavor(isFavor);
            }

            @Override
            public void error() {
                CustomToast.showToast(mContext, add ? R.string.add_favor_fail : R.string.remove_favor_fail, 0);
            }
        };
    }

    private boolean isCloudCollection() {
        // A missing setting defaults to "0"; only the exact string "1" enables server-side
        // favourites.
        return "1".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"));
    }

    /**
     * 阅读记录：打开（isClickOrFinish 为 true）或读完
     */
    public void recordEvent(String id, boolean isClickOrFinish) {
        // Event names are the prefix plus the id, for example id "123" opened gives
        // "content_click_123".
        ThirdStatisticsUtil.onEventUmeng(mContext, (isClickOrFinish ? "content_click_" : "content_finish_") + id);
    }

    /**
     * 详情页来自列表项时带的信息：收藏以其 infoId 为准
     */
    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
    }

    /**
     * 打开分享页（CompShareStyle8）
     */
    public void goShareActivity(String sign, VideoDetailBean bean, String id, boolean isVideo) {
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", bean.getTitle());
        bundle.putString("pic_url", bean.getIndexpic());
        // moduleId and hgOutlink are null here if setParams has not run.
        bundle.putString("module", moduleId);
        bundle.putString("outlink", hgOutlink);
        bundle.putBoolean("isVideo", isVideo);
        // Opens the CompShareStyle8 screen joined to sign, passing the bundle built above.
        Go2Util.goTo(mContext, Go2Util.join(sign, "CompShareStyle8", null), null, null, bundle);
    }

    /**
     * 分享图集的当前图片（CompShareStyle8）：链接为分享链接或稿件链接加外链参数；
     * isStyle2（底部栏自带收藏）时分享面板不再显示收藏；extra 中的值一并带上
     */
    public void goShareActivity(PhotosBean bean, String id, String picUrl, String brief, boolean isStyle2, Bundle extra) {
        if (bean == null) {
            return;
        }
        // Prefers the share bean's content URL when present and non-empty, otherwise the item's
        // own URL, with null turned into "".
        String content_url = bean.getShareBean() != null && !TextUtils.isEmpty(bean.getShareBean().getContent_url())
                ? bean.getShareBean().getContent_url() : (bean.getContent_url() == null ? "" : bean.getContent_url());
        // With a default share link set, the link is that link + "pages/tuji/index.html?id=" + id.
        // Otherwise "page?x=1" becomes "page?x=1&_hgOutLink=" + hgOutlink + "&id=" + id, and
        // "page" becomes "page?_hgOutLink=...".
        String link_url = !TextUtils.isEmpty(Variable.SHARE_Default_Link) ? Variable.SHARE_Default_Link + "pages/tuji/index.html?id=" + id
                : content_url + (content_url.contains("?") ? "&" : "?") + "_hgOutLink=" + hgOutlink + "&id=" + id;
        Bundle bundle = new Bundle();
        // A non-empty brief argument overrides the bean's own brief.
        bundle.putString("content", ShareUtils.getShareContent(TextUtils.isEmpty(brief) ? bean.getBrief() : brief));
        bundle.putString("content_url", link_url);
        bundle.putString("title", bean.getTitle());
        // Asks for the current picture at 640 by 480, both converted with Util.toDip.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(picUrl, Util.toDip(640), Util.toDip(480)));
        bundle.putString("show_other_menu", "1");
        // Shows the favourite state as last known here, so it is only current if checkFavorite or
        // onStoreAction has already run.
        bundle.putString("share_collect_state", isFavor ? "1" : "0");
        bundle.putString("id", id);
        bundle.putSerializable("CloudStatisticsbean", getPhotosBean(bean));
        bundle.putBoolean("showCollection", !isStyle2);
        // extra is merged last, so its keys override any value set above.
        if (extra != null) {
            bundle.putAll(extra);
        }
        Go2Util.goShareActivity(mContext, sign, bundle, bean.getShareMap());
    }
}
