package com.model;

import java.util.List;

/**
 * Gson root of the v1/event/feedResponse?include=likes,comments reply. Here the status sits inside
 * data: data.status.code, data.likes and data.comments.
 */
public class ResFeedComment {

    public Data data;

    public static class Data {
        public Status status;
        public List<Likes> likes;
        public List<Comments> comments;

        public static class Status {
            public int code;
        }

        public static class Likes {
            public String userID;
        }

        public static class Comments {
            public String id;
            public String comment;
            public String created;
            public String feedId;
            public String userId;
            public String userName;
            public String profilePicture;
        }
    }
}
