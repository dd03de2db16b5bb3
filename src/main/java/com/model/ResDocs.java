package com.model;

import java.util.List;

/**
 * Gson root of the v1/event/detail?infoType=documents reply: status.code and the documents, each
 * with cdnUrl (shown as the name) and value (the link).
 */
public class ResDocs {

    public Status status;
    public List<Data> data;

    public static class Status {
        public int code;
    }

    public static class Data {
        public String cdnUrl;
        public String value;
    }
}
