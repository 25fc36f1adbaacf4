/*
 * Sets up a recent-search suggestions provider; the constructor passes the authority and
 * query-only mode to SearchRecentSuggestionsProvider, which stores and serves past queries.
 */
package com.allevan.android.goevent.goframework.search;

import android.content.SearchRecentSuggestionsProvider;

public class GOSearchRecentSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.allevan.festivaldelesarts.searchSuggestions";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public GOSearchRecentSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
