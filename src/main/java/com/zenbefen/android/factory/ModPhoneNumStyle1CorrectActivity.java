/*
 * Screen for the phone-number correction page. onCreate reads the showNewStyle flag from the
 * module data, then showFragment builds the new-style or the classic correction fragment with the
 * sign and id and places it in the root content view. Swipe calls are passed on to that fragment.
 * Back, whether from the key or from toHome, first turns a landscape screen to portrait before
 * leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1CorrectFragment;
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1NewStyleCorrectFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

public class ModPhoneNumStyle1CorrectActivity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;
    private String id;
    private boolean showNewStyle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without module data the flag stays false and the classic fragment is shown.
        if (module_data != null) {
            showNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewStyle", ""));
        }
        showFragment();
    }

    private void showFragment() {
        // id defaults to an empty string when the bundle has none; the same bundle also becomes
        // the fragment's arguments.
        id = bundle.getString("id", "");
        if (showNewStyle){
            mFragment = new ModPhoneNumStyle1NewStyleCorrectFragment(sign, id);
        }else {
            mFragment = new ModPhoneNumStyle1CorrectFragment(sign, id);
        }
        mFragment.setArguments(bundle);
        // gotoChild ignores its argument and always shows mFragment, so it must run after
        // mFragment has been set.
        gotoChild(null);
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, mFragment);
        // Commits even after the activity state has been saved, accepting that the change can be
        // lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void goBack() {
        // In landscape the first back press only requests portrait; a second press, now in
        // portrait, leaves through the base goBack.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the orientation step in goBack always runs first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
