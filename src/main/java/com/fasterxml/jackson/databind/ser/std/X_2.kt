/*
 * Writes Jackson map keys in one of three ways, chosen by which constructor built the instance.
 * Each constructor fixes mode and stores its own argument in delegate. serialize then casts
 * delegate back to the type that mode implies, so mode and delegate must always come from the same
 * constructor. Enum keys honour the provider's enum features, and wrapper keys are unwrapped and
 * passed to whatever key serializer fits the inner value.
 */
package com.fasterxml.jackson.databind.ser.std

import X9.k_2
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.util.EnumValues
import xa.g0_2

// Key serializer; mode 0 writes enum keys, 1 reports a mapping problem, 2 unboxes value-class keys.
class X_2 : StdSerializer<Any> {
    @JvmField
    val mode: Int

    @JvmField
    val delegate: Any?

    @Suppress("UNCHECKED_CAST")
    constructor(b: g0_2) : super(b.g() as Class<Any>) {
        mode = 2
        delegate = b
    }

    constructor(
        b: String?,
        context: k_2?
    ) : super(Any::class.java) {
        // context is not stored; only the message string is kept, for the mapping problem reported
        // in serialize.
        mode = 1
        delegate = b
    }

    constructor(
        c1: Class<*>?,
        b: EnumValues?
    ) : super(c1, false) {
        mode = 0
        delegate = b
    }

    override fun serialize(
        value: Any,
        gen: JsonGenerator,
        provider: SerializerProvider,
    ) {
        when (mode) {
            0 -> {
                // WRITE_ENUMS_USING_TO_STRING is checked first, so it wins when both enum features
                // are on. A key with ordinal 2 is written as "2" only when toString output is off
                // and index output is on.
                if (provider.config.isEnabled(SerializationFeature.WRITE_ENUMS_USING_TO_STRING)) {
                    gen.writeFieldName(value.toString())
                } else {
                    val e = value as Enum<*>
                    if (provider.config.isEnabled(SerializationFeature.WRITE_ENUM_KEYS_USING_INDEX)) {
                        gen.writeFieldName(e.ordinal.toString())
                    } else {
                        // With neither feature enabled, the key name comes from the EnumValues
                        // table given to the constructor, not from the enum's name() or
                        // toString().
                        gen.writeFieldName((delegate as EnumValues).serializedValueFor(e))
                    }
                }
                return
            }
            1 -> {
                // The message stored at construction is the only detail passed as the problem
                // description.
                provider.reportMappingProblem(delegate as String?)
                throw NullPointerException()
            }
            else -> {
                val b = delegate as g0_2
                // When a yields a non-null inner value, a key serializer is found for that value's
                // runtime class. The key is then written as that inner value would be.
                val o = b.a(value)
                if (o != null) {
                    val cls = o.javaClass
                    provider.findKeySerializer(provider.config.constructType(cls), null).serialize(o, gen, provider)
                    return
                }
                val typeFactory = provider.typeFactory
                // A null inner value goes to the provider's null-key serializer, looked up for the
                // type that b builds from the type factory.
                provider.findNullKeySerializer(b.b(typeFactory), null).serialize(null, gen, provider)
                return
            }
        }
    }
}
