/*
 * Models a list response: an error code and a list of entries. One wide entry type holds fields
 * for categories, items, users, messages and comment replies. Entries reuse
 * DateResponseInfo.ListInfo for deeplinks and images and CommentListInfo.ResponseInfoBean for
 * replies. Small Info records for users and messages fill the hotVideos, list and combined lists.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;
import java.util.List;

public class ListInfo implements Serializable{

    public String errorCode;
    public List<ResponseInfoBean> data;

    public static class ResponseInfoBean implements Serializable{
        /**
         * Only these three flags have defaults (false, false, true); every other field starts
         * null.
         */
        public boolean isTrue = false;
        public boolean isSelect = false;
        public boolean isVibit = true;
        public String categoryId;
        public String categoryImage;
        public String categoryTitle;
        public String itemId;
        public String itemImage;
        public String itemDurationInSeconds;
        public String itemImageWidth;
        public String itemImageHeight;
        public String itemTitle;
        public String itemReleaseTime;
        public String itemUrl;
        public String uId;
        public String uName;
        public String uDescription;
        public String uIcon;
        public String hasNewVideo;
        public String itemOriginId;
        public String itemOriginCountryCode;
        public String itemOriginLangCode;
        public String itemView;
        public String itemLike;
        public String followed;
        public String liked;
        public String collected;
        public String sourceId;
        public String latestTs;
        public List<DateResponseInfo.ListInfo> deeplinks;
        public List<DateResponseInfo.ListInfo> itemImages;
        public String msgType;
        public String itemType;
        public String readed;
        public String isLoad;
        public List<Info> hotVideos;
        public List<Info> list;
        public List<Info> combined;
        public List<CommentListInfo.ResponseInfoBean> replies;

    }
    /**
     * A small user or message record: profile fields plus message id, item id, item type, read
     * state, follow state and a timestamp string.
     */
    public static class Info implements Serializable{

        public String uId;
        public String uName;
        public String uIcon;
        public String uDescription;
        public String msgId;
        public String itemId;
        public String readed;
        public String itemType;
        public String itemImage;
        public String followed;
        public String ts;

    }
    public static class Url {
        public String definition;
        public String dimension;
        public String mimeType;
    }
}
