package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiao.globteam.app.myapplication.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history kept on the device (SharedPreferences "search_history"), newest first.
 * getSearchList returns the one live list: saveSearch puts a keyword at its top and saveFile
 * then writes it, which is the order SearchResultActivity.saveHistory calls them in. Duplicates
 * are kept out by the caller.
 */
public class SerachUtils {
    private static final String PREFS = "search_history";
    private static final String KEY = "list";
    private static SerachUtils instance;
    private List<String> searchList;

    private SerachUtils() {
        String json = prefs().getString(KEY, "");
        if (!TextUtils.isEmpty(json)) {
            searchList = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        if (searchList == null) {
            searchList = new ArrayList<>();
        }
    }

    public static SerachUtils getInstance() {
        if (instance == null) {
            instance = new SerachUtils();
        }
        return instance;
    }

    public List<String> getSearchList() {
        return searchList;
    }

    /**
     * Puts the keyword at the top of the history; saveFile stores it.
     */
    public void saveSearch(String keyword) {
        searchList.add(0, keyword);
    }

    /**
     * Stores list as the history.
     */
    public void saveFile(List<String> list) {
        if (list != searchList) {
            searchList.clear();
            searchList.addAll(list);
        }
        prefs().edit().putString(KEY, new Gson().toJson(searchList)).apply();
    }

    public void clear() {
        searchList.clear();
        prefs().edit().remove(KEY).apply();
    }

    private SharedPreferences prefs() {
        return MyApplication.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
