/*
 * Forwards each element of a forEach pass to one of two VpnData helpers chosen by the mode fixed
 * at construction. The shared timestamp and target array go with every element, so all of them
 * land in the same WritableNativeArray.
 */
package com.brivoria.modules;

import com.facebook.react.bridge.WritableNativeArray;
import com.melnerio.stmutils.data.DomainEvent;
import com.melnerio.stmutils.domain.AppBlockRecord;

import java.util.function.Consumer;

public final class ArrayFillConsumer implements Consumer {
    public final int mode;
    public final long timeMillis;
    public final WritableNativeArray array;

    public ArrayFillConsumer(long timeMillis, WritableNativeArray array, int mode) {
        this.mode = mode;
        this.timeMillis = timeMillis;
        this.array = array;
    }

    @Override
    public final void accept(Object element) {
        // Mode 0 expects DomainEvent elements and any other mode expects AppBlockRecord, so a mode
        // that does not match the element type fails with ClassCastException.
        switch (this.mode) {
            case 0:
                VpnData.appendBlockAllowedSummary(timeMillis, array, (DomainEvent) element);
                break;
            default:
                VpnData.addAppActivity(timeMillis, array, (AppBlockRecord) element);
                break;
        }
    }
}
