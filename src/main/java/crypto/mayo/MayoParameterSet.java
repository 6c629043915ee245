/*
 * A named constant for one MAYO parameter level, with four predefined instances; keys hold one of
 * these as their parameters.
 */
package crypto.mayo;

public final class MayoParameterSet {
  public static final MayoParameterSet MAYO1 = new MayoParameterSet("MAYO_1");
  public static final MayoParameterSet MAYO2 = new MayoParameterSet("MAYO_2");
  public static final MayoParameterSet MAYO3 = new MayoParameterSet("MAYO_3");
  public static final MayoParameterSet MAYO5 = new MayoParameterSet("MAYO_5");
  /**
   * Any code comparing sets must use this name, because equals is not overridden and distinct
   * instances with the same name are unequal.
   */
  public final String name;

  public MayoParameterSet(String name) {
    this.name = name;
  }
}
