/*
 * Streams objects as JSON through Android's JsonWriter and picks an encoding by the type of each
 * value. writeValue handles values in this order: null, then numbers, then arrays (byte arrays
 * become Base64 text), then collections, then maps with String keys, then per-class object
 * encoders (wrapped in a JSON object), then per-class value encoders (bare values), then enums by
 * name, and finally the fallback encoder. Encoders call back into the a/b/c/d/e methods, which
 * write to the same writer, so the JSON nesting follows the order of the calls. writeField decides
 * whether null fields are written or dropped.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import hd.b_2;
import hd.c_2;
import hd.d_2;
import hd.e_2;
import hd.f;
import hd.g_2;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class JsonStreamWriter implements e_2, g_2 {

    public final JsonWriter writer;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final d_2 fallbackEncoder;
    public final boolean ignoreNulls;
    /**
     * Final and true, so checkActive cannot throw for this instance.
     */
    public final boolean active = true;

    public JsonStreamWriter(
            BufferedWriter buffer,
            HashMap objectEncoders,
            HashMap valueEncoders,
            MapEntryEncoder fallbackEncoder,
            boolean ignoreNulls) {
        // The writer wraps the caller's buffer; nothing here flushes or closes it.
        this.writer = new JsonWriter(buffer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /**
     * Goes through writeField, so ignoreNulls applies to object-valued fields; the long and int
     * overloads below always write the name.
     */
    @Override
    public final e_2 a(c_2 field, Object value) throws IOException {
        writeField(value, field.a);
        return this;
    }

    @Override
    public final e_2 b(c_2 field, long value) throws IOException {
        final String name = field.a;
        checkActive();
        writer.name(name);
        checkActive();
        writer.value(value);
        return this;
    }

    @Override
    public final e_2 c(c_2 field, int value) throws IOException {
        final String name = field.a;
        checkActive();
        writer.name(name);
        checkActive();
        writer.value(value);
        return this;
    }

    @Override
    public final g_2 d(String value) throws IOException {
        checkActive();
        writer.value(value);
        return this;
    }

    @Override public final g_2 e(boolean value) throws IOException {
        checkActive();
        writer.value(value);
        return this;
    }

    public final void writeValue(Object object) throws IOException {
        // A null reached through writeField has already been handled there; this branch covers a
        // null at the top level or inside an array.
        if (object == null) {
            writer.nullValue();
            return;
        }
        // Checked before the encoder maps, so boxed numbers such as Integer or Double never reach
        // a registered encoder.
        if (object instanceof Number) {
            writer.value((Number) object);
            return;
        }
        if (object.getClass().isArray()) {
            // Written as one Base64 string with no line breaks; for example, {1, 2, 3} becomes
            // "AQID".
            if (object instanceof byte[]) {
                checkActive();
                writer.value(Base64.encodeToString((byte[]) object, Base64.NO_WRAP));
            } else {
                writer.beginArray();
                if (object instanceof int[]) {
                    int[] array = (int[]) object;
                    for (int v : array) {
                        writer.value(v);
                    }
                } else if (object instanceof long[]) {
                    long[] array = (long[]) object;
                    for (long v : array) {
                        checkActive();
                        writer.value(v);
                    }
                } else if (object instanceof double[]) {
                    double[] array = (double[]) object;
                    for (double v : array) {
                        writer.value(v);
                    }
                } else if (object instanceof boolean[]) {
                    boolean[] array = (boolean[]) object;
                    for (boolean v : array) {
                        writer.value(v);
                    }
                } else if (object instanceof Number[]) {
                    // Each element goes back through writeValue, so a null element becomes JSON
                    // null.
                    Number[] array = (Number[]) object;
                    for (Number v : array) {
                        writeValue(v);
                    }
                } else {
                    Object[] array = ((Object[]) object);
                    for (Object v : array) {
                        writeValue(v);
                    }
                }
                writer.endArray();
            }
            return;
        }
        if (object instanceof Collection) {
            Collection<?> collection = (Collection<?>) object;
            writer.beginArray();
            for (Object o : collection) {
                writeValue(o);
            }
            writer.endArray();
            return;
        }
        // Each entry is written as a named field through writeField, so null values follow the
        // ignoreNulls rule. A key that is not a String fails the cast and is rethrown as b_2
        // naming the key and its class.
        if (object instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) object;
            writer.beginObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object key = entry.getKey();
                try {
                    writeField(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new b_2(
                            String.format(
                                    "Only String keys are currently supported in maps, got %s of type %s"
                                            + " instead.",
                                    key, key.getClass()),
                            e);
                }
            }
            writer.endObject();
            return;
        }
        // The lookup uses the exact runtime class, so a subclass of a registered type does not
        // match and falls through to the later checks.
        d_2 objectEncoder = (d_2) objectEncoders.get(object.getClass());
        if (objectEncoder != null) {
            // The object encoder only writes fields through a, b and c; this method supplies the
            // enclosing braces.
            writer.beginObject();
            objectEncoder.a(object, this);
            writer.endObject();
            return;
        }
        // A value encoder writes a single bare value itself, with no braces; for example,
        // StringBooleanEncoder calls d or e.
        f valueEncoder = (f) valueEncoders.get(object.getClass());
        if (valueEncoder != null) {
            valueEncoder.a(object, this);
            return;
        }
        // Checked after both maps, so a registered encoder overrides the default; for example, a
        // constant RED is written as "RED".
        if (object instanceof Enum<?>) {
            String name = ((Enum<?>) object).name();
            checkActive();
            writer.value(name);
            return;
        }
        // fallbackEncoder is a MapEntryEncoder; depending on its kind it writes a Map.Entry as key
        // and value fields, or throws b_2 naming the type.
        writer.beginObject();
        fallbackEncoder.a(object, this);
        writer.endObject();
    }

    public final void writeField(Object value, String name) throws IOException {
        // With ignoreNulls set, a null value writes nothing at all; otherwise the field is written
        // with name and JSON null.
        if (ignoreNulls) {
            if (value == null) {
                // Always skip even reserving the field name if you're configured
                // to skip nulls.
                return;
            }
            checkActive();
            writer.name(name);
            writeValue(value);
            return;
        }
        checkActive();
        writer.name(name);
        if (value == null) {
            writer.nullValue();
            return;
        }
        writeValue(value);
    }

    public final void checkActive() {
        if (!active) {
            throw new IllegalStateException(
                    "Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
