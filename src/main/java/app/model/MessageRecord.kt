package app.model

data class MessageRecord(
    val id: Long,
    val address: String?,
    val threadId: Long,
    val date: Long,
    val body: String?
)
