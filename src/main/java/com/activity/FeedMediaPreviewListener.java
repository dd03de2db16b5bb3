/*
 * Fills a feed item from rich-link metadata: image, source and title are copied when present, and
 * the type is set to "video" or "weblink". The item's spinner is then cleared and the
 * EventDetailCollapse adapter is refreshed so that the row redraws with the result.
 */
package com.activity;

import com.model.FeedNew;
import com.utils.StringChecker;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;

/**
 * Same mapping as FeedCommentPreviewListener, except no source icon is ever set, so a weblink keeps
 * whatever icon it had.
 */
class FeedMediaPreviewListener implements ResponseListener {
    private EventDetailCollapse eventDetailCollapse;
    private FeedNew feedNew;
    private String linkCheck;

    FeedMediaPreviewListener(EventDetailCollapse eventDetailCollapse, FeedNew feedNew, String link) {
        this.eventDetailCollapse = eventDetailCollapse;
        this.feedNew = feedNew;
        this.linkCheck = link;
    }

    /**
     * Blank metadata fields never overwrite existing values. Only the type and the spinner flag
     * are always written.
     */
    public void onData(MetaData metaData) {
        if (StringChecker.isNotBlank(metaData.getImageurl())) {
            this.feedNew.setImage(metaData.getImageurl());
        }
        // When the site name is blank, the source is guessed from the original link, youtube
        // before vimeo; otherwise the source is left untouched.
        if (StringChecker.isNotBlank(metaData.getSitename())) {
            this.feedNew.setSource(metaData.getSitename());
        } else if (this.linkCheck.contains("youtube")) {
            this.feedNew.setSource("youtube");
        } else if (this.linkCheck.contains("vimeo")) {
            this.feedNew.setSource("vimeo");
        }
        if (StringChecker.isNotBlank(metaData.getTitle())) {
            this.feedNew.setComment(metaData.getTitle());
        }
        if (("youtube".equalsIgnoreCase(metaData.getSitename()) || "vimeo".equalsIgnoreCase(metaData.getSitename()) || metaData.getUrl().contains("mp4") || this.linkCheck.contains("youtube")) || this.linkCheck.contains("vimeo")) {
            this.feedNew.setType("video");
        } else {
            this.feedNew.setType("weblink");
        }
        // The spinner flag is cleared before the notify, so the redrawn row shows the final state
        // rather than loading.
        this.feedNew.setShowProgressBar(false);
        this.eventDetailCollapse.adapter.notifyDataSetChanged();
    }

    /**
     * Errors stop the spinner, show the link as a plain image and redraw.
     */
    public void onError(Exception exc) {
        this.feedNew.setShowProgressBar(false);
        this.feedNew.setImage(this.linkCheck);
        this.eventDetailCollapse.adapter.notifyDataSetChanged();
    }
}
