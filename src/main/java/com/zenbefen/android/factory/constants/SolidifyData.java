package com.zenbefen.android.factory.constants;

/**
 * 会员中心/设置页固定版块的标识，模块配置 solidify 列表中有的才显示。
 */
public class SolidifyData {
    public static final String Cancellation = "Cancellation";
    public static final String tuijian = "tuijian";
    public static final String versionUpdate = "versionUpdate";
}
