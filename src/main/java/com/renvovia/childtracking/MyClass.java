/*
 * Exposes device facts, configured service endpoints and credentials, and encryption helpers to
 * JavaScript running in a Cordova WebView, where each @JavascriptInterface method returns a String
 * to page script. Most values come from string resources read through the DroidGap context mGap.
 * Any method that touches mGap or telephony therefore needs the two-argument constructor. Several
 * URL getters pick a "lower_" resource variant on devices below Ice Cream Sandwich. The
 * Crypto-based methods build a fresh Crypto keyed by the service_id resource on every call, while
 * decrypt(String) runs AES/CBC directly with a key built by getKeyBytes.
 */
package com.renvovia.childtracking;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import encrypt.Crypto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.cordova.DroidGap;

public class MyClass{
	/**
	 * Context used for getString and getSystemService; it stays null when the no-argument
	 * constructor is used, so any method reading it would then throw NullPointerException.
	 */
	private DroidGap mGap;
	private WebView mAppView;
	 public MyClass(DroidGap ctx, WebView app) {
		 mAppView = app;   
         mGap = ctx;
     }
	 private static final String characterEncoding = "UTF-8";
	 private static final String cipherTransformation = "AES/CBC/PKCS5Padding";
	 private static final String aesEncryptionAlgorithm = "AES";
     /**
      * Leaves both fields null, so only the date, time and Build getters work on an instance made
      * this way.
      */
     public MyClass()
     {

     }
     
     
    @JavascriptInterface
    public String getdevicedatetime()
    {
    	// Locale.US keeps the digits ASCII whatever the device language, and HH gives a 24-hour
    	// clock in the device's default time zone.
    	SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String newtime= sdfDateTime.format(new Date(System.currentTimeMillis()));
        return newtime;
    }
    
    
    @JavascriptInterface
    public String getdevicedate()
    {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date= sdf.format(new Date(System.currentTimeMillis()));
        System.out.println(date);
        return date;
    }
    
    
    @JavascriptInterface
    public String getdeviceTime()
    {
    	Calendar cal = Calendar.getInstance();
        // No locale is passed, so this formatter follows the device's default locale, unlike the
        // two date getters above.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        System.out.println( sdf.format(cal.getTime()));
        return sdf.format(cal.getTime());
    }

   @JavascriptInterface
   public String getImeiNumber()
    {    	
        // getDeviceId needs phone-state permission and can return null on devices without
        // telephony, in which case null reaches the script.
        TelephonyManager tm = (TelephonyManager) mGap.getSystemService(Context.TELEPHONY_SERVICE);
        String imeiId = tm.getDeviceId();
        return imeiId;
    }
	
    @JavascriptInterface
	public String getImsinumber()
    {
        TelephonyManager tm = (TelephonyManager) mGap.getSystemService(Context.TELEPHONY_SERVICE);
        String imsiId= tm.getSubscriberId();
        return imsiId;
    }
    @JavascriptInterface
    public String mobmanufac()
    {    	
    	String Manufact = Build.MANUFACTURER;
		return Manufact;
	    
    }
    
   
    @JavascriptInterface
    public String mobmodel()
    {    	
    	String Model = Build.MODEL;
		return Model;
    }
    
    @JavascriptInterface
    public String mobversion()
    {    	
    	String version=Build.VERSION.RELEASE;
    	return version;
    }
    
    
    @JavascriptInterface
  
