/*
 * Plain public fields that Gson fills by JSON name, with nested Status and Data mirroring the
 * reply's objects.
 */
package com.ResModel;

import java.util.List;

/**
 * Gson root of the v1/app/search reply: status.code (1 = ok) and the list of event apps.
 */
public class ResAppData {

    public Status status;
    public List<Data> data;

    public static class Status {
        public int code;
    }

    /**
     * Apart from id, every field is a String, so callers compare or parse the status flags, dates
     * and colours as text.
     */
    public static class Data {
        public int id;
        public String name;
        public String apiKey;
        public String androidDomain;
        public String description;
        public String title;
        public String iosStatus;
        public String webStatus;
        public String androidStatus;
        public String published;
        public String created;
        public String logo;
        public String appType;
        public String primaryColor;
        public String secondaryColor;
        public String playStoreLink;
        public String appStoreLink;
    }
}
