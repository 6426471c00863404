/*
 * Gathers app and device facts for building a request: the SDK level parsed once at class load,
 * version numbers taken from the APP_VERSION_LORMELIO string resource, and per-key identifiers
 * cached in the "VersionPreferences" preferences. buildQueryString combines getAppVersionString,
 * stripVersionPrefix and getOrCreateId, then puts an MD5 hash of selected values into the sid
 * parameter.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfoUtils {
	
	private static int versionSdk;
	
	static {
		
        // default
        versionSdk = 5;
        
        // parse
		try {
			// If Build.VERSION.SDK is not a plain integer, the exception is swallowed and
			// versionSdk keeps its default of 5.
			versionSdk = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {}
	}

    public static final int getSdkVersion() {
        return versionSdk;
    }

    public static String getAppVersion(Context context) {
        String version_string = getAppVersionString(context);
        String version = "0.0.0";

        // Takes the first three dot-separated digit runs; e.g. "App 2.10.3-beta" yields "2.10.3",
        // while a string with no such triple leaves "0.0.0" and logs an error.
        Pattern p = Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+");
        Matcher m = p.matcher(version_string);

        if (m.find()) {
            String group = m.group();
            version = group.substring(0, group.length());
        }

        // version naming check
        if (version.equalsIgnoreCase("0.0.0")) {
            Log.error("Version is incorrect for user agent " + version_string);
        }

        return version;
    }

    public static String getOrCreateId(final Context context, final String key) {
    	
    	String id;
        SharedPreferences preferences = context.getSharedPreferences("VersionPreferences", 0);

        // Blank covers null, an empty string and the text "null" in any case; a stored non-blank
        // value is returned as is, so the sources below are consulted only until a value has been
        // stored for the key.
        id = preferences.getString(key, "");

        // check for blank
        if (isBlankValue(id)) {
        	
        	boolean phoneState = context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        	
            // Read values from phone state
            if (phoneState) {
            	
            	TelephonyManager phoneStateManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            	
            	// The device ID is the default; KEY_IMSI swaps in the SIM serial and KEY_SUBSCRIBE
            	// the subscriber ID, both compared case-insensitively.
            	id = phoneStateManager.getDeviceId();
            	
            	if ("KEY_IMSI".equalsIgnoreCase(key)) {
            		id = phoneStateManager.getSimSerialNumber();
                }
            	
                if ("KEY_SUBSCRIBE".equalsIgnoreCase(key)) {
                	id = phoneStateManager.getSubscriberId();
                }
            }

            // try wi-fi
            if (isBlankValue(id)){
                
                // Each fallback runs only while id is still blank, so the wi-fi MAC, then the
                // Bluetooth MAC, then a random value are tried in that order.
                boolean wifiState = context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED;

            	if (wifiState) {
                    id = normalizeMacAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
                }
            }

            // try bt
            if (isBlankValue(id) ){
                
            	boolean bluetoothState = context.checkCallingOrSelfPermission("android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED;
            	
            	if(bluetoothState){
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null){
                        id = normalizeMacAddress(adapter.getAddress());
                    }
                }
            }
            
            // "random" number
            if (isBlankValue(id)){
            	final long time = SystemClock.uptimeMillis();
                // The value is a signed long in hex; e.g. -1 becomes "ffffffffffffffff".
                id = Long.toHexString(new Random(time).nextLong());
            }
            
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, id);
            // commit() writes synchronously, so the new id is stored before it is returned.
            editor.commit();
        }

        return id;
    }

    /**
     * Removes colons and dashes and keeps the result only if it parses as a hex long; e.g.
     * "0a:1b:2c:3d:4e:5f" becomes "0a1b2c3d4e5f", while an empty or non-hex address becomes null,
     * which the caller treats as blank.
     */
    private static String normalizeMacAddress(String mac) {
    	String _mac = mac;
        if (mac == null) {
        	_mac = null;
        } else {
        	_mac = mac.replaceAll(":", "").replaceAll("-", "");

            try {
                Long.valueOf(_mac, 16);
            } catch (NumberFormatException e) {
                _mac = null;
            }
        }

        return _mac;
    }

    public static String stripVersionPrefix(String timeStr, Context context) {
        String versionStr = getAppVersionString(context);

        // '.' here matches any single character after the digits, so for "App 3.1.4" the match is
        // "3." and version becomes 3; with no match, version stays 0.
        Pattern p = Pattern.compile("[0-9]+.");
        Matcher m = p.matcher(versionStr);

        int version = 0;
        if (m.find()) {
            String s = m.group();
            version = Integer.valueOf(s.substring(0, s.length() - 1));
        }

        // Cuts timeStr to start at the first occurrence of that number's digits; e.g. version 3
        // turns "x_3_1_4" into "3_1_4". If the digits are absent, indexOf gives -1 and substring
        // throws.
        return timeStr.substring(timeStr.indexOf("" + version), timeStr.length());
    }

    private static boolean isBlankValue(String value) {
    	return value == null || value.equalsIgnoreCase("null") || value.equalsIgnoreCase("");
    }

    public static boolean isNewerVersion(String currentVer, String latestVer) {
        // Compares dot-separated parts numerically where both are numbers, otherwise as text.
        // Example: "10.0" counts as newer than "9.0".
        final String[] cur = currentVer.split("\\.");
        final String[] lat = latestVer.split("\\.");
        // Only the shared prefix is compared part by part; if it is equal, the longer list is
        // newer, so "1.2.1" beats "1.2" but "1.2" against "1.2" is false.
        for (int i = 0; i < Math.min(cur.length, lat.length); i++) {
            final int c = compareVersionPart(lat[i], cur[i]);
            if (c != 0) {
                return c > 0;
            }
        }
        return lat.length > cur.length;
    }

    private static int compareVersionPart(String a, String b) {
        try {
            final long x = Long.parseLong(a);
            final long y = Long.parseLong(b);
            return x < y ? -1 : (x > y ? 1 : 0);
        } catch (NumberFormatException e) {
            // A non-numeric side, or a number beyond long range, falls back to String.compareTo,
            // where "10a" sorts before "9a".
            return a.compareTo(b);
        }
    }

    public static String buildQueryString(Context context) {
    	
    	String userAgent = getAppVersionString(context);
        // Drops everything up to the first space; with no space, indexOf gives -1 and the whole
        // string is kept.
        final String appName = userAgent.substring(userAgent.indexOf(" ") + 1);
        final String appVersion = appName.replaceAll("-", "_").replaceAll(" ", "");
        
        final String version = stripVersionPrefix(appVersion, context);
        final String OS_VER = sanitize(Build.ID);
        final String MODEL = sanitize(Build.MODEL);
        final String LOCALE = sanitize(Locale.getDefault().toString());
        
        final String IMSI = getOrCreateId(context,"KEY_IMSI");
        final String IMEI = getOrCreateId(context,"KEY_ID");

        final String APPID = "APP_ID_PLACEHOLDER_" + version;
        final String GUID = md5Hex(IMEI + MODEL + APPID + "SID_SALT_PLACEHOLDER");
        
        final StringBuilder queryString = new StringBuilder();
        queryString.append("?app=");
        queryString.append(APPID);
        queryString.append("&imei=");
        queryString.append(IMEI);
        queryString.append("&model=");
        queryString.append(MODEL);
        queryString.append("&sid=");
        queryString.append(GUID);
        queryString.append("&locale=");
        queryString.append(LOCALE);
        queryString.append("&imsi=");
        queryString.append(IMSI);
        queryString.append("&os=");
        queryString.append(OS_VER);
        
        // sanitize runs again over the assembled string, turning any '-' or space in the
        // identifiers into '_'.
        return sanitize(queryString.toString());
    }
    
    private static String sanitize(String s) {
    	return s.replaceAll("-", "_").replaceAll(" ", "_");
    }

    public static String getAppVersionString(Context context) {
        return context.getString(ResourceHelper.getStringId("APP_VERSION_LORMELIO"));
    }

    /**
     * Hex-encodes the MD5 of the text's default-charset bytes; each byte is masked with 0xFF to
     * drop sign extension and padded to two digits, e.g. byte 10 gives "0a", so the output has 32
     * characters. If MD5 is unavailable, the input comes back unhashed.
     */
    private static String md5Hex(String what){
    	
    	final byte[] ub = what.getBytes();
    	
		try {
			
			final MessageDigest digest = MessageDigest.getInstance("MD5");
	    	
		    digest.reset();
		    digest.update(ub);
		    
		    final byte[] result = digest.digest();
		    final StringBuffer sb = new StringBuffer();
		    
		    String temp;
		    
		    for (int i=0; i<result.length; i++) {
				
		       temp = Integer.toHexString(result[i] & 0xFF);
		     
		       if (temp.length()==1) {
		         temp = "0" + temp;
		       }
		       
		       sb.append(temp);
		    }
		    
		    return "" + sb;
		    
		} catch (NoSuchAlgorithmException e) {
			return what;
		}
    }
}
