// Stand-ins for serialization JSON element types (renamed).
package jsonelements

interface JsonValue

class DeferredDescriptor(val supplier: Any)
