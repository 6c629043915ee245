/*
 * Serves several unrelated jobs from one class whose untyped fields change meaning with the
 * constructor that built the instance. In chip-state mode, getPrefix is a set of checked ids and
 * isPrefix maps ids to CheckableView. The check and uncheck methods read and change those two
 * collections together. In naming mode, the getter-name methods strip a prefix and pass the rest
 * to the companion mangling functions, picked by useStdBeanNaming. The companion also holds
 * stateless type helpers: a recursive collector used by collectAnnotatedTypes, and nullability and
 * class-name lookups.
 */
package app.chips

import app.chipgroup.ChipGroupLayout
import app.chipgroup.listeners.GroupCheckedListener

import app.database.OpenHelperCallback

import app.descriptors.ClassDeclaration
import app.descriptors.TypeParameter
import app.descriptors.annotations.TypeContainer
import app.descriptors.java.JavaTypeParameter
import app.descriptors.util.DescriptorNames

import app.java.components.ResolverComponents
import app.java.context.LazyResolveContext
import app.java.qualifiers.ApplicabilityType
import app.java.qualifiers.QualifierDefaults

import app.mapper.MapperOption
import app.mapper.config.MapperSettings
import app.mapper.introspect.AccessorMethod

import app.names.QualifiedName

import app.types.ResolvedType
import app.types.SimpleResolvedType
import app.types.TypeEnhancements
import app.types.TypeFunction
import app.types.TypeUtilities
import app.types.enhancement.Nullability
import app.types.enhancement.NullabilityResult
import app.types.enhancement.TypeAndDefaults
import app.types.model.TypeMarker
import app.types.system.TypeSystem

import app.widget.CheckableView
import app.widget.state.CheckedStateRelay

import android.content.Context
import android.view.ViewGroup

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each method casts the fields to the types its constructor stored, so calling it on an instance
 * built by another constructor fails with a ClassCastException; callers must pair each method with
 * the matching constructor.
 */
class CheckableGroupHelper {
    /**
     * Holds the implicit name prefix after the MapperSettings constructor, an ApplicabilityType
     * after the context constructor and an OpenHelperCallback after the Context one; uncheckAll
     * reads it as a CheckedStateRelay.
     */
    public final var callback: Any? = null
    /**
     * Holds the checked-id set, the regular getter prefix "get", a LazyResolveContext or a name,
     * depending on the constructor.
     */
    public final val getPrefix: Any?
    public final val isPrefix: Any?
    public final var allowIsGettersForNonBoolean: Boolean = false
    /**
     * Besides choosing the naming rule, this flag gates getCheckedId: while it is false (the
     * default), getCheckedId returns -1, so checkItem looks up id -1 instead of the current
     * selection.
     */
    public final var useStdBeanNaming: Boolean = false

    constructor() {
        this.isPrefix = HashMap<Int, CheckableView>()
        this.getPrefix = HashSet<Int>()
    }

    /**
     * Both flags come from the features in config; a null implicitPrefix makes
     * findImplicitPropertyName return null for every name.
     */
    constructor(config: MapperSettings, implicitPrefix: String?) {
        this.useStdBeanNaming = MapperOption.USE_STD_BEAN_NAMING.isEnabledIn(config.features)
        this.allowIsGettersForNonBoolean = MapperOption.ALLOW_IS_GETTERS_FOR_NON_BOOLEAN.isEnabledIn(config.features)
        this.callback = implicitPrefix
        this.getPrefix = "get"
        this.isPrefix = "is"
    }

    constructor(
        typeContainer: TypeContainer?,
        useStdBeanNaming: Boolean,
        containerContext: LazyResolveContext,
        containerApplicabilityType: ApplicabilityType,
        allowIsGettersForNonBoolean: Boolean
    ) {
        this.isPrefix = typeContainer
        this.useStdBeanNaming = useStdBeanNaming
        this.getPrefix = containerContext
        this.callback = containerApplicabilityType
        this.allowIsGettersForNonBoolean = allowIsGettersForNonBoolean
    }

