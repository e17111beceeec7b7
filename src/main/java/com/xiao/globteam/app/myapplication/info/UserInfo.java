/*
 * Holds user data: a response's error code, message and profile in data, plus a list of saved
 * accounts in userinfo. When every add goes through keep, the list holds at most one account per
 * phone number.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable{


    public String errorCode;
    public String errorMsg;
    public List<Info> userinfo = new ArrayList<>();
    public ResponseInfoBean data;

    /** Keeps a saved account: it replaces the last entry with the same phone, or is added. */
    public void keep(Info account) {
        // The loop runs to the end, so with duplicate phones the last match is replaced; -1 means
        // no match.
        int index = -1;
        for (int i = 0; i < userinfo.size(); i++) {
            // Calls equals on the stored phone, so a stored entry with a null phone throws
            // NullPointerException, and a null account.phone never matches.
            if (userinfo.get(i).phone.equals(account.phone)) {
                index = i;
            }
        }
        if (index < 0) {
            userinfo.add(account);
        } else {
            userinfo.set(index, account);
        }
    }

    /**
     * Login fields (password, phone, code, token) sit here next to the profile fields.
     */
    public static class Info {
        public String uId;
        public String uName;
        public String followers;
        public String followed;
        public String viewed;
        public String posted;
        public String liked;
        public String uIcon;
        public String uDescription;
        public String pwd;
        public String phone;
        public String code;
        public String token;
    }
    /**
     * Profile fields plus version, description, download, upload-address and file-URL fields in
     * one type.
     */
    public static class ResponseInfoBean implements Serializable{

        public String uId;
        public String uName;
        public String followers;
        public String followed;
        public String viewed;
        public String posted;
        public String liked;
        public String uIcon;
        public String uDescription;
        public String latestVersion;
        public String description;
        public String downloadUrl;
        public String uploadAddress;
        public String fileUrl;

    }


}
