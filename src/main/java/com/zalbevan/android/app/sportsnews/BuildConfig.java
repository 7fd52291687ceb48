package com.zalbevan.android.app.sportsnews;

/**
 * Automatic generated class.
 * Modification by hand is useless.
 * 
 */
public final class BuildConfig {
	
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.zalbevan.android.app.nba.hornetsnews";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "nbaPelicans";
	public static final int VERSION_CODE = 27;
	public static final String VERSION_NAME = "4.1.0";

}
