/*
 * Saves a list of review models as one JSON string in a private SharedPreferences file and reads
 * it back. Saving replaces the previous list, and reading returns null when nothing has been saved
 * yet.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.AppReviewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppReviewSavedData {
    private List<AppReviewModel> appReviewModels = new ArrayList<>();
    private Gson gson;

    public AppReviewSavedData (){}


    public void saveAppReviewScreens(List<AppReviewModel> appReviewModels, Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_review_data",context.MODE_PRIVATE);
        gson = new Gson();
        String json = gson.toJson(appReviewModels);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_review_data",json);
        // commit writes synchronously on the calling thread, so the data is on disk before this
        // method returns.
        editor.commit();
    }

    public List<AppReviewModel> getAppReviewScreen(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_review_data",context.MODE_PRIVATE);
        List<AppReviewModel> appReviewModels =null;
        // Returns null rather than an empty list when the key is absent. A saved null list is
        // stored as "null", which also reads back as null.
        if (sharedPreferences.contains("app_review_data")) {
            gson = new Gson();
            String json = sharedPreferences.getString("app_review_data", "");

            Type type = new TypeToken<List<AppReviewModel>>() {
            }.getType();
            // The TypeToken keeps the element type, so Gson builds AppReviewModel objects instead
            // of generic maps.
            appReviewModels = gson.fromJson(json, type);
        }
        return appReviewModels;
    }
}
