package com.model;

import java.util.List;

/**
 * Gson root of the v1/event/feeds reply: status.code and the posts. created is
 * "yyyy-MM-dd HH:mm:ss"; userAction.Userlike is 1 when the user liked the post and spam is 1 when
 * the user reported it.
 */
public class ResModelFeedsNew {

    public Status status;
    public List<DataFeed> data;

    public static class Status {
        public int code;
    }

    public static class DataFeed {
        public int id;
        public String userId;
        public String userName;
        public String comment;
        public String source;
        public String created;
        public String profilePicture;
        public int likes;
        public int comments;
        public List<String> media;
        public UserAction userAction;

        public static class UserAction {
            public int Userlike;
            public int spam;
        }
    }
}
