/*
 * Immutable log record whose equality and hash cover all four fields: level, tag, message and
 * throwable.
 */
package logging

class LogEntry(
    @JvmField val level: Int,
    @JvmField val tag: String?,
    @JvmField val msg: String,
    @JvmField val throwable: Throwable?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEntry) return false
        // Throwables are compared with ==, which uses Throwable's inherited equals, so two
        // separately created but identical exceptions make the entries unequal.
        return level == other.level &&
                tag == other.tag &&
                msg == other.msg &&
                throwable == other.throwable
    }

    override fun hashCode(): Int {
        var result = level
        // A null tag or throwable adds 0, so a null tag hashes the same way on every run.
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + msg.hashCode()
        result = 31 * result + (throwable?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CashAppLogEntry(level=$level," +
                " tag=$tag," +
                " msg=$msg," +
                " throwable=$throwable)"
    }
}
