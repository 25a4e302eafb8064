/*
 * Starts the Cordova web view, exposes a MyClass object to its pages under NAME, then loads the
 * start URL from resources.
 */
package com.renvovia.childtracking;

import android.os.Bundle;

import org.apache.cordova.DroidGap;

public class MainActivity extends DroidGap {

	/** The name under which the page reaches MyClass: window.MyClass */
	public static final String NAME = "MyClass";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.init();
		// Registered before loadUrl so the first page already sees window.MyClass.
		appView.addJavascriptInterface(new MyClass(this, appView), NAME);
		super.loadUrl(getString(R.string.url));
	}
}
