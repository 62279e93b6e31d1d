/*
 * Response wrapper on top of RspBean whose returnData holds a CookieItemBean list, a UserBean and
 * a jump URL. Check getReturnData() for null before calling getUserInfo() on it.
 */
package com.selrevio.opcProject.bean;

import java.util.List;

public class UserMsgBean extends RspBean {
    private ReturnData returnData;

    public ReturnData getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnData returnData) {
        this.returnData = returnData;
    }


    /**
     * Non-static inner class: an instance created in code needs an enclosing UserMsgBean, as in
     * outer.new ReturnData().
     */
    public class ReturnData {
        private List<CookieItemBean> cookieList;
        private UserBean userInfo;

        public String appUrl;//跳转地址

        public List<CookieItemBean> getCookieList() {
            return cookieList;
        }

        public void setCookieList(List<CookieItemBean> cookieList) {
            this.cookieList = cookieList;
        }

        public UserBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserBean userInfo) {
            this.userInfo = userInfo;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }
    }

}
