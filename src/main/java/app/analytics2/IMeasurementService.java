/*
 * Declares the Binder interface for the remote measurement service: events, user attributes,
 * conditional properties, consent and activity lifecycle notifications, most of them carrying a
 * ServiceClient. MeasurementServiceProxy implements each call by writing its arguments into a
 * Parcel. Every method that returns a value declares RemoteException, and none of the void ones
 * does.
 */
package app.analytics2;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IMeasurementService extends IInterface {
    void beginAdUnitExposure(ServiceClient serviceClient);

    void endAdUnitExposure(ServiceClient serviceClient);

    AppInstanceIdResult getAppInstanceId(ServiceClient serviceClient) throws RemoteException;

    String getAppId(ServiceClient serviceClient) throws RemoteException;

    List getUserPropertiesByName(String origin, String name, boolean includeInternal, ServiceClient serviceClient) throws RemoteException;

    List getConditionalProperties(Bundle bundle, ServiceClient serviceClient) throws RemoteException;

    /**
     * Unlike getUserPropertiesByName, this variant names an app id and takes no ServiceClient.
     */
    List getUserProperties(String appId, String origin, String name, boolean includeInternal) throws RemoteException;

    void logEvent(EventParcel eventParcel, ServiceClient serviceClient);

    void logEventAtTime(long time, String name, String origin, String appId);

    void onActivityResumed(ServiceClient serviceClient);

    void onActivityPaused(ServiceClient serviceClient);

    void onActivityStopped(ServiceClient serviceClient);

    /**
     * Returns raw bytes instead of a parcelable type, and is keyed by app id rather than a client.
     */
    byte[] performAction(EventParcel eventParcel, String appId) throws RemoteException;

    void resetData(ServiceClient serviceClient);

    void setConditionalProperty(Bundle bundle, ServiceClient serviceClient);

    void setConsent(Bundle bundle, ServiceClient serviceClient);

    List getConditionalPropertiesByName(String origin, String name, ServiceClient serviceClient) throws RemoteException;

    List getConditionalPropertiesFiltered(String appId, String origin, String name) throws RemoteException;

    void setUserProperty(ConsentRequest consentRequest, ServiceClient serviceClient);

    void setDefaultEventParameters(ServiceClient serviceClient);

    void setUserPropertyInternal(UserAttributeParcel userAttributeParcel, ServiceClient serviceClient);
}
