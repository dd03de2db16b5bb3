/*
 * Mirrors the nested JSON of the event detail reply as public fields only, so Gson fills them by
 * name and no constructor, getter or check runs. Each include section becomes one field of Data. A
 * section missing from the reply leaves its field null, while a list that is present but empty
 * becomes an empty list, so readers must test for both. Values the server sends as text, such as
 * counts, area and rating, stay Strings for the reader to parse.
 */
package com.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson root of the v1/event/detail reply (include=schedule,visitors,timing,floorPlan,...):
 * status.code (1 = ok) and the event in data. Schedule days are "yyyy-MM-dd" and Start_time /
 * end_time "hh:mm a"; basic.startDate / endDate are "yyyy-MM-dd"; location.geoCoordinate is
 * "lat,long". stats.userAction is "Attend", "follow" or blank for the signed-in user.
 */
public class ResModelEventDetailNew {

    /**
     * If status or code is absent from the reply, status is null or code reads as 0, which is not
     * the ok value.
     */
    public Status status;
    public Data data;

    public static class Status {
        public int code;
    }

    public static class Data {
        /**
         * Holds per-user and overall counters. userCheckInStatus is the only int among them and
         * defaults to 0 when absent.
         */
        public Stats stats;
        public Basic basic;
        public Location location;
        public Organizer organizer;
        public List<VisitorsList> visitors;
        public List<Schedule> schedule;
        /**
         * Both plan lists use the same FloorPlan shape of a title and a url.
         */
        public List<FloorPlan> floorPlan;
        public List<FloorPlan> interactiveFloorPlan;
        public List<CategoryEvent> category;
        public List<Timing> timing;

        public static class Stats {
            public String userAction;
            public String userRegistrationId;
            public int userCheckInStatus;
            public String followers;
            public String atLocation;
            public String speakers;
            public String exhibitors;
            public String visitors;
            public String rating;
            /**
             * The three counts share the Count shape, each wrapping total_count as a String.
             */
            public Count visitor;
            public Count exhibitor;
            public Count speaker;
            public Area area;

            public static class Count {
                public String total_count;
            }

            public static class Area {
                public String total_area;
            }
        }

        public static class Basic {
            public String id;
            public String name;
            public String shortName;
            public String functionality;
            public String status;
            public String type;
            public String pricing;
            public String punchLine;
            public String description;
            public String logo;
            public String androidUrl;
            public String wrapper;
            public String wrapper_two_by_one;
            /**
             * The field and its class share one name, and Gson matches the JSON key to that field
             * name. The String wrapper_two_by_one above is a separate key.
             */
            public List<wrapper2by1> wrapper2by1;
            public String editionNumber;
            public String frequency;
            public String eventEdition;
            public String website;
            public String twitterId;
            public String facebookId;
            public String url;
            public String badgeEnabled;
            public String startDate;
            public String endDate;
            /**
             * Declared as ArrayList rather than List, so Gson builds an ArrayList here; it is null
             * when the reply has no highlights.
             */
            public ArrayList<String> highlights;

            public static class wrapper2by1 {
                public String url;
            }
        }

        public static class Location {
            public String cityName;
            public String countryName;
            public String venueName;
            public String venueAddress;
            public String venueId;
            /**
             * Kept as one String, so the reader must split and parse latitude and longitude.
             */
            public String geoCoordinate;
            public String mapImage;
            public List<SubVenue> subVenues;

            public static class SubVenue {
                public String name;
            }
        }

        public static class Organizer {
            public String id;
            public String name;
            public String address;
            public String cityName;
            public String countryName;
            public String logo;
        }

        public static class VisitorsList {
            public String profilePicture;
        }

        /**
         * The id is an int while the other fields are Strings. The day and the start and end times
         * stay separate, so a full date-time needs days plus one of the times.
         */
        public static class Schedule {
            public int id;
            public String title;
            public String description;
            public String days;
            public String Start_time;
            public String end_time;
            public String hall;
            public String type;
            public String color;
            public Attachment attachment;
            /**
             * Holds the user's own reminder and rating state for this session, all as Strings; it
             * is null when the reply has no follow object.
             */
            public Follow follow;
            /**
             * Null when the reply omits delegates and empty when it sends none, so readers must
             * check both before taking the first speaker.
             */
            public List<Delegate> delegate;
            public List<AgendaQuestionnaire> agendaQuestionnaire;

            public static class Attachment {
                public String hostedby;
                public String webcasturl;
            }

            public static class Follow {
                public String alertTime;
                public String status;
                public String rating;
                public String setBefore;
            }

            public static class Delegate {
                public String id;
                public String userId;
                public String name;
                public String image;
                public String title;
                public String about;
                public String website;
                public String linkedIn;
                public String facebook;
                /**
                 * The delegate's own Location, with city and country keys. It is distinct from
                 * Data.Location, whose keys are cityName and countryName.
                 */
                public Location location;

                public static class Location {
                    public String city;
                    public String country;
                }
            }

            /**
             * One survey answer the user already gave for the session; only the count is read.
             */
            public static class AgendaQuestionnaire {
            }
        }

        public static class FloorPlan {
            public String title;
            public String url;
        }

        public static class CategoryEvent {
            public String name;
        }

        /**
         * Repeats the day and time fields of Schedule with the same key names, so the same parsing
         * applies to both.
         */
        public static class Timing {
            public String type;
            public String Start_time;
            public String end_time;
            public String days;
        }
    }
}