    constructor(
        context: Context?,
        name: String?,
        callback: OpenHelperCallback,
        useStdBeanNaming: Boolean,
        allowIsGettersForNonBoolean: Boolean
    ) {
        this.isPrefix = context
        this.getPrefix = name
        this.callback = callback
        this.useStdBeanNaming = useStdBeanNaming
        this.allowIsGettersForNonBoolean = allowIsGettersForNonBoolean
    }

    /**
     * Returns false without change when the id is already checked. Otherwise it first unchecks the
     * chip mapped to getCheckedId, passing false so even a sole selection is cleared. It then
     * records the id and syncs the view, returning true because the id was absent.
     */
    public final fun checkItem(chip: CheckableView): Boolean {
        val id: Int = chip.id
        val checkedIds = this.getPrefix as HashSet<Int>
        if (checkedIds.contains(id)) {
            return false
        }
        val checkedChip = (this.isPrefix as HashMap<Int, CheckableView>)[getCheckedId()]
        if (checkedChip != null) {
            uncheckChip(checkedChip, false)
        }
        val didAdd = checkedIds.add(id)
        if (!chip.isChecked) {
            chip.isChecked = true
        }
        return didAdd
    }

    /**
     * Needs an instance from the context constructor. Resolves the context's lazily computed
     * default qualifiers against the type's own annotations and wraps the type with them as the
     * root. Returns the root followed by all its descendants in depth-first order, so the list is
     * never empty.
     */
    public final fun collectAnnotatedTypes(type: TypeMarker): ArrayList<Any?> {
        val mixInFromContainedType = (this.getPrefix as LazyResolveContext)
        val baseResolvedType = (mixInFromContainedType.defaultQualifiers as Lazy<*>).value as QualifierDefaults
        val bindingContext = (mixInFromContainedType.components as ResolverComponents).qualifierResolver
        val baseTypeAnnotations = bindingContext.resolveDefaults(baseResolvedType, (type as ResolvedType).annotations)
        val root = TypeAndDefaults(type, baseTypeAnnotations, null)
        // Collect the root and everything the child selector reaches from it
        val childrenOf = TypeFunction(18, this)
        val collected = ArrayList<Any?>(1)
        collectRecursively(root, collected, childrenOf)
        return collected
    }

    /**
     * Needs the MapperSettings constructor. With prefix "with", "withURL" gives "URL" under the
     * standard rule and "url" under the legacy one, and a name equal to the prefix gives null.
     */
    public final fun findImplicitPropertyName(sinhCls: String): String? {
        val implicitPrefix = this.callback as String?
        if (implicitPrefix == null || !sinhCls.startsWith(implicitPrefix)) {
            return null
        }
        if (this.useStdBeanNaming) {
            return manglePropertyName(implicitPrefix.length, sinhCls)
        }
        return legacyManglePropertyName(implicitPrefix.length, sinhCls)
    }

    /**
     * Accepts "is" names only for boolean-typed accessors unless allowIsGettersForNonBoolean is
     * set; a reference type is first unwrapped to its referenced type. E.g. "isActive" returning
     * Boolean gives "active", but returning String gives null.
     */
    public final fun findNameForIsGetter(accessor: AccessorMethod, name: String): String? {
        val getPrefix = this.isPrefix as String?
        if (getPrefix != null) {
            if (!this.allowIsGettersForNonBoolean) {
                var ce = accessor.getType()
                if (ce.isReferenceType()) {
                    ce = ce.getReferencedType()
                }
                // Boolean::class.java is the primitive boolean and javaObjectType the boxed
                // java.lang.Boolean, so both forms pass, as does AtomicBoolean.
                if (!(ce.hasRawClass(Boolean::class.java) ||
                      ce.hasRawClass(Boolean::class.javaObjectType) ||
                      ce.hasRawClass(AtomicBoolean::class.java))) {
                    return null
                }
            }
            if (name.startsWith(getPrefix)) {
                var offset = getPrefix.length
                return if (this.useStdBeanNaming) {
                    manglePropertyName(offset, name)
                } else {
                    legacyManglePropertyName(offset, name)
                }
            }
        }
        return null
    }

