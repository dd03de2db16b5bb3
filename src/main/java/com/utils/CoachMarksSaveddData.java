/*
 * Saves the list of coach-mark screen entries as one JSON string in a private SharedPreferences
 * file and reads it back. Each save replaces the previous list with a synchronous commit. Reading
 * returns null if nothing has been saved.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.CoachMarkScreenData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CoachMarksSaveddData {
    private ArrayList<CoachMarkScreenData> coachMarkScreenData = new ArrayList<>();
    private Gson gson;
    public CoachMarksSaveddData(){}

    public void saveCoachMarkData(ArrayList<CoachMarkScreenData> coachMarkScreenData, Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("coach_marks_data",context.MODE_PRIVATE);
        gson = new Gson();
        String json = gson.toJson(coachMarkScreenData);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("coach_marks_data",json);
        editor.commit();

    }
    public ArrayList<CoachMarkScreenData> getCoachMarkScreenData(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("coach_marks_data",context.MODE_PRIVATE);
        ArrayList<CoachMarkScreenData> coachMarkScreenData =null;
        // Absence of the key yields null, not an empty list, so callers must check for null.
        if (sharedPreferences.contains("coach_marks_data")) {
            gson = new Gson();
            String json = sharedPreferences.getString("coach_marks_data", "");

            // Gson deserializes a List type into an ArrayList, which is why the result can be
            // returned as an ArrayList.
            Type type = new TypeToken<List<CoachMarkScreenData>>() {
            }.getType();
            coachMarkScreenData = gson.fromJson(json, type);
        }
        return coachMarkScreenData;
    }


}
