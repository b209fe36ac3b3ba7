/*
 * Plus-server strategy: parses with the column-list parser and uses the bean's own id as the
 * subscription identity everywhere.
 */
package com.zenbefen.android.factory.comp.logic;

import android.os.Bundle;

import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;
import com.zenbefen.android.factory.comp.util.CompSubscribeDataPrase;

import java.util.ArrayList;

public class PlusServerActionImpl implements IServerAction {

	@Override
	public ArrayList<CompSubscribeBean> getSubscribeList(String result) {
		return CompSubscribeDataPrase.getSubscribeColumnList(result);
	}

	@Override
	public Bundle generateBundle(CompSubscribeBean bean) {
		Bundle bundle = new Bundle();
		if (bean != null) {
			// Both keys carry the same id; there is no separate harvest id on this server.
			bundle.putString("id", bean.getId());
			bundle.putString("help3_subscribe_detail_subscribe_id", bean.getId());
		}
		return bundle;
	}

	@Override
	public String getSubscribeId(CompSubscribeBean bean) {
		if (bean != null) {
			return bean.getId();
		}
		// A null bean gives an empty string, not null.
		return "";
	}
}
