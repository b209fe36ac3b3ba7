/*
 * Keeps local praise records in a FinalDb table, matched on the content id and module id together.
 * checkPraise finds a record, isPraise reads its flag, and both onPraiseAction overloads write by
 * deleting the matching row and then saving a row again.
 */
package com.zenbefen.android.factory.util.praise;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * 本地点赞记录（DBPraiseBean，按内容 id 与模块区分）。
 */
public class CommomLocalPraiseUtil {

    public static DBPraiseBean checkPraise(FinalDb fdb, String contentId, String module) {
        // Loads every record and scans them in memory, so the cost grows with the table and the
        // first match wins if there are duplicates; TextUtils.equals treats two nulls as equal, so
        // a null id matches records stored with a null id.
        List<DBPraiseBean> list = fdb.findAll(DBPraiseBean.class);
        for (DBPraiseBean bean : list) {
            if (TextUtils.equals(contentId, bean.getContent_id()) && TextUtils.equals(module, bean.getModule_id())) {
                return bean;
            }
        }
        return null;
    }

    public static boolean isPraise(FinalDb fdb, String contentId, String module) {
        DBPraiseBean bean = checkPraise(fdb, contentId, module);
        // No record means not praised.
        return bean != null && bean.isPraise();
    }

    /**
     * 记下对该内容的点赞和点赞后的数量
     */
    public static void onPraiseAction(Context context, FinalDb fdb, CloudStatisticsShareBean shareBean) {
        if (shareBean == null) {
            return;
        }
        // Only the first matching record is removed before the new one is saved.
        DBPraiseBean old = checkPraise(fdb, shareBean.getId(), shareBean.getModule_id());
        if (old != null) {
            fdb.delete(old);
        }
        DBPraiseBean bean = new DBPraiseBean();
        bean.setContent_id(shareBean.getId());
        bean.setModule_id(shareBean.getModule_id());
        // The count is stored exactly as the bean gives it; nothing is incremented here.
        bean.setPraiseNum(shareBean.getPraise_num());
        bean.setPraise(true);
        fdb.save(bean);
    }

    /**
     * 保存改过的本地记录（如 setCollect(false) 后），再告诉 listener
     */
    public static void onPraiseAction(Context context, FinalDb fdb, DBPraiseBean praiseBean, PraiseListener listener) {
        // Delete followed by save rewrites the record with its changed fields, and the listener
        // runs only after the save.
        fdb.delete(praiseBean);
        fdb.save(praiseBean);
        if (listener != null) {
            listener.onPraise(praiseBean);
        }
    }

    public interface PraiseListener {
        void onPraise(DBPraiseBean praiseBean);
    }
}
