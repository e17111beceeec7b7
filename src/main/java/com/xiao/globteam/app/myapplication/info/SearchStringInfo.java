/*
 * Holds search strings as a plain array; the nested bean declares no fields.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;

public class SearchStringInfo implements Serializable{


    public String[] data;

    public static class ResponseInfoBean implements Serializable{

    }
}
