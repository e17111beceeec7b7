package com.xiao.globteam.app.myapplication.info;

import java.io.Serializable;

/**
 * One picture of an album: its file, its stored thumbnail (null when the system keeps none) and
 * whether it is picked. Serializable because an album's list travels in an intent extra.
 */
public class ImgInfo implements Serializable {
    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
