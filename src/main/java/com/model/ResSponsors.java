package com.model;

import java.util.List;

/**
 * Gson root of the v1/event/detail?infoType=sponsors reply: status.code ("1" = ok, read as text)
 * and the sponsors, each with its company (name, logo, website, location).
 */
public class ResSponsors {

    public Status status;
    public List<Data> data;

    public static class Status {
        public String code;
    }

    public static class Data {
        public String title;
        public String logo;
        public Company company;

        public static class Company {
            public String name;
            public String logo;
            public String website;
            public Location location;

            public static class Location {
                public String cityName;
                public String countryName;
            }
        }
    }
}
