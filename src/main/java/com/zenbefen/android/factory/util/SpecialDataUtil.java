/*
 * Copies the fields of a special topic, given as either a SpecialBean or a SpecialContent, into a
 * CloudStatisticsShareBean for share statistics. Each copy is tagged with bundle id special and
 * the string form of StatsContentType.content, and both overloads return null for null input.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.statistics.bean.StatsContentType;

public class SpecialDataUtil {
	
	/**
	 * Uses the bean id for id, content_fromid and content_id alike, so the three match in the
	 * result.
	 */
	public static CloudStatisticsShareBean getCloudShareBean(SpecialBean bean,String shareUrl) {
		CloudStatisticsShareBean cloudStatisticsShareBean = null;
		if (bean != null) {
			cloudStatisticsShareBean = new CloudStatisticsShareBean();
			cloudStatisticsShareBean.setTitle( bean.getTitle());
			cloudStatisticsShareBean.setSite_id(bean.getSite_id());
			// The bundle id is fixed to special whatever the bean's own module id is.
			cloudStatisticsShareBean.setBundle_id("special");
			cloudStatisticsShareBean.setColumn_id(bean.getColumn_id());
			cloudStatisticsShareBean.setColumn_name(bean.getColumn_name());
			cloudStatisticsShareBean.setContent_fromid(bean.getId());
			cloudStatisticsShareBean.setPublish_time(bean.getPublish_time());
			cloudStatisticsShareBean.setModule_id(bean.getModule_id());
			cloudStatisticsShareBean.setContent_type(String.valueOf(StatsContentType.content));
			// shareUrl is stored as given, so a null here stays null in the result.
			cloudStatisticsShareBean.setShareUrl(shareUrl);
			cloudStatisticsShareBean.setPraise_num(bean.getPraise_num());
			cloudStatisticsShareBean.setId(bean.getId());				
			cloudStatisticsShareBean.setTrsThirdId(bean.getTrsThirdId());
			cloudStatisticsShareBean.setContent_id(bean.getId());				
			}
		return cloudStatisticsShareBean;
		
	}

	public static CloudStatisticsShareBean getCloudShareBean(SpecialContent bean, String shareUrl) {
		CloudStatisticsShareBean cloudStatisticsShareBean = null;
		if (bean != null) {
			cloudStatisticsShareBean = new CloudStatisticsShareBean();
			cloudStatisticsShareBean.setTitle( bean.getTitle());
			cloudStatisticsShareBean.setSite_id(bean.getSite_id());
			cloudStatisticsShareBean.setBundle_id("special");
			cloudStatisticsShareBean.setColumn_id(bean.getColumn_id());
			cloudStatisticsShareBean.setColumn_name(bean.getColumn_name());
			cloudStatisticsShareBean.setContent_fromid(bean.getId());
			// Unlike the SpecialBean overload, content_id comes from getContent_id while id and
			// content_fromid take getId, so they can differ.
			cloudStatisticsShareBean.setContent_id(bean.getContent_id());
			cloudStatisticsShareBean.setPublish_time(bean.getPublish_time());
			cloudStatisticsShareBean.setModule_id(bean.getModule_id());
			cloudStatisticsShareBean.setContent_type(String.valueOf(StatsContentType.content));
			cloudStatisticsShareBean.setShareUrl(shareUrl);
			cloudStatisticsShareBean.setPraise_num(bean.getPraise_num());
			cloudStatisticsShareBean.setId(bean.getId());				
			cloudStatisticsShareBean.setTrsThirdId(bean.getTrsThirdId());	
			}
		return cloudStatisticsShareBean;
	}
}
