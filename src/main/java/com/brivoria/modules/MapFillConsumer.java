/*
 * Copies one entry per key into a WritableNativeMap during a forEach over keys. Each key is passed
 * to one of two VpnData helpers chosen by mode.
 */
package com.brivoria.modules;

import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class MapFillConsumer implements Consumer {
    public final int mode;
    public final Map values;
    public final WritableNativeMap target;


    @Override
    public final void accept(Object key) {

        // Mode 0 passes the source as any Map, while other modes cast it to HashMap, so a
        // different Map type fails with ClassCastException.
        switch (this.mode) {
            case 0:
                VpnData.putJalvalixValue(values, target, (String) key);
                break;
            default:
                VpnData.putHashMapValue((HashMap) values, target, (String) key);
                break;
        }
    }

    public MapFillConsumer(Map values, WritableNativeMap target, int mode) {
        this.mode = mode;
        this.values = values;
        this.target = target;
    }

}
