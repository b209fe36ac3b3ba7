/*
 * Profile edit screen. The overridden setContentView inflates the layout, makes sure a userBean
 * exists, binds the value labels and sends each row's tap to the matching update method of
 * ModUserCenterBaseUpdateInfoActivity. It then shows the avatar, fills the labels through
 * updateChangedInfo and lists the bound platforms. The overridden hooks updateChangedInfo,
 * setBindPlats and getImageView give the base class access to these views so it can refresh them
 * after a save.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * 编辑资料（会员中心点头像进入）：头像、昵称、性别、生日、真实姓名、身份证号、地址（新建地址页），以及绑定的第三方账号。
 * 修改交给 ModUserCenterBaseUpdateInfoActivity，保存后在这里刷新显示。
 */
public class ModUserCenterUpdateInfoActivity extends ModUserCenterBaseUpdateInfoActivity {
    private ImageView update_head_img;
    private TextView update_nickname_tv;
    private TextView update_sex_tv;
    private TextView update_birthday_tv;
    private TextView update_realname_tv;
    private TextView update_id_tv;
    private TextView update_address_tv;

    @Override
    void setContentView() {
        setContentView(R.layout.usercenter1_update_info);
        if (userBean == null) {
            // 没带来时用保存的当前用户
            List<UserBean> users = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'");
            userBean = users == null || users.isEmpty() ? null : users.get(0);
        }
        // Labels are bound before updateChangedInfo runs below, because it writes into them.
        update_head_img = (ImageView) findViewById(R.id.update_head_img);
        update_nickname_tv = (TextView) findViewById(R.id.update_nickname_tv);
        update_sex_tv = (TextView) findViewById(R.id.update_sex_tv);
        update_birthday_tv = (TextView) findViewById(R.id.update_birthday_tv);
        update_realname_tv = (TextView) findViewById(R.id.update_realname_tv);
        update_id_tv = (TextView) findViewById(R.id.update_id_tv);
        update_address_tv = (TextView) findViewById(R.id.update_address_tv);
        findViewById(R.id.update_head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row click only delegates; the editing itself lives in the base class.
                updateHead();
            }
        });
        findViewById(R.id.update_nickname_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateName();
            }
        });
        findViewById(R.id.update_sex_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSex();
            }
        });
        findViewById(R.id.update_birthday_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBirthDay();
            }
        });
        findViewById(R.id.update_realname_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRealName();
            }
        });
        findViewById(R.id.update_id_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIdentification();
            }
        });
        // 新建地址页保存后发出 updateAddress 事件，由基类保存
        findViewById(R.id.update_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfoCreateAddress", null), "", "", null);
            }
        });
        // Without a user, the avatar view keeps its layout image.
        if (userBean != null) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, userBean.getAvatar(), update_head_img, R.drawable.usercenter1_avatar_default, 0, 0);
        }
        updateChangedInfo();
        setBindPlats();
    }

    @Override
    void setBindPlats() {
        // Passes the platform container and its label to the base overload, which fills them.
        setBindPlats((LinearLayout) findViewById(R.id.update_plat_ll), (TextView) findViewById(R.id.update_third_platform_tv));
    }

    @Override
    void updateChangedInfo() {
        // With no user, every label keeps its layout text.
        if (userBean == null) {
            return;
        }
        // The nick name is shown when present, otherwise the member name. The other fields map
        // one-to-one onto their labels.
        Util.setText(update_nickname_tv, TextUtils.isEmpty(userBean.getNick_name()) ? userBean.getMember_name() : userBean.getNick_name());
        Util.setText(update_sex_tv, userBean.getSex());
        Util.setText(update_birthday_tv, userBean.getBirthday());
        Util.setText(update_realname_tv, userBean.getName());
        Util.setText(update_id_tv, userBean.getIdentification());
        Util.setText(update_address_tv, userBean.getAddr());
    }

    @Override
    ImageView getImageView() {
        // Gives the base class the avatar view. It is null until setContentView has bound it.
        return update_head_img;
    }
}
