/*
 * Relays special detail and content requests from a view to a SpecialData instance it creates
 * itself. Each data callback is forwarded unchanged to the matching ISpecialView method. Because
 * SpecialData may answer once from storage and again from the network, the view's success methods
 * can run twice for one request.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.util.DataRequestUtil;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialPresenter {
    private ISpecialData iSpecialData;
    private ISpecialView iSpecialView;

    public SpecialPresenter(ISpecialView iSpecialView,FinalDb fdb, DataRequestUtil mDataRequestUtil, Context mContext, Map<String,String> api_data){
        iSpecialData = new SpecialData(fdb, mDataRequestUtil, mContext, api_data);
        this.iSpecialView = iSpecialView;
    }

    public void getSpecialDetail(String column_id){
        iSpecialData.getSpecialDeatail(column_id, new SpecialData.getDetailListener() {

            @Override
            public void initSpecialDetail(SpecialSlideBean specialDetail) {
                iSpecialView.specialDetailSuccess(specialDetail);
            }

            @Override
            public void initError() {
                iSpecialView.specialDetailError();
            }
        });
    }

    /**
     * Tag 2 results arrive through specialMoreContentSuceess and every other tag through
     * specialContentSuccess. style selects the new_style query parameter as SpecialData builds it.
     */
    public void getSpecialContent(String column_id, final int offset, final int tag, int style){
        iSpecialData.getSpecialList(column_id, offset, tag, style, new SpecialData.getContentListener() {
            @Override
            public void initSpecialContent(List<SpecialContent> list) {
                iSpecialView.specialContentSuccess(list);
            }

            @Override
            public void initMoreSpecialContent(List<SpecialContent> list) {
              iSpecialView.specialMoreContentSuceess(list);
            }

            @Override
            public void initError() {
                iSpecialView.specialContentError();
            }
        });
    }
}
