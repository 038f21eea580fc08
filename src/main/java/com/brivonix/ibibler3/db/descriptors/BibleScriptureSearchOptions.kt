/*
 * Stores the Bible search settings in one private SharedPreferences file, with a static getter and
 * setter pair for each setting on the companion object. Every getter opens the file through the
 * given Context and returns a default when the key is absent, so a fresh install reads usable
 * values. Setters write one key at a time with apply, so a getter called right after a setter
 * already sees the new value. Nothing is cached in the class; the preferences file is the only
 * shared state.
 */
package com.brivonix.ibibler3.db.descriptors

import android.content.Context

class BibleScriptureSearchOptions {
    companion object {
        /**
         * Every setting below lives in this one file; renaming it makes all saved values fall back
         * to their defaults.
         */
        private const val PREFERENCES = "com.brivonix.ibibler3.prefs"

        /**
         * Codes saved under SEARCH_IN to choose which text a search looks in; NORMAL is also the
         * default.
         */
        const val OPTION_SCRIPTURE_TYPE_NORMAL = "N"
        const val OPTION_SCRIPTURE_TYPE_STRONG = "S"
        const val OPTION_SCRIPTURE_TYPE_TITLES = "T"

        private const val IS_FULL_MATCH = "BIBLE_SEARCH_IS_FULL_MATCH"
        fun getIsFullMatch(ctx: Context): Boolean {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            // Defaults to true when nothing is saved, while case sensitivity, phrase and book
            // filtering default to false.
            return settings.getBoolean(IS_FULL_MATCH, true)
        }

        fun setIsFullMatch(ctx: Context, value: Boolean) {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putBoolean(IS_FULL_MATCH, value)
            // apply instead of commit: the in-memory value changes at once, the disk write happens
            // in the background, and no success result is returned.
            editor.apply()
        }

        private const val IS_CASE_SENSITIVE = "BIBLE_SEARCH_IS_CASE_SENSITIVE"
        fun getIsCaseSensitive(ctx: Context): Boolean {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            return settings.getBoolean(IS_CASE_SENSITIVE, false)
        }

        fun setIsCaseSensitive(ctx: Context, value: Boolean) {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putBoolean(IS_CASE_SENSITIVE, value)
            editor.apply()
        }

        private const val IS_PHRASE = "BIBLE_SEARCH_IS_PHRASE"
        fun getIsPhrase(ctx: Context): Boolean {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            return settings.getBoolean(IS_PHRASE, false)
        }

        fun setIsPhrase(ctx: Context, value: Boolean) {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putBoolean(IS_PHRASE, value)
            editor.apply()
        }

        private const val IS_FILTERED_BY_BOOKS = "BIBLE_SEARCH_IS_FILTERED_BY_BOOKS"
        fun getIsFilteredByBooks(ctx: Context): Boolean {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            return settings.getBoolean(IS_FILTERED_BY_BOOKS, false)
        }

        fun setIsFilteredByBooks(ctx: Context, value: Boolean) {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putBoolean(IS_FILTERED_BY_BOOKS, value)
            editor.apply()
        }

        private const val FILTERED_BOOK_FROM = "BIBLE_SEARCH_FILTER_BOOK_FROM"
        fun getFilteredBookFrom(ctx: Context): Int {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            // Both bounds default to 40, so an unset range spans the single book index 40 to 40.
            return settings.getInt(FILTERED_BOOK_FROM, 40)
        }

        fun setFilteredBookFrom(ctx: Context, value: Int) {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putInt(FILTERED_BOOK_FROM, value)
            editor.apply()
        }

        private const val FILTERED_BOOK_TO = "BIBLE_SEARCH_FILTER_BOOK_TO"
        fun getFilteredBookTo(ctx: Context): Int {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            return settings.getInt(FILTERED_BOOK_TO, 40)
        }

        fun setFilteredBookTo(ctx: Context, value: Int) {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putInt(FILTERED_BOOK_TO, value)
            editor.apply()
        }

        private const val SEARCH_IN = "BIBLE_SEARCH_SEARCH_IN"
        fun getSearchIn(ctx: Context): String {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            // The non-null assertion holds because the default is returned for a missing key; any
            // stored string comes back as is, even one outside the three codes.
            return settings.getString(SEARCH_IN, OPTION_SCRIPTURE_TYPE_NORMAL)!!
        }

        fun setSearchIn(ctx: Context, value: String) {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putString(SEARCH_IN, value)
            editor.apply()
        }

        private const val PAGE_SIZE = "BIBLE_SEARCH_PAGE_SIZE"
        fun getPageSize(ctx: Context): Int {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            // Defaults to 20; a stored value is returned unchanged, with no range check.
            return settings.getInt(PAGE_SIZE, 20)
        }

        fun setPageSize(ctx: Context, pageSize: Int) {
            val settings = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putInt(PAGE_SIZE, pageSize)
            editor.apply()
        }
    }

}
