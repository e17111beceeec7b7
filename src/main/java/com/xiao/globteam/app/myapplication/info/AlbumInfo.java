/*
 * Groups a list of images into one album, with a count and a bucket name.
 */
package com.xiao.globteam.app.myapplication.info;

import java.util.List;

public class AlbumInfo {
    public List<ImgInfo> imageList;
    public int count = 0;
    public String bucketName;
}
