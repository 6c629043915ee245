/*
 * Mutable builder for Google Pay settings: callers assign the public fields, then call build.
 * build copies them, with the inherited locale, environment, client key, shopper information and
 * amount, into a new GooglePayComponentConfiguration. Fields left unassigned reach that
 * configuration as null, and several constructor positions are always passed null here.
 */
package payments.config;

import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.core.Environment;
import com.adyen.checkout.googlepay.BillingAddressParameters;
import com.adyen.checkout.googlepay.ShippingAddressParameters;

import app.checkout.state.ShopperInformation;
import app.checkout.style.FormStyle;
import app.checkout.ui.Configuration;

import components.BaseClientComponent;

import java.util.ArrayList;
import java.util.Locale;

public final class GooglePayConfiguration extends BaseClientComponent {
    public BillingAddressParameters billingAddressParameters;

    public Boolean billingAddressRequired;

    public Boolean allowPrepaidCards;

    public Boolean allowCreditCards;

    public Boolean existingPaymentMethodRequired;

    public Boolean phoneNumberRequired;

    public Boolean emailRequired;

    public String merchantName;

    public ArrayList allowedCardNetworks;

    public String currencyCode;

    public String countryCode;

    public ArrayList allowedAuthMethods;

    public ShippingAddressParameters shippingAddressParameters;

    public Boolean shippingAddressRequired;

    @Override
    public final Configuration build() {
        // The nested configuration is built anew on every call and cast to FormStyle. Each
        // inherited field is cast to its expected type, so a value of another type fails here with
        // a ClassCastException.
        return new GooglePayComponentConfiguration((Locale) locale, (Environment) environment, (String) clientKey,
                (ShopperInformation) shopperInformation, (Amount) amount, existingPaymentMethodRequired, countryCode,
                null, currencyCode, merchantName, null, allowedCardNetworks, allowedAuthMethods, null, null,
                allowPrepaidCards, allowCreditCards, null, billingAddressRequired, emailRequired, phoneNumberRequired,
                shippingAddressParameters, shippingAddressRequired, billingAddressParameters, null, null,
                (FormStyle) configuration.build());
    }

    /**
     * Only the environment and the string go to the base class. Every field declared here starts
     * as null until it is assigned.
     */
    public GooglePayConfiguration(Environment environment, String str) {
        super(environment, str);
    }
}
