/*
 * Adds nothing: both constructors forward to ModPhoneNumStyle1CorrectFragment, so its behavior is
 * identical.
 */
package com.zenbefen.android.factory.fragment;

/**
 * 新样式（attrs/showNewStyle）的电话纠错，内容与经典样式相同
 */
public class ModPhoneNumStyle1NewStyleCorrectFragment extends ModPhoneNumStyle1CorrectFragment {

    public ModPhoneNumStyle1NewStyleCorrectFragment() {
    }

    public ModPhoneNumStyle1NewStyleCorrectFragment(String sign, String id) {
        super(sign, id);
    }
}
