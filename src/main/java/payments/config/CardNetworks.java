/*
 * Fixed list of six card network names, from AMEX to VISA, in alphabetical order.
 */
package payments.config;

import util.collect.SizeHelper;

import java.util.List;

public abstract class CardNetworks {
    public static final List NETWORKS = SizeHelper.listOf(new String[]{"AMEX", "DISCOVER", "INTERAC", "JCB", "MASTERCARD", "VISA"});
}
