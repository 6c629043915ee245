/*
 * Builds one static objectMapper when the class loads and configures it in place. It first sets a
 * NON_NULL inclusion setting. It then clears or sets single feature bits on the masks held by its
 * h and e fields. Finally it passes the mapper a ra.d_2 instance and a module carrying byte[]
 * handlers.
 */
package app.payment3;

import X9.H_2;
import X9.I_2;
import app.json.BytesDeserializer;

import java.util.HashMap;

public abstract class MapperConfig {

    public static final X9.A_2 objectMapper;

    static {
        new HashMap<>();
        new HashMap<>();
        objectMapper = new X9.A_2();

        // Leave null values out of the output
        O9.A_2 inclusion = O9.A_2.NON_NULL;
        O9.A_2 useDefaults = O9.A_2.USE_DEFAULTS;
        // Because inclusion is NON_NULL, which is neither USE_DEFAULTS nor null, this always picks
        // a new O9.B_2 built from it rather than O9.B_2.e.
        O9.B_2 globalInclusionSetting = inclusion != useDefaults && inclusion != null || inclusion != useDefaults && inclusion != null
                ? new O9.B_2(inclusion, inclusion, null, null) : O9.B_2.e;
        objectMapper.c.b = globalInclusionSetting;

        new fa.a_2().j(X9.w_2.ALLOW_COERCION_OF_SCALARS);

        // ignore unknown property
        X9.i unknownProperties = X9.i.FAIL_ON_UNKNOWN_PROPERTIES;
        X9.g_2 unknownConfig = objectMapper.h;
        int unknownFeatures = unknownConfig.m;
        // Clears one bit: with features 0b0110 and b() giving 0b0010, ~0b0010 & 0b0110 gives
        // 0b0100. A changed mask leads to a new config built from the old one, and an unchanged
        // mask keeps the same object.
        int withoutUnknown = ~unknownProperties.b() & unknownFeatures;
        objectMapper.h = withoutUnknown != unknownFeatures ? new X9.g_2(unknownConfig, unknownConfig.a, withoutUnknown) : unknownConfig;

        // fail on invalid subtypes
        X9.i invalidSubtype = X9.i.FAIL_ON_INVALID_SUBTYPE;
        // Rereads h rather than reusing unknownConfig, because the step above may have replaced
        // it; reusing the stale object would drop that change.
        X9.g_2 subtypeConfig = objectMapper.h;
        int subtypeFeatures = subtypeConfig.m;
        // Sets the bit with OR instead, and the same compare-and-rebuild step follows.
        int withSubtypeCheck = invalidSubtype.b() | subtypeFeatures;
        objectMapper.h = withSubtypeCheck != subtypeFeatures ? new X9.g_2(subtypeConfig, subtypeConfig.a, withSubtypeCheck) : subtypeConfig;

        // write dates as text instead of timestamps
        I_2 datesAsTimestamps = I_2.WRITE_DATES_AS_TIMESTAMPS;
        H_2 datesConfig = objectMapper.e;
        int datesFeatures = datesConfig.l;
        int withoutTimestamps = ~datesAsTimestamps.b() & datesFeatures;
        objectMapper.e = withoutTimestamps != datesFeatures ? new H_2(datesConfig, datesConfig.a, withoutTimestamps) : datesConfig;

        // keep the time zone of the input when reading dates
        X9.i adjustTimeZone = X9.i.ADJUST_DATES_TO_CONTEXT_TIME_ZONE;
        X9.g_2 timeZoneConfig = objectMapper.h;
        int timeZoneFeatures = timeZoneConfig.m;
        int withoutAdjust = ~adjustTimeZone.b() & timeZoneFeatures;
        objectMapper.h = withoutAdjust != timeZoneFeatures ? new X9.g_2(timeZoneConfig, timeZoneConfig.a, withoutAdjust) : timeZoneConfig;

        // str. representation of enum for writes and reads
        I_2 writeEnumsToString = I_2.WRITE_ENUMS_USING_TO_STRING;
        H_2 enumWriteConfig = objectMapper.e;
        int enumWriteFeatures = enumWriteConfig.l;
        int withEnumWrite = writeEnumsToString.b() | enumWriteFeatures;
        objectMapper.e = withEnumWrite != enumWriteFeatures ? new H_2(enumWriteConfig, enumWriteConfig.a, withEnumWrite) : enumWriteConfig;
        X9.i readEnumsToString = X9.i.READ_ENUMS_USING_TO_STRING;
        X9.g_2 enumReadConfig = objectMapper.h;
        int enumReadFeatures = enumReadConfig.m;
        int withEnumRead = readEnumsToString.b() | enumReadFeatures;
        objectMapper.h = withEnumRead != enumReadFeatures ? new X9.g_2(enumReadConfig, enumReadConfig.a, withEnumRead) : enumReadConfig;

        objectMapper.n(new ra.d_2());

        // custom serializer and deserializer for byte arrays
        ka.c_2 module = new ka.c_2();
        na.c_2 bytesSerializer = new na.c_2(2);
        // The serializer holder on the module is created only if absent, so an existing one keeps
        // its entries.
        if (module.d == null) {
            module.d = new ka.d_2();
        }
        ka.d_2 serializers = module.d;
        Class bytesClass = byte[].class;
        serializers.b(bytesClass, bytesSerializer);
        BytesDeserializer bytesDeserializer = new BytesDeserializer(byte[].class);
        if (module.e == null) {
            module.e = new ka.a_2();
        }
        module.e.b(bytesClass, bytesDeserializer);
        // The module is passed on only after both byte[] handlers are in it.
        objectMapper.n(module);
    }

}
