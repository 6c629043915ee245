/*
 * Fixed list of the two accepted authentication method names, PAN_ONLY and CRYPTOGRAM_3DS.
 */
package payments.config;

import util.collect.SizeHelper;

import java.util.List;

public abstract class AllowedAuthMethods {
    public static final List METHODS = SizeHelper.listOf(new String[]{"PAN_ONLY", "CRYPTOGRAM_3DS"});
}
