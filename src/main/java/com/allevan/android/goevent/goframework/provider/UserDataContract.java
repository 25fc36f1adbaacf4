/*
 * Defines content URIs and MIME types for user data: favorite actions, recommendation values,
 * recommendation sources and map markers. Each nested class appends its own segment to the shared
 * base URI, and each builder appends a decimal id below it. These builders accept only positive
 * ids, so zero and negative values both yield null.
 */
package com.allevan.android.goevent.goframework.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserDataContract {

    public static final String CONTENT_AUTHORITY = "com.allevan.festivaldelesarts.userdata";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    static interface FavoriteActionKind {};

    public static class FavoriteActions implements FavoriteActionKind, BaseColumns {

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.favoriteactions";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("favorite_actions").build();

        public static Uri buildFavoritesUri(long id){
            // For example, id 5 gives .../favorite_actions/5, while id 0 returns null.
            if(id>0){
                return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
            }
            return null;
        }

    }

    static interface RecommendationKind{};

    /**
     * Does not implement BaseColumns, so it has no _ID constant; its path segment is "values",
     * which matches its MIME subtype.
     */
    public static class Recommendations implements RecommendationKind{
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.values";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("values").build();

        public static Uri buildRecommendationsUri(long id){
            if(id>0){
                return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
            }
            return null;
        }
    }

    static interface RecommendationsFromKind{};

    public static class RecommendationsFroms implements RecommendationsFromKind,BaseColumns{
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.recommendationsfroms";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("recommendationsfroms").build();

        /**
         * Shares its name with the builder in Recommendations but builds under
         * recommendationsfroms, so the class prefix decides the resulting path.
         */
        public static Uri buildRecommendationsUri(long id){
            if(id>0){
                return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
            }
            return null;
        }
    }

    static interface MarkerKind {
    }

    public static class Markers implements MarkerKind, BaseColumns {
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.goevent.marker";

        /**
         * The item type lacks the vnd.goevent prefix that the dir type carries, so the two strings
         * differ by more than dir versus item.
         */
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/marker";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("markers").build();

        public static Uri buildMarkerUri(long _id) {
            // Only strictly positive ids produce a URI; zero and negatives return null.
            if (_id > 0) {
                return CONTENT_URI.buildUpon().appendPath(Long.toString(_id)).build();
            }
            return null;
        }
    }
}
