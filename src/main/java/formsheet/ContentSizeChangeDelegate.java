/*
 * Declares an empty type with no methods; implementers gain only the type.
 */
package formsheet;

public interface ContentSizeChangeDelegate {
}
