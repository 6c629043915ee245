// Stand-in for a renamed elliptic-curve library internal that crypto.ec.FieldElement names (Arithmetic): the smallest body.
package crypto.ec;

public interface Arithmetic {
}
