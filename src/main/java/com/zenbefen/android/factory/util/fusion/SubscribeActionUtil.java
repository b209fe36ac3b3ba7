package com.zenbefen.android.factory.util.fusion;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户的订阅与关注记录（以 id 为键），登录后取一次。
 */
public class SubscribeActionUtil {

    public static Map<String, String> subscribeMap = new HashMap<String, String>();

    public static Map<String, String> careMap = new HashMap<String, String>();
}
