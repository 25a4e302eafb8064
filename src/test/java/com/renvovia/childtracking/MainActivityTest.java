/*
 * Boots MainActivity under Robolectric, takes the MyClass object the activity registered on its
 * WebView, and checks each page-callable method against string resources, shadowed Build and
 * telephony values, and encryption done independently. launch runs before each test, so every test
 * gets a fresh activity, and the phone-state permission plus fixed device and subscriber ids are
 * in place before any call reads them. A test that changes static state such as SDK_INT restores
 * it in finally, so later tests see the real value.
 */
package com.renvovia.childtracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebView;

import encrypt.Crypto;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The id that Cordova's CordovaActivity gives its WebView. */
	private static final int APP_VIEW_ID = 100;

	private MainActivity activity;
	private WebView webView;
	private MyClass js;

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = activity.findViewById(APP_VIEW_ID);
		// Looked up by the same name MainActivity registered, so a rename of NAME or a missing
		// registration leaves js null.
		js = (MyClass) shadowOf(webView).getJavascriptInterface(MainActivity.NAME);
		// Granted so the shadowed TelephonyManager lets the id getters return the values set
		// below.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSubscriberId("310260000000000");
	}

	@Test
	public void appStartLoadsUrlAndRegistersMyClass()
	{
		assertEquals(activity.getString(R.string.url), shadowOf(webView).getLastLoadedUrl());
		assertNotNull(js);
	}

	@Test
	public void deviceDateAndTime() throws Exception
	{
		// Parses the returned text with the expected pattern and allows five seconds of drift, so
		// a different pattern fails to parse and a stale time fails the bound.
		long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(js.getdevicedatetime()).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - shown) < 5000);
		// Only the shape is checked here, which also requires zero-padded fields.
		assertTrue(js.getdevicedate().matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(js.getdeviceTime().matches("\\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void deviceIdentity()
	{
		assertEquals("356938035643809", js.getImeiNumber());
		assertEquals("310260000000000", js.getImsinumber());
	}

	@Test
	public void deviceAndAppInfo()
	{
		// These values are set after the activity was built, so the expectations hold only if
		// MyClass reads Build on each call.
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("Tracker 1");
		ShadowBuild.setVersionRelease("4.4.2");
		assertEquals("Acme", js.mobmanufac());
		assertEquals("Tracker 1", js.mobmodel());
		assertEquals("4.4.2", js.mobversion());
		// A fixed string is expected here, independent of the release set above.
		assertEquals("MPV3.1 R1-20140002", js.getandroidversion());
	}

	@Test
	public void serviceSettings()
	{
		assertEquals(activity.getString(R.string.service_url), js.getservice_url());
		assertEquals(activity.getString(R.string.secondary_service_url), js.getsecondary_service_url());
		assertEquals(activity.getString(R.string.service_id), js.getservice_id());
		assertEquals(activity.getString(R.string.service_uname), js.getservice_username());
		assertEquals(activity.getString(R.string.service_pword), js.getservice_passwd());
	}

	@Test
	public void geolocationSettings()
	{
		assertEquals(activity.getString(R.string.geo_url), js.geolocationservice());
		// The two geo parameters are expected in para1-then-para2 order, joined by a single pipe.
		assertEquals(activity.getString(R.string.geo_para1) + "|" + activity.getString(R.string.geo_para2), js.geoservice_parameter());
	}

	@Test
	public void logAndFeedbackSettings()
	{
		assertEquals(activity.getString(R.string.log_url), js.sdp_log_details());
		assertEquals(activity.getString(R.string.dr_log_url), js.dr_sdp_log_details());
		assertEquals(activity.getString(R.string.feedback_url), js.sdp_feedback_details());
		assertEquals(activity.getString(R.string.log_uname), js.sdp_logservice_username());
		assertEquals(activity.getString(R.string.log_pword), js.sdp_loservice_passwd());
	}

	@Test
	public void belowIceCreamSandwichTheLowerUrls()
	{
		int sdk = Build.VERSION.SDK_INT;
		// One below ICE_CREAM_SANDWICH switches MyClass to the lower_ resources; reflection is
		// needed because SDK_INT is a final static field.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH - 1);
		try {
			assertEquals(activity.getString(R.string.lower_service_url), js.getservice_url());
			assertEquals(activity.getString(R.string.lower_secondary_service_url), js.getsecondary_service_url());
			assertEquals(activity.getString(R.string.lower_log_url), js.sdp_log_details());
			assertEquals(activity.getString(R.string.lower_dr_log_url), js.dr_sdp_log_details());
			assertEquals(activity.getString(R.string.lower_feedback_url), js.sdp_feedback_details());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void integrationKeyDecrypt() throws Exception
	{
		// Builds key and IV by hand the way Crypto does, from the first 16 UTF-8 bytes of the key
		// text; the copy length is fixed at 16, so the text must be at least that long.
		byte[] key = new byte[16];
		byte[] keyText = "AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
		System.arraycopy(keyText, 0, key, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		byte[] cipherText = cipher.doFinal("integration-key-1".getBytes(StandardCharsets.UTF_8));
		// android.util.Base64 with DEFAULT ends the text with a line break, so js.decrypt must
		// accept that; the next assertion passes raw bytes with an explicit key and IV.
		assertEquals("integration-key-1", js.decrypt(Base64.encodeToString(cipherText, Base64.DEFAULT)));
		assertEquals("integration-key-1", new String(js.decrypt(cipherText, key, key), StandardCharsets.UTF_8));
	}

	@Test
	public void authToken()
	{
		// The expected token is the device id and the current date joined by a pipe.
		assertEquals("356938035643809|" + js.getdevicedate(), js.authent_token());
	}

	@Test
	public void serviceTokensKeyedByServiceId()
	{
		// The service tokens use service_id as the Crypto key, so a separate Crypto built from
		// that resource must be able to read them.
		Crypto serviceCrypto = new Crypto(activity.getString(R.string.service_id));
		String hashToken = js.Authencation_hash_encrypt("10:15:00");
		// The decrypted text shows the hash token puts the device id and a pipe before the given
		// time.
		assertEquals("356938035643809|10:15:00", serviceCrypto.decrypt(hashToken));
		assertEquals("356938035643809|10:15:00", js.Authentication_hash_decrypt(hashToken));
		String token = js.Authencation_encrypt("2026-12-16 10:15:00");
		// Authencation_encrypt and new_decrypt must round-trip the text unchanged.
		assertEquals("2026-12-16 10:15:00", js.new_decrypt(token));
	}

	@Test
	public void newDecryptOfGarbageIsNull()
	{
		// Text that is not a valid token must give null rather than throw.
		assertNull(js.new_decrypt("garbage"));
	}

	@Test
	public void md5Hash()
	{
		// Expects the MD5 digest of abc as 32 lowercase hex characters with no separators.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", js.md5hash("abc"));
	}
}
