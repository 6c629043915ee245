/*
 * Builds a SqliteOpenHelper from a CheckableGroupHelper given by the caller.
 */
package app.chips;

public interface SqliteOpenHelperFactory {
    SqliteOpenHelper create(CheckableGroupHelper checkableGroupHelper);
}
