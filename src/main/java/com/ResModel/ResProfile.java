package com.ResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson root of the v2/profile?type=user reply: status "1" = ok, and under "data" the profile's
 * basic information.
 */
public class ResProfile {

    public String status;
    @SerializedName("data")
    public DataList dataList;

    public static class DataList {
        public ProfileData profileData;
    }

    public static class ProfileData {
        public BasicInfo basicInfo;
    }

    public static class BasicInfo {
        public String id;
        public String name;
        public String profilepicture;
        public String userCompany;
        public String designation;
        public String about;
        public String countryName;
        public String cityName;
        public String connectStatus;
    }
}
