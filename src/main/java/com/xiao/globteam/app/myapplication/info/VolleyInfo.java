/*
 * Carries only a response's error code, encrypted field and error message.
 */
package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;

public class VolleyInfo implements Serializable {
    public String errorCode;
    public String encrypted;
    public String errorMsg;

}
