package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用排序的数据：配置中的模块分成用户列表（显示的）和其他列表（隐藏的），按次序存在数据库中。
 * 第一次使用时所有模块都在用户列表。
 */
public class ChannelManage {
    private static ChannelManage channelManage;
    private FinalDb fdb;

    private ChannelManage(FinalDb fdb) {
        this.fdb = fdb;
    }

    public static synchronized ChannelManage getManage(FinalDb fdb) {
        if (channelManage == null || channelManage.fdb != fdb) {
            channelManage = new ChannelManage(fdb);
        }
        return channelManage;
    }

    public List<ChannelItem> getUserChannel() {
        return getChannels("selected=1");
    }

    public List<ChannelItem> getOtherChannel() {
        return getChannels("selected=0");
    }

    private List<ChannelItem> getChannels(String where) {
        List<ChannelItem> list = new ArrayList<ChannelItem>(fdb.findAllByWhere(ChannelItem.class, where));
        Collections.sort(list, new Comparator<ChannelItem>() {
            @Override
            public int compare(ChannelItem a, ChannelItem b) {
                return a.getOrderId() - b.getOrderId();
            }
        });
        return list;
    }

    public void deleteAllChannel() {
        fdb.deleteByWhere(ChannelItem.class, null);
    }

    /**
     * 用户列表恢复为配置中的全部模块
     */
    public void setDefaultUserChannels() {
        saveUserChannel(getModuleChannels());
    }

    /**
     * 还没存过时先存默认的用户列表；配置中新出现的模块放进其他列表
     */
    public void setDefaultOtherChannels() {
        if (fdb.findAll(ChannelItem.class).isEmpty()) {
            setDefaultUserChannels();
            return;
        }
        List<String> saved = new ArrayList<String>();
        for (ChannelItem item : fdb.findAll(ChannelItem.class)) {
            saved.add(item.getModule_id());
        }
        List<ChannelItem> others = getOtherChannel();
        for (ChannelItem item : getModuleChannels()) {
            if (!saved.contains(item.getModule_id())) {
                others.add(item);
            }
        }
        fdb.deleteByWhere(ChannelItem.class, "selected=0");
        saveOtherChannel(others);
    }

    public void saveUserChannel(List<ChannelItem> list) {
        save(list, 1);
    }

    public void saveOtherChannel(List<ChannelItem> list) {
        save(list, 0);
    }

    private void save(List<ChannelItem> list, int selected) {
        for (int i = 0; i < list.size(); i++) {
            ChannelItem item = new ChannelItem();
            item.setModule_id(list.get(i).getModule_id());
            item.setName(list.get(i).getName());
            item.setOrderId(i);
            item.setSelected(selected);
            fdb.save(item);
        }
    }

    private List<ChannelItem> getModuleChannels() {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        for (ModuleBean bean : ConfigureUtils.mAppList) {
            ChannelItem item = new ChannelItem();
            item.setModule_id(bean.getModule_id());
            item.setName(bean.getName());
            list.add(item);
        }
        return list;
    }
}
