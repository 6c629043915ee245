/*
 * Immutable record of one thread's latest message; unreadCount defaults to zero when omitted.
 */
package app.model

data class ConversationSummary(
    val threadId: Long,
    val address: String,
    val lastMessage: String,
    val lastMessageDate: Long,
    val lastMessageType: Int,
    val unreadCount: Int = 0
)
