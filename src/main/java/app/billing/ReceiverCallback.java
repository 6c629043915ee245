/*
 * Forwards a result delivered on the given handler, depending on kind. Kind 0 turns the bundle's
 * in-app message response code into a ResultCallback for a listener. Kind 1 completes a latch with
 * null.
 */
package app.billing;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.v_2;
import com.revenuecat.purchases.google.c_2;

import app.dispatch3.ResultLatch;

public final class ReceiverCallback extends ResultReceiver {

	public final int kind;

	public final Object callback;

	public ReceiverCallback( final BillingClientCore client, final Handler handler, final c_2 callback ) {
		super( handler );
		this.kind = 0;
		this.callback = callback;
	}

	public ReceiverCallback( final Handler handler, final ResultLatch latch ) {
		super( handler );
		this.kind = 1;
		this.callback = latch;
	}

	@Override
	public void onReceiveResult( final int resultCode, final Bundle payload ) {
		switch( this.kind ) {
			case 0: {
				final c_2 listener = (c_2) this.callback;
				int ignored = v_2.a;
				final ResultCallback result;
				// A missing bundle is reported as response code 0, the same default used when the
				// key is absent from a present bundle.
				if( payload == null ) {
					result = new ResultCallback( 0 );
				}
				else {
					final int responseCode = payload.getInt( "IN_APP_MESSAGE_RESPONSE_CODE", 0 );
					payload.getString( "IN_APP_MESSAGE_PURCHASE_TOKEN" );
					result = new ResultCallback( responseCode );
				}
				listener.a( result );
				return;
			}
			default: {
				( (ResultLatch) this.callback ).complete( null );
				return;
			}
		}
	}

}
