// Stand-in for protobuf-lite's UninitializedMessageException as Kotlin metadata throws it (renamed into proto).
package proto

class IncompleteMessageException : RuntimeException()
