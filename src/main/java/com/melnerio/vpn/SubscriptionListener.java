package com.melnerio.vpn;

import com.melnerio.data.DatabaseManager;

/** Takes the subscription check's answer into the service and the settings. */
class SubscriptionListener implements com.melnerio.billing.SubscriptionListener {
    final LocalVPNService service;

    SubscriptionListener(LocalVPNService service) {
        this.service = service;
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        LocalVPNService.setIsSubscribed(subscribed);
        DatabaseManager.getInstance(service).setSubscribed(subscribed);
    }
}
