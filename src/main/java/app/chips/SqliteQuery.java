/*
 * Pairs SQL text with a step that binds its arguments to a program.
 */
package app.chips;

public interface SqliteQuery {
    void bindTo(SqliteProgram program);

    String getSql();
}
