/*
 * Serves recent search queries from the platform's suggestions database, under a fixed AUTHORITY
 * that callers also use to build the provider's content URI.
 */
package com.syledor.tapatalkdrodiforums.directory;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Holds the saved search suggestions under its own class name as the authority, which the settings
 * screen clears.
 */
public class SearchDirectorySuggestionProvider extends SearchRecentSuggestionsProvider
{
    public static final String AUTHORITY = "com.syledor.tapatalkdrodiforums.directory.SearchDirectorySuggestionProvider";
    public static final int MODE = DATABASE_MODE_QUERIES;

    public SearchDirectorySuggestionProvider() {
        // setupSuggestions must run in the constructor, before the platform calls the provider's
        // onCreate.
        setupSuggestions(AUTHORITY, MODE);
    }
}
