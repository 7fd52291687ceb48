package com.zalbevan.android.app.sportsnews;

/**
 * Automatic generated class.
 * Modification by hand is useless.
 * 
 */
public final class Manifest {
	
	public static final class permission {
		/**
		 * Permission name built on the application ID, so that only this package can receive its
		 * cloud-to-device messages.
		 */
		public static final String C2D_MESSAGE = "com.zalbevan.android.app.nba.hornetsnews.permission.C2D_MESSAGE";
	}
	
	
}
