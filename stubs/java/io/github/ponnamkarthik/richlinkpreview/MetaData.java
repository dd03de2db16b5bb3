// Stand-in for richlinkpreview's MetaData: what a web page's meta tags say about it.
package io.github.ponnamkarthik.richlinkpreview;

/** Every field is an empty string when the page does not give it, never null. */
public class MetaData {
    String url = "";
    String imageurl = "";
    String title = "";
    String description = "";
    String sitename = "";
    String favicon = "";

    /** The page's canonical address (og:url), else the address it was read from. */
    public String getUrl() {
        return url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** og:site_name, for example "YouTube". */
    public String getSitename() {
        return sitename;
    }

    public String getFavicon() {
        return favicon;
    }
}
