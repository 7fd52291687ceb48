/*
 * Drives the RSS item content provider through the application's ContentResolver under Robolectric
 * and checks the results as short strings of concatenated titles, so "CAB" means rows C, A, B in
 * cursor order. Helpers insert rows and read them back, and each test builds its data from
 * insertThree or its own inserts. The assertions expect every test to begin with an empty table.
 */
package com.zalbevan.android.app.sportsnews.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zalbevan.android.app.sportsnews.provider.ZenNewsDb.RssItemTable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenNewsProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();

	/**
	 * Returns the provider's URI for the row, or null when the provider refuses it, as the
	 * empty-link case shows.
	 */
	private Uri insert(String title, String link, String pubDate) {
		ContentValues values = new ContentValues();
		values.put(RssItemTable.TITLE, title);
		values.put(RssItemTable.LINK, link);
		values.put(RssItemTable.PUB_DATE, pubDate);
		return resolver.insert(RssItemTable.CONTENT_URI, values);
	}

	/** Inserts B and A on one day and C on a later one, in that order. */
	private Uri[] insertThree() {
		// Insertion order fixes the ids: B gets the smallest and C the largest, and uris[0] is B
		// and uris[1] is A, which the min/max, update and delete tests rely on.
		return new Uri[] { insert("B", "http://b", "2026-12-01"), insert("A", "http://a", "2026-12-01"),
				insert("C", "http://c", "2026-12-02") };
	}

	/**
	 * A null projection returns all columns. Titles are appended in cursor order, so an empty
	 * result gives "".
	 */
	private String titles(Uri uri, String selection, String[] args, String sortOrder) {
		Cursor c = resolver.query(uri, null, selection, args, sortOrder);
		StringBuilder titles = new StringBuilder();
		while (c.moveToNext()) {
			titles.append(c.getString(c.getColumnIndex(RssItemTable.TITLE)));
		}
		c.close();
		return titles.toString();
	}

	@Test
	public void startsFromTheManifestAndReadsOneArticle() {
		Uri[] uris = insertThree();
		assertEquals("A", titles(uris[1], null, null, null));
	}

	@Test
	public void insertStoresEachLinkOnceAndRefusesNoLinkOrOtherUri() {
		Uri uri = insert("A", "http://a", null);
		// The returned URI is CONTENT_URI, a slash and the new row id.
		assertEquals(RssItemTable.CONTENT_URI + "/" + ContentUris.parseId(uri), uri.toString());
		// A second insert with the same link returns the first row's URI and adds no row, so the
		// list at the end still reads "A".
		assertEquals(uri, insert("A again", "http://a", null));
		// Missing values and an empty link both give null instead of an exception.
		assertNull(resolver.insert(RssItemTable.CONTENT_URI, new ContentValues()));
		assertNull(insert("Empty link", "", null));
		assertEquals("A", titles(RssItemTable.CONTENT_URI, null, null, null));
		ContentValues category = new ContentValues();
		category.put(RssItemTable.TITLE, "B");
		category.put(RssItemTable.LINK, "http://b");
		category.put(RssItemTable.CATEGORY, "Trades");
		assertNotNull(resolver.insert(RssItemTable.CONTENT_URI, category));
		// Inserting into a single-row URI is rejected with an exception.
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(uri, new ContentValues()));
	}

	@Test
	public void listIsNewestFirstThenByTitleUnlessTheCallerSortsOrSelects() {
		insertThree();
		// The default order puts C (2026-12-02) first, then A before B by title within 2026-12-01.
		// A caller's sort order replaces this entirely, giving "CBA". A selection filters it, and
		// a "limit/2" segment keeps the first two rows of the default order.
		assertEquals("CAB", titles(RssItemTable.CONTENT_URI, null, null, null));
		assertEquals("CBA", titles(RssItemTable.CONTENT_URI, null, null, "TITLE DESC"));
		assertEquals("B", titles(RssItemTable.CONTENT_URI, "TITLE = ?", new String[] { "B" }, null));
		assertEquals("CA", titles(Uri.withAppendedPath(RssItemTable.CONTENT_URI, "limit/2"), null, null, null));
	}

	@Test
	public void minAndMaxReturnTheSmallestAndLargestId() {
		insertThree();
		// The minimum-id URI yields B, the first row inserted, and the maximum-id URI yields C,
		// the last.
		assertEquals("B", titles(RssItemTable.CONTENT_MIN_INDEX_URI, null, null, null));
		assertEquals("C", titles(RssItemTable.CONTENT_MAX_INDEX_URI, null, null, null));
	}

	@Test
	public void updateOfOneRowKeepsTheCallersOrInsideItsId() {
		Uri[] uris = insertThree();
		ContentValues read = new ContentValues();
		read.put(RssItemTable.IS_READ, true);
		// The selection matches both B and C, but the row URI keeps it inside B's id, so only one
		// row changes.
		assertEquals(1, resolver.update(uris[0], read, "TITLE = ? OR TITLE = ?", new String[] { "B", "C" }));
		assertEquals("B", titles(RssItemTable.CONTENT_URI, "IS_READ = 1", null, null));
		// Only A and C are still unread, so two rows change and all three then list in default
		// order.
		assertEquals(2, resolver.update(RssItemTable.CONTENT_URI, read, "IS_READ IS NULL", null));
		assertEquals("CAB", titles(RssItemTable.CONTENT_URI, "IS_READ = 1", null, null));
	}

	@Test
	public void deleteOfOneRowKeepsTheCallersOrInsideItsId() {
		Uri[] uris = insertThree();
		// This is the delete counterpart: B's row URI confines the OR selection to B, and a later
		// list-level delete removes only C.
		assertEquals(1, resolver.delete(uris[0], "TITLE = ? OR TITLE = ?", new String[] { "B", "C" }));
		assertEquals("CA", titles(RssItemTable.CONTENT_URI, null, null, null));
		assertEquals(1, resolver.delete(RssItemTable.CONTENT_URI, "TITLE = ?", new String[] { "C" }));
		assertEquals("A", titles(RssItemTable.CONTENT_URI, null, null, null));
	}

	@Test
	public void observersHearOfUpdatesAndDeletesAndCursorsWatchTheirUri() {
		Uri[] uris = insertThree();
		List<Uri> changed = new ArrayList<>();
		// With notifyForDescendants set to false, the observer hears only notifications sent to
		// CONTENT_URI itself. Changing or deleting the single row B still reaches it.
		resolver.registerContentObserver(RssItemTable.CONTENT_URI, false, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				changed.add(uri);
			}
		});
		ContentValues read = new ContentValues();
		read.put(RssItemTable.IS_READ, true);
		resolver.update(uris[0], read, null, null);
		assertTrue(changed.contains(RssItemTable.CONTENT_URI));
		changed.clear();
		resolver.delete(uris[0], null, null);
		assertTrue(changed.contains(RssItemTable.CONTENT_URI));

		Uri limit = Uri.withAppendedPath(RssItemTable.CONTENT_URI, "limit/2");
		Cursor c = resolver.query(limit, null, null, null, null);
		// The cursor watches the exact URI it was queried with, including the limit segment.
		assertEquals(limit, c.getNotificationUri());
		c.close();
	}

	@Test
	public void typesAreMultipleForListsAndSingleForOneRow() {
		assertEquals(RssItemTable.MIME_TYPE_MULTIPLE, resolver.getType(RssItemTable.CONTENT_URI));
		assertEquals(RssItemTable.MIME_TYPE_MULTIPLE,
				resolver.getType(Uri.withAppendedPath(RssItemTable.CONTENT_URI, "limit/5")));
		assertEquals(RssItemTable.MIME_TYPE_SINGLE,
				resolver.getType(ContentUris.withAppendedId(RssItemTable.CONTENT_URI, 1)));
		assertEquals(RssItemTable.MIME_TYPE_SINGLE, resolver.getType(RssItemTable.CONTENT_MIN_INDEX_URI));
		assertEquals(RssItemTable.MIME_TYPE_SINGLE, resolver.getType(RssItemTable.CONTENT_MAX_INDEX_URI));
		// A path segment the provider does not recognise makes getType throw.
		assertThrows(IllegalArgumentException.class,
				() -> resolver.getType(Uri.withAppendedPath(RssItemTable.CONTENT_URI, "other")));
	}

	@Test
	public void olderDatabaseIsRebuiltEmptyOnStart() {
		// A database with an older table shape, one row and a version one below DB_VERSION is
		// written before the provider opens it. The empty list and the successful insert
		// afterwards show that it is rebuilt with the current schema.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(ZenNewsDb.DB_FILE), null);
		old.execSQL("CREATE TABLE RSS_ITEM (_id INTEGER PRIMARY KEY, TITLE TEXT, LINK TEXT)");
		ContentValues row = new ContentValues();
		row.put(RssItemTable.TITLE, "Old");
		row.put(RssItemTable.LINK, "http://old");
		old.insert(RssItemTable.TABLE_NAME, null, row);
		old.setVersion(ZenNewsDb.DB_VERSION - 1);
		old.close();

		assertEquals("", titles(RssItemTable.CONTENT_URI, null, null, null));
		assertNotNull(insert("New", "http://new", "2026-12-01"));
	}
}
