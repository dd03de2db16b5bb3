package com.model;

import java.util.List;

/**
 * Gson root of the listing/exhibitors reply (exhibitors of one product): one entry per exhibitor.
 * connect_status "1" means bookmarked.
 */
public class ResModelExhibitorList {

    public List<Data> data;

    public static class Data {
        public String exbId;
        public String companyWebsite;
        public String companyName;
        public String cityName;
        public String boothNmbr;
        public String countryName;
        public String exhibitorLogo;
        public String products;
        public String connect_status;
    }
}
