package com.model;

import java.util.List;

/**
 * Gson root of the v1/event/visitors reply: status.code ("1" = ok, read as text) and the visitors.
 * checkIn is "1"/"2", atLocation "1"/"0"; title and location must be present.
 */
public class ResVisitorNew {

    public Status status;
    public List<Data> data;

    public static class Status {
        public String code;
    }

    public static class Data {
        public String userId;
        public String name;
        public String title;
        public String checkIn;
        public String checkInTime;
        public String atLocation;
        public String connectStatus;
        public String connectionId;
        public String profilePicture;
        public Location location;

        public static class Location {
            public String cityName;
            public String countryName;
        }
    }
}
