/*
 * Forwards the app's log calls to Firebase Analytics as named events. initAnalytics must run
 * first, since every other call reads the instance it stores. logAppStarted, logEventWithParams
 * and logMessage all pass through logEvent, which turns a parameter map into a Bundle and
 * normalizes the event name. logScreenView sends a separate screen_view event. The session and
 * logger-handler methods do nothing.
 */
package com.melnerio.vpn.logging.providers.firebase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.measurement.n0_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melnerio.vpn.logging.StartCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import logproviders.LogProvider;
import loghandlers.LogHandler;

public class FirebaseAnalyticsLogger implements LogProvider {

	private FirebaseAnalytics mFirebaseAnalytics;
	String userId = null;
	private String appPackage = "";

	@Override
	public void logAppStarted(StartCallback startcallback, HashMap map) {
		// The caller's map is changed in place, and appPackage is still empty if initAnalytics has
		// not run.
		map.put("app_package", appPackage);
		this.logEvent("app_first_started", map);
	}

	@Override
	public void startSession() {

	}

	@Override
	public void logScreenView(String screen, HashMap parameters) {
		Bundle bundle = new Bundle();
		bundle.putString("screen_name", screen);
		e0_2 measurement = mFirebaseAnalytics.a;
		measurement.b(new n0_2(measurement, null, "screen_view", bundle, false));
	}

	@Override
	public LogHandler getLogger() {
		return null;
	}

	@Override
	public void logEventWithParams(String eventName, HashMap parameters) {
			logEvent(eventName, parameters);
	}

	@Override
	public void logMessage(String message) {

		// With an empty map the message itself becomes the event name, so "VPN Connected" is sent
		// as the event vpn_connected with no parameters.
		HashMap parameters = new HashMap();
		logEvent(message, parameters);
	}

	@Override
	public void setLogger(LogHandler logger) {

	}

	@Override
	public void endSession() {

	}

	/**
	 * A null activity falls back to the Application for both the instance and the package name;
	 * otherwise the two branches do the same steps.
	 */
	public void initAnalytics(Activity activity, Application app, String userId) {
		if (activity == null) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);
			e0_2 measurement = mFirebaseAnalytics.a;
			measurement.b(new g0_2(measurement, Boolean.TRUE, 2));
			appPackage = app.getPackageName();
		} else {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
			e0_2 measurement = mFirebaseAnalytics.a;
			measurement.b(new g0_2(measurement, Boolean.TRUE, 2));
			appPackage = activity.getPackageName();
		}

		this.userId = userId;
		e0_2 measurement = mFirebaseAnalytics.a;
		measurement.b(new k0_2(measurement, userId, 0));
	}

	public void logEvent(String event,HashMap parameters) {

		Bundle bundle = new Bundle();

		Set set = parameters.keySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {

			String eventKey = (String) iterator.next();
			Object value = parameters.get(eventKey);

			// Strings and Integers keep their types; any other value is sent as its toString text,
			// and a null value would throw NullPointerException here.
			if (value instanceof String) {
				bundle.putString(eventKey, (String) value);
			}  else if (value instanceof Integer) {
				bundle.putInt(eventKey, (int)value);
			}  else {
				bundle.putString(eventKey, value.toString());
			}
		}

		// Lowercases and turns spaces into underscores, so "App First Started" becomes
		// app_first_started.
		String eventFiltered = event.toLowerCase().replace(" ","_");
		e0_2 measurement = mFirebaseAnalytics.a;
		measurement.b(new n0_2(measurement, null, eventFiltered, bundle, false));

	}




	@Override
	public boolean isRemoteLogger() {
		// Reports this provider as a remote logger.
		return true;
	}
}
