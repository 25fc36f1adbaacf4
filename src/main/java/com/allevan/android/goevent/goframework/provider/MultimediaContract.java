/*
 * Defines content URIs and MIME types for photos, albums and videos under one multimedia
 * authority. Each nested class appends its own segment to the shared base URI, and the per-item
 * builders append a decimal id. The album-photos builder reaches from Photos into Albums, so a
 * photo list can be addressed beneath a single album.
 */
package com.allevan.android.goevent.goframework.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class MultimediaContract {

    public static final String CONTENT_AUTHORITY = "com.allevan.festivaldelesarts.multimedia";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    interface PhotoKind {
    }

    public static class Photos implements PhotoKind, BaseColumns {

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.photo";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.photo";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("photos").build();

        /**
         * For id 42 this returns .../photos/42, the same shape ContentUris.withAppendedId would
         * give.
         */
        public static Uri buildPhotoUri(long _id) {
            // Negative ids return null and zero is allowed, so callers must null-check before
            // querying.
            if (_id < 0) {
                return null;
            }
            return CONTENT_URI.buildUpon().appendPath(Long.toString(_id)).build();
        }

        /**
         * Builds a photo list scoped to one album, e.g. album 7 gives .../albums/7/photos.
         */
        public static Uri buildPhotosForAlbumUri(long _id) {
            if (_id < 0) {
                return null;
            }

            // Builds from Albums.CONTENT_URI rather than this class's own URI, so the result's
            // path starts with albums and not photos.
            return Albums.CONTENT_URI
                    .buildUpon()
                    .appendPath(Long.toString(_id))
                    .appendPath("photos")
                    .build();
        }
    }

    interface AlbumKind {
    }

    public static class Albums implements AlbumKind, BaseColumns {

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.album";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.album";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("albums").build();

        /**
         * Same rule as the photo builders: negative ids give null, zero and above give
         * .../albums/<id>.
         */
        public static Uri buildAlbumUri(long _id) {
            if (_id < 0) {
                return null;
            }
            return CONTENT_URI.buildUpon().appendPath(Long.toString(_id)).build();
        }
    }

    interface VideoKind {
    }

    public static class Videos implements VideoKind, BaseColumns {

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.video";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.goevent.video";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("videos").build();

        /**
         * Negative ids give null; otherwise the id is appended as a decimal segment under videos.
         */
        public static Uri buildVideoUri(long _id) {
            if (_id < 0) {
                return null;
            }
            return CONTENT_URI.buildUpon().appendPath(Long.toString(_id)).build();
        }
    }


}
