package com.model;

import java.util.List;

/**
 * Gson root of the v1/feed/search reply when one post is opened from a notification: status.code
 * and the posts (the first is shown). feedId must be a plain integer string.
 */
public class ResNotificationFeed {

    public Status status;
    public List<Data> data;

    public static class Status {
        public int code;
    }

    public static class Data {
        public String feedId;
        public String feed;
        public String feedDate;
        public String type;
        public List<String> media;
        public FeedUser user;

        public static class FeedUser {
            public String name;
            public String profilePicture;
        }
    }
}