    public String getservice_url()
    {
    	String service_url;
    	// The API-level check chooses between two resource sets; the same split is repeated for
    	// the secondary, log, DR log and feedback URLs.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	{
    		 service_url = mGap.getString(R.string.lower_service_url);
    	}
    	else
    	{
    		 service_url = mGap.getString(R.string.service_url);
    	}
    	return service_url;
    }
    @JavascriptInterface
    public String getsecondary_service_url()
    {
    	String secondary_service_url;
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	{
    		secondary_service_url = mGap.getString(R.string.lower_secondary_service_url);
    	}
    	else
    	{
    		secondary_service_url = mGap.getString(R.string.secondary_service_url);
    	}
    	return secondary_service_url;
    	
    }
    @JavascriptInterface
    public String getservice_id()
    {
    	String service_id = mGap.getString(R.string.service_id);    	
    	return service_id;
    }
    @JavascriptInterface
    public String getservice_username()
    {
    	String service_username = mGap.getString(R.string.service_uname);    	
    	return service_username;
    }
    @JavascriptInterface
    public String getservice_passwd()
    {
    	String service_passwd = mGap.getString(R.string.service_pword);    	
    	return service_passwd;
    }
    
    @JavascriptInterface
    public String geolocationservice()
    {
    	String geoservice_url = mGap.getString(R.string.geo_url);
    	
    	return geoservice_url;
    }
    
    @JavascriptInterface
    public String geoservice_parameter()
    {
    	// The two parameters are joined with "|" so the script side can split them back apart on
    	// that character.
    	String geo_param=mGap.getString(R.string.geo_para1)+"|"+mGap.getString(R.string.geo_para2);
    	return geo_param;
    	
    }  
    @JavascriptInterface
    public String getandroidversion()
    {
    	// Fixed label returned as is, not read from the package or Build information.
    	return "MPV3.1 R1-20140002";
    	
    }
    
    @JavascriptInterface
    public String sdp_log_details()                        //sdb log details
    {
    	String log_url;
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	{
    		log_url = mGap.getString(R.string.lower_log_url);
    	}
    	else
    	{
    		log_url = mGap.getString(R.string.log_url);
    	}
    	return log_url;
    }
    
    @JavascriptInterface
    public String dr_sdp_log_details()                        //DR sdb log details
    {
    	String dr_log_url;
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	{
    		dr_log_url = mGap.getString(R.string.lower_dr_log_url);
    	}
    	else
    	{
    		dr_log_url = mGap.getString(R.string.dr_log_url);
    	}
    	return dr_log_url;
    	
    }
    
    @JavascriptInterface
    public String sdp_feedback_details()                            //feedback log details
    {
    	String feedback_url;
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	{
    		feedback_url = mGap.getString(R.string.lower_feedback_url);
    	}
    	else
    	{
    		feedback_url = mGap.getString(R.string.feedback_url);
    	}
    	return feedback_url;
    	
    }
    
    @JavascriptInterface
    public String sdp_logservice_username()
    {
    	String service_username = mGap.getString(R.string.log_uname);
    	return service_username;
    }
    @JavascriptInterface
    public String sdp_loservice_passwd()  
    {
    	String service_passwd = mGap.getString(R.string.log_pword);  	
    	return service_passwd;
    }
    
    
    @JavascriptInterface
    public String decrypt(final String integration_key) throws KeyException,
    GeneralSecurityException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException
    {           
    	final String seckey="AES_KEY_PLACEHOLDER";
        // Base64.DEFAULT tolerates line breaks in the input; malformed Base64 throws
        // IllegalArgumentException out to the caller.
        byte[] cipherData = Base64.decode(integration_key, Base64.DEFAULT);
    	// The same 16 bytes serve as both the AES key and the IV in the call below.
    	byte[] keyBytes = getKeyBytes(seckey);
        String finaldata;
        // the key bytes double as the IV
        finaldata=(new String(decrypt(cipherData, keyBytes, keyBytes), characterEncoding));
    	return finaldata;
    }
    
    @JavascriptInterface
    private static byte[] getKeyBytes(final String key)
    		throws UnsupportedEncodingException
    		{
    		// Always 16 bytes for AES-128: longer keys are cut to their first 16 UTF-8 bytes and
    		// shorter ones are zero-padded, so a 5-byte key fills positions 0 to 4 and leaves 5 to
    		// 15 at zero.
    		byte[] keyBytes = new byte[16];
    		byte[] parameterKeyBytes = key.getBytes(characterEncoding);
    		System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
    		return keyBytes;
    		}
    		
    @JavascriptInterface
    public byte[] decrypt(byte[] cipherText, byte[] key, byte[] IV)   throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
    																			   ,InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException 
    		{

        	// init throws InvalidAlgorithmParameterException unless the IV is 16 bytes; a wrong
        	// key or damaged ciphertext usually surfaces at doFinal as BadPaddingException when
        	// the PKCS5 padding is stripped.
        	Cipher cipher = Cipher.getInstance(cipherTransformation);
             SecretKeySpec secretKeySpec = new SecretKeySpec(key, aesEncryptionAlgorithm);
             IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
             cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
             return cipher.doFinal(cipherText);

    		}
    @JavascriptInterface
    public String authent_token()
    {
    	
    	// Only the day is included, so the token is the same for a given device until the date
    	// changes.
    	final String auth_token =getImeiNumber()+ "|" + getdevicedate();
    	return auth_token;
    }
    @JavascriptInterface
    public String new_decrypt(String Message)
    {
    	// The key is the service_id resource, so ciphertext made by the encrypt methods here
    	// decrypts with the same key as long as that resource is unchanged.
    	final String service_id1=getservice_id();
    	Crypto gettoken=new Crypto(service_id1);
    	final String decrypt=gettoken.decrypt(Message);
    	Log.i("dana", "Decrypted result received");
    	
    	return decrypt;
    }
    @JavascriptInterface
    public String Authencation_hash_encrypt(String time)
    {
    	
    	// The payload is "IMEI|time" with the time supplied by the caller; a null IMEI becomes the
    	// text "null".
    	final String gettoken=getImeiNumber()+ "|" + time;
    	final String service_id1=getservice_id();
    	Crypto encrypt=new Crypto(service_id1);
    	final String hash_encrypt =encrypt.encrypt(gettoken);
    	return hash_encrypt;
    }
    @JavascriptInterface
    public String Authencation_encrypt(String time)
    {
    	
    	
    	final String service_id1=getservice_id();
    	Crypto encrypt=new Crypto(service_id1);
    	// Same key as Authencation_hash_encrypt, but the caller's string is encrypted alone,
    	// without the IMEI prefix.
    	final String hash_encrypt =encrypt.encrypt(time);
    	return hash_encrypt;
    }
    @JavascriptInterface
    public String Authentication_hash_decrypt(String Message)
    {
    	final String service_id1=getservice_id();
    	Crypto gettoken=new Crypto(service_id1);
    	final String get_hashtoken=gettoken.decrypt(Message);
    	
    	return get_hashtoken;
    }
    @JavascriptInterface
	public String md5hash(String input)
	{
			// Stays null if the digest cannot be computed, and that null is what the script
			// receives.
			String md5 = null;
			try
			{
				MessageDigest md = MessageDigest.getInstance("MD5");
				// getBytes() uses the platform default charset, which is UTF-8 on Android.
				md.update(input.getBytes());
				byte byteData[] = md.digest();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < byteData.length; i++)
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
				md5 = sb.toString();
			}
			catch (Exception e)
			{
			System.out.println(e);
			}
			return md5;
	}
    


}
