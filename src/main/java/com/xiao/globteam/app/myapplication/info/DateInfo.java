/*
 * Describes a response envelope with error code, encrypted field, timestamp and message, whose
 * data is an untyped Object. The nested types group release details, playback-format fields and
 * image-size limits for one item.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;

public class DateInfo implements Serializable {

    public String errorCode;
    public String encrypted;
    public String timestamp;
    public String errorMsg;
    /**
     * Typed as Object, so callers must cast or re-read it; nothing here ties it to
     * ResponseInfoBean.
     */
    public Object data;

    public static class ResponseInfoBean implements Serializable{
        public General general;
        public Url url;
        public ListInfo image;

    }
    public static class ListInfo{
        public String maxw;
        public String maxh;
        public String minw;
        public String minh;
        public String shape;

    }
    public static class General {
        public String releaseYear;
        public String releaseTimeStart;
        public String releaseTimeEnd;
        public String isFree;
        public String originCountryCode;
    }
    public static class Url {
        public String definition;
        public String dimension;
        public String mimeType;
    }
}
