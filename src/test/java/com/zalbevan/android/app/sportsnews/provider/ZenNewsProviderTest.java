package com.zalbevan.android.app.sportsnews.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zalbevan.android.app.sportsnews.provider.ZenNewsDb.RssItemTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenNewsProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Uri insert(String title, String link, String pubDate) {
		ContentValues values = new ContentValues();
		values.put(RssItemTable.TITLE, title);
		values.put(RssItemTable.LINK, link);
		values.put(RssItemTable.PUB_DATE, pubDate);
		return resolver.insert(RssItemTable.CONTENT_URI, values);
	}

	@Test
	public void startsFromTheManifestAndStoresAnArticle() {
		Uri uri = insert("Opener", "http://example.com/1", "2026-12-01");
		Cursor c = resolver.query(uri, null, null, null, null);
		c.moveToFirst();
		assertEquals("Opener", c.getString(c.getColumnIndex(RssItemTable.TITLE)));
		c.close();
	}
}
