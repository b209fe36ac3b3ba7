/*
 * Cloud-server strategy: parses bare-array responses with the cloud parser and uses harvestId as
 * the subscription identity, keeping the bean's own id only under the detail key.
 */
package com.zenbefen.android.factory.comp.logic;

import android.os.Bundle;

import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;
import com.zenbefen.android.factory.comp.util.CompSubscribeDataPrase;

import java.util.ArrayList;

public class CloudServerActionImpl implements IServerAction {
	@Override
	public ArrayList<CompSubscribeBean> getSubscribeList(String result) {
		return CompSubscribeDataPrase.getSubscribesFromCloudServer(result);
	}

	@Override
	public Bundle generateBundle(CompSubscribeBean bean) {
		Bundle bundle = new Bundle();
		if (bean != null) {
			// The "id" key gets harvestId here, while the plus variant puts the bean id under this
			// key.
			bundle.putString("id", bean.getHarvestId());
			bundle.putString("help3_subscribe_detail_subscribe_id", bean.getId());
		}
		return bundle;
	}

	@Override
	public String getSubscribeId(CompSubscribeBean bean) {
		if (bean != null) {
			return bean.getHarvestId();
		}
		// A null bean gives an empty string, not null.
		return "";
	}
}
