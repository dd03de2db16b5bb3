package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson root of the v1/event/detail?infoType=products reply: status.code and, under "data", the
 * product names.
 */
public class ResProductServices {

    public Status status;
    @SerializedName("data")
    public List<Data> dataList;

    public static class Status {
        public int code;
    }

    public static class Data {
        public String name;
    }
}
