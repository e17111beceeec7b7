/*
 * Holds a comment-list response: an error code and a list of comment entries. Each entry can carry
 * child replies of its own type, so a list holds whole reply trees, and every type here is
 * Serializable.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentListInfo implements Serializable{

    public String errorCode;
    public List<ResponseInfoBean> data;

    public static class ResponseInfoBean implements Serializable{
        public String replyId;
        public String replyContent;
        public String replyToUid;
        public String replyToUnm;
        public String replyToUicon;
        public String uId;
        public String uNm;
        public String uIcon;
        public String createTime;
        public String onUse;
        public String totalChildrenSize;

        /**
         * Starts as an empty list, so a freshly built entry can be iterated or appended to without
         * a null check.
         */
        public List<ResponseInfoBean> children = new ArrayList<>();


    }

    public static class Info implements Serializable{
        public String replyId;
        public String replyContent;
        public String replyToUid;
        public String replyToUnm;
        public String replyToUicon;
        public String uId;
        public String uNm;
        public String uIcon;
        public String onUse;
        public String totalChildrenSize;

        /**
         * Unlike ResponseInfoBean.children, this list starts null.
         */
        public List<Info> children ;


    }
}
