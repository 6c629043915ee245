package app.listener

/** Told when a message is stored or its body changes. */
fun interface MessageReceivedListener {
    fun onMessageReceived()
}
