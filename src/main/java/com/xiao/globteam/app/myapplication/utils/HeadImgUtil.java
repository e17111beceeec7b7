package com.xiao.globteam.app.myapplication.utils;

import android.app.Activity;

import com.xiao.globteam.app.myapplication.activity.headimg.AllAlbumActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the gallery picker (AllAlbumActivity -> ImageActivity): the pick mode (1 = one
 * picture, picked by a tap; 2 = several, confirmed with the sure button), the most pictures
 * allowed and the file paths picked so far. The caller reads the paths when it resumes.
 */
public class HeadImgUtil {
    private static int type;
    private static int maxcount;
    private static final List<String> selectImgInfos = new ArrayList<>();

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        HeadImgUtil.type = type;
    }

    public static int getMaxcount() {
        return maxcount;
    }

    public static void setMaxcount(int maxcount) {
        HeadImgUtil.maxcount = maxcount;
    }

    public static List<String> getSelectImgInfos() {
        return selectImgInfos;
    }

    /**
     * Opens the album list.
     */
    public static void show(Activity activity) {
        AllAlbumActivity.startIntent(activity);
    }
}
