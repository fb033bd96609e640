/*
 * Static helpers that start other apps through intents and keep one timestamp in the default
 * SharedPreferences. moreApps, rate and facebookPage build a URL from string resources, and share
 * and getHashKey send text through a chooser. setLastAdShownTime and shownAd share the
 * PREF_AD_SHOWN_AT key. Until the first write, shownAd reads the default of 0 and so returns true.
 */
package utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.Toast;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Common {

	public static void moreApps(Context context) {
		String url = context.getString(R.string.developer_google);
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Android needs NEW_TASK to start an activity from a Context that is not an Activity.
		// setFlags replaces any existing flags. If no app can handle the URL, startActivity
		// throws, because nothing here catches it.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
	public static void rate(Context context) {
		// The resource is joined to the package name with no separator, so the resource text must
		// end exactly where the package name belongs.
		String url = context.getString(R.string.market_google_url)
				+ context.getPackageName();
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
    public static void sendEmail(Activity activity, String text) {
          Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
          // The message/rfc822 type limits the chooser to apps that handle email. If none exists,
          // the exception below is caught and a toast is shown.
          emailIntent.setType("message/rfc822");
          emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "contact@example.com" });
          emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
          emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

          try {
              activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
          } catch (ActivityNotFoundException ex) {
              Toast.makeText(activity, "There are no email clients installed.",Toast.LENGTH_SHORT).show();
          }
    }
    
	public static void getHashKey(Activity activity) {		
		PackageInfo packageInfo;
		try {
			StringBuffer compartir = new StringBuffer();
			packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {
				// A new digest is made for each signature. "SHA" is the JCA alias for SHA-1, whose
				// 20 bytes encode to 28 Base64 characters. DEFAULT encoding ends with a line
				// break, so with the added "\n" the entries are separated by blank lines.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				compartir.append(Base64.encodeToString(md.digest(), Base64.DEFAULT) +"\n");
			}
			
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			
			i.putExtra(Intent.EXTRA_TEXT, compartir.toString());
				activity.startActivity(Intent.createChooser(i,activity.getString(com.galvivik.moreappslib.R.string.app_name)));
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}	
	}
	
	public static void share(Context context) {
		try {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			StringBuffer compartir = new StringBuffer();
			
			String url = context.getString(R.string.web_google_url)
			+ context.getPackageName();
			// The text is the app name, a blank line, the share text, a blank line, then the URL.
			compartir.append(context.getString(com.galvivik.moreappslib.R.string.app_name)
					+ "\n\n");
			compartir.append(context.getString(R.string.share_text) + "\n\n");
			compartir.append(url + "\n");			
			
			i.putExtra(Intent.EXTRA_TEXT, compartir.toString());
			context.startActivity(Intent.createChooser(i, context.getString(com.galvivik.moreappslib.R.string.app_name)));
		} catch (Exception e) {
		}
	}
	
	public static void setLastAdShownTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(Constants.PREF_AD_SHOWN_AT, System.currentTimeMillis());
		// commit writes synchronously; its boolean result is ignored.
		edit.commit();		
	}
	
	public static boolean shownAd(Context context) {
	  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	  long lastShown = prefs.getLong(Constants.PREF_AD_SHOWN_AT, 0); 
	  
	  // Returns true once at least 45000 ms have passed. For example, with a stored 1,000,000, a
	  // current time of 1,044,999 gives false and 1,045,000 gives true. If the clock moves
	  // backwards, the difference is negative and the result is false.
	  return (System.currentTimeMillis() - lastShown) >= 45000;		  
	}
	
	public static void facebookPage(Context context) {
		String url = context.getString(R.string.fb_page);
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
	public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // MAX_VALUE asks for every running service. The loop compares fully qualified class names
	    // and returns on the first match.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
}
