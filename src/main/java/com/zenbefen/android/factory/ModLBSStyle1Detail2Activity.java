/*
 * Shows the detail screen for one location entry. onCreate reads the entry id, binds the views,
 * attaches click handlers and requests the detail JSON, and the request URL also carries
 * Variable.LNG and Variable.LAT. A valid response is cached in the local database under that exact
 * URL and passed to setData. On a network error, the cached copy for the same URL is used, or the
 * retry layout is shown if there is none. setData first calls parseData, which fills the member
 * fields, then copies those fields into the views and hides each row whose value is empty. The
 * menu and click handlers read the same members, so they act on whatever the last parse left
 * there.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LBSFieldBean;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.LBSJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.VerticalScrollView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModLBSStyle1Detail2Activity extends BaseSimpleActivity {
    private LinearLayout mAddressLayout, mExpandLayout, mBriefLayout, mSpaceLayout, mSpaceLeftLayout, mSpaceRightLayout;
    private RelativeLayout mTelLayout, mTimeLayout;
    private VerticalScrollView mContentLayout;
    private TextView mTitle, mSortName, mDistance, mAddress, mTel, mBrief, mTime, mSpaceLeftTop, mSpaceLeftBottom,
            mSpaceRightTop, mSpaceRightBottom, mPerCapita, mBusinessStatus;

    /**
     * Entry id taken from the incoming bundle's "id"; it is sent in the request URL and passed as
     * content_id when opening comments.
     */
    private String id_2 = "";
    private String sort_id = "";
    private String title = "";
    private String sort_name = "";
    /**
     * Map coordinates for navigation; the address row click does nothing unless both longitude and
     * latitude are non-empty.
     */
    private String baidu_longitude = "";
    private String baidu_latitude = "";
    private String address = "";
    private String stime = "";
    private String etime = "";
    private String content = "";
    private String distance = "";
    private String per_capita = "";
    private String GPS_longitude = "";
    private String GPS_latitude = "";
    /**
     * Phone numbers in response order; stays null until a response carries a "tel" array, and only
     * the first number is shown on screen.
     */
    private String[] tels;
    /**
     * Full image URLs built by joining host, dir, filepath and filename; the first one becomes the
     * share picture and the whole list goes to the image viewer.
     */
    private ArrayList<String> imgs;
    private ImageView mIndexPic;
    /**
     * Header image URL from "img_info", built the same way as the entries in imgs.
     */
    private String indexPic;
    private String img;
    /**
     * Extra catalogue fields parsed from the raw "field" value; setData turns each one into an
     * image row or a text row.
     */
    private List<LBSFieldBean> fields;
    private String business_status = "";
    private String business_text = "";
    private String company_name = "";
    /**
     * Share data from JsonUtil.getShareMap, passed along unchanged to the share screen.
     */
    private Map<String, String> map;
    /**
     * The two counter fields below are picked out of fields by their field key in setData; the
     * space panel appears only when both have been found.
     */
    private LBSFieldBean kt_num = null;
    private LBSFieldBean kj_num = null;


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before getData, because the request URL is built from id_2.
        id_2 = bundle.getString("id");
        InitUtil.initLocation(mContext);
        setContentView(mLayoutInflater.inflate(R.layout.lbs_detail, null));
        // Order matters: views must be bound before setListeners attaches handlers to them, and
        // before getData, whose callbacks write into them.
        getViews();
        setListeners();
        getData();

        // The comment menu is added only when the module setting attrs/isOpenComment is "1"; when
        // the setting is absent, the default "0" leaves it out.
        if ("1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenComment", "0"))) {
            actionBar.addMenu(MENU_COMMENTS, R.drawable.comment_selector);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.lbs_detail));
    }

    @Override
    public void onMenuClick(int viewId, View v) {
        switch (viewId) {
            // viewId -2 closes the screen.
            case -2:
                finish();
                break;
            case MENU_SHARE:
                // Joins the three values with commas and a full stop; for example title "A",
                // sort_name "B" and address "C" give "A,B,C。".
                String shareContent = title + "," + sort_name + "," + address + "。";
                // Replaces the inherited bundle field with a fresh one; id_2 was already copied
                // out of it in onCreate, so the entry id is not lost.
                bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("content", shareContent);
                bundle.putString("module", sign);
                // Uses the first gallery image as the share picture, or an empty string when there
                // are no images.
                bundle.putString("pic_url", imgs != null && imgs.size() > 0 ? imgs.get(0) : "");
                Go2Util.goShareActivity(mContext, sign, bundle, map);
                break;
            case MENU_COMMENTS:
                bundle = new Bundle();
                bundle.putString("content_id", id_2);
                bundle.putString("content_title", title);
                bundle.putString("mod_uniqueid", "lbs");
                bundle.putString("app_uniqueid", "lbs");
                Go2Util.goToComment(mContext, sign, false, bundle);
                break;
        }
    }

    /**
     * These ids must match the values used with actionBar.addMenu and the cases in onMenuClick.
     */
    private final int MENU_SHARE = 3;
    private final int MENU_COMMENTS = 4;

    //获取控件
    public void getViews() {
        initBaseViews();
        mContentLayout = (VerticalScrollView) findViewById(R.id.lbs_detail_layout);
        mTitle = (TextView) findViewById(R.id.lbs_detail_title);
        mSortName = (TextView) findViewById(R.id.lbs_detail_sort_name);
        mPerCapita = (TextView) findViewById(R.id.lbs_detail_per_capita);
        mDistance = (TextView) findViewById(R.id.lbs_detail_distance);
        mAddress = (TextView) findViewById(R.id.lbs_detail_address);
        mTel = (TextView) findViewById(R.id.lbs_detail_call);
        mBrief = (TextView) findViewById(R.id.lbs_detail_brief);
        mTime = (TextView) findViewById(R.id.lbs_detail_time);
        mIndexPic = (ImageView) findViewById(R.id.lbs_detail_indexpic);
        mAddressLayout = (LinearLayout) findViewById(R.id.lbs_detail_address_layout);
        mTelLayout = (RelativeLayout) findViewById(R.id.lbs_detail_call_layout);
        mBriefLayout = (LinearLayout) findViewById(R.id.lbs_detail_brief_layout);
        mTimeLayout = (RelativeLayout) findViewById(R.id.lbs_detail_time_layout);
        mExpandLayout = (LinearLayout) findViewById(R.id.lbs_detail_expand_layout);
        mBusinessStatus = (TextView) findViewById(R.id.lbs_detail_business_status);

        mSpaceLayout = (LinearLayout) findViewById(R.id.lbs_detail_space_layout);
        mSpaceLeftLayout = (LinearLayout) findViewById(R.id.lbs_detail_space_left_layout);
        mSpaceRightLayout = (LinearLayout) findViewById(R.id.lbs_detail_space_right_layout);
        mSpaceLeftTop = (TextView) findViewById(R.id.lbs_detail_space_left_top);
        mSpaceLeftBottom = (TextView) findViewById(R.id.lbs_detail_space_left_bottom);
        mSpaceRightTop = (TextView) findViewById(R.id.lbs_detail_space_right_top);
        mSpaceRightBottom = (TextView) findViewById(R.id.lbs_detail_space_right_bottom);
    }

    //监听
    public void setListeners() {
        //地图导航
        mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An address without coordinates opens nothing; the entry title is passed as the
                // place name.
                if (!Util.isEmpty(baidu_longitude) && !Util.isEmpty(baidu_latitude)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("lng", baidu_longitude);
                    bundle.putString("lat", baidu_latitude);
                    bundle.putString("name", title);
                    Go2Util.startDetailActivity(mContext, sign, "LBSNav", null, bundle);
                }
            }
        });

        mTelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists every parsed number for the user to pick from. The row only becomes
                // visible when tels[0] is non-empty, so tels is set whenever this runs.
                MMAlert.showAlert(mContext, Util.getString(R.string.lbs_select_phone), tels, null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        // Any selection index at or beyond the number of phones starts no call.
                        if (which < tels.length) {
                            // ACTION_CALL dials at once instead of opening the dialer, which
                            // requires the CALL_PHONE permission.
                            Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tels[which]));
                            startActivity(i);
                        }
                    }
                });

            }
        });

        // Retry: shows the loading view, hides the failure and content views, then repeats the
        // whole request.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                getData();
            }
        });

        mIndexPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No header image URL means a tap does nothing.
                if (Util.isEmpty(indexPic)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", indexPic);
                // The gallery list is attached only when it has entries; the viewer always gets
                // indexPic as the starting url.
                if (imgs != null && imgs.size() > 0) {
                    String[] arg = new String[imgs.size()];
                    imgs.toArray(arg);
                    bundle.putSerializable("urls", arg);
                }
                Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
            }
        });

    }

    //获取数据
    private void getData() {
        // When offline, this only warns the user. The request still goes out so that the error
        // callback can fall back to the cached copy.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }
        // The resulting string is also the cache key. For example, base +
        // "&id=12&local_baidu_longitude=..." only finds the cached copy when id and location are
        // identical.
        final String url = ConfigureUtils.getUrl(api_data, "lbs_detail") + "&id=" + id_2 + "&local_baidu_longitude=" + Variable.LNG
                + "&local_baidu_latitude=" + Variable.LAT;
        Log.d("wuxi", "url = " + url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String obj) {
                // Hidden on every response. If the data fails validation, nothing is saved or
                // shown and the screen keeps its previous state.
                mRequestLayout.setVisibility(View.GONE);
                if (ValidateHelper.isHogeValidData(mContext, obj)) {
                    Util.save(fdb, DBListBean.class, obj, url);
                    setData(obj);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                mRequestLayout.setVisibility(View.GONE);
                // The error toast appears only when connected, since the offline case already
                // showed its own toast in getData.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // Looks up the earlier successful response stored under this exact URL.
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    setData(bean.getData());
                } else {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //详情数据
    private void parseData(String obj) {
        try {
            // Expects a top-level array and uses only its first element. A non-array or empty
            // response lands in the outer catch, so the members keep their old values and the
            // content stays hidden.
            JSONArray jArray = new JSONArray(obj);
            JSONObject jsonObject = jArray.getJSONObject(0);
            title = JsonUtil.parseJsonBykey(jsonObject, "title");
            stime = JsonUtil.parseJsonBykey(jsonObject, "stime");
            etime = JsonUtil.parseJsonBykey(jsonObject, "etime");
            baidu_longitude = JsonUtil.parseJsonBykey(jsonObject, "baidu_longitude");
            baidu_latitude = JsonUtil.parseJsonBykey(jsonObject, "baidu_latitude");
            GPS_latitude = JsonUtil.parseJsonBykey(jsonObject, "GPS_latitude");
            GPS_longitude = JsonUtil.parseJsonBykey(jsonObject, "GPS_longitude");
            address = JsonUtil.parseJsonBykey(jsonObject, "address");
            sort_name = JsonUtil.parseJsonBykey(jsonObject, "sort_name");
            content = JsonUtil.parseJsonBykey(jsonObject, "content");
            distance = JsonUtil.parseJsonBykey(jsonObject, "distance");
            sort_id = JsonUtil.parseJsonBykey(jsonObject, "sort_id");
            business_status = JsonUtil.parseJsonBykey(jsonObject, "business_status");
            business_text = JsonUtil.parseJsonBykey(jsonObject, "business_text");
            company_name = JsonUtil.parseJsonBykey(jsonObject, "company_name");
            map = JsonUtil.getShareMap(jsonObject);
            // The phone list is optional. If an element fails part way through, the array keeps
            // its length and the remaining slots stay null.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("tel");
                tels = new String[jsonArray.length()];
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    tels[i] = JsonUtil.parseJsonBykey(json, "tel");
                }
            } catch (Exception e) {

            }
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("images");
                // The list is created before the loop, so images parsed before a failing element
                // are kept.
                imgs = new ArrayList<String>();
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String host = JsonUtil.parseJsonBykey(json, "host");
                    String dir = JsonUtil.parseJsonBykey(json, "dir");
                    String filepath = JsonUtil.parseJsonBykey(json, "filepath");
                    String filename = JsonUtil.parseJsonBykey(json, "filename");
                    // Parts are joined with no separator added; for example "a/" + "b/" + "c/" +
                    // "x.jpg" gives "a/b/c/x.jpg".
                    imgs.add(host + dir + filepath + filename);
                }
            } catch (Exception e) {
            }
            // The value is first checked as a string so that a missing or empty img_info skips the
            // object lookup.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "img_info"))) {
                try {
                    JSONObject json = jsonObject.getJSONObject("img_info");
                    if (json != null) {

                        String host = JsonUtil.parseJsonBykey(json, "host");
                        String dir = JsonUtil.parseJsonBykey(json, "dir");
                        String filepath = JsonUtil.parseJsonBykey(json, "filepath");
                        String filename = JsonUtil.parseJsonBykey(json, "filename");
                        indexPic = host + dir + filepath + filename;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The raw "field" value is handed to LBSJsonParse, which builds the catalogue entries.
            String field = JsonUtil.parseJsonBykey(jsonObject, "field");
            fields = LBSJsonParse.getFieldData(field);
            // Content becomes visible only when everything above ran without an exception escaping
            // to the outer catch.
            mContentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on both fresh and cached data. Every view is filled from the members that parseData has
     * just set.
     */
    private void setData(String obj) {
        parseData(obj);
        // An empty title leaves the previous text in place instead of clearing it.
        if (!Util.isEmpty(title)) {
            mTitle.setText(title);
        }
        if (!Util.isEmpty(sort_name)) {
            // The sort name is shown in grey, after a label, through HTML font markup.
            String string = "<font color='#9b9b9b'>"
                    + "分类名:&nbsp;"
                    + sort_name
                    + "</font>";
            mSortName.setText(Html.fromHtml(string));
        }
        if (!Util.isEmpty(distance)) {
            mDistance.setVisibility(View.VISIBLE);
            mDistance.setText(distance);
        } else {
            mDistance.setVisibility(View.GONE);
        }
        if (fields != null && fields.size() > 0) {
            // Rows are rebuilt on every call so that a reload does not duplicate them.
            mExpandLayout.removeAllViews();
            for (final LBSFieldBean bean : fields) {
                // An "img" field without images falls through to the text row path below.
                if (bean.getType().equals("img") && bean.getImgs() != null && bean.getImgs().size() > 0) {
                    View view = mLayoutInflater.inflate(R.layout.lbs_detail_expand_img_layout, null);
                    TextView title = (TextView) view.findViewById(R.id.lbs_detail_expand_img_layout_title);
                    LinearLayout container = (LinearLayout) view.findViewById(R.id.lbs_detail_expand_img_layout_container);
                    title.setText(bean.getZh_name());
                    // Thumbnails are 90x60 dp with a 5 dp right gap; one params object is shared
                    // by every thumbnail in the row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(90),
                            Util.dip2px(60));
                    params.rightMargin = Util.dip2px(5);
                    container.removeAllViews();
                    for (int i = 0, len = bean.getImgs().size(); i < len; i++) {
                        ImageView temp = new ImageView(mContext);
                        temp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoaderUtil.loadingImg(mContext, bean.getImgs().get(i), temp);
                        container.addView(temp, params);
                        // The tag holds the thumbnail's index, which the click reads back so the
                        // viewer opens at that picture through the "<package>.viewimgs" action.
                        temp.setTag(i);
                        temp.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        mContext.getPackageName() + ".viewimgs");
                                intent.putStringArrayListExtra("urls", bean.getImgs());
                                intent.putExtra("position", Integer.parseInt(v.getTag() + ""));
                                startActivity(intent);
                            }
                        });
                    }
                    mExpandLayout.addView(view);
                } else {
                    // The per-capita value and the two counters are taken from their fields before
                    // the empty check, so they are still recorded even when the row is skipped.
                    if (bean.getField().equals("catalog[rjxf]")) {
                        per_capita = bean.getSelected();
                    } else if (bean.getField().equals("catalog[kj_num]")) {
                        kj_num = bean;
                    } else if (bean.getField().equals("catalog[kt_num]")) {
                        kt_num = bean;
                    }
                    View view = mLayoutInflater.inflate(R.layout.lbs_detail_expand_text_layout, null);
                    TextView title = (TextView) view.findViewById(R.id.lbs_detail_expand_text_layout_title);
                    TextView brief = (TextView) view.findViewById(R.id.lbs_detail_expand_text_layout_brief);
                    // Rows missing either a name or a value are skipped after being inflated, so
                    // they are never added.
                    if (Util.isEmpty(bean.getZh_name()) || Util.isEmpty(bean.getSelected())) {
                        continue;
                    }
                    title.setText(bean.getZh_name());
                    brief.setText(bean.getSelected());
                    mExpandLayout.addView(view);
                }
            }
        }
        // Per-capita spending takes precedence over the operating company. If both are empty, the
        // line keeps whatever text it had before.
        if (!Util.isEmpty(per_capita)) {
            String string = "<font color='#9b9b9b'>"
                    + "人均消费:&nbsp;"
                    + per_capita + "</font>";
            mPerCapita.setText(Html.fromHtml(string));
        } else if (!Util.isEmpty(company_name)) {
            String string = "<font color='#9b9b9b'>"
                    + "运营单位:&nbsp;"
                    + company_name + "</font>";
            mPerCapita.setText(Html.fromHtml(string));
        }

        // Both counters are needed for the panel. Each side turns grey when its value is exactly
        // "0" and takes its own colour otherwise.
        if (kt_num != null && kj_num != null) {
            mSpaceLayout.setVisibility(View.VISIBLE);
            mSpaceLeftTop.setText(kj_num.getSelected());
            mSpaceLeftBottom.setText(kj_num.getZh_name());
            if (kj_num.getSelected().equals("0")) {
                mSpaceLeftLayout.setBackgroundColor(Color.parseColor("#999999"));
            } else {
                mSpaceLeftLayout.setBackgroundColor(Color.parseColor("#3BC697"));
            }

            mSpaceRightTop.setText(kt_num.getSelected());
            mSpaceRightBottom.setText(kt_num.getZh_name());
            if (kt_num.getSelected().equals("0")) {
                mSpaceRightLayout.setBackgroundColor(Color.parseColor("#999999"));
            } else {
                mSpaceRightLayout.setBackgroundColor(Color.parseColor("#3B9AC6"));
            }
        } else {
            mSpaceLayout.setVisibility(View.GONE);
            // The business status badge is used only when the counter panel is absent, and needs
            // both a status and a text. Status "2" turns the badge grey; any other status gets the
            // green colour.
            if (!Util.isEmpty(business_status) && !Util.isEmpty(business_text)) {
                mBusinessStatus.setVisibility(View.VISIBLE);
                mBusinessStatus.setText(business_text);
                if (business_status.equals("2")) {
                    mBusinessStatus.setBackgroundColor(Color.parseColor("#999999"));
                } else {
                    mBusinessStatus.setBackgroundColor(Color.parseColor("#3BC697"));
                }
            } else {
                mBusinessStatus.setVisibility(View.GONE);
            }
        }

        if (!Util.isEmpty(address)) {
            mAddressLayout.setVisibility(View.VISIBLE);
            mAddress.setText(address);
        } else {
            mAddressLayout.setVisibility(View.GONE);
        }

        // Only the first number is shown; the row is hidden when the list is missing, empty, or
        // its first entry is blank.
        if (tels != null && tels.length > 0 && !TextUtils.isEmpty(tels[0])) {
            mTelLayout.setVisibility(View.VISIBLE);
            mTel.setText(tels[0]);
        } else {
            mTelLayout.setVisibility(View.GONE);
        }

        if (!Util.isEmpty(content)) {
            mBriefLayout.setVisibility(View.VISIBLE);
            mBrief.setText(content);
        } else {
            mBriefLayout.setVisibility(View.GONE);
        }

        // Hours appear only when both ends are present, joined with a hyphen, for example "09:00"
        // and "21:00" give "09:00-21:00".
        if (!Util.isEmpty(stime) && !Util.isEmpty(etime)) {
            mTimeLayout.setVisibility(View.VISIBLE);
            mTime.setText(stime + "-" + etime);
        } else {
            mTimeLayout.setVisibility(View.GONE);
        }

        // The header image is loaded from indexPic on every setData call, after all the text rows
        // are filled.
        ImageLoaderUtil.loadingImg(mContext, indexPic, mIndexPic);

    }


}
