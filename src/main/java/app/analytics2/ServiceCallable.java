/*
 * Wraps one of five blocking calls as a Callable, chosen by kind. Kinds 0 to 3 are built from a
 * ConsentTask and three strings. They require the measurement core to be started, then return a
 * raw-event query (kinds 0 and 2) or an event count (kinds 1 and 3) from its storage. Kind 4 is
 * built from a billing client, an extras bundle, an activity and a receiver callback. It sends the
 * bundle to the client's service, reports any failure through the client and returns null.
 */
package app.analytics2;

import android.app.Activity;
import android.os.Bundle;
import android.os.DeadObjectException;

import billing.ActivityCallback;
import billing.BillingServiceClient;
import app.billing.ReceiverCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object owner;

    /**
     * Kind is fixed at 4, which call handles in its default branch.
     */
    public ServiceCallable(BillingServiceClient client, Bundle extras, Activity activity, ReceiverCallback callback) {
        this.kind = 4;
        this.arg1 = client;
        this.arg2 = extras;
        this.arg3 = activity;
        this.owner = callback;
    }

    /**
     * i must be 0 to 3; any other value reaches the billing branch, whose casts throw
     * ClassCastException on these arguments.
     */
    public ServiceCallable(ConsentTask owner, String a1, String a2, String a3, int i) {
        this.kind = i;
        this.arg1 = a1;
        this.arg2 = a2;
        this.arg3 = a3;
        this.owner = owner;
    }

    public Object call() {
        switch (kind) {
            case 0:
                ConsentTask c0 = (ConsentTask) owner;
                MeasurementCore m0 = c0.measurement;
                // checkStarted runs before storage is touched in each of the four storage
                // branches.
                m0.checkStarted();
                EventStorage s0 = m0.storage;
                MeasurementCore.requireStorage(s0);
                return s0.queryRawEvents((String) arg1, (String) arg2, (String) arg3);
            case 1:
                ConsentTask c1 = (ConsentTask) owner;
                MeasurementCore m1 = c1.measurement;
                m1.checkStarted();
                EventStorage s1 = m1.storage;
                MeasurementCore.requireStorage(s1);
                return s1.queryEventCount((String) arg1, (String) arg2, (String) arg3);
            case 2:
                ConsentTask c2 = (ConsentTask) owner;
                MeasurementCore m2 = c2.measurement;
                m2.checkStarted();
                EventStorage s2 = m2.storage;
                MeasurementCore.requireStorage(s2);
                return s2.queryRawEvents((String) arg1, (String) arg2, (String) arg3);
            case 3:
                ConsentTask c3 = (ConsentTask) owner;
                MeasurementCore m3 = c3.measurement;
                m3.checkStarted();
                EventStorage s3 = m3.storage;
                MeasurementCore.requireStorage(s3);
                return s3.queryEventCount((String) arg1, (String) arg2, (String) arg3);
            default:
                BillingServiceClient b = (BillingServiceClient) arg1;
                Bundle extras = (Bundle) arg2;
                Activity a = (Activity) arg3;
                ReceiverCallback cb = (ReceiverCallback) owner;
                try {
                    com.google.android.gms.internal.play_billing.c_2 svc;
                    // The service reference is read under the client's lock and used after the
                    // lock is released, so the remote call runs without holding it.
                    synchronized (b.lock) {
                        svc = b.service;
                    }
                    // A null service is reported with code -1, and no call is made.
                    if (svc == null) {
                        b.reportResult(-1, com.google.android.gms.internal.play_billing.m1_2.SERVICE_RESET_TO_NULL, null);
                    } else {
                        com.google.android.gms.internal.play_billing.a_2 service = (com.google.android.gms.internal.play_billing.a_2) svc;
                        String pkg = b.context.getPackageName();
                        // The activity is held through a WeakReference, so the callback does not
                        // keep it reachable.
                        ActivityCallback cb2 = new ActivityCallback(new WeakReference(a), cb);
                        service.a0(pkg, extras, cb2);
                    }
                } catch (DeadObjectException dead) {
                    b.reportResult(-1, com.google.android.gms.internal.play_billing.m1_2.SERVICE_CALL_EXCEPTION, dead);
                } catch (Exception e) {
                    b.reportResult(6, com.google.android.gms.internal.play_billing.m1_2.SERVICE_CALL_EXCEPTION, e);
                }
                break;
        }
        return null;
    }
}
