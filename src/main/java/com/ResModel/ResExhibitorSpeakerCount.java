package com.ResModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson root of the v1/event/editions reply (include=exhibitorCount,speakerCount): status.code and,
 * under "data", one entry per edition with its speaker and exhibitor counts.
 */
public class ResExhibitorSpeakerCount {

    public Status status;
    @SerializedName("data")
    public List<Data> dataList;

    public static class Status {
        public int code;
    }

    public static class Data {
        public int id;
        public String speakerCount;
        public String exhibitorCount;
    }
}
