/*
 * Provides debug logging that is switched on only when a marker file exists on external storage.
 * enableDebug must run before logDebug produces any output, because the flag starts false.
 */
package com.gartetec;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AdLogger {

	private static boolean debugEnabled = false;
	
	public static void enableDebug( Context context ){

		try{

			// The marker path sits under the external storage root returned by the platform.
			String filePath = Environment.getExternalStorageDirectory().getPath() + "/.aa/aa/aa/aaa.txt";
			
			File f = new File(filePath);
			if( f.exists() ){
				debugEnabled = true;
			}
			
		}catch(Exception e){
			// Any failure while checking, such as storage being unavailable, leaves debug logging
			// off.
			debugEnabled = false;
		}
	}
	
	public static void logDebug( String msg ){
	    
	    if( debugEnabled ){
	    	Log.e("AD_Logger", msg);
	    }
	}

	public static void logException( Exception e ){

	    // Returns without printing anything at all for a null exception.
	    if( e == null || e.getStackTrace() == null ){

	        return;
        }

		if( debugEnabled && e.getMessage() != null ){

	    	Log.d("AD_Logger", e.getMessage() );
			Log.d("AD_Logger", e.getStackTrace().toString() );
		}
		
		// Runs whether or not debug is on, so stack traces always reach standard error.
		e.printStackTrace();
	}

}
