/*
 * Wraps one item with general release info, a playback-format url and image-size limits. The item
 * and its image are created eagerly, so item.image is never null on a fresh instance, while
 * general and url start null.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    public ResponseInfoBean item = new ResponseInfoBean();

    public static class ResponseInfoBean implements Serializable {
        public General general;
        public Url url;
        public ListInfo image = new ListInfo();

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

    public static class ListInfo {
        public String maxw;
        public String maxh;
        public String minw;
        public String minh;
        public String shape;
    }
}
