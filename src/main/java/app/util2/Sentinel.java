/*
 * Empty final class; it declares no fields, constructors or methods.
 */
package app.util2;

public final class Sentinel {}
