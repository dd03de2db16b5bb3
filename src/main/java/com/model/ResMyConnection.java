package com.model;

import java.io.Serializable;
import java.util.List;

/**
 * Gson root of the v2/get?type=user&connect=friends reply. data.status is "true" when the lists
 * are valid; data.connections.friends.detail holds the connections (isOrganiser 1 marks the
 * support chat), data.privateNotesUser the contacts with private notes, and data.basic_info the
 * user's linked accounts and settings. PrivateNotes is Serializable because its list is passed
 * to NotesTab as the "connection_notes" extra.
 */
public class ResMyConnection {

    public Data data;

    public static class Data {
        public String status;
        public Connection connections;
        public List<PrivateNotes> privateNotesUser;
        public BasicInfo basic_info;

        public static class Connection {
            public Friends friends;

            public static class Friends {
                public List<Detail> detail;

                public static class Detail {
                    public String id;
                    public String name;
                    public String connect_id;
                    public String last_message;
                    public String last_message_date;
                    public String profile_picture;
                    public String unseen_message;
                    public String title;
                    public String phone;
                    public String email;
                    public String designation;
                    public String company;
                    public String city;
                    public String country;
                    public int isOrganiser;
                }
            }
        }

        public static class PrivateNotes implements Serializable {
            public String id;
            public String name;
            public String emailId;
            public String phone;
            public String title;
            public String company;
            public String designation;
            public String cityName;
            public String countryName;
            public String connectionId;
            public String profilePicture;
            public List<String> notes;
        }

        public static class BasicInfo {
            public String facebookid;
            public String linkedinid;
            public String numberValid;
            public String showProfile;
        }
    }
}
