/*
 * Receives rich-link metadata for one feed comment and copies it into its FeedNew. Image, source
 * and title are set only when present, and the item is classified as "video" or "weblink". The
 * spinner is then cleared and the whole EventDetailCollapse adapter is refreshed so that the row
 * redraws.
 */
package com.activity;

import com.model.FeedNew;
import com.utils.StringChecker;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;

class FeedCommentPreviewListener implements ResponseListener {
    private EventDetailCollapse eventDetailCollapse;
    private FeedNew feedNew;
    private String linkCheck;

    FeedCommentPreviewListener(EventDetailCollapse eventDetailCollapse, FeedNew feedNew, String link) {
        this.eventDetailCollapse = eventDetailCollapse;
        this.feedNew = feedNew;
        this.linkCheck = link;
    }

    public void onData(MetaData metaData) {
        if (StringChecker.isNotBlank(metaData.getImageurl())) {
            this.feedNew.setImage(metaData.getImageurl());
        }
        // The source falls back from the site name to a substring match on the original link; if
        // none of these match, the existing source is left as it was.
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
            if (StringChecker.isNotBlank(metaData.getFavicon())) {
                this.feedNew.setSourceIcon(metaData.getFavicon());
            }
        }
        this.feedNew.setShowProgressBar(false);
        // The adapter is notified as a whole because the listener holds the item, not its
        // position.
        this.eventDetailCollapse.adapter.notifyDataSetChanged();
    }

    /**
     * On failure the raw link is kept as the comment and the spinner is cleared.
     */
    public void onError(Exception exc) {
        this.feedNew.setShowProgressBar(false);
        this.feedNew.setComment(this.linkCheck);
        this.eventDetailCollapse.adapter.notifyDataSetChanged();
    }
}
