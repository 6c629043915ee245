/*
 * A function reference to DescriptorDeserializer.loadFunction: name, owner and signature describe
 * the method it points to, and invoke calls loadFunction on the first argument with the second.
 */
package metadata

import deserialization.DescriptorDeserializer
import kotlin.jvm.internal.C_2
import kotlin.jvm.internal.h_2
import proto.ProtoFunctionDescriptor
import reflection.DeclarationContainer

object LoadFunctionReference : h_2(2), Function2<DescriptorDeserializer, ProtoFunctionDescriptor, Any?> {
    override val name: String
        get() = "loadFunction"

    override fun getOwner(): DeclarationContainer =
        C_2.a.b(DescriptorDeserializer::class.java)

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(p1: DescriptorDeserializer, p2: ProtoFunctionDescriptor): Any {
        return p1.loadFunction(p2)
    }
}
