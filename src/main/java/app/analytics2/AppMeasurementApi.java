/*
 * Declares the app-facing measurement calls: logging events with an origin and parameter Bundle,
 * reading user and conditional properties, opening and closing named sessions, setting default
 * parameters, and returning app identity strings and a timestamp.
 */
package app.analytics2;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AppMeasurementApi {
    long getTimestamp();

    void setDefaultParameters(Bundle bundle);

    void logEventInternal(String origin, String name, Bundle params);

    int getMaxUserProperties(String name);

    void beginSession(String name);

    Map getUserProperties(String origin, String name, boolean includeInternal);

    void endSession(String name);

    String getAppInstanceId();

    String getAppId();

    String getAppName();

    String getGmpAppId();

    void registerListener(String origin, String name, Bundle params);

    List getConditionalProperties(String origin, String name);
}
