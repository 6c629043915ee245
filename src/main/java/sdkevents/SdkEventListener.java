package sdkevents;

import com.melnerio.api.MelneRioSdk;

/** Told when the SDK has finished starting up. */
public interface SdkEventListener {
    void onStarted(MelneRioSdk sdk);
}
