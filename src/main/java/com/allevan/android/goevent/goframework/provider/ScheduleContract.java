/*
 * Declares the content URIs and MIME types for the schedule data: tags, home screen entries, app
 * configuration, texts, dates, events, venues, artists, shows and performances. Every nested class
 * derives its CONTENT_URI by appending one path segment to the shared base URI, and pairs a dir
 * type for lists with an item type for single rows. None of these classes offers an id builder, so
 * item URIs must be formed by the caller. Only some classes implement BaseColumns, so only those
 * inherit the _ID and _COUNT column names.
 */
package com.allevan.android.goevent.goframework.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class ScheduleContract {

    public static final String CONTENT_AUTHORITY = "com.allevan.festivaldelesarts.schedule";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Has no members; Events, Venues and Artists implement it alongside their own kind interface,
     * so it only groups those three types together.
     */
    static interface ScheduleSearchableKind {
    }

    static interface ScheduleTagKind {}

    /**
     * Tag does not implement BaseColumns, so it exposes no _ID or _COUNT constants; the same holds
     * for MobileHomeScreen, AppConfig and Texts.
     */
    public static class Tag implements ScheduleTagKind {
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.tag";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.tag";

        /**
         * The path segment is singular "tag", unlike the plural segments of most other classes, so
         * any URI matching must use this exact spelling.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("tag").build();
    }

    static interface ScheduleMobileHomeScreenKind {}

    public static class MobileHomeScreen implements ScheduleMobileHomeScreenKind {
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.mobile_home_screen";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.mobile_home_screen";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("mobile_home_screen").build();
    }


    static interface ScheduleAppConfigKind {}

    public static class AppConfig implements ScheduleAppConfigKind {
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.app_config";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.app_config";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("app_config").build();
    }


    static interface ScheduleTextKind {}

    public static class Texts implements ScheduleTextKind {
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.text";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.text";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("texts").build();
    }

    static interface ScheduleDateKind {
    }

    public static class Dates implements ScheduleDateKind, BaseColumns {
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.date";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.date";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("dates").build();
    }

    static interface ScheduleEventKind {}

    /**
     * Events, Venues and Artists are the three classes here that implement ScheduleSearchableKind.
     */
    public static class Events implements ScheduleEventKind, ScheduleSearchableKind, BaseColumns {
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.event";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.event";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("events").build();
    }


    static interface ScheduleVenueKind {}

    public static class Venues implements ScheduleVenueKind, ScheduleSearchableKind, BaseColumns {
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.venue";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.venue";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("venues").build();
    }

    /**
     * This interface lacks the static modifier, but an interface nested in a class is implicitly
     * static, so it behaves exactly like its siblings.
     */
    interface ScheduleArtistKind {}

    public static class Artists implements ScheduleArtistKind, ScheduleSearchableKind, BaseColumns {
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.artist";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.artist";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("artists").build();
    }

    static interface ScheduleShowKind {}

    public static class Shows implements ScheduleShowKind, BaseColumns {

        /**
         * The MIME subtype is "play" while the path segment is "shows", so any mapping from URI to
         * type must pair these exact strings.
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.play";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.play";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("shows").build();

    }

    static interface SchedulePerformanceKind {}

    public static class Performances implements SchedulePerformanceKind, BaseColumns {

        /**
         * The MIME subtype is "cast" while the path segment is "performances"; as with Shows, the
         * names do not line up.
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.cast";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.cast";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("performances").build();
    }

}
