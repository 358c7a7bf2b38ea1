/*
 * Builds implicit intents and starts them from the given activity. For the social links, openApp
 * first tries the app's own URI scheme, then falls back to the web URI.
 */
package com.garrinia.miruta.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands contact actions to the apps of the device: dialer, e-mail client, browser, Facebook and
 * Twitter (through the browser when their apps are missing).
 */
public class ShareUtils {

	private final Activity _activity;

	public ShareUtils(Activity activity) {
		_activity = activity;
	}

	public void callPhone(String phoneNumber) {
		// ACTION_DIAL only fills in the dialer; the user places the call.
		_activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
	}

	public void sendEmailClient(String email, String subject, String body) {
		// SENDTO with a mailto URI limits the chooser to e-mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		_activity.startActivity(Intent.createChooser(intent, "Enviar correo"));
	}

	public void openWebsite(String url) {
		_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void openFacebook(String pageId, String pageName) {
		openApp(Uri.parse("fb://page/" + pageId), Uri.parse("https://www.facebook.com/" + pageName));
	}

	public void openTwitter(String userName) {
		openApp(Uri.parse("twitter://user?screen_name=" + userName), Uri.parse("https://twitter.com/" + userName));
	}

	private void openApp(Uri appUri, Uri webUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
		if (intent.resolveActivity(_activity.getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_VIEW, webUri);
		}
		_activity.startActivity(intent);
	}
}
