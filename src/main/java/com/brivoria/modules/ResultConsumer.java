/*
 * Fills a WritableNativeMap during a forEach. Mode 0 treats each element as a reflected Field for
 * putAppConfigField, and other modes treat it as CountryStats for addCountryData.
 */
package com.brivoria.modules;

import com.facebook.react.bridge.WritableNativeMap;
import com.melnerio.stmutils.domain.CountryStats;

import java.lang.reflect.Field;
import java.util.function.Consumer;

public final class ResultConsumer implements Consumer {
    public final int mode;
    public final WritableNativeMap map;

    public ResultConsumer(WritableNativeMap map, int mode) {
        this.mode = mode;
        this.map = map;
    }


    @Override
    public final void accept(Object field) {
        // An element that does not match the mode's type fails with ClassCastException at the
        // cast.
        switch (this.mode) {
            case 0:
                VpnData.putAppConfigField(this.map, (Field) field);
                break;
            default:
                VpnData.addCountryData(this.map, (CountryStats) field);
                break;
        }
    }
}
