/*
 * Standalone host for a single module. onCreate passes the launch extras to gotoChild, which asks
 * ConfigureUtils for the module's fragment and places it directly in the activity's content area.
 * If there is no fragment, it shows a toast and closes. The home callback goes back, and the
 * right-button callback opens the user center for this sign.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.CustomToast;

/**
 * 单独打开一个模块的界面：显示模块 sign 的 Fragment（ConfigureUtils.getFragment）；
 * 应用里没有该模块时提示并关闭。
 */
public class ModuleActivity extends BaseFragmentActivity implements HomeEvent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, because the fragment manager restores the earlier fragment itself
        // and another replace would discard its state.
        if (savedInstanceState == null) {
            gotoChild(bundle);
        }
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void rightClick() {
        Go2Util.goUserCenterActivity(this, sign);
    }

    @Override
    public void gotoChild(Bundle bundle) {
        Fragment fragment = ConfigureUtils.getFragment(bundle);
        if (fragment == null) {
            CustomToast.showToast(this, R.string.no_module, 100);
            finish();
            return;
        }
        // replace drops any fragment already in the content area, so later gotoChild calls swap
        // the module rather than stacking it.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
