/*
 * Serves the RSS item table through a ContentProvider. A static UriMatcher maps the five rssitems
 * paths to integer codes, and query, insert, update, delete and getType each switch on that code,
 * throwing IllegalArgumentException for any unmatched URI. onCreate opens the writable database
 * through DatabaseHelper and keeps it in the static mDb that the other methods read. Insert
 * accepts only the collection URI and first looks up the LINK value, so a known article yields its
 * existing row id. Update and delete then notify the two list URIs.
 */
package com.zalbevan.android.app.sportsnews.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalbevan.android.app.sportsnews.BuildConfig;
import com.zalbevan.android.app.sportsnews.Config;
import com.zalbevan.android.app.sportsnews.provider.ZenNewsDb.RssItemTable;

public class ZenNewsProvider extends ContentProvider {
	
	private static final String TAG = ZenNewsProvider.class.getSimpleName();
	/**
	 * Built from the application id, so this authority, and every content URI in ZenNewsDb that
	 * embeds it, changes along with that id.
	 */
	public static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".provider";
	
	private static UriMatcher URI_MATCHER = null;

	private static final int TYPE_RSSITEM_MULTI = 0;
	private static final int TYPE_RSSITEM_SINGLE = 1;
	private static final int TYPE_RSSITEM_MULTI_LIMIT = 2;
	private static final int TYPE_RSSITEM_MIN = 3;
	private static final int TYPE_RSSITEM_MAX = 4;
    
	/**
	 * Static, so every instance in the process shares it; it stays null until onCreate has run.
	 */
	public static SQLiteDatabase mDb;

	static {
		// With NO_MATCH, any unregistered path matches as -1 and falls to the default branch that
		// throws.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, RssItemTable.PATH_MULTIPLE, TYPE_RSSITEM_MULTI);
		URI_MATCHER.addURI(AUTHORITY, RssItemTable.PATH_SINGLE, TYPE_RSSITEM_SINGLE);
		URI_MATCHER.addURI(AUTHORITY, RssItemTable.PATH_MULTIPLE_LIMIT, TYPE_RSSITEM_MULTI_LIMIT);
		URI_MATCHER.addURI(AUTHORITY, RssItemTable.PATH_MIN_INDEX, TYPE_RSSITEM_MIN);
		URI_MATCHER.addURI(AUTHORITY, RssItemTable.PATH_MAX_INDEX, TYPE_RSSITEM_MAX);
	}
	
	@Override
	public boolean onCreate() {
		mDb = new DatabaseHelper(getContext()).getWritableDatabase();
		
		return (mDb != null);
	}

