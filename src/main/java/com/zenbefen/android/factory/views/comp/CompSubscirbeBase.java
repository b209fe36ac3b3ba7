/*
 * Declares the contract for subscription rows created by reflection in CompUtil.getCompSubscribe,
 * which sets the server type right after construction. The other settings arrive through the
 * abstract setters.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * 订阅组件的基类，样式类（com.zenbefen.android.factory.comp.CompSubscribeStyleN）继承它；
 * 卡片列表把它作为一行插在 attrs/CompSubscribe/subscribeLine 处
 */
public abstract class CompSubscirbeBase extends LinearLayout {
    /**
     * 订阅数据来自哪种服务器，见 comp.constants.ServerType
     */
    protected int currentServerType;

    public CompSubscirbeBase(Context context) {
        super(context);
    }

    /**
     * Set by CompUtil.getCompSubscribe from attrs/CompSubscribe/serverType, defaulting to 1000.
     */
    public void setServerType(int serverType) {
        this.currentServerType = serverType;
    }

    public abstract void setParams(String statiticsPreAction);

    public abstract CompSubscirbeBase setModule_data(Map<String, String> module_data);

    /**
     * Takes and returns raw ArrayLists, with item as an Object, so subclasses decide the element
     * types.
     */
    public abstract ArrayList setDataList(ArrayList list, Object item);

    public abstract CompSubscirbeBase setAdapter(Object adapter);

    public abstract CompSubscirbeBase refreshData();

    public abstract boolean hasData();

    public abstract void hideTopLayout();

    public abstract void setSubscribe_pos(int subscribe_pos);
}
