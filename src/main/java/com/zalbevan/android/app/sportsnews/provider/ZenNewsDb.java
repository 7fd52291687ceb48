/*
 * Schema constants for the one table of RSS items. ZenNewsProvider registers the path strings with
 * its UriMatcher, returns the MIME types from getType, and applies the sort orders in query. Its
 * DatabaseHelper runs CREATE_SQL and passes DB_FILE and DB_VERSION to SQLiteOpenHelper.
 */
package com.zalbevan.android.app.sportsnews.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class ZenNewsDb {
    public static final String MIME_DIR_PREFIX = "vnd.android.cursor.dir";

    public final static String MIME_ITEM_PREFIX = "vnd.android.cursor.item";

    /**
     * Raising this makes the provider's helper run onUpgrade on an existing database, and every
     * step except 2 to 3 drops the table with all stored items.
     */
    public final static int DB_VERSION = 6;

    public final static String DB_FILE = "${_team?cap_first}News.db";

    public static final class RssItemTable implements BaseColumns {
        public static final String TABLE_NAME = "RSS_ITEM";
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + ZenNewsProvider.AUTHORITY + "/rssitems");
        /**
         * The "#" stays as literal text in this Uri, as in the matcher pattern, and
         * notifyQueryUris sends change notifications to this exact Uri.
         */
        public static final Uri CONTENT_LIMIT_URI = Uri.parse("content://"
                + ZenNewsProvider.AUTHORITY + "/rssitems/limit/#");
        /**
         * query answers this with the row of lowest _id, by sorting on _id ascending and limiting
         * to one row; the max Uri below does the same with a descending sort.
         */
        public static final Uri CONTENT_MIN_INDEX_URI = Uri.parse("content://"
                + ZenNewsProvider.AUTHORITY + "/rssitems/min");
        public static final Uri CONTENT_MAX_INDEX_URI = Uri.parse("content://"
                + ZenNewsProvider.AUTHORITY + "/rssitems/max");
        
        /**
         * For these paths the matcher splits on "/", so the id of PATH_SINGLE is path segment 1
         * and the count of PATH_MULTIPLE_LIMIT is segment 2.
         */
        public static final String PATH_MULTIPLE = "rssitems";
        public static final String PATH_MAX_INDEX = "rssitems/max";
        public static final String PATH_MIN_INDEX = "rssitems/min";
        public static final String PATH_MULTIPLE_LIMIT = "rssitems/limit/#";
        public static final String PATH_SINGLE = "rssitems/#";
        public static final String MIME_TYPE_SINGLE = MIME_ITEM_PREFIX
                + "/vnd.zalbevan.rssitem";
        public static final String MIME_TYPE_MULTIPLE = MIME_DIR_PREFIX
                + "/vnd.zalbevan.rssitem";
        public static final String MIME_ITEM = "vnd.zalbevan.rssitem";
        /**
         * The default order for list, limit and single queries unless a caller passes its own;
         * PUB_DATE is TEXT, so dates are compared as strings.
         */
        public static final String DEFAULT_SORT_ORDER = "PUB_DATE DESC, TITLE ASC";
        public static final String SORT_ORDER_ID_ASC = "_id ASC";
        public static final String SORT_ORDER_ID_DESC = "_id DESC";
        /**
         * first field always ID in cursor query!!! IS_READ column holds the read/unread state
         */
        public static final String TITLE = "TITLE";
        public static final String LINK = "LINK";
        public static final String DESCRIPTION = "DESCRIPTION";
        public static final String PUB_DATE = "PUB_DATE";
        public static final String CREATOR = "CREATOR";
        public static final String AUTHOR = "AUTHOR";
        public static final String CATEGORY = "CATEGORY";
        public static final String CONTENT = "CONTENT";
        public static final String IS_READ = "IS_READ";
        /**
         * Because LINK is NOT NULL UNIQUE, the provider's insert first looks a link up and returns
         * the existing row rather than adding a second one.
         */
        public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                + "( " + _ID + " INTEGER PRIMARY KEY, " + TITLE
                + " TEXT NOT NULL, " + LINK + " TEXT NOT NULL UNIQUE, "
                + DESCRIPTION + " TEXT, " + PUB_DATE + " TEXT, " + CREATOR
                + " TEXT, " + AUTHOR + " TEXT, " + CATEGORY + " TEXT, " + CONTENT + " TEXT, "
                + IS_READ + " BOOLEAN );";
    }

}
