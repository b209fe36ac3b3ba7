/*
 * Describes one module: ids, names, a link, icons, normal and pressed pictures, and several
 * configuration values kept as strings. Setters store their argument unchanged. Getters exist only
 * for module_id, outlink, icon, the two pictures, name, id and ename, so the other settings are
 * write-only in this class. Nothing here checks or combines values; callers decide which one wins.
 */
package com.zenbefen.android.factory.bean;

/**
 * Module (tab or menu entry) of the app configuration.
 */
public class ModuleBean {
    /**
     * module_id and id are two separate fields with their own accessors, so one cannot stand in
     * for the other.
     */
    private String module_id;
    private String outlink;
    private String icon;
    /**
     * icon1, icon2 and icon4 can only be set; of the icon strings, only icon has a getter.
     */
    private String icon1;
    private String icon2;
    private String icon4;
    /**
     * Both pictures are ImageData, so their sizes are carried with the url. Each is null until
     * set, so a caller drawing a two-state icon must handle a missing one.
     */
    private ImageData normal_pic;
    private ImageData press_pic;
    private String name;
    private String id;
    private String ename;
    private String brief;
    /**
     * Flags such as is_space, is_open, is_new_module and force are strings, not booleans, and are
     * write-only here.
     */
    private String is_space;
    private String type;
    private String type_name;
    private String is_new_module;
    private String is_open;
    private String native_uniqueid;
    private String native_ui;
    private String status;
    private String url;
    private String force;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setIcon4(String icon4) {
        this.icon4 = icon4;
    }

    public ImageData getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(ImageData normal_pic) {
        this.normal_pic = normal_pic;
    }

    public ImageData getPress_pic() {
        return press_pic;
    }

    public void setPress_pic(ImageData press_pic) {
        this.press_pic = press_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setIs_space(String is_space) {
        this.is_space = is_space;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setIs_new_module(String is_new_module) {
        this.is_new_module = is_new_module;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setNative_uniqueid(String native_uniqueid) {
        this.native_uniqueid = native_uniqueid;
    }

    public void setNative_ui(String native_ui) {
        this.native_ui = native_ui;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
