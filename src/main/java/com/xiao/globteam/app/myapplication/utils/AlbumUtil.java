/*
 * Pictures come from one MediaStore query sorted newest first and are grouped by bucket id into
 * albums, with thumbnail paths looked up by image id from a second query in getThumbnails. The
 * result is cached in the singleton and shared by every caller, so the same AlbumInfo and ImgInfo
 * objects, including their isSelected flags, come back until a refresh rebuilds them. init must
 * run before the first build, because build queries through the resolver set there.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.xiao.globteam.app.myapplication.info.AlbumInfo;
import com.xiao.globteam.app.myapplication.info.ImgInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures grouped by album (MediaStore bucket). The list is read once and kept;
 * getImagesBucketList(true) reads it again.
 */
public class AlbumUtil {
    private static AlbumUtil instance;
    private ContentResolver resolver;
    private List<AlbumInfo> bucketList;

    private AlbumUtil() {
    }

    public static AlbumUtil getInstance() {
        if (instance == null) {
            instance = new AlbumUtil();
        }
        return instance;
    }

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Albums in the order of their newest picture, each with its pictures newest first.
     */
    public List<AlbumInfo> getImagesBucketList(boolean refresh) {
        // Only the first call and refresh calls rebuild, so a refresh drops any selection state
        // kept on the old ImgInfo objects.
        if (bucketList == null || refresh) {
            bucketList = build();
        }
        return bucketList;
    }

    private List<AlbumInfo> build() {
        Map<String, String> thumbnails = getThumbnails();
        // Insertion order is kept and rows arrive newest first, so albums follow their newest
        // picture: rows A1, B1, A2 give albums A [A1, A2] then B [B1].
        Map<String, AlbumInfo> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Indexes 0 to 3 follow the order of the columns array above.
                String id = cursor.getString(0);
                String path = cursor.getString(1);
                String bucketId = cursor.getString(2);
                AlbumInfo album = buckets.get(bucketId);
                if (album == null) {
                    album = new AlbumInfo();
                    // The album name is taken from the first row seen for the bucket, which is its
                    // newest picture.
                    album.bucketName = cursor.getString(3);
                    album.imageList = new ArrayList<>();
                    buckets.put(bucketId, album);
                }
                ImgInfo img = new ImgInfo();
                img.imagePath = path;
                // This stays null when the thumbnail query had no row for this image id.
                img.thumbnailPath = thumbnails.get(id);
                album.imageList.add(img);
                // count is kept equal to imageList's size.
                album.count++;
            }
            cursor.close();
        }
        return new ArrayList<>(buckets.values());
    }

    /**
     * Image id -> path of its stored thumbnail, where the system keeps one.
     */
    private Map<String, String> getThumbnails() {
        Map<String, String> map = new HashMap<>();
        String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // If an image id has several thumbnail rows, the last one read overwrites the
                // earlier ones.
                map.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }
        return map;
    }
}
