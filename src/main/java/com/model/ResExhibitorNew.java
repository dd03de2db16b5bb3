package com.model;

import java.util.List;

/**
 * Gson root of the v1/event/exhibitors reply: one entry per exhibitor. connectStatus "1" means
 * bookmarked; company.profile is the profile text.
 */
public class ResExhibitorNew {

    public List<Data> data;

    public static class Data {
        public String id;
        public String name;
        public String website;
        public String products;
        public String boothNo;
        public String logo;
        public String connectStatus;
        public Location location;
        public Company company;

        public static class Location {
            public String cityName;
            public String countryName;
        }

        public static class Company {
            public String profile;
        }
    }
}
