package com.zenbefen.android.factory.constants;

/**
 * 模块配置中属性的路径（"attrs/..."），各模块的常量类在此基础上加自己的。
 */
public class ModuleData {
}
