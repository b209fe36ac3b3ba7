/*
 * Holds one subscription entry as plain strings, filled by the parsers in CompSubscribeDataPrase
 * and carried between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * read and write the same twelve fields in the same order, so any field added or moved must change
 * in both places. Flag-like values such as has_live, is_subscribe and is_outlink stay as the raw
 * strings from the response.
 */
package com.zenbefen.android.factory.comp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CompSubscribeBean implements Parcelable {
	/**
	 * Plus parsing fills this from site_id or id, with id winning when both are non-empty; cloud
	 * parsing fills it from id.
	 */
	private String id;
	private String name;
	private String column_id;
	/**
	 * May stay null in plus parsing when num is empty or "0" and current_num is empty.
	 */
	private String current_num;
	private String has_live;
	/**
	 * Built by joining the host, dir, filepath and filename of an indexpic object; stays null when
	 * that object cannot be read.
	 */
	private String indexpic;
	private String is_subscribe;
	private String brief;
	private String app_uuid;
	private String mcrosite_url;
	private String is_outlink;
	/**
	 * Only the cloud parser sets this; plus beans keep it null.
	 */
	private String harvestId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(column_id);
		dest.writeString(current_num);
		dest.writeString(has_live);
		dest.writeString(indexpic);
		dest.writeString(is_subscribe);
		dest.writeString(brief);
		dest.writeString(app_uuid);
		dest.writeString(mcrosite_url);
		dest.writeString(is_outlink);
		dest.writeString(harvestId);
	}

	public static final Parcelable.Creator<CompSubscribeBean> CREATOR = new Parcelable.Creator<CompSubscribeBean>() {
		public CompSubscribeBean createFromParcel(Parcel source) {
			return new CompSubscribeBean(source);
		}

		public CompSubscribeBean[] newArray(int size) {
			return new CompSubscribeBean[size];
		}
	};

	public CompSubscribeBean() {
		super();
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift values
	 * into the wrong fields.
	 */
	protected CompSubscribeBean(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.column_id = in.readString();
		this.current_num = in.readString();
		this.has_live = in.readString();
		this.indexpic = in.readString();
		this.is_subscribe = in.readString();
		this.brief = in.readString();
		this.app_uuid = in.readString();
		this.mcrosite_url = in.readString();
		this.is_outlink = in.readString();
		this.harvestId = in.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public String getCurrent_num() {
		return current_num;
	}

	public void setCurrent_num(String current_num) {
		this.current_num = current_num;
	}

	public String getHas_live() {
		return has_live;
	}

	public void setHas_live(String has_live) {
		this.has_live = has_live;
	}

	public String getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(String indexpic) {
		this.indexpic = indexpic;
	}

	public String getIs_subscribe() {
		return is_subscribe;
	}

	public void setIs_subscribe(String is_subscribe) {
		this.is_subscribe = is_subscribe;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getApp_uuid() {
		return app_uuid;
	}

	public void setApp_uuid(String app_uuid) {
		this.app_uuid = app_uuid;
	}

	public String getMcrosite_url() {
		return mcrosite_url;
	}

	public void setMcrosite_url(String mcrosite_url) {
		this.mcrosite_url = mcrosite_url;
	}

	public String getIs_outlink() {
		return is_outlink;
	}

	public void setIs_outlink(String is_outlink) {
		this.is_outlink = is_outlink;
	}

	public String getHarvestId() {
		return harvestId;
	}

	public void setHarvestId(String harvestId) {
		this.harvestId = harvestId;
	}
}
