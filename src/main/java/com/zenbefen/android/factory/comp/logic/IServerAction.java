/*
 * Hides per-server differences: which parser reads a response, and which bean field keys bundles
 * and ids.
 */
package com.zenbefen.android.factory.comp.logic;

import android.os.Bundle;

import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;

import java.util.ArrayList;

public interface IServerAction {
	ArrayList<CompSubscribeBean> getSubscribeList(String result);

	Bundle generateBundle(CompSubscribeBean bean);

	String getSubscribeId(CompSubscribeBean bean);
}
