/*
 * Holds a response envelope (error code, timestamp, message) around one file record naming its
 * user, file id, name, prefix, privacy field and creation and update times.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;

public class IconInfo implements Serializable{

    public String errorCode;
    public String timestamp;
    public String errorMsg;
    public ResponseInfoBean data;


    public static class ResponseInfoBean implements Serializable{

        public String uId;
        public String fileId;
        public String fileNm;
        public String filePfx;
        public String filePrivate;
        public String crtTs;
        public String uptTs;

    }
}
