package com.xiao.globteam.app.myapplication.utils;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.URL;

/**
 * Image URL whose Glide cache key leaves out the query. The media links are signed
 * (Expires, Signature, Key-Pair-Id change with every reply), so the same picture is cached once.
 */
public class LoadImageUrl extends GlideUrl {
    private final String key;

    public LoadImageUrl(URL url) {
        super(url);
        String full = url.toString();
        int query = full.indexOf('?');
        key = query < 0 ? full : full.substring(0, query);
    }

    @Override
    public String getCacheKey() {
        return key;
    }
}
