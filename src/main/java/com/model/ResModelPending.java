package com.model;

import java.util.List;

/**
 * Gson root of the v2/get?type=user&connect=sender reply (connection requests waiting for the
 * user). data.status is "true" when valid; the requests are in
 * data.connection.pending.sender.detail.
 */
public class ResModelPending {

    public Data data;

    public static class Data {
        public String status;
        public Connection connection;

        public static class Connection {
            public Pending pending;

            public static class Pending {
                public Sender sender;

                public static class Sender {
                    public List<Detail> detail;

                    public static class Detail {
                        public String name;
                        public String connect_id;
                        public String profile_picture;
                        public String title;
                        public String last_message;
                        public String last_message_date;
                    }
                }
            }
        }
    }
}
