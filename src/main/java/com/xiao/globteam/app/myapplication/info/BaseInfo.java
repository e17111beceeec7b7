package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;

/**
 * Parameter type of VolleyUtil's OnSuccessListener / OnSuccessListListener, which no request
 * uses; no reply is parsed into it.
 */
public class BaseInfo implements Serializable {
}
