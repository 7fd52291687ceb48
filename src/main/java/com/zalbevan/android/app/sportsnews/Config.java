package com.zalbevan.android.app.sportsnews;

/**
 * Log switches of the app, on in debug builds only.
 */
public final class Config {

	/**
	 * Both switches follow BuildConfig.DEBUG, so release builds log neither level.
	 */
	public static final boolean DEBUG = BuildConfig.DEBUG;
	public static final boolean INFO = BuildConfig.DEBUG;

}
