package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.TabsInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the selected event's tab list as JSON in private preferences "tabs_data", under a key of
 * the same name.
 */
public class TabsDataController {

    public TabsDataController() {
    }

    public void SaveTabsData(List<TabsInfo> tabsInfos, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tabs_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tabs_data", new Gson().toJson(tabsInfos));
        editor.commit();
    }

    /**
     * Returns an empty list when nothing has been saved yet.
     */
    public ArrayList<TabsInfo> getTabsData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tabs_data", Context.MODE_PRIVATE);
        ArrayList<TabsInfo> tabsInfos = null;
        String json = sharedPreferences.getString("tabs_data", null);
        if (json != null) {
            Type type = new TypeToken<ArrayList<TabsInfo>>() {
            }.getType();
            tabsInfos = new Gson().fromJson(json, type);
        }
        if (tabsInfos == null) {
            tabsInfos = new ArrayList<>();
        }
        return tabsInfos;
    }
}
