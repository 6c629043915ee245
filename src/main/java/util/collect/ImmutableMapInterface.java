/*
 * Map type that also carries a marker interface and a toImmutable conversion typed as Object.
 */
package util.collect;

import java.util.Map;

public interface ImmutableMapInterface<K, V> extends Map<K, V>, markers.MutableMarker {
    Object toImmutable();
}
