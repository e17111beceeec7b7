/*
 * Models the response for one item: envelope fields (error code, encrypted field, timestamp,
 * message) around one ResponseInfoBean. That bean carries the item's origin, title, media URL and
 * size, counters, owner profile and liked, followed and collected flags. ListInfo is shared by
 * image-size limits, deeplink entries and image entries, so it carries fields for all three. Every
 * type here implements Serializable, so a whole response can go through Java serialization.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;
import java.util.List;

public class DateResponseInfo implements Serializable {


    public String errorCode;
    public String encrypted;
    public String timestamp;
    public String errorMsg;
    public ResponseInfoBean data;

    public static class ResponseInfoBean implements Serializable{
        public General general;
        public Url url;
        public ListInfo image;
        public String itemOriginId;
        public String itemOriginCountryCode;
        public String itemOriginLangCode;
        public String countryCode;
        public String itemTitle;
        public String itemReleaseTime;
        public String itemDurationInSeconds;
        public String sourceId;
        public String uId;
        public String itemUrl;
        /**
         * Width and height are ints, unlike most fields here, which are Strings; they default to 0
         * when never set.
         */
        public int itemUrlHeight;
        public int itemUrlWidth;
        public String itemLike;
        public String liked;
        public String followed;
        public String collected;
        public String itemView;
        public String token;
        public String itemOriginCaption;
        public String itemDescription;
        public String uIcon;
        public String uName;
        public String uDescription;
        public String itemCaption;
        /**
         * The same bean type nests here for the user object, so the structure can recurse.
         */
        public ResponseInfoBean userObj;
        public String itemImageBig;
        public List<ListInfo> deeplinks;
        public List<ListInfo> itemImages;


    }
    public static class ListInfo implements Serializable{

        public String maxw;
        public String maxh;
        public String minw;
        public String minh;
        public String shape;

        public String appId;
        public String universalDeeplink;
        public String androidDeeplink;
        public String appIcon;
        public String appNm;
        public String appNmAndroid;
        public String itemImage;
        /**
         * A boolean selection flag that defaults to false, beside the String fields of image and
         * deeplink entries.
         */
        public boolean isCheck;

    }
    public static class General implements Serializable {
        public String releaseYear;
        public String releaseTimeStart;
        public String releaseTimeEnd;
        public String isFree;
        public String originCountryCode;
    }
    public static class Url implements Serializable {
        public String definition;
        public String dimension;
        public String mimeType;
    }

}
