/*
 * Adapts update-check tasks to a promise. Success goes to handleUpdateInfo whatever the mode,
 * while failure picks its handler by mode.
 */
package com.brivoria.modules;

import com.facebook.react.bridge.Promise;

public final class ResultCallback implements Ab.e_2, Ab.f {
    public final int mode;
    public final Promise promise;

    public ResultCallback(int mode, Promise promise) {
        this.mode = mode;
        this.promise = promise;
    }


    @Override
    public final void e(Object updateInfo) {
        VpnData.handleUpdateInfo(this.promise, (sc.a_2) updateInfo);
    }


    @Override
    public final void t(Exception exception) {
        // Mode 0 goes to resolveUpdateCheckFailure, and every other mode goes to
        // handleUpdateFailure.
        switch (this.mode) {
            case 0:
                VpnData.resolveUpdateCheckFailure(this.promise, exception);
                break;
            default:
                VpnData.handleUpdateFailure(this.promise, exception);
                break;
        }
    }




}
