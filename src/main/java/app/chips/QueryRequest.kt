package app.chips

import app.identity.Identifiable

// variant is accepted by the constructor and not stored
class QueryRequest(query: String?, variant: Int) : SupportSQLiteQuery, Identifiable {
    public final val query: String? = query

    public override val sql: String?
        get() {
            return this.query;
        }


    /**
     * Binds no arguments, so the statement runs exactly as the query text reads.
     */
    public override fun bindTo(statement: SupportSQLiteProgram) {
    }

    /**
     * The id is the query text itself, so equal queries share an id.
     */
    public override fun getId(): String? {
        return this.query
    }

}
