/*
 * Shows a grid of image tiles whose columns, aspect ratio, margins, padding and background come
 * from the module_data config map. setModule_data must come first: it reads the config and
 * inflates the grid layout that initData later fills. initData either uses the NewsBean list it is
 * given or fetches navigation data, then passes the items to setListDataToView on the UI thread.
 * setListDataToView sizes the grid from the item count and screen width, stores the items in the
 * shared list field, and attaches a GridAdapter. The adapter reads the stored list and the
 * computed cell size to bind one clickable image per item.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompModuleStyle1 extends CompModuleBase {

    /**
     * Cell size in pixels, computed in setListDataToView and applied to every image by
     * GridAdapter.
     */
    private int item_width;
    private int item_hight;

    private String moduleImageType;
    private float moduleSingleRowHighAspectRatio;
    private Map<String, String> module_data;
    private GridView gridView;
    /**
     * The configured moduleCount, which defaults to 4, replaces this initial 3 in setModuleData.
     */
    private int columnNum = 3;
    /**
     * Raw list holding either NewsBean or NavChildBean items; GridAdapter checks each item's type
     * at bind and click time.
     */
    private List list;
    private Context context;
    private String backGroundCorner; //背景是否是圆角
    private String backGroundColor;  //背景颜色
    private int backGroundCornerRadiu; //背景圆角的度数
    private int horizontalMargin; //布局整体左右边距
    private LinearLayout grid_view_ll;
    private int bottomVerticalpadding; //模块距离底部边距
    private int topVerticalpadding; //模块距离顶部边距
    private int bottomVerticalMargin; //模块距离底部边距
    private int topVerticalMargin; //模块距离顶部边距

    public CompModuleStyle1(Context context) {
        super(context);
        this.context = context;
    }

    public static CompModuleBase getInstance(Context context) {
        return new CompModuleStyle1(context);
    }

    @Override
    public CompModuleBase setModule_data(Map<String, String> map) {
        // The config has to be read before initView, because initView applies the margins and
        // padding it sets. Each call inflates and adds another layout.
        this.module_data = map;
        setModuleData();
        initView(context);
        return this;
    }

    public void setModuleData() {
        //模块图片的显示样式：1为充满，0为自适应
        moduleImageType = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleImageType", "1");
        //模块单行高宽比
        moduleSingleRowHighAspectRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleSingleRowHighAspectRatio", "0.75"));
        //背景是否圆角 0不是，1是
        backGroundCorner = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundCorner", "0");
        //背景颜色
        backGroundColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundColor", "#ffffffff");
        //背景圆角度数
        backGroundCornerRadiu = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/backGroundCornerRadiu", 4);
        //整体左右边距
        horizontalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/horizontalMargin", 0);
        //每行模块数
        columnNum = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/moduleCount", 4);
        //模块距离底部边距
        bottomVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalpadding", 5);
        // When moduleImageType does not convert to true (fit rather than fill), a zero bottom
        // padding is raised to 5. With type "0", a configured 0 becomes 5; with type "1", 0 stays
        // 0.
        bottomVerticalpadding = !ConvertUtils.toBoolean(moduleImageType) ? (bottomVerticalpadding == 0 ? 5 : bottomVerticalpadding) : bottomVerticalpadding;
        //模块距离顶部边距
        topVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalpadding", 5);
        // Applies the same zero-to-5 rule as the bottom padding, for the top padding.
        topVerticalpadding = !ConvertUtils.toBoolean(moduleImageType) ? (topVerticalpadding == 0 ? 5 : topVerticalpadding) : topVerticalpadding;
        //模块距离底部边距
        bottomVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0);
        //模块距离顶部边距
        topVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalMargin", 0);
        // The component's own background comes from the list background key, separate from the
        // card background used in setListDataToView.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffffff"));
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(com.zenbefen.android.factory.comp.compmodulestyle1.R.layout.card_item_view, null);
        gridView = (GridView) view.findViewById(com.zenbefen.android.factory.comp.compmodulestyle1.R.id.grid_view);
        grid_view_ll = (LinearLayout) view.findViewById(com.zenbefen.android.factory.comp.compmodulestyle1.R.id.grid_view_ll);
        addView(view);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) grid_view_ll.getLayoutParams();
        // The horizontal margin is converted with Util.dip2px, the same conversion
        // setListDataToView subtracts twice when computing item_width, so the cells fit the space
        // between the margins.
        linearLayoutParams.setMargins(Util.dip2px(horizontalMargin), Util.toDip(topVerticalMargin), Util.dip2px(horizontalMargin), Util.toDip(bottomVerticalMargin));
        grid_view_ll.setPadding(0, Util.toDip(topVerticalpadding), 0, bottomVerticalpadding);
        grid_view_ll.setLayoutParams(linearLayoutParams);
    }


    @Override
    public void initData(List<NewsBean> mListModle, final INavigatorListener mINavigatorListener) {
        // A non-empty list is shown directly; a null or empty list triggers a navigation data
        // request under the "/CompModule" path.
        if (mListModle != null && mListModle.size() > 0) {
            setListDataToView(mListModle, mINavigatorListener);
        } else {
            //调用 导航模型
            NavigatorUtil.getNavigatorData(context, module_data, null, "/CompModule", new NavigatorListener() {
                @Override
                public void success(final NavBean mNavBean, String msg) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mNavBean != null && mNavBean.getNav_urls() != null && mNavBean.getNav_urls().size() > 0) {
                                setListDataToView(mNavBean.getNav_urls(), mINavigatorListener);
                            } else {
                                // An empty or missing result still goes through setListDataToView
                                // with null, so the listener is told there is no content.
                                setListDataToView(null, mINavigatorListener);
                            }
                        }
                    });
                }

                @Override
                public void error() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a failed request the listener is also told there is no content.
                            setListDataToView(null, mINavigatorListener);
                        }
                    });
                }
            });
        }
    }

    private void setListDataToView(List list, INavigatorListener mINavigatorListener) {
        // The listener always learns whether there is content before the early return. With an
        // empty list the grid keeps whatever it showed before.
        mINavigatorListener.handleCompModuleView(list != null && list.size() != 0);
        if (list == null || list.size() == 0) {
            return;
        }
        this.list = list;
        if (list != null && list.size() > 0) {
            gridView.setNumColumns(columnNum);
            // 动态设置GridView的高度
            int line = 0;
            // Ceiling division for the row count: 7 items in 4 columns give 7 / 4 = 1 with a
            // remainder, so 2 rows.
            if (list.size() % columnNum == 0) {
                line = list.size() / columnNum;
            } else {
                line = list.size() / columnNum + 1;
            }
            // Splits the screen width, minus both side margins, evenly among the columns. For
            // example, WIDTH 1080, margin 0 and 4 columns give 270, and a ratio of 0.75 gives a
            // cell height of 202.
            item_width = (Variable.WIDTH - Util.dip2px(horizontalMargin) * 2) / columnNum;
            item_hight = (int) (moduleSingleRowHighAspectRatio * item_width);
            // The grid height is set explicitly as rows times cell height, plus the bottom
            // padding, plus one 7.5dp gap between each pair of rows. That gap matches the vertical
            // spacing set below, so the grid shows every row. For 2 rows of 202, this is 404 plus
            // the padding plus one gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    item_hight * line + +Util.toDip(bottomVerticalpadding) + (line - 1) * Util.dip2px(7.5f));
            gridView.setLayoutParams(params);
            //重置背景色和背景圆角
            if (ConvertUtils.toBoolean(backGroundCorner)) {
                //是否圆角
                grid_view_ll.setBackground(ShapeUtil.getDrawable(Util.dip2px(backGroundCornerRadiu),
                        Color.WHITE, Util.dip2px(1.0f), Color.parseColor("#59cac9c9")));
            } else {
                grid_view_ll.setBackgroundColor(Color.parseColor(backGroundColor));
            }
            gridView.setVerticalSpacing(Util.dip2px(7.5f));
            // A new adapter is attached on every call, so the grid always reflects the list just
            // stored.
            setData();
        }

    }

    private void setData() {
        if (list != null && list.size() > 0) {
            GridAdapter adapter = new GridAdapter();
            gridView.setAdapter(adapter);
        }

    }

    /**
     * Binds the outer list field to tiles; it has no data of its own and reads item_width and
     * item_hight, which are set before it is created.
     */
    class GridAdapter extends BaseAdapter {
        RelativeLayout.LayoutParams imgLp;

        public GridAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views keep their ViewHolder in the tag, which avoids repeating
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(com.zenbefen.android.factory.comp.compmodulestyle1.R.layout.card_grid_item, null);
                holder.img = (ImageView) convertView.findViewById(com.zenbefen.android.factory.comp.compmodulestyle1.R.id.card_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Object bean = list.get(position);
            // Every bind resizes the image to the current cell size and centers it, including on
            // recycled views.
            imgLp = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            imgLp.width = item_width;
            imgLp.height = item_hight;
            imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);

            holder.img.setLayoutParams(imgLp);
            // Fill mode crops the image to cover the cell; fit mode shows the whole image inside
            // it.
            if (ConvertUtils.toBoolean(moduleImageType)) {
                //充满
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                //自适应
                holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            convertView.setPadding(0, 0, 0, 0);
            String imgUrl = null;
            // A NewsBean supplies its image URL directly; a NavChildBean supplies the URL of its
            // normal picture if it has one; any other item type gets no URL.
            if (bean instanceof NewsBean) {
                imgUrl = ((NewsBean) bean).getImgUrl();
            } else if (bean instanceof NavChildBean) {
                NavChildBean mNavChildBean = (NavChildBean) bean;
                if (mNavChildBean.getNormal_pic() != null) {
                    imgUrl = mNavChildBean.getNormal_pic().getUrl();
                }
            }

            // Loading is skipped when the URL is null or empty.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoaderUtil.loadingImg(context, imgUrl, holder.img);
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A news tile passes its id, title and content_fromid joined with its module
                    // id, plus its outlink. A navigation tile passes only its own URL.
                    if (bean instanceof NewsBean) {
                        Map<String, String> clickdata = new HashMap<String, String>();
                        clickdata.put("id", ((NewsBean) bean).getId());
                        clickdata.put("title", ((NewsBean) bean).getTitle());
                        clickdata.put("content_fromid", ((NewsBean) bean).getContent_fromid());
                        Go2Util.goTo(context, Go2Util.join(((NewsBean) bean).getModule_id(), "", clickdata), ((NewsBean) bean).getOutlink(), "", null);
                    } else if (bean instanceof NavChildBean) {
                        Go2Util.goTo(context, "", ((NavChildBean) bean).getUrl(), "",
                                null);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView img;
        }
    }

}
