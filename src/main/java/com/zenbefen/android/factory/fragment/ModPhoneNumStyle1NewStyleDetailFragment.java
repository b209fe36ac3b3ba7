/*
 * Adds nothing: both constructors forward to ModPhoneNumStyle1DetailFragment, so its behavior is
 * identical.
 */
package com.zenbefen.android.factory.fragment;

/**
 * 新样式（attrs/showNewStyle）的电话详情，内容与经典样式相同
 */
public class ModPhoneNumStyle1NewStyleDetailFragment extends ModPhoneNumStyle1DetailFragment {

    public ModPhoneNumStyle1NewStyleDetailFragment() {
    }

    public ModPhoneNumStyle1NewStyleDetailFragment(String sign, String id) {
        super(sign, id);
    }
}
