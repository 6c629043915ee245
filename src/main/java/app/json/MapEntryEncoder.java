/*
 * Serves as a last-resort encoder whose behaviour depends on kind. Kind 1 casts the object to
 * Map.Entry and writes its key and value as the fields f.g and f.h on the target context. Every
 * other kind throws b_2 with the object's canonical class name.
 */
package app.json;

import java.io.IOException;
import java.util.Map;

import hd.b_2;
import hd.d_2;
import hd.e_2;
import kd.f;

public final class MapEntryEncoder implements d_2 {

    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override public final void a(Object object, Object target) throws IOException {
        switch (kind) {
            case 0: {
                throw new b_2(
                        "Couldn't find encoder for type " + object.getClass().getCanonicalName());
            }
            case 1: {
                // An object that is not a Map.Entry throws ClassCastException here.
                Map.Entry entry = (Map.Entry) object;
                e_2 ctx = (e_2) target;
                ctx.a(f.g, entry.getKey());
                ctx.a(f.h, entry.getValue());
                return;
            }
            default: {
                throw new b_2(
                        "Couldn't find encoder for type " + object.getClass().getCanonicalName());
            }
        }
    }
}
