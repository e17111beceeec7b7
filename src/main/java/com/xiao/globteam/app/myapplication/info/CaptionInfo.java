/*
 * Carries a serializable list of caption entries, each holding an int start, an int duration and
 * its text.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;
import java.util.List;

public class CaptionInfo implements Serializable{

    public List<ResponseInfoBean> item;

    public static class ResponseInfoBean implements Serializable{
        public int start;
        public int dur;
        public String text;
    }
}