    /**
     * Strips "get", rejects the proxy and Groovy methods below and mangles the rest: "getURLValue"
     * gives "URLValue" under the standard rule and "urlvalue" under the legacy one.
     */
    public final fun findNameForRegularGetter(accessor: AccessorMethod, name: String): String? {
        val method = accessor.method
        val getPrefix = this.getPrefix as String?
        if (getPrefix != null && name.startsWith(getPrefix)) {
            if ("getCallbacks" == name) {
                // Avoid "getCallbacks" of CGLib-generated classes
                val returnType: Class<*> = method.returnType
                if (returnType.isArray) {
                    val rt = returnType.componentType.name
                    if (rt.contains(".cglib")) {
                        if (rt.startsWith("net.sf.cglib")
                                || rt.startsWith("org.hibernate.repackage.cglib")
                                || rt.startsWith("org.springframework.cglib")) {
                            return null
                        }
                    }
                }
            } else if ("getMetaClass" == name) {
                // Avoid Groovy's "getMetaClass"
                var rt: Class<*> = method.returnType
                if (rt.name.startsWith("groovy.lang")) {
                    return null
                }
            }
            var offset: Int = getPrefix.length
            return if (this.useStdBeanNaming) {
                manglePropertyName(offset, name)
            } else {
                legacyManglePropertyName(offset, name)
            }
        }
        return null
    }

    /**
     * Walks the children in layout order and keeps the ids of CheckableView children that are in
     * the checked set. The list therefore follows on-screen order, and checked ids with no
     * matching child are left out.
     */
    public final fun getCheckedChildIds(parent: ViewGroup): ArrayList<Int> {
        val ids: HashSet<Int> = HashSet(this.getPrefix as HashSet<Int>)
        val result = ArrayList<Int>()
        for (index in 0..<parent.childCount) {
            val childView = parent.getChildAt(index)
            if (childView is CheckableView && childView.id in ids) {
                result.add(childView.id)
            }
        }
        return result
    }

    /**
     * Returns the first element of the HashSet, which is well defined only while at most one id is
     * checked, since HashSet iteration order is unspecified.
     */
    public final fun getCheckedId(): Int {
        val checkedIds = this.getPrefix as HashSet<Int>
        if (!this.useStdBeanNaming) {
            return -1
        }
        if (checkedIds.isEmpty()) {
            return -1
        }
        return checkedIds.first()
    }

    /**
     * Needs callback set to a CheckedStateRelay and returns at once while it is null. Every mapped
     * chip is unchecked with allowSingleUncheck false, so even a sole remaining selection is
     * cleared.
     */
    public final fun uncheckAll() {
        val relay = this.callback as CheckedStateRelay? ?: return
        val checkableIds: HashSet<Int> = HashSet(this.getPrefix as HashSet<Int>)
        for (chip in (this.isPrefix as HashMap<Int, CheckableView>).values) {
            uncheckChip(chip, false)
        }
        val group = relay.group as ChipGroupLayout
        val listener = group.listener
        if (listener != null) {
            group.checkableGroup.getCheckedChildIds(group)
            val chipGroupParent = (listener as GroupCheckedListener).group as ChipGroupLayout
            if (chipGroupParent.checkableGroup.useStdBeanNaming) {
                chipGroupParent.checkedChipId
            }
        }
    }

    /**
     * Returns false when the chip is not checked. With allowSingleUncheck the last checked chip
     * cannot be cleared: for ids {5}, chip 5 is forced back to checked and false is returned.
     * Otherwise the id is removed, the view is unchecked and true is returned.
     */
    public final fun uncheckChip(chip: CheckableView, allowSingleUncheck: Boolean): Boolean {
        val id: Int = chip.id
        val checkedIds = this.getPrefix as HashSet<Int>
        if (id !in checkedIds) {
            return false
        }
        if (allowSingleUncheck && checkedIds.size == 1 && id in checkedIds) {
            chip.isChecked = true
            return false
        }
        val removed = checkedIds.remove(id)
        if (chip.isChecked) {
            chip.isChecked = false
        }
        return removed
    }

