// Stand-in for richlinkpreview's RichPreview: fetches a page with jsoup and reads its title, description, image, site name and icon.
package io.github.ponnamkarthik.richlinkpreview;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * getPreview downloads the page on a background thread and answers on the main thread: onData
 * with the page's {@link MetaData}, or onError with the failure. When the text given holds more
 * than a link, its first http(s) address is fetched.
 */
public class RichPreview {

    private static final Pattern LINK = Pattern.compile("https?://\\S+");

    private final ResponseListener responseListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RichPreview(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void getPreview(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final MetaData metaData = read(linkIn(url));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseListener.onData(metaData);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseListener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String linkIn(String text) {
        Matcher matcher = LINK.matcher(text);
        return matcher.find() ? matcher.group() : text.trim();
    }

    private static MetaData read(String url) throws Exception {
        Document document = Jsoup.connect(url)
                .userAgent("Mozilla/5.0 (Linux; Android) RichPreview")
                .timeout(15000)
                .followRedirects(true)
                .get();
        MetaData metaData = new MetaData();
        metaData.title = first(meta(document, "og:title", false), meta(document, "twitter:title", false), document.title());
        metaData.description = first(meta(document, "og:description", false), meta(document, "description", false),
                meta(document, "twitter:description", false));
        metaData.imageurl = first(meta(document, "og:image", true), meta(document, "twitter:image", true),
                link(document, "link[rel=image_src]"));
        metaData.sitename = meta(document, "og:site_name", false);
        metaData.url = first(meta(document, "og:url", true), document.location(), url);
        metaData.favicon = first(link(document, "link[rel~=(?i)^(shortcut icon|icon)$]"),
                link(document, "link[rel~=(?i)apple-touch-icon]"));
        return metaData;
    }

    /** A meta tag's content, found by property or name; absolute when it is an address. */
    private static String meta(Document document, String key, boolean address) {
        Element element = document.selectFirst("meta[property=" + key + "], meta[name=" + key + "]");
        if (element == null) {
            return "";
        }
        return address ? element.absUrl("content") : element.attr("content").trim();
    }

    private static String link(Document document, String query) {
        Element element = document.selectFirst(query);
        return element == null ? "" : element.absUrl("href");
    }

    private static String first(String... values) {
        for (String value : values) {
            if (value != null && value.trim().length() > 0) {
                return value.trim();
            }
        }
        return "";
    }
}
