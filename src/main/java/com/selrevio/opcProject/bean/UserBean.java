/*
 * Holds one user's status, contact, organization, login and time details as String fields, plus an
 * openContract flag. Each field is public and also has a getter/setter pair.
 * UserMsgBean.ReturnData carries it as userInfo. When Gson parses it, Gson reads and writes fields
 * by name, so each field name is the JSON key it maps to.
 */
package com.selrevio.opcProject.bean;

/**
 * 用户详细信息
 *
 */
public class UserBean {
    /**
     * 用户状态
     */
    public String userStatus;
    /**
     * Each accessor only reads or writes its matching public field, so the field and its accessor
     * are interchangeable.
     */
    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isOpenContract() {
        return openContract;
    }

    public void setOpenContract(boolean openContract) {
        this.openContract = openContract;
    }

    /**
     * 是否已开通合同
     */
    public boolean openContract=false;
    public String loginPwd;

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getCountryOrgId() {
        return countryOrgId;
    }

    public void setCountryOrgId(String countryOrgId) {
        this.countryOrgId = countryOrgId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getLastOrgCode() {
        return lastOrgCode;
    }

    public void setLastOrgCode(String lastOrgCode) {
        this.lastOrgCode = lastOrgCode;
    }

    /**
     * Field declarations are mixed in among the accessors. The order has no effect, since Gson and
     * the accessors both work by name.
     */
    public String userPhone;
    public String countryOrgId;
    public String lastOrgCode;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String trueName;
    /**
     * loginTime, updateTime, checkTime and createTime are kept as the strings received; no parsing
     * or format check happens in this class.
     */
    public String loginTime;

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getParentOrgid() {
        return parentOrgid;
    }

    public void setParentOrgid(String parentOrgid) {
        this.parentOrgid = parentOrgid;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String userLevel;
    /**
     * Spelled with a lowercase "id", unlike orgunitId and lastOrgId. Under Gson the key must match
     * this spelling exactly, so renaming the field changes which key fills it.
     */
    public String parentOrgid;
    public String serialId;

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getOrgunitId() {
        return orgunitId;
    }

    public void setOrgunitId(String orgunitId) {
        this.orgunitId = orgunitId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getOpcStatus() {
        return opcStatus;
    }

    public void setOpcStatus(String opcStatus) {
        this.opcStatus = opcStatus;
    }

    public String userMobile;
    public String loginName;
    public String orgunitId;
    public String userEmail;
    public String opcStatus;

    public String getLastOrgName() {
        return lastOrgName;
    }

    public void setLastOrgName(String lastOrgName) {
        this.lastOrgName = lastOrgName;
    }

    public String lastOrgName;//上次登录的组织机构名称
    /**
     * ule邮箱地址
     */
    public String uleMailAddr;

    public String getUleMailAddr() {
        return uleMailAddr;
    }

    public void setUleMailAddr(String uleMailAddr) {
        this.uleMailAddr = uleMailAddr;
    }

    public String getUserSource() {
        return userSource;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public String userSource;
    public String appToken;

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastOrgId() {
        return lastOrgId;
    }

    public void setLastOrgId(String lastOrgId) {
        this.lastOrgId = lastOrgId;
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String updateTime;
    public String checkTime;
    public String createTime;
    public String lastOrgId;
    public String info1;
    /**
     * userType, like userStatus, userLevel, userSource and opcStatus, is a raw string with no
     * value check here, so any value received is kept.
     */
    public String userType;
}
