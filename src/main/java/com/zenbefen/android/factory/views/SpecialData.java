/*
 * Loads a special's detail and its paged content list. For each, it first serves a copy stored in
 * FinalDb under the request URL, then requests the same URL over the network. Results go back
 * through the two listener interfaces declared at the end. A caller can therefore receive a
 * success callback twice: once from storage and once from the network. Network responses that
 * parse are stored under the full URL string, query parameters included, so each column, offset
 * and style combination gets its own stored entry.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.modspecialbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialData implements ISpecialData{

    /**
     * Set by getSpecialList and read again inside its success callback as the storage key for the
     * saved response.
     */
    String specialUrl;
    private Context mContext;
    private FinalDb fdb;
    private Map<String, String> api_data;
    private DataRequestUtil mDataRequestUtil;

    /**
     * api_data is the map ConfigureUtils.getUrl reads the special_detail and special_content base
     * URLs from.
     */
    public SpecialData(FinalDb fdb, DataRequestUtil mDataRequestUtil, Context mContext, Map<String,String> api_data) {
        this.fdb = fdb;
        this.mContext = mContext;
        this.mDataRequestUtil = mDataRequestUtil;
        this.api_data = api_data;
    }

    @Override
    public void getSpecialDeatail(String column_id, final getDetailListener listen) {
        // The id is appended after an ampersand. For column_id 7 the request and storage key
        // becomes the base URL followed by "&id=7".
        String url = ConfigureUtils.getUrl(api_data, "special_detail");
        url = url + "&id=" + column_id;

        // A final copy is needed because url is reassigned above, and the anonymous success
        // callback below must capture an unchanging value.
        final String url_param = url;
        DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, url_param);
        // Stored data is delivered before the network call so the screen fills while the request
        // is pending. A parse failure here is only printed, and the network request still runs.
        if (dbBean != null && !TextUtils.isEmpty(dbBean.getData())) {
            try {
                SpecialSlideBean slideBean = SpecialListJsonUtil.getSpecialDetail(dbBean.getData());
                if (slideBean != null) {
                    listen.initSpecialDetail(slideBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                // An empty body reports initError. A parse exception is only printed, so neither
                // callback fires for that response.
                if (!Util.isEmpty(arg0)) {
                    try {
                        SpecialSlideBean slideBean = SpecialListJsonUtil.getSpecialDetail(arg0);
                        if (slideBean != null) {
                            // Only responses that parse to a non-null bean are saved, so an
                            // unparsable response never replaces the stored copy.
                            Util.save(fdb, DBListBean.class, arg0, url_param);
                            listen.initSpecialDetail(slideBean);
                        } else {
                            listen.initError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    listen.initError();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                listen.initError();
            }
        });
    }

    @Override
    public void getSpecialList(String column_id, final int offset, final int tag, int style, final getContentListener listener) {
        String url  = ConfigureUtils.getUrl(api_data, "special_content");
        // Example: column_id "12", offset 20 and style 2 give the base URL followed by
        // "&column_id=12&offset=20&new_style=2". A style other than 0, 1 or 2 adds no new_style
        // parameter.
        specialUrl = url + "&column_id=" + column_id +"&offset="+offset;
        if (style == 1) {
            specialUrl = specialUrl + "&new_style=1";
        }
        if (style == 2) {
            specialUrl = specialUrl + "&new_style=2";
        }
        if (style == 0) {
            specialUrl = specialUrl + "&new_style=0";
        }
        // Tag 2 is handled as a load-more request: it skips the stored copy here, is never saved,
        // and is delivered only through initMoreSpecialContent. Stored data is delivered without a
        // size check, so an empty stored list still reaches initSpecialContent.
        if (tag != 2) {
            DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, specialUrl);
            if (dbBean != null && !TextUtils.isEmpty(dbBean.getData())) {
                try {
                    List<SpecialContent> list = SpecialListJsonUtil.getSpecialContent(dbBean.getData());
                    listener.initSpecialContent(list);
                } catch (
                        Exception e
                        )

                {
                    e.printStackTrace();
                }
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(specialUrl,

                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String arg0) {
                        // Data rejected by ValidateHelper.isHogeValidData reports initError. For
                        // tag 2 it also shows the no-more-data toast.
                        if (ValidateHelper.isHogeValidData(mContext, arg0)) {
                            try {
                                List<SpecialContent> list = SpecialListJsonUtil.getSpecialContent(arg0);
                                // An empty list sends no callback and saves nothing. Only a
                                // request whose tag is not 2 shows the no-more-data toast.
                                if (list.size() > 0) {
                                    if (tag != 2) {
                                        Util.save(fdb, DBListBean.class, arg0, specialUrl);
                                    }
                                    if (tag == 2) {
                                        listener.initMoreSpecialContent(list);
                                    } else {
                                        listener.initSpecialContent(list);
                                    }
                                } else {
                                    if (tag != 2) {
                                        CustomToast.showToast(mContext, mContext.getResources().getString(R.string.no_more_data),
                                                Toast.LENGTH_SHORT);
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            listener.initError();
                            if (tag == 2) {
                                CustomToast.showToast(mContext, mContext.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                // A network failure always reports initError first. The toast then depends on
                // Util.isConnected: no_connection when offline, error_connection otherwise, with
                // 100 passed as the duration argument.
                listener.initError();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 100);
                } else {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Callbacks for getSpecialDeatail. initSpecialDetail may fire twice for one call, first from
     * storage and then from the network.
     */
    public interface getDetailListener{
        void initSpecialDetail(SpecialSlideBean specialDetail);
        void initError();
    }

    /**
     * Callbacks for getSpecialList. initSpecialContent serves tags other than 2, from storage and
     * network; initMoreSpecialContent serves only tag 2 network results; initError covers rejected
     * data and network failure.
     */
    public interface getContentListener{
        void initSpecialContent(List<SpecialContent> list);
        void initMoreSpecialContent(List<SpecialContent> list);
        void initError();
    }
}
