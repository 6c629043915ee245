/*
 * Runs one of four jobs as a Callable, chosen by the kind field, with its inputs cast from owner
 * and payload. Kind 0 asks the connected billing service for its billing config, and every outcome
 * reaches the callback rather than the return value. Kinds 1 and 2 first initialize the config
 * service, then load settings for an app id or look up a string key. Any other kind returns the
 * app instance id only when analytics-storage consent is granted. The three-argument constructor
 * accepts any kind, while the two-argument one fixes kind 0 with a client and callback.
 */
package app.billing;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.a_2;
import com.google.android.gms.internal.play_billing.c_2;
import com.google.android.gms.internal.play_billing.m1_2;
import com.google.android.gms.internal.play_billing.v_2;

import app.analytics2.AnalyticsStore;
import app.analytics2.ConfigService;
import app.analytics2.ConsentSettings;
import app.analytics2.ConsentType;
import app.analytics2.JsonUtil;
import app.analytics2.ServiceClient;
import app.analytics2.SettingsResult;
import app.checks.Checks;

import java.util.concurrent.Callable;

public final class BillingTask implements Callable {

	/**
	 * Picks the branch in call(): 0, 1 and 2 each have their own case, and any other value falls
	 * through to the consent-checked instance id lookup.
	 */
	public final int kind;

	public final Object owner;

	public final Object payload;

	/**
	 * Arguments arrive as kind, payload, owner. call() casts each one to the type its kind
	 * expects, so a mismatched pair fails there with ClassCastException.
	 */
	public BillingTask( final int kind, final Object payload, final Object owner ) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	public BillingTask( final BillingClientCore client, final com.revenuecat.purchases.google.usecase.b_2 callback ) {
		this.kind = 0;
		this.owner = client;
		this.payload = callback;
	}

	@Override
	public Object call() {
		switch( this.kind ) {
			case 0: {
				final BillingClientCore client = (BillingClientCore) this.owner;
				final com.revenuecat.purchases.google.usecase.b_2 callback = (com.revenuecat.purchases.google.usecase.b_2) this.payload;
				try {
					// The checks run in order: readiness, then feature support, then the service
					// reference. Each failure passes a response with null to the callback and
					// returns before any service call.
					if( !client.isReady() ) {
						v_2.h( "BillingClient", "Service disconnected." );
						client.logFailure( 13, RequestKeys.SERVICE_DISCONNECTED, m1_2.SERVICE_CONNECTION_NOT_READY );
						callback.a( RequestKeys.SERVICE_DISCONNECTED, null );
						return null;
					}
					if( !client.supportsBillingConfig ) {
						v_2.h( "BillingClient", "Current client doesn't support get billing config." );
						client.logFailure( 13, RequestKeys.FEATURE_NOT_SUPPORTED, m1_2.GET_BILLING_CONFIG_NOT_SUPPORTED );
						callback.a( RequestKeys.FEATURE_NOT_SUPPORTED, null );
						return null;
					}
					final c_2 service;
					// The service reference is read under the client's lock. A null here is
					// reported as the service having been reset, even though the readiness check
					// just passed.
					synchronized( client.lock ) {
						service = client.service;
					}
					if( service == null ) {
						client.handleFailure( callback, RequestKeys.SERVICE_DISCONNECTED, m1_2.SERVICE_RESET_TO_NULL, null );
						return null;
					}
					final String packageName = client.context.getPackageName();
					final String clientName = client.clientName;
					final String clientInfo = client.clientInfo;
					final long clientCode = client.clientCode;
					int ignored = v_2.a;
					final Bundle bundle = new Bundle();
					// The client code, name and info go into the bundle that accompanies the
					// package name in the config request.
					v_2.b( clientCode, bundle, clientName, clientInfo );
					( (a_2) service ).Z( packageName, bundle, new BillingConfigReceiver( callback, client.billingLogger, client.clientConfig ) );
				}
				catch( final DeadObjectException e ) {
					// A dead binder is reported as SERVICE_DISCONNECTED, and any other exception
					// as INTERNAL_ERROR. Both use the same service-call failure reason.
					client.handleFailure( callback, RequestKeys.SERVICE_DISCONNECTED, m1_2.GET_BILLING_CONFIG_SERVICE_CALL_EXCEPTION, e );
				}
				catch( final Exception e ) {
					client.handleFailure( callback, RequestKeys.INTERNAL_ERROR, m1_2.GET_BILLING_CONFIG_SERVICE_CALL_EXCEPTION, e );
				}
				// Every path in this branch returns null, so callers must read the config from the
				// callback.
				return null;
			}
			case 1: {
				final JsonUtil _fireAnalyticsService = (JsonUtil) this.payload;
				// Initialization must run before the config service is touched; the same step
				// precedes the lookup in kind 2.
				_fireAnalyticsService.configService.ensureInitialized();
				final ServiceClient _serviceClient = (ServiceClient) this.owner;
				return new SettingsResult( _fireAnalyticsService.configService.loadSettings( _serviceClient.appId ) );
			}
			case 2: {
				final JsonUtil _nonReturningClient = (JsonUtil) this.payload;
				_nonReturningClient.configService.ensureInitialized();
				final AnalyticsStore _thread = _nonReturningClient.configService.store;
				// The store is checked for initialization before the lookup uses it.
				ConfigService.checkInitialized( _thread );
				final String str = (String) this.owner;
				return _thread.lookup( str );
			}
			default: {
				final ConfigService _fireAnalyticsService = (ConfigService) this.payload;
				final ServiceClient client = (ServiceClient) this.owner;
				final String s = client.appId;
				Checks.checkNotNull( s );
				final ConsentSettings _persistedConsent = _fireAnalyticsService.getConsentSettings( s );
				// Consent must be granted both in the persisted settings and in the client's own
				// consent data. Denial in either logs a warning and yields null instead of an id.
				if( !_persistedConsent.isGranted( ConsentType.ANALYTICS_STORAGE ) || !ConsentSettings.parse( 100, client.consentData ).isGranted( ConsentType.ANALYTICS_STORAGE ) ) {
					_fireAnalyticsService.getLogger().warn.log( "Analytics storage consent denied. Returning null app instance id" );
					return null;
				}
				final String a = _fireAnalyticsService.getAppData( client ).getAppInstanceId();
				return a;
			}
		}
	}

}