	@Override
	public String getType(Uri uri) {
		
		String mimeType ;
		
		switch (URI_MATCHER.match(uri)) {
		case TYPE_RSSITEM_MULTI_LIMIT:
		case TYPE_RSSITEM_MULTI:
			mimeType = RssItemTable.MIME_TYPE_MULTIPLE;
			break;
		
		case TYPE_RSSITEM_SINGLE:
		// Min and max are reported as single items because query limits them to one row.
		case TYPE_RSSITEM_MIN:
		case TYPE_RSSITEM_MAX:
			mimeType = RssItemTable.MIME_TYPE_SINGLE;
			break;

		default:
			throw new IllegalArgumentException("Unknown URI + " + uri);
		}

		return mimeType;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String sort = null;        
		String limit = null;        
		
		
		switch (URI_MATCHER.match(uri)) {
		case TYPE_RSSITEM_MULTI:
			qb.setTables(RssItemTable.TABLE_NAME);
			sort = RssItemTable.DEFAULT_SORT_ORDER;
			break;

		case TYPE_RSSITEM_MULTI_LIMIT:
			qb.setTables(RssItemTable.TABLE_NAME);
			sort = RssItemTable.DEFAULT_SORT_ORDER;
			// For rssitems/limit/25 the segments are rssitems, limit, 25, so "25" becomes the
			// LIMIT clause; the "#" pattern admits only digits here.
			limit = uri.getPathSegments().get(2); 
			if (Config.DEBUG) Log.d(TAG, "[query] multi query w/ limit, limit = " + limit);
			break;
			
		case TYPE_RSSITEM_SINGLE:
			qb.setTables(RssItemTable.TABLE_NAME);
			// The id goes in unquoted; the matcher only admits digits for this segment, giving a
			// clause such as "_id = 42".
			qb.appendWhere(RssItemTable._ID + " = "
					+ uri.getPathSegments().get(1));
			sort = RssItemTable.DEFAULT_SORT_ORDER;

			break;

		case TYPE_RSSITEM_MIN:
			qb.setTables(RssItemTable.TABLE_NAME);
			sort = RssItemTable.SORT_ORDER_ID_ASC;
			limit = "1"; 
			break;
			
		case TYPE_RSSITEM_MAX:
			qb.setTables(RssItemTable.TABLE_NAME);
			sort = RssItemTable.SORT_ORDER_ID_DESC;
			limit = "1";
			break;
				
		default:
			throw new IllegalArgumentException("Unknown URI + " + uri);
		}
		
		// A caller's sort order replaces the default, even for min and max, which then return the
		// first row of that order instead of the lowest or highest _id.
		if (!TextUtils.isEmpty(sortOrder)) {
			sort = sortOrder;
		}

		String groupBy = null;
		String having = null;

		Cursor c = qb.query(mDb, projection, selection, selectionArgs, groupBy,
				having, sort, limit);
		// The cursor watches the exact requested URI, so it reacts to notifyChange calls on that
		// URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		// Stays 0 when LINK is missing or empty: the lookup is skipped, 0 is not below zero so
		// nothing is inserted, and the method returns null.
		long rowId = 0;
		ContentValues values;

		if (initialValues == null) {
			values = new ContentValues();
		} else {
			values = new ContentValues(initialValues);
		}

		switch (URI_MATCHER.match(uri)) {
		case TYPE_RSSITEM_MULTI:
			String linkName = values.getAsString(RssItemTable.LINK);
			if (!TextUtils.isEmpty(linkName)) {
				// Returns an existing row id, or -1 when the link is not stored yet.
				rowId = findArticleByLink(linkName);
			}

			if (rowId < 0) {
				// SQLiteDatabase.insert returns -1 on failure, which leads to a null result below.
				rowId = mDb.insert(RssItemTable.TABLE_NAME, "", values);
			}
			Uri itemUri = RssItemTable.CONTENT_URI;

			if (rowId > 0) {
				itemUri = ContentUris.withAppendedId(itemUri, rowId);
			} else {
				itemUri = null;
			}

			return itemUri;

		default:
			throw new IllegalArgumentException("Unknown URI + " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		
		int count;
		
		switch (URI_MATCHER.match(uri)) {
		case TYPE_RSSITEM_MULTI:
			count = mDb.update(RssItemTable.TABLE_NAME, values, selection, selectionArgs);
			break;
			
		case TYPE_RSSITEM_SINGLE:

			StringBuilder sbuf = new StringBuilder(
					RssItemTable._ID);
			// For rssitems/42 with selection "IS_READ=0", the clause becomes "_id=42 AND
			// (IS_READ=0)", and selectionArgs still bind to the caller's placeholders.
			sbuf.append("=").append(uri.getPathSegments().get(1));

			if (!TextUtils.isEmpty(selection)) {
				sbuf.append(" AND (").append(selection).append(")");
			}

			count = mDb.update(RssItemTable.TABLE_NAME, values, sbuf
					.toString(), selectionArgs);
			break;
			
		default:
			throw new IllegalArgumentException("Unknown URI + " + uri);
		}
		
		// Runs after any matched update, even when no row changed.
		notifyQueryUris();
		
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		int count;
		
		switch (URI_MATCHER.match(uri)) {
		case TYPE_RSSITEM_MULTI:
			count = mDb.delete(RssItemTable.TABLE_NAME, selection, selectionArgs);
			break;
		case TYPE_RSSITEM_SINGLE:
			StringBuilder sbuf = new StringBuilder(RssItemTable._ID);
			sbuf.append("=").append(uri.getPathSegments().get(1));
			if (!TextUtils.isEmpty(selection)) {
				sbuf.append(" AND (").append(selection).append(")");
			}
			count = mDb.delete(RssItemTable.TABLE_NAME, sbuf.toString(), selectionArgs);
			break;

		default: 
			throw new IllegalArgumentException("Unknown URI + " + uri);
		}
		
		notifyQueryUris();
        
        return count;
	}
	
	private long findArticleByLink(String linkUrl) {
		// -1 means not found; insert treats any negative value as absent.
		long rowId = -1;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables(RssItemTable.TABLE_NAME);
		qb.appendWhere(RssItemTable.LINK + " = ");
		// The link is quoted and escaped here, so a link that contains an apostrophe still forms a
		// valid SQL literal.
		qb.appendWhereEscapeString(linkUrl);
		Cursor c = qb.query(mDb, new String[] { RssItemTable._ID }, null, null, null, null, null);
		if (c != null) {
			// LINK is UNIQUE, so at most one row can match.
			if (c.moveToFirst()) {
				rowId = c.getLong(c.getColumnIndex(RssItemTable._ID));
			}
			c.close();
		}

		return rowId;
	}
	
	private void notifyQueryUris() {
		ContentResolver cr = getContext().getContentResolver();
		cr.notifyChange(RssItemTable.CONTENT_URI, null);
		cr.notifyChange(RssItemTable.CONTENT_LIMIT_URI, null);
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, ZenNewsDb.DB_FILE, null, ZenNewsDb.DB_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			if (Config.INFO) Log.i(TAG, "[DatabaseHelper.onCreate()]");
			db.execSQL(RssItemTable.CREATE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the exact 2 to 3 step keeps the table and deletes its rows; any other step,
			// such as 5 to 6, drops the table and rebuilds it through onCreate.
			if ((newVersion == 3) && (oldVersion == 2)) {
				db.execSQL("DELETE FROM " + RssItemTable.TABLE_NAME);
				if (Config.INFO) Log.i(TAG, "[DatabaseHelper.onUpgrade()] v2 -> v3 purge table rows in " + RssItemTable.TABLE_NAME);
			} else {
				db.execSQL("DROP TABLE IF EXISTS " + RssItemTable.TABLE_NAME);
				onCreate(db);
				if (Config.INFO) Log.i(TAG, "[DatabaseHelper.onUpgrade()] v1 -> v3 drop table " + RssItemTable.TABLE_NAME);
			}
		}
	}
}
