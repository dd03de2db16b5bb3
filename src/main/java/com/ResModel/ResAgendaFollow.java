package com.ResModel;

import java.util.List;

/**
 * Gson root of the v1/agenda/follower reply: status.code and the session's followers, each with
 * its check-in time and profile picture.
 */
public class ResAgendaFollow {

    public Status status;
    public List<Data> data;

    public static class Status {
        public int code;
    }

    public static class Data {
        public String followerId;
        public String checkinTime;
        public FollowerData followerData;

        public static class FollowerData {
            public String profilePicture;
        }
    }
}
