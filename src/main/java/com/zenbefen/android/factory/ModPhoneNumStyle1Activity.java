/*
 * Hosts ModPhoneNumStyle1Fragment as the whole screen and copies the id and sign intent extras
 * into its arguments.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

public class ModPhoneNumStyle1Activity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModPhoneNumStyle1Fragment modPhoneNumStyleSubFragment = new ModPhoneNumStyle1Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", getIntent().getStringExtra("id"));
        bundle.putString("sign", getIntent().getStringExtra("sign"));
        modPhoneNumStyleSubFragment.setArguments(bundle);
        // Using replace on android.R.id.content places the fragment in the activity's root content
        // view without a layout file.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, modPhoneNumStyleSubFragment).commit();
    }
}
