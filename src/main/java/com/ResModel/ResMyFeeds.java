package com.ResModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson root of the v1/feed/search reply (the user's own posts): status.code and, under "data",
 * the posts.
 */
public class ResMyFeeds {

    public Status status;
    @SerializedName("data")
    public List<Data> dataList;

    public static class Status {
        public int code;
    }

    public static class Data {
        public int feedId;
        public int likes;
        public String comments;
        public String feedDate;
        public String feed;
        public String type;
        public FeedUser user;
        public List<String> media;

        public static class FeedUser {
            public String id;
            public String name;
            public String profilePicture;
        }
    }
}
