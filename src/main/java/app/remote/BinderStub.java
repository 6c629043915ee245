package app.remote;

import android.os.Binder;
import android.os.IInterface;

/**
 * Base class for binder-side implementations of {@link RemoteService}.
 */
public abstract class BinderStub extends Binder implements RemoteService, IInterface {

    /**
     * Zero code shared by implementations; distinct from the zero flags argument.
     */
    public static final int DEFAULT_CODE = 0;
}
