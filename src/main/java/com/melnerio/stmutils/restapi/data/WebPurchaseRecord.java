/*
 * Holds a subscription id, a nullable validity flag, and an insertion-ordered map of extra
 * properties.
 */
package com.melnerio.stmutils.restapi.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebPurchaseRecord {
    private Map<String, Object> additionalProperties = new LinkedHashMap<>();
    private String subscriptionId;
    private Boolean validProduct;

    /**
     * Returns the live map, not a copy, and there is no setter, so entries are added by writing
     * into the returned map.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getSubscriptionId() {
        return this.subscriptionId;
    }

    public Boolean getValidProduct() {
        return this.validProduct;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setValidProduct(Boolean validProduct) {
        this.validProduct = validProduct;
    }
}
