// Stand-in for a serialization descriptor builder (renamed).
package descriptors

class DescriptorBuilder {
    companion object {
        @JvmStatic fun addElement(builder: DescriptorBuilder, name: String, descriptor: Any) {}
    }
}
