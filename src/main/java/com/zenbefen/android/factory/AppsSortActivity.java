/*
 * Lets the user choose which app modules are shown by moving channel items between two grids: a
 * draggable grid of user channels on top and a grid of other channels below. Tapping an item takes
 * a bitmap of it, adds its channel to the opposite adapter, and after 50 ms animates a fading copy
 * toward the last visible cell of that grid. When the animation ends, the item in the target grid
 * is shown and the source item is removed. The isMove flag ignores taps while an animation runs,
 * and saveChannel persists both lists and posts a refresh event.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.apps.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.util.ChannelManage;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.drag.OtherGridView;
import com.zenbefen.android.factory.views.draggrid.DragAdapter;
import com.zenbefen.android.factory.views.draggrid.DragGrid;
import com.zenbefen.android.factory.views.draggrid.OtherAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class AppsSortActivity extends BaseSimpleActivity {

    /**
     * Holder for the one-pixel separator views that initLine rebuilds between bands of the user
     * grid.
     */
    private LinearLayout life_drag_gridviewLine;
    private OtherGridView life_custom_gridview;
    private DragGrid life_drag_gridview;

    private ScrollView life_scrollview;
    private TextView life_sort_reset;

    private ChannelManage mChannelManage;

    private OtherAdapter otherAdapter;

    private ArrayList<ChannelItem> otherChannelList = new ArrayList<>();
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();


    /**
     * Band count drawn by the last initLine call, starting at 0, so the first call always draws.
     */
    private int lastrow;
    /**
     * Icon size for the user grid, set to 40% of one column's width; initLine also uses it to
     * space the separators.
     */
    private int sortImgWidth;
    /**
     * True from the start to the end of a move animation; both grid click listeners return early
     * while it is set.
     */
    private boolean isMove = false;


    /**
     * Column count for both grids, read from config with a default of 4.
     */
    private int appLines;
    private float moduleIconPercent;
    /**
     * imgWidth sizes icons in the other grid, and the three spacing values are passed to
     * DragAdapter and used by initLine.
     */
    private int titleMarginBottom, itemVerticalSpace, imageMarginTop, imgWidth;


    private DragAdapter userAdapter;

    private void assignViews() {

        life_scrollview = (ScrollView) findViewById(R.id.life_scrollview);
        life_drag_gridviewLine = (LinearLayout) findViewById(R.id.life_drag_gridviewLine);
        life_drag_gridview = (DragGrid) findViewById(R.id.life_drag_gridview);
        // Adds a 4 dip top and bottom margin to the drag grid; the cast requires its parent to be
        // a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) life_drag_gridview.getLayoutParams();
        params.topMargin = Util.dip2px(4);
        params.bottomMargin = Util.dip2px(4);
        life_custom_gridview = (OtherGridView) findViewById(R.id.life_custom_gridview);
        life_sort_reset = (TextView) findViewById(R.id.life_sort_reset);

        LinearLayout.LayoutParams scollParams = (LinearLayout.LayoutParams) life_scrollview.getLayoutParams();
        // Moves the scroll view down by barHeight from the base class so the content starts below
        // that bar.
        scollParams.setMargins(0, barHeight, 0, 0);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_sort_layout, false);

        assignViews();

        mChannelManage = ChannelManage.getManage(fdb);

        // Example with Variable.WIDTH 1080 and the defaults: the column is 1080/4 = 270 px,
        // imgWidth is 270*0.3-2 = 79 and sortImgWidth is 270*0.4 = 108.
        appLines = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appModelListNumberOfLines", "4"));
        moduleIconPercent = Float.parseFloat(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "0.3"));
        imgWidth = (int) ((Variable.WIDTH / appLines) * moduleIconPercent) - 2;
        sortImgWidth = (int) ((Variable.WIDTH / appLines) * 0.4);
        titleMarginBottom = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/titleMarginBottom", "23")) / 2;
        itemVerticalSpace = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/itemVerticalSpace", "10")) / 2;
        imageMarginTop = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/imageMarginTop", "26")) / 2;

        // These constants replace the halved config values read above, so the spacing is always
        // 11, 5 and 13.
        titleMarginBottom = 11;
        itemVerticalSpace = 5;
        imageMarginTop = 13;
        initData();
        setListeners();
    }

    private void initData() {
        // Sets up the default other channels before both lists are read back from the manager.
        mChannelManage.setDefaultOtherChannels();
        // Replaces the field lists with the manager's lists; the casts require getUserChannel and
        // getOtherChannel to return ArrayList instances.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(fdb).getUserChannel();
        otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(fdb).getOtherChannel();
        userAdapter = new DragAdapter(this, userChannelList, appLines, sortImgWidth, titleMarginBottom, itemVerticalSpace, imageMarginTop);
        // The column count goes both to DragGrid's own setter and to the standard GridView column
        // setting.
        life_drag_gridview.setColumns(appLines);
        life_drag_gridview.setNumColumns(appLines);
        life_drag_gridview.setAdapter(userAdapter);

        userAdapter.notifyDataSetChanged();

        otherAdapter = new OtherAdapter(this, otherChannelList, appLines, imgWidth);
        life_custom_gridview.setNumColumns(appLines);
        life_custom_gridview.setAdapter(otherAdapter);
        otherAdapter.notifyDataSetChanged();

        // Separators depend on the user list size, so they are drawn only after the adapters are
        // built.
        initLine();
    }

    private void initLine() {
        // An empty user list draws no separators and keeps the old ones.
        if(userChannelList.size() < 1){
            return;
        }
        // One band is two rows of appLines items. For example, with 4 columns, 8 items give
        // (7/8)+1 = 1 band and 9 items give (8/8)+1 = 2 bands.
        int currentRow = (userChannelList.size() - 1) / (appLines * 2) + 1;//行数
        // Skips the redraw only when there is a single band and it matches the last count; two or
        // more bands always redraw.
        if (currentRow <= 1 && lastrow == currentRow) {
            return;
        }
        lastrow = currentRow;
        life_drag_gridviewLine.removeAllViews();

        // A separator goes between each pair of bands, so there is one fewer than the band count.
        for (int i = 0; i < currentRow - 1; i++) {
            View v = new View(mContext);
            v.setBackgroundColor(0xffdddddd);
            LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(Variable.WIDTH, 1);
            // Height of one item: the spacing values plus 16 dip, converted by Util.dip2px, plus
            // the icon size. The margin is doubled because each band spans two rows.
            int itemH = (Util.dip2px(titleMarginBottom + itemVerticalSpace + imageMarginTop + 16)
                    + sortImgWidth);

            paramsView.topMargin = itemH * 2;

            v.setLayoutParams(paramsView);
            life_drag_gridviewLine.addView(v);
        }
    }

    @Override
    public void left2Right() {


    }

    private void setListeners() {
        life_sort_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears storage and restores the default user channels. It then drops both
                // adapters so initData rebuilds them from the manager, and saves that state right
                // away.
                mChannelManage.deleteAllChannel();
                mChannelManage.setDefaultUserChannels();
                userAdapter = null;
                otherAdapter = null;
                initData();
                saveChannel();
                life_scrollview.scrollTo(0, 0);
                showToast(Util.getString(R.string.life_sort_reset_tip), 102);
            }
        });

        life_drag_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                if (isMove) {
                    return;
                }
                // The bitmap is taken before the position checks, so it is also made for taps that
                // are then ignored.
                final ImageView moveImageView = getView(view);
                // Items at positions below Variable.MODULE_FIXED cannot be moved out of the user
                // grid.
                if (position < Variable.MODULE_FIXED) {
                    return;
                }
                if (moveImageView != null) {
                    final TextView newTextView = (TextView) view.findViewById(R.id.life_sort_drag_item_title);
                    // The item titled with the "more" string is never moved.
                    if (!TextUtils.equals(Util.getString(R.string.more), newTextView.getText())) {
                        final int[] startLocation = new int[2];
                        // The animation starts from the title text's window position, not from the
                        // icon's.
                        newTextView.getLocationInWindow(startLocation);
                        final ChannelItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);
                        // The new item is added to the other grid hidden; setVisible(true) is
                        // called once the move ends or fails.
                        otherAdapter.setVisible(false);
                        otherAdapter.addItem(channel);

                        // The 50 ms delay gives the other grid time to lay out the added item
                        // before its last visible child is measured.
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    int lastPosition = life_custom_gridview.getLastVisiblePosition();
                                    View view = life_custom_gridview.getChildAt(lastPosition);
                                    view.getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView, startLocation, endLocation, channel, life_drag_gridview);
                                    // Only marks the position here; the user adapter's remove()
                                    // runs when the animation ends.
                                    userAdapter.setRemove(position);
                                } catch (Exception localException) {
                                    userAdapter.setRemove(position);
                                    userAdapter.remove();
                                    otherAdapter.setVisible(true);
                                    otherAdapter.notifyDataSetChanged();
                                    initLine();
                                }
                            }
                        }
                                , 50L);

                    }
                }
            }
        });
        life_custom_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // Unlike the user grid, the other grid has no fixed positions and no "more" item,
                // so any tapped item can move.
                if (isMove) {
                    return;
                }
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    final TextView newTextView = (TextView) view.findViewById(R.id.life_sort_other_item_title);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    // The same pattern in reverse: the channel is added hidden to the user grid
                    // and shown once the move completes.
                    userAdapter.setVisible(false);
                    userAdapter.addItem(channel);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                int lastPosition = life_drag_gridview.getLastVisiblePosition();
                                // Aims at the child one before the last visible one, clamped to 0
                                // when the grid has fewer than two visible children.
                                lastPosition = lastPosition >= 1 ? lastPosition - 1 : 0;
                                View view = life_drag_gridview.getChildAt(lastPosition);
                                view.getLocationInWindow(endLocation);
                                otherAdapter.setRemove(position);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, life_custom_gridview);

                            } catch (Exception localException) {
                                otherAdapter.setRemove(position);
                                otherAdapter.remove();
                                userAdapter.setVisible(true);
                                userAdapter.notifyDataSetChanged();
                                initLine();
                            }
                        }
                    }
                            , 50L);

                }
            }
        });


    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.life_sort_common_module));
        TextView newTextView = Util.getNewTextView(mContext);
        newTextView.setText(Util.getString(R.string.life_sort_ok));
        newTextView.setTextSize(18);
        newTextView.setGravity(Gravity.CENTER_VERTICAL);
        newTextView.setPadding(0, 0, Util.toDip(10), 0);
        // The text color comes from the module's navBarTitleColor, then from the global config,
        // then defaults to white.
        newTextView.setTextColor(ConfigureUtils.getMultiColor(
                module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(1004, newTextView, false);
    }

    @Override
    public void onMenuClick(int id, View view) {
        switch (id) {
            // The confirm item added in initActionBar saves both lists and closes the screen;
            // other ids go to the base class.
            case 1004:
                saveChannel();
                finish();
                break;
            default:
                super.onMenuClick(id, view);
        }
    }


    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, ChannelItem moveChannel,
                          GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The floating copy is placed at initLocation in an overlay above the whole window, so it
        // can cross from one grid to the other.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // The copy moves from the start to the end window coordinates while fading from 1 to 0,
        // both over 200 ms. Because fillAfter is false, the copy does not stay at the end point.
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(200L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveAnimationSet.addAnimation(alphaAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The floating copy is dropped before the grids are updated, so it is not left on
                // screen.
                moveViewGroup.removeView(mMoveView);

                // The grid that was tapped gives the direction. A tap in the DragGrid moved an
                // item to the other grid, so the other grid's new item is shown and the marked
                // user item is removed; otherwise the reverse happens.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                isMove = false;
                // The user list size has changed, so the separators may need to be redrawn.
                initLine();
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // Adds the view to the overlay with margins equal to its window position; the
        // TranslateAnimation offsets are then applied from there.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // A full-size LinearLayout is added to the window's decor view, so the moving copy is
        // drawn above every other view.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }


    /**
     * 获取点击的Item的对应View，
     */
    private ImageView getView(View view) {
        // Any old drawing cache is cleared first so the bitmap shows the item as it looks now. The
        // result is wrapped with createBitmap before the cache is turned off again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    private void saveChannel() {
        // All stored channels are deleted first, so the two lists written next make up the whole
        // saved state. The event then tells listeners to reload the module list.
        mChannelManage.deleteAllChannel();
        mChannelManage.saveUserChannel(userAdapter.getChannnelLst());
        mChannelManage.saveOtherChannel(otherAdapter.getChannnelLst());
        EventUtil.getInstance().post(sign, "ACTION_REFRESH_MODULE_LIST", "");
    }
}
