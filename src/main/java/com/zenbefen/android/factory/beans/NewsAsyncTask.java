/*
 * Records news items into the listening history off the main thread: the current item is saved
 * first, then every other item of the list in list order, each as a new NewsHistoryBean tagged
 * with the given column id.
 */
package com.zenbefen.android.factory.beans;

import android.os.AsyncTask;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * 听新闻：在后台把要听的稿件记入听新闻历史（NewsHistoryBean），正在听的 current 在前，其余按列表顺序
 */
public class NewsAsyncTask extends AsyncTask<Void, Void, Void> {
    private final NewsBean current;
    private final ArrayList<NewsBean> list;
    private final String columnId;

    public NewsAsyncTask(NewsBean current, ArrayList<NewsBean> list, String columnId) {
        this.current = current;
        this.list = list;
        this.columnId = columnId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        FinalDb db = Util.getFinalDb();
        save(db, current);
        for (NewsBean bean : list) {
            // Identity check, not equals: only the very object passed as current is skipped, so an
            // equal copy in the list is saved a second time.
            if (bean != current) {
                save(db, bean);
            }
        }
        return null;
    }

    private void save(FinalDb db, NewsBean bean) {
        NewsHistoryBean history = new NewsHistoryBean();
        history.setCid(bean.getId());
        history.setTitle(bean.getTitle());
        history.setColumn_id(columnId);
        db.save(history);
    }
}
