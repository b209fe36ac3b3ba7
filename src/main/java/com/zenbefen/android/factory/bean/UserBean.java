/*
 * Holds a member's profile, account flags, counters and third-party login data, mostly as text
 * with plain getters and setters. Many fields have a setter but no getter, so their values can be
 * stored and serialized with the object but not read back through this class. No setter validates
 * or converts its input: phone numbers, birthday, credits and flags are kept exactly as given, and
 * fields never set stay null, or 0 for the two int counters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Member information; stored with FinalDb (rows are found by access_token) and passed
 * between screens.
 */
public class UserBean implements Serializable {
    /**
     * No getter or setter touches this key, so objects built in code keep 0 here.
     */
    private int id; // FinalDb primary key
    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding,
     * removing or renaming a field makes copies serialized before the change unreadable.
     */
    private String avatar;
    private String about;
    /**
     * fen_si_num and guan_zhu_num are the only int fields and have setters but no getters; never
     * set, they hold 0 rather than null.
     */
    private int fen_si_num;
    private int guan_zhu_num;
    /**
     * Flags such as is_force_mobile_bind, is_bind_mobile, is_exist_password and isVerify are
     * Strings, not booleans, so callers compare text and must handle null; this class maps no
     * value to true or false.
     */
    private String is_force_mobile_bind;
    private String mobile;
    private String extensionTel;
    private String sex;
    /**
     * The list getters return the stored lists themselves and the setters keep the list they are
     * given, not a copy, so later changes by either side show in this object.
     */
    private List<BindPlatBean> bindPlats;
    private String graicon;
    /**
     * credit1, gold, credits and credit2 are separate text fields with no link between them; of
     * these only credit1 can be read back, the rest have setters only.
     */
    private String credit1;
    private String gold;
    /**
     * Because the object is Serializable, the elements of bindPlats, myDate and extentionBeanList
     * must be Serializable too, or writing the object throws NotSerializableException.
     */
    private List<MineRemindBean> myDate;
    private String brief;
    /**
     * birthday is plain text; no format is enforced, so whatever string a caller passes is stored
     * unchanged.
     */
    private String birthday;
    private String name;
    private String identification;
    /**
     * address and addr are separate fields with their own getters and setters; setting one leaves
     * the other unchanged.
     */
    private String address;
    private String workplace;
    private String addr;
    /**
     * passport, identification and unit are plain text with getters and setters; none is checked
     * or normalized here.
     */
    private String passport;
    private String unit;
    private List<ExtentionBean> extentionBeanList;
    private String access_token;
    private String mark;
    private String password;
    private String code;
    private String is_exist_password;
    /**
     * nick_name, name and member_name are independent fields; no getter falls back from one to
     * another when it is null.
     */
    private String nick_name;
    private String is_bind_mobile;
    private String member_name;
    private String copywriting_credit;
    private String verfy_refuse_desc;
    /**
     * isVerify and verfy_refuse_desc are set separately; nothing here clears the description when
     * isVerify changes.
     */
    private String isVerify;
    private String member_id;
    /**
     * type has a setter but no getter, so it is written but not read back through this class.
     */
    private String type;
    private String is_register_verifycode;
    private String isBind;
    private String is_bind_email;
    private String email;
    private String graname;
    private String groupname;
    private String groupId;
    /**
     * From isSign to tencent_openid every field has only a setter, so none of these values can be
     * read back through this class.
     */
    private String isSign;
    private String digital;
    private String digitalname;
    /**
     * nextgraderate and nextgrade are text set independently; this class computes no rate or grade
     * from credits.
     */
    private String nextgraderate;
    private String nextgrade;
    private String credits;
    private String site_id;
    private String ip;
    private String lastLoginTime;
    private String org_name;
    private String auth_id;
    private String credit2;
    private String tuwenol_sort_id;
    private String subcribe_is_broadcast;
    /**
     * The sina_ and tencent_ fields are filled separately from avatar and nick_name; setting one
     * does not update the other.
     */
    private String sina_name;
    private String sina_screen_name;
    private String sina_avatar_url;
    private String tencent_head;
    private String tencent_nick;
    private String tencent_openid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setFen_si_num(int fen_si_num) {
        this.fen_si_num = fen_si_num;
    }

    public void setGuan_zhu_num(int guan_zhu_num) {
        this.guan_zhu_num = guan_zhu_num;
    }

    public String getIs_force_mobile_bind() {
        return is_force_mobile_bind;
    }

    public void setIs_force_mobile_bind(String is_force_mobile_bind) {
        this.is_force_mobile_bind = is_force_mobile_bind;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setExtensionTel(String extensionTel) {
        this.extensionTel = extensionTel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<BindPlatBean> getBindPlats() {
        return bindPlats;
    }

    /**
     * setBindPlats keeps the caller's list as is, so a null argument leaves bindPlats null rather
     * than an empty list.
     */
    public void setBindPlats(List<BindPlatBean> bindPlats) {
        this.bindPlats = bindPlats;
    }

    public void setGraicon(String graicon) {
        this.graicon = graicon;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public List<MineRemindBean> getMyDate() {
        return myDate;
    }

    public void setMyDate(List<MineRemindBean> myDate) {
        this.myDate = myDate;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<ExtentionBean> getExtentionBeanList() {
        return extentionBeanList;
    }

    public void setExtentionBeanList(List<ExtentionBean> extentionBeanList) {
        this.extentionBeanList = extentionBeanList;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    /**
     * code has both a getter and a setter and is separate from is_register_verifycode, which is
     * only set.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getIs_exist_password() {
        return is_exist_password;
    }

    public void setIs_exist_password(String is_exist_password) {
        this.is_exist_password = is_exist_password;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getVerfy_refuse_desc() {
        return verfy_refuse_desc;
    }

    public void setVerfy_refuse_desc(String verfy_refuse_desc) {
        this.verfy_refuse_desc = verfy_refuse_desc;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIs_register_verifycode(String is_register_verifycode) {
        this.is_register_verifycode = is_register_verifycode;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public void setIs_bind_email(String is_bind_email) {
        this.is_bind_email = is_bind_email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGraname(String graname) {
        this.graname = graname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setDigital(String digital) {
        this.digital = digital;
    }

    public void setDigitalname(String digitalname) {
        this.digitalname = digitalname;
    }

    public void setNextgraderate(String nextgraderate) {
        this.nextgraderate = nextgraderate;
    }

    public void setNextgrade(String nextgrade) {
        this.nextgrade = nextgrade;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public void setCredit2(String credit2) {
        this.credit2 = credit2;
    }

    public void setTuwenol_sort_id(String tuwenol_sort_id) {
        this.tuwenol_sort_id = tuwenol_sort_id;
    }

    public void setSubcribe_is_broadcast(String subcribe_is_broadcast) {
        this.subcribe_is_broadcast = subcribe_is_broadcast;
    }

    public void setSina_name(String sina_name) {
        this.sina_name = sina_name;
    }

    public void setSina_screen_name(String sina_screen_name) {
        this.sina_screen_name = sina_screen_name;
    }

    public void setSina_avatar_url(String sina_avatar_url) {
        this.sina_avatar_url = sina_avatar_url;
    }

    public void setTencent_head(String tencent_head) {
        this.tencent_head = tencent_head;
    }

    public void setTencent_nick(String tencent_nick) {
        this.tencent_nick = tencent_nick;
    }

    public void setTencent_openid(String tencent_openid) {
        this.tencent_openid = tencent_openid;
    }
}
