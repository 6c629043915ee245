/*
 * Implements one untyped one-argument function whose behaviour is picked by the integer kind fixed
 * at construction, so many small callbacks share a single class. Each branch casts the input to
 * the type it expects, and branches that only mutate their input return Unit. Kind 8 creates
 * instances with kinds 9 and 10, which ties those numbers to their branches below.
 */
package app.sequence

import android.location.Location
import android.view.View
import atd.gesture.e_2
import atd.k.ChallengeResult
import atd.k.getTransactionStatus
import buffers.BufferDataType
import buffers.BufferEntry
import checkout.CheckoutConfig
import checks.StateChecks
import com.adyen.checkout.ui.core.internal.ui.view.AdyenSwipeToRevealLayout
import context.ContextElement
import descriptors.DescriptorBuilder
import dropin.DropInConfig
import dropin.DropInConfigBuilder
import java.lang.reflect.Parameter
import jsonelements.DeferredDescriptor
import jsonelements.JsonValue
import jsonoutput.QuotedWriter
import nodes.DataNode
import primaryconfig.PrimaryComponentConfigBuilder
import primarysetup.PrimaryComponentSetup
import scheduling.TaskScheduler
import screens.ActivityState
import screens.DropInProtocol
import screens.DropInViewModel
import screens.ScreenHolder
import secondaryconfig.SecondaryComponentConfigBuilder
import secondarysetup.SecondaryComponentSetup
import text.TextOption
import tracking.TrackedView

/** Several small functions merged into one class; [kind] selects the one that is applied. */
class LambdaDispatcher(@JvmField val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // An input of the wrong type for the chosen kind fails with ClassCastException, and any
        // kind not listed falls to the last branch.
        when (kind) {
            0 -> {
                val s = input as IterableSequence
                return s.iterator()
            }
            1 -> return input
            // Class.isInstance returns false for a null input instead of throwing.
            2 -> return AdyenSwipeToRevealLayout::class.java.isInstance(input)
            3 -> return input == null
            // The as? cast yields null for a context element that is not a TaskScheduler, but a
            // non-ContextElement input still throws.
            4 -> return (input as ContextElement) as? TaskScheduler
            5 -> {
                input as Long
                return "?"
            }
            6 -> return ChallengeResult.b(input as Location)
            7 -> return getTransactionStatus.b(input as Location)
            8 -> {
                val config = input as CheckoutConfig
                val builder = DropInConfigBuilder(config.primary, config.secondary)
                // Only non-null optional fields are copied, so the builder keeps its own defaults
                // for the rest.
                config.locale?.let { builder.locale = it }
                config.amount?.let { builder.setAmount(it) }
                config.shopperInformation?.let { builder.shopperInformation = it }
                builder.installmentOptionOnly = true
                // The built drop-in config is registered on the checkout config under this key,
                // and the cast throws if build returns some other type.
                config.addConfiguration("DROP_IN_CONFIG_KEY", builder.build() as DropInConfig)
                PrimaryComponentSetup.configure(config, LambdaDispatcher(9))
                SecondaryComponentSetup.configure(config, LambdaDispatcher(10))
                return Unit
            }
            9 -> {
                val builder = input as PrimaryComponentConfigBuilder
                builder.enabled = true
                builder.label = "..."
                return Unit
            }
            10 -> {
                val builder = input as SecondaryComponentConfigBuilder
                builder.label = "..."
                return Unit
            }
            11 -> {
                val entry = input as BufferEntry
                // Produces key=value text: a STRING entry with key k and value v gives k="v",
                // while every other type is appended unquoted.
                val sb = StringBuilder().append("${entry.key}=")
                when (entry.type) {
                    BufferDataType.BOOL -> sb.append(entry.booleanValue)
                    BufferDataType.INT -> sb.append(entry.intValue)
                    BufferDataType.LONG -> sb.append(entry.longValue)
                    BufferDataType.DOUBLE -> sb.append(entry.doubleValue)
                    BufferDataType.STRING -> sb.append("\"${entry.stringValue}\"")
                    BufferDataType.MAP -> sb.append(entry.mapValue.toString())
                    else -> throw NoWhenBranchMatchedException()
                }
                // Returns the StringBuilder itself rather than a String, unlike kind 14.
                return sb
            }
            // Rethrows the given exception instead of returning, and an input that is not an
            // Exception fails on the cast.
            12 -> throw input as Exception
            13 -> {
                val builder = input as DescriptorBuilder
                // Registers five named elements in this order, each with its descriptor wrapped in
                // a DeferredDescriptor.
                DescriptorBuilder.addElement(builder, "JsonPrimitive", DeferredDescriptor(e_2(18)))
                DescriptorBuilder.addElement(builder, "JsonNull", DeferredDescriptor(e_2(19)))
                DescriptorBuilder.addElement(builder, "JsonLiteral", DeferredDescriptor(e_2(20)))
                DescriptorBuilder.addElement(builder, "JsonObject", DeferredDescriptor(e_2(21)))
                DescriptorBuilder.addElement(builder, "JsonArray", DeferredDescriptor(e_2(22)))
                return Unit
            }
            14 -> {
                val entry = input as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonValue
                val builder = StringBuilder()
                // The result is the key as written by QuotedWriter, then a colon, then the value's
                // toString.
                QuotedWriter.appendQuoted(key, builder)
                return builder.append(':').append(value).toString()
            }
            15 -> return (input as View).getId()
            16 -> {
                with(input as TrackedView) {
                    // True only when StateChecks accepts createDetailFragment and the view is not
                    // excluded; when the first check fails, && skips the second.
                    return StateChecks.isValid(createDetailFragment) && !excluded
                }
            }
            17 -> return (input as DropInProtocol).content()
            18 -> return (input as DropInProtocol) as DropInViewModel
            // The protocol object must also be a ScreenHolder, and the result is true only for the
            // INACTIVE state.
            19 -> return ((input as DropInProtocol) as ScreenHolder).screen().activityState == ActivityState.INACTIVE
            20 -> return (input as Parameter).name
            // valueOf throws IllegalArgumentException when the node's text does not match a
            // TextOption constant.
            21 -> return TextOption.valueOf((input as DataNode).asText())
            else -> {
                input as Number
                return 0.0f
            }
        }
    }
}
