/*
 * Mirrors the bookmarks reply as public fields that Gson fills by name, with one list per
 * bookmarked kind under data. A kind missing from the reply leaves its list null. Nothing is
 * parsed, so ids, days and times all stay Strings.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson root of the v1/user/bookmarks reply (include=agenda,exhibitors,speakers): the user's
 * bookmarked sessions, exhibitors and speakers. Session days are "yyyy-MM-dd" and times
 * "hh:mm a".
 */
public class ResMyFavrourite {

    public Data data;

    public static class Data {
        public List<AgendaFav> agenda;
        public List<ExhibitorsFav> exhibitors;
        public List<SpeakersFav> speakers;

        public static class AgendaFav {
            public String id;
            public String title;
            public String description;
            public String hall;
            public String alertTime;
            public String setBefore;
            public String days;
            /**
             * These keys differ from Schedule in the event detail reply (startTime rather than
             * Start_time, deligate rather than delegate), so the two session shapes cannot share
             * one class.
             */
            public String startTime;
            public String endTime;
            public String type;
            public String color;
            public List<Deligate> deligate;

            /**
             * Only the country is mapped from a delegate's location, and userID here is written
             * with a capital D.
             */
            public static class Deligate {
                public String id;
                public String userID;
                public String name;
                public String image;
                public String title;
                public Location location;

                public static class Location {
                    public String country;
                }
            }
        }

        public static class ExhibitorsFav {
            public String id;
            public String name;
            public String logo;
            public String boothNo;
            public String website;
            public Location location;

            public static class Location {
                public String cityName;
                public String countryName;
            }
        }

        public static class SpeakersFav {
            public String name;
            public String title;
            public String profilePicture;
            public Location location;

            public static class Location {
                public String cityName;
                /**
                 * The annotation binds countryNmae to the JSON key countryName, so the field can
                 * be renamed without changing the mapping. Dropping the annotation would make Gson
                 * look for the key countryNmae and leave the field null.
                 */
                @SerializedName("countryName")
                public String countryNmae;
            }
        }
    }
}
