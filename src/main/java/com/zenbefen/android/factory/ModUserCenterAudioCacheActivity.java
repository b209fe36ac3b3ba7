/*
 * Lists downloaded audio items stored as NewsMp3Bean rows in the fdb database. It lets the user
 * play one through AudioService, or select rows in edit mode and delete both the rows and their
 * cached mp3 files. onResume reloads the rows into AudioDownAdapter through initData. A row tap
 * outside edit mode posts a delayed message to the handler, which turns it into an AudioService
 * intent. Menu id 7 toggles edit mode and id 2001 toggles select-all, while the bottom delete
 * button runs deleteDate. The adapter's checkedMap, keyed by row position, holds the selection
 * state shared by the menu handlers and deleteDate.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsMp3Bean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.file.FileHelper;

import java.io.File;
import java.util.ArrayList;

public class ModUserCenterAudioCacheActivity extends BaseSimpleActivity {

    private ListViewLayout listlayout;
    private AudioDownAdapter adapter;
    /**
     * Position of the row last started for playback, or -1 for none; initData resets it so a row
     * can be started again after a reload.
     */
    private int currPos = -1;
    /**
     * Result of the last database query; when it is null or empty, tapping the edit item does not
     * enter edit mode.
     */
    private ArrayList list;
    private RelativeLayout deletelayout;
    private Button deletebutton;
    /**
     * cid of the item last started from this screen; deleteDate compares each deleted cid against
     * it to decide whether to close the float view and service.
     */
    private String playId;
    private TextView deleteAll, editView;
    /**
     * Activity-side edit flag; onMenuClick copies it into the adapter's own flag through
     * adapter.isEditting.
     */
    private boolean isEditting;
    /**
     * Maps message codes to AudioService commands: 0 plays the URL in msg.obj, 1 sends "playing",
     * 2 sends "pause" and 3 stops the service; only code 0 is sent within this class.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    AudioService.MODE = "live";
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    // Concatenating with "" turns a null obj into the text "null" instead of
                    // putting a null extra.
                    intent.putExtra("url", msg.obj + "");
                    intent.putExtra("outLink", Go2Util.join(sign, "ModUserCenterAudioCache", null));
                    mContext.startService(intent);
                    break;
                case 1:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    intent.putExtra("outLink", Go2Util.join(sign, "ModUserCenterAudioCache", null));
                    mContext.startService(intent);
                    break;
                case 2:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("outLink", Go2Util.join(sign, "ModUserCenterAudioCache", null));
                    mContext.startService(intent);
                    break;
                case 3:
                    intent = new Intent(mContext, AudioService.class);
                    // Code 3 stops the service outright instead of sending it a state extra.
                    mContext.stopService(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(mContext);

        listlayout = new ListViewLayout(mContext, null, 0, 0);
        // Pull-to-refresh is off; the list is reloaded from the database in onResume.
        listlayout.setPullRefreshEnable(false);
        listlayout.setEmptyHeadImage(R.drawable.default_null_icon);
        listlayout.setEmptyText("暂无收藏记录");
        listlayout.setEmptyTextColor("#999999");
        listlayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Index 0 puts the list at the bottom of the z-order, so the delete bar added at index 1
        // draws over it.
        layout.addView(listlayout, 0);

        deletelayout = new RelativeLayout(mContext);
        // The delete bar stays hidden until onMenuClick enters edit mode.
        deletelayout.setVisibility(View.GONE);
        deletelayout.setGravity(Gravity.CENTER);

        deletebutton = new Button(mContext);
        deletebutton.setText("删除");
        deletebutton.setTextSize(17);
        deletebutton.setTextColor(Color.WHITE);
        // Must run after deletebutton is created, because it sets that button's background.
        initDeleteView();
        deletelayout.addView(deletebutton, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(45)));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(45));
        // -1 is RelativeLayout.TRUE, which pins the delete bar to the bottom edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        deletelayout.setLayoutParams(params);
        layout.addView(deletelayout, 1);
        setContentView(layout);
        // Creates the adapter after the content view is set; initData, called from onResume after
        // onCreate, depends on adapter being non-null.
        initView();

        deletebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDate();
                // Id 105 has no case in this class's switch, so only the base class's onMenuClick
                // acts on it.
                onMenuClick(105, view);
            }
        });
    }

    /**
     * Gathers every row marked true, closes the float view and service if that row is playing,
     * then deletes its mp3 file and database row; after that it clears the marks and reloads. If
     * nothing is marked, the marks and data are left as they are.
     */
    private void deleteDate() {
        // deletecollectlist is a field reused across calls, so it is emptied first.
        deletecollectlist.clear();
        SparseArray<Boolean> checkedMap = adapter.getCheckedMap();
        int size = checkedMap.size();
        for (int i = 0; i < size; i++) {
            if (checkedMap.get(i) && adapter.getItem(i) != null) {
                deletecollectlist.add((NewsMp3Bean) adapter.getItem(i));
            }
        }
        if (deletecollectlist.size() > 0) {
            for (int j = 0; j < deletecollectlist.size(); j++) {
                String cid = deletecollectlist.get(j).getCid();
                if (TextUtils.equals(cid, playId)) {
                    FloatViewUtil.closeFloatViewAndSerivce(mContext);
                }
                delete(deletecollectlist.get(j));
                // Single quotes in cid are doubled so the value stays inside the quoted SQL
                // literal; String.valueOf turns a null cid into the text "null".
                fdb.deleteByWhere(NewsMp3Bean.class, "cid='" + String.valueOf(cid).replace("'", "''") + "'");
            }
            adapter.clearMap();
            // Reloading rebuilds the list and adapter from the database, so positions match the
            // rows that remain.
            initData();
        }
    }

    /**
     * Subdirectory name under Variable.FILE_PATH where the cached mp3 files live.
     */
    private String mFileName = "NewsDetailMp3";

    /**
     * 删除本地缓存的音频文件
     *
     * @param infoBean
     */
    private void delete(NewsMp3Bean infoBean) {
        String FILE_AUDIO = mFileName;
        File fileMusic = new File(Variable.FILE_PATH, FILE_AUDIO);

        if (!fileMusic.exists()) {
            fileMusic.mkdirs();
        }

        // The file is found by news title, not by cid; for example, the title "Morning" gives
        // FILE_PATH/NewsDetailMp3/Morning.mp3.
        String url = fileMusic.getPath() + File.separator +
                infoBean.getNews_title() + ".mp3";
        File file = new File(url);
        FileHelper.deleteFile(file);
    }

    private void initDeleteView() {

        // Takes the button color from the module's button_backgroundcolor and falls back to the
        // global colorScheme value, with "" as the last default.
        int color = ConfigureUtils.getMultiColor(module_data,
                "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(
                        ConfigureUtils.config_map, "attrs/colorScheme", ""));
        // A radius of 0 gives square corners.
        int radius = Util.toDip(0);

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(color);
        selectedDrawable.setStroke(1, color);
        // The eight values are the x and y radii for the four corners in turn.
        selectedDrawable.setCornerRadii(new float[]{radius, radius, radius,
                radius, radius, radius, radius, radius});

        GradientDrawable unSelectedDrawable = new GradientDrawable();
        unSelectedDrawable.setColor(Color.parseColor("#c6c6c6"));
        unSelectedDrawable.setStroke(Util.toDip(1), Color.parseColor("#c6c6c6"));
        unSelectedDrawable.setCornerRadii(new float[]{radius, radius, radius,
                radius, radius, radius, radius, radius});

        deletebutton.setBackgroundDrawable(selectedDrawable);
        deletebutton.setTextColor(Color.WHITE);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的下载");
        // The edit label is registered as menu id 7, which onMenuClick handles.
        editView = Util.getNewTextView(mContext);
        editView.setText("编辑");
        editView.setPadding(0, 0, Util.toDip(15), 0);
        editView.setGravity(Gravity.CENTER);
        editView.setTextColor(Color.WHITE);
        editView.setTextSize(15);
        actionBar.addMenu(7, editView, false);
    }

    /**
     * Builds a new select-all label each time edit mode starts and registers it as left view 2001;
     * leaving edit mode removes it.
     */
    private void addAllSelect() {
        deleteAll = Util.getNewTextView(mContext);
        deleteAll.setText("全选");
        deleteAll.setPadding(Util.toDip(15), 0, 0, 0);
        deleteAll.setGravity(Gravity.CENTER);
        deleteAll.setTextColor(Color.WHITE);
        deleteAll.setTextSize(15);
        actionBar.addLeftView(2001, deleteAll, false);
    }

    private boolean isAgainPublish = true;

    @Override
    public void onMenuClick(int id, View v) {
        // The base class handles the id first, then this class acts on ids 7 and 2001.
        super.onMenuClick(id, v);
        switch (id) {
            case 7:
                if (isEditting) {
                    isEditting = false;
                    isAgainPublish = true;
                    actionBar.removeLeftView(2001);
                    editView.setText("编辑");
                    // Calls the base initActionBar rather than this class's override, which would
                    // add a second edit view to the bar.
                    super.initActionBar();
                    Util.setVisibility(deletelayout, View.GONE);
                } else {
                    // With no rows, edit mode is not entered; the bar is reset, the delete bar is
                    // hidden and the adapter is left untouched.
                    if (list == null || list.size() <= 0) {
                        super.initActionBar();
                        Util.setVisibility(deletelayout, View.GONE);
                        return;
                    }
                    actionBar.removeLeftView(-2);
                    Util.setVisibility(deletelayout, View.VISIBLE);
                    addAllSelect();
                    isEditting = true;
                    editView.setText("取消");
                }
                if (adapter != null || adapter.getCount() > 0) {
                    // Both entering and leaving edit mode clear every existing mark, so each edit
                    // session starts with nothing selected.
                    adapter.isEditting(isEditting);
                    SparseArray<Boolean> checkedMap = adapter.getCheckedMap();
                    if (checkedMap != null && checkedMap.size() > 0) {
                        for (int i = 0; i < checkedMap.size(); i++) {
                            adapter.setCancleChecked(i);
                        }
                    }
                }
                break;
            case 2001:
                // isAgainPublish alternates between selecting and unselecting every row in list.
                // It starts as true, and is set back when edit mode is left, so the first tap
                // selects all.
                if (isAgainPublish) {
                    deleteAll.setText("取消全选");
                    // Marks cover every row loaded by the last initData.
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Writes the marks directly and notifies once; setChecked would flip marks
                        // that are already set instead of setting them.
                        adapter.getCheckedMap().put(i, true);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    deleteAll.setText("全选");
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Each setCancleChecked call on an existing entry notifies the adapter
                        // itself.
                        adapter.setCancleChecked(i);
                    }
                }
                isAgainPublish = !isAgainPublish;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so rows written to the database while the screen was away
        // appear. ISAUDIODOWNLOAD stays true until onDestroy.
        initData();
        FloatViewUtil.ISAUDIODOWNLOAD = true;
    }

    /**
     * Scratch list that deleteDate fills from the marked rows.
     */
    private ArrayList<NewsMp3Bean> deletecollectlist = new ArrayList<>();

    private void initData() {
        // Fetches every NewsMp3Bean row with no filter.
        list = (ArrayList) fdb.findAllByWhere(NewsMp3Bean.class, null);
        currPos = -1;
        adapter.clearData();
        if (list != null && list.size() > 0) {
            adapter.appendData(list);
        }
        // showData runs even when nothing was appended, so the empty image and text can show.
        listlayout.showData(true);
        listlayout.setPullLoadEnable(false);
    }

    private void initView() {
        adapter = new AudioDownAdapter();
        listlayout.setAdapter(adapter);
    }

    /**
     * Adapter over the inherited items list. checkedMap maps each row position to its mark, and
     * its own isEditting flag decides how rows are drawn and how taps are handled.
     */
    public class AudioDownAdapter extends DataListAdapter {
        private SparseArray<Boolean> checkedMap = new SparseArray<>();
        private boolean isEditting;

        public void isEditting(boolean isEditting) {
            this.isEditting = isEditting;
            // Redraws the rows so the checkmarks appear or disappear right away.
            notifyDataSetChanged();
        }

        public SparseArray<Boolean> getCheckedMap() {
            return checkedMap;
        }

        public void clearMap() {
            checkedMap.clear();
        }

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {

            ViewHolder holder;

            // Inflates and caches child views only for a new row view; recycled views get their
            // ViewHolder back from the tag.
            if (arg1 == null) {
                holder = new ViewHolder();
                arg1 = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_audio_cache_item, null);
                holder.img = (ImageView) arg1.findViewById(R.id.index_img);
                holder.name = (TextView) arg1.findViewById(R.id.audio_title);
                holder.img_del = (ImageView) arg1.findViewById(R.id.index_img_checkmark);
                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }
            final NewsMp3Bean bean = (NewsMp3Bean) items.get(position);
            ImageLoaderUtil.loadingImg(mContext, bean.getImage_path(), holder.img, Util.toDip(86), Util.toDip(65));
            holder.name.setText(bean.getNews_title());

            // Besides drawing the checkmark, this adds entries to checkedMap as rows are drawn.
            checkIsEdited(holder, position);
            arg1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // In edit mode a tap only toggles the row's mark.
                    if (isEditting) {
                        setChecked(position);
                        return;
                    }
                    // Tapping the row already started does nothing, so playback is not restarted.
                    if (currPos == position) {
                        return;
                    }
                    currPos = position;
                    playId = bean.getCid();
                    // Calls CloseServices(Context) through ReflectUtil on the class named by
                    // mReflectServices_Path before playback starts.
                    ReflectUtil.invoke(mReflectServices_Path, "CloseServices", new Class[]{Context.class},
                            mContext);
                    VodBean vodBean = new VodBean();
                    vodBean.setTitle(bean.getNews_title());
                    vodBean.setIndexpic(bean.getImage_path());
                    // Saves the title and image for the float view's music record before the play
                    // message is sent.
                    FloatViewUtil.saveMusic2DBTask(mContext, vodBean, null, null, true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            String path = bean.getNews_mp3_path();
                            // Adds the extension when it is missing: "a/b" becomes "a/b.mp3",
                            // while "a/b.mp3" and an empty path are passed on unchanged.
                            if (!Util.isEmpty(path) && !path.endsWith(".mp3")) {
                                msg.obj = path + ".mp3";
                            } else {
                                msg.obj = path;
                            }
                            handler.sendMessage(msg);
                            // Shows the float view just after the play message is queued.
                            FloatViewUtil.showFloatView(mContext, sign);
                        }
                    }, 300);
                }
            });

            return arg1;
        }

        private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

        /**
         * In edit mode, a position below the map's entry count shows its mark as checked or
         * unchecked, and any other position gets a false entry. Outside edit mode, every drawn row
         * is reset to false and its checkmark is hidden.
         */
        private void checkIsEdited(ViewHolder holder, final int position) {
            if (isEditting) {
                holder.img_del.setVisibility(View.VISIBLE);
                if (position < checkedMap.size()) {
                    if (checkedMap.get(position)) {
                        ThemeUtil.setImageResource(mContext, holder.img_del, R.drawable.mine_audio_del_checked);
                    } else {
                        ThemeUtil.setImageResource(mContext, holder.img_del, R.drawable.mine_audio_del_uncheck);
                    }
                } else {
                    checkedMap.put(position, false);
                }
            } else {
                checkedMap.put(position, false);
                holder.img_del.setVisibility(View.GONE);
            }
        }

        /**
         * Flips an existing mark between true and false; a position past the entry count is set to
         * true and returns without notifying.
         */
        protected void setChecked(int position) {
            if (position >= checkedMap.size()) {
                checkedMap.put(position, true);
                return;
            } else {
                if (!checkedMap.get(position)) {
                    checkedMap.put(position, true);
                } else {
                    checkedMap.put(position, false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Only ever clears marks: it adds false past the entry count and turns an existing true
         * into false.
         */
        public void setCancleChecked(int position) {
            if (position >= checkedMap.size()) {
                checkedMap.put(position, false);
                return;
            } else {
                if (checkedMap.get(position)) {
                    checkedMap.put(position, false);
                }
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            /**
             * Caches the looked-up child views so recycled rows skip findViewById.
             */
            ImageView img, img_del;
            TextView name;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that onResume set.
        FloatViewUtil.ISAUDIODOWNLOAD = false;
    }
}
