/*
 * Place record with a title, an address, a distance, phone numbers, a picture info string and
 * coordinates, each stored and returned unchanged. It is Serializable and holds only strings and a
 * string ArrayList, so a whole place can be serialized and passed on. sort_id can only be written
 * here.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Place listed in an LBS sort.
 */
public class LBSSortBean implements Serializable {
    private String img_info;
    /**
     * A place may have several numbers; the list is kept by reference and is null until set.
     */
    private ArrayList<String> tel;
    private String id;
    private String title;
    private String address;
    /**
     * The distance is stored text as given; nothing here computes it from the coordinates.
     */
    private String distance;
    /**
     * The coordinates are strings, so they must be parsed to numbers before use, and null or empty
     * text must be handled.
     */
    private String baidu_longitude;
    private String baidu_latitude;
    private String sort_id;

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }

    public ArrayList<String> getTel() {
        return tel;
    }

    public void setTel(ArrayList<String> tel) {
        this.tel = tel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }
}