    public companion object {
        @JvmStatic
        public fun legacyManglePropertyName(offset: Int, sinhCls: String): String? {
            var offset = offset
            val end = sinhCls.length
            if (end == offset) {
                return null // empty name, nope
            }
            val firstChar = sinhCls[offset]
            val lowerFirst = firstChar.lowercaseChar()
            if (firstChar == lowerFirst) {
                return sinhCls.substring(offset)
            }
            val result = StringBuilder(end - offset)
            result.append(lowerFirst)
            while (++offset < end) {
                val c = sinhCls[offset]
                val lowerC = c.lowercaseChar()
                if (c == lowerC) {
                    result.append(sinhCls, offset, end)
                    break
                }
                result.append(lowerC)
            }
            return result.toString()
        }

        @JvmStatic
        public fun manglePropertyName(offset: Int, sinhCls: String): String? {
            val end = sinhCls.length
            if (end == offset) {
                return null // empty name, nope
            }
            val firstChar = sinhCls[offset]
            val lowerFirst = firstChar.lowercaseChar()
            if (firstChar == lowerFirst) {
                return sinhCls.substring(offset)
            }
            // keep the name as is when the second character is upper case too
            if (offset + 1 < end) {
                if (sinhCls[offset + 1].isUpperCase()) {
                    return sinhCls.substring(offset)
                }
            }
            // otherwise, just lower case first char
            return java.lang.StringBuilder(end - offset).append(lowerFirst).append(sinhCls, offset + 1, end).toString()
        }

        @JvmStatic
        public fun collectRecursively(node: Any?, result: ArrayList<Any?>, childrenOf: TypeFunction) {
            result.add(node)
            (childrenOf.invoke(node) as Iterable<*>?)?.forEach { collectRecursively(it, result, childrenOf) }
        }

        @JvmStatic
        public fun extractNullability(typeParameter: TypeParameter): NullabilityResult? {
            if (typeParameter is JavaTypeParameter) {
                @Suppress("UNCHECKED_CAST")
                val upperBounds = typeParameter.upperBounds as List<TypeMarker>
                // Nothing to infer when every bound is erroneous
                if (upperBounds.all { TypeSystem.isError(it) }) {
                    return null
                }
                val bounds: List<TypeMarker> = when {
                    upperBounds.any { nullabilityOf(it) != null } -> upperBounds
                    upperBounds.any { TypeEnhancements.enhancementForWarnings(it as ResolvedType) != null } ->
                        upperBounds.mapNotNull { TypeEnhancements.enhancementForWarnings(it as ResolvedType) }
                    else -> return null
                }
                val nullability = if (bounds.all { TypeSystem.isNullableType(it) }) {
                    Nullability.NULLABLE
                } else {
                    Nullability.NOT_NULL
                }
                return NullabilityResult(nullability, bounds !== upperBounds)
            }
            return null
        }

        @JvmStatic
        public fun nullabilityOf(type: TypeMarker): Nullability? {
            val lower = TypeSystem.asFlexibleType(type)?.let { TypeSystem.lowerBound(it) }
                ?: TypeSystem.asSimpleType(type)!!
            if (TypeSystem.isMarkedNullable(lower)) {
                return Nullability.NULLABLE
            }
            val upper = TypeSystem.asFlexibleType(type)?.let { TypeSystem.upperBound(it) }
                ?: TypeSystem.asSimpleType(type)!!
            if (!TypeSystem.isMarkedNullable(upper)) {
                return Nullability.NOT_NULL
            }
            return null
        }

        @JvmStatic
        public fun toClassDescriptor(type: SimpleResolvedType): QualifiedName? {
            TypeUtilities.placeholder
            val safe = type.typeConstructor().declaration() as? ClassDeclaration
            return if (safe != null)
            DescriptorNames.fqNameOf(safe)
            else
                null    }
    }
}
