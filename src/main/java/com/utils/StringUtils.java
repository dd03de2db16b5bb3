package com.utils;

/**
 * Shared constants of the API calls.
 */
public class StringUtils {

    /**
     * API base; callers append "index.php/v1/...", so it ends in "/".
     */
    public static final String API_URL_HEADER_FOR_VISITOR_AND_SPEAKER = "https://api.events.example/";

    /**
     * Page size of the paged list requests; a page shorter than this is the last one.
     */
    public static final int MAX_RESULT = 30;
}
