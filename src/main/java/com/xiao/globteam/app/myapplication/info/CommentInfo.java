/*
 * Holds one comment response: an error code plus a single comment entry. The data field is typed
 * with CommentListInfo.ResponseInfoBean rather than the nested type declared here, so its shape,
 * including the starting children list, follows that class.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;
import java.util.List;

public class CommentInfo implements Serializable{

    public String errorCode;
    public CommentListInfo.ResponseInfoBean data;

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
         * Replies nest through this list of the same type, so a comment tree can reach any depth.
         */
        public List<ResponseInfoBean> children;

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
         * Same fields as ResponseInfoBean except createTime, and children nest the same way.
         */
        public List<Info> children;

    }
}
