/*
 * Client-side Binder stub for IMeasurementService. Each method writes its arguments into the
 * parcel returned by F() in a fixed order and passes it on with a per-method transaction code.
 * Value-returning methods go through K, read the answer from the parcel it returns, and recycle
 * that parcel, while void methods go through L and read nothing back. Parcels are read back in the
 * order they were written, so reordering the writes in any method changes what the other side
 * decodes.
 */
package app.analytics2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.F_2;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends com.google.android.gms.internal.auth.a_2 implements IMeasurementService {

    @Override
    public final List getConditionalProperties(Bundle bundle, ServiceClient serviceClient) throws RemoteException {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        F_2.c(parcel, bundle);
        Parcel reply = K(parcel, 24);
        ArrayList list = reply.createTypedArrayList(ScheduledEvent.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void setConsent(Bundle bundle, ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, bundle);
        F_2.c(parcel, serviceClient);
        L(parcel, 19);
    }


    public MeasurementServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 1);
    }

    @Override
    public final AppInstanceIdResult getAppInstanceId(ServiceClient serviceClient) throws RemoteException {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        Parcel reply = K(parcel, 21);
        AppInstanceIdResult result = (AppInstanceIdResult) F_2.a(reply, AppInstanceIdResult.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void setConditionalProperty(Bundle bundle, ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, bundle);
        F_2.c(parcel, serviceClient);
        L(parcel, 28);
    }

    @Override
    public final String getAppId(ServiceClient serviceClient) throws RemoteException {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        Parcel reply = K(parcel, 11);
        String appId = reply.readString();
        reply.recycle();
        return appId;
    }

    /**
     * Event first, then client, under code 1; setUserPropertyInternal uses the same two-object
     * shape with code 2.
     */
    @Override
    public final void logEvent(EventParcel eventParcel, ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, eventParcel);
        F_2.c(parcel, serviceClient);
        L(parcel, 1);
    }

    @Override
    public final void resetData(ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        L(parcel, 27);
    }

    @Override
    public final byte[] performAction(EventParcel eventParcel, String appId) throws RemoteException {
        Parcel parcel = F();
        F_2.c(parcel, eventParcel);
        parcel.writeString(appId);
        Parcel reply = K(parcel, 9);
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override
    public final void setUserProperty(ConsentRequest consentRequest, ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, consentRequest);
        F_2.c(parcel, serviceClient);
        L(parcel, 12);
    }

    @Override
    public final List getUserProperties(String appId, String origin, String name, boolean includeInternal) throws RemoteException {
        Parcel parcel = F();
        parcel.writeString(null);
        parcel.writeString(origin);
        parcel.writeString(name);
        ClassLoader classLoader = F_2.a;
        parcel.writeInt(includeInternal ? 1 : 0);
        Parcel reply = K(parcel, 15);
        ArrayList list = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final List getConditionalPropertiesByName(String origin, String name, ServiceClient serviceClient) throws RemoteException {
        Parcel parcel = F();
        parcel.writeString(origin);
        parcel.writeString(name);
        F_2.c(parcel, serviceClient);
        Parcel reply = K(parcel, 16);
        ArrayList list = reply.createTypedArrayList(ConsentRequest.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void beginAdUnitExposure(ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        L(parcel, 4);
    }

    @Override
    public final List getUserPropertiesByName(String origin, String name, boolean includeInternal, ServiceClient serviceClient) throws RemoteException {
        Parcel parcel = F();
        parcel.writeString(origin);
        parcel.writeString(name);
        ClassLoader classLoader = F_2.a;
        parcel.writeInt(includeInternal ? 1 : 0);
        F_2.c(parcel, serviceClient);
        Parcel reply = K(parcel, 14);
        ArrayList list = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void endAdUnitExposure(ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        L(parcel, 18);
    }

    @Override
    public final void logEventAtTime(long time, String name, String origin, String appId) {
        Parcel parcel = F();
        parcel.writeLong(time);
        parcel.writeString(name);
        parcel.writeString(origin);
        parcel.writeString(appId);
        L(parcel, 10);
    }

    @Override
    public final List getConditionalPropertiesFiltered(String appId, String origin, String name) throws RemoteException {
        Parcel parcel = F();
        parcel.writeString(null);
        parcel.writeString(origin);
        parcel.writeString(name);
        Parcel reply = K(parcel, 17);
        ArrayList list = reply.createTypedArrayList(ConsentRequest.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void setDefaultEventParameters(ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        L(parcel, 20);
    }

    @Override
    public final void onActivityPaused(ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        L(parcel, 26);
    }

    @Override
    public final void onActivityResumed(ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        L(parcel, 25);
    }

    @Override
    public final void onActivityStopped(ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, serviceClient);
        L(parcel, 6);
    }

    @Override
    public final void setUserPropertyInternal(UserAttributeParcel userAttributeParcel, ServiceClient serviceClient) {
        Parcel parcel = F();
        F_2.c(parcel, userAttributeParcel);
        F_2.c(parcel, serviceClient);
        L(parcel, 2);
    }
}
