/*
 * Defines the content URIs and MIME types for tweet and RSS feed data under one provider
 * authority, so callers and the provider agree on paths. Each nested class appends its own segment
 * to the shared base URI, and its builders add an id or type segment below that.
 */
package com.allevan.android.goevent.goframework.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class FeedContract {

    public static final String CONTENT_AUTHORITY = "com.allevan.festivaldelesarts.feed";
    /**
     * Root of every URI in this class, built once from the authority with the content scheme.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    static interface TweetKind {}

    public static class Tweets implements TweetKind, BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("tweets").build();

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.twitter";

        public static Uri buildTweetUri(long id) {
            // A negative id yields null instead of a URI, so callers must check for it; zero is
            // accepted, e.g. id 0 gives .../tweets/0.
            if(id<0){return null;}
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    static interface RssKind {}

    public static class Rss implements RssKind, BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("rss").build();


        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.rss";
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/rss";

        public static Uri buildRssUri(long id) {
            if(id<0){return null;}
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }

        /**
         * The type is not range-checked; e.g. type 3 gives .../rss/rss_type/3, nested under the
         * RSS list URI.
         */
        public static Uri buildRssUriForType(int type){
            return CONTENT_URI.buildUpon().appendPath("rss_type").appendPath(Integer.toString(type)).build();
        }
    }



}
