/*
 * A base for MAYO keys that stores one untyped parameter object and offers one casting getter per
 * parameter type. Subclasses pass a MayoParameterSet, and the public or private flag goes to
 * AsymmetricKey.
 */
package crypto.mayo;

import configs.ConfigParameters;
import keys.AsymmetricKey;
import profiles.ProfileParameters;
import schemes.SchemeParameters;
import specs.SpecParameters;
import suites.SuiteParameters;
import variants.VariantParameters;

import java.util.Objects;

public abstract class MayoKey extends AsymmetricKey {
  /**
   * Holds whichever parameter object the constructor received. Each getter below succeeds only
   * when this object is of the getter's type and throws ClassCastException otherwise; a null key
   * makes every getter return null.
   */
  public final Object key;

  public MayoKey(Object obj, boolean isPrivate) {
    super(isPrivate);
    this.key = obj;
  }

  public MayoKey(boolean isPrivate, ProfileParameters parameters) {
    super(isPrivate);
    this.key = parameters;

    // The check runs after the assignment, so a null argument ends the constructor with
    // NullPointerException before any key object exists.
    Objects.requireNonNull(parameters);
  }

  /**
   * This overload always creates a private key.
   */
  public MayoKey(SpecParameters parameters) {
    super(true);
    this.key = parameters;
  }

  public MayoParameterSet getMayoParameters() {
    return (MayoParameterSet) key;
  }

  public SchemeParameters getSchemeParameters() {
    return (SchemeParameters) this.key;
  }

  public VariantParameters getVariantParameters() {
    return (VariantParameters) this.key;
  }

  public SuiteParameters getSuiteParameters() {
    return (SuiteParameters) this.key;
  }

  public ProfileParameters getProfileParameters() {
    return (ProfileParameters) this.key;
  }

  public ConfigParameters getConfigParameters() {
    return (ConfigParameters) this.key;
  }

  public SpecParameters getSpecParameters() {
    return (SpecParameters) this.key;
  }
}
