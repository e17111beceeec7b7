/*
 * Callback that receives a single user-name string.
 */
package com.xiao.globteam.app.myapplication.listener;

public interface UserStateListener {
    public void userState(String userName);
}
