// Stand-ins for Google API client's data utilities (renamed into apiclient.util): class and field info, Data, DateTime, GenericData.
package apiclient.util

import java.lang.reflect.Field

class ClassMeta {
    fun getFieldMeta(name: String): FieldMeta? = null

    companion object {
        @JvmStatic fun of(type: Class<*>, ignoreCase: Boolean) = ClassMeta()
    }
}

class FieldMeta(@JvmField val field: Field?, @JvmField val name: String?) {
    companion object {
        @JvmStatic fun of(value: Enum<*>) = FieldMeta(null, value.name)
    }
}

object DataUtils {
    @JvmStatic fun isNull(value: Any?) = false
    @JvmStatic fun mapOf(value: Any): Map<String, Any?> = emptyMap()
}

class DateTimeValue {
    fun toRfc3339() = ""
}

open class GenericMap
