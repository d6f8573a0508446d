/*
 * Static helpers for downloads: a User-Agent built once from Build fields, MIME-type
 * normalization, a connectivity check and file creation.
 */
package app.download.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

final public class DownloadUtils {

    /** HTTP request user agent */
    public static final String USER_AGENT;

    static {
    	StringBuilder sb = new StringBuilder();
    	boolean isLineage = !TextUtils.isEmpty(android.os.Build.VERSION.RELEASE);
    	boolean hasId = !TextUtils.isEmpty(android.os.Build.ID);
    	// The model appears only on release builds, where CODENAME is "REL"; the build ID is added
    	// independently.
    	boolean hasModel = !TextUtils.isEmpty(android.os.Build.MODEL)
    			&& "REL".equals(android.os.Build.VERSION.CODENAME);
    	
    	sb.append("MultiThreadDownloader");
    	if (isLineage) {
    		sb.append("/").append(android.os.Build.VERSION.RELEASE);
    	}
    	
    	// Example: RELEASE "13", MODEL "X1", ID "ABC" and CODENAME "REL" give
    	// "MultiThreadDownloader/13 (Linux; U; Android 13; X1 Build/ABC)".
    	sb.append(" (Linux; U; Android");
    	if (isLineage) {
    		sb.append(" ").append(android.os.Build.VERSION.RELEASE);
    	}
    	
    	if (hasModel || hasId) {
    		sb.append(";");
    		
    		if (hasModel) {
    			sb.append(" ").append(android.os.Build.MODEL);
    		}
    		
    		if (hasId) {
    			sb.append(" Build/").append(android.os.Build.ID);
    		}
    	}
    	
    	sb.append(")");
    	
    	USER_AGENT = sb.toString();
    }
    
    /**
     * Normalizes a MIME type.
     * 
     * @param type a MIME type
     * @return the normalized MIME type, or {@code null} if {@code type} is {@code null}
     */
	public static String normalizeContentType(String type) {
		if (type == null) return null;
		    	
		// Lowercases and drops parameters, so "Text/HTML; charset=UTF-8" becomes "text/html"; a
		// space before ';' stays, so "text/html ;x" gives "text/html ".
		type = type.trim().toLowerCase();
		int end = type.indexOf(';');
		    	
		if (end != -1){
			type = type.substring(0, end);
		}
		
		return type;
	}

	public static boolean isNetworkAvailable(Context context, boolean isWifi){
		try{
			// Any exception, such as a SecurityException without network-state permission, is
			// caught and reported as no network.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if(isWifi){
				// With isWifi true, only a connected Wi-Fi network counts; connected mobile data
				// returns false.
				return (activeNetwork != null && activeNetwork.isConnected()  && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
			} else {
				return (activeNetwork != null && activeNetwork.isConnected());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
    /**
     * Synchronized on the class so concurrent callers do not race on the same directory or file.
     * Returns true if the file already exists or is created, and false if the directory cannot be
     * made, creation fails, or an IOException occurs.
     */
    public static synchronized boolean ensureFile(String path, String fileName) {
    	boolean isOk = true;
		try {
			File storageDir = new File(path);
			if (storageDir.exists() || storageDir.mkdirs()) {
				File file = new File(storageDir, fileName);
				if (!file.exists()) {
					isOk = file.createNewFile();
				}
			} else {
				isOk = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			isOk = false;
		}
        return isOk;
    }	
}
