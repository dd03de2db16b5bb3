/*
 * Gson fills these nested public fields by matching each name to its JSON key, so renaming a field
 * breaks that mapping without an error and leaves the field null. A list whose key is absent stays
 * null rather than empty, so speakers and each agenda need a null check before iterating.
 */
package com.model;

import java.util.List;

/**
 * Gson root of the v1/event/speakers reply: data.speakers with each speaker's sessions, and
 * data.stats.nextPage (non-null while more pages follow). isFollowing is "1" when the user
 * follows the speaker.
 */
public class ResourceModelSpeaker {

    public Data data;

    public static class Data {
        public List<Speaker> speakers;
        public Stats stats;

        public static class Speaker {
            /**
             * Upper-case ID matches the speaker's key, while SpeakerAgenda uses lower-case id for
             * its own key.
             */
            public String ID;
            public String name;
            public String title;
            public String about;
            public String linkedinProfile;
            public String facebookProfile;
            public String profilePicture;
            public String website;
            public String isFollowing;
            public Location location;
            public List<SpeakerAgenda> agenda;

            public static class Location {
                public String cityName;
                public String countryName;
            }

            public static class SpeakerAgenda {
                public String id;
                public String title;
                public String description;
                public String color;
                public String startTime;
                public String endTime;
                public String type;
                public String hall;
            }
        }

        public static class Stats {
            public String nextPage;
        }
    }
}
