package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.stmutils.data.AppCatalog;

/**
 * Jackson type token used to deserialize an AppCatalog.
 */
class TrafficSummaryTypeRef extends TypeReference<AppCatalog> {
    final DatabaseManager databaseManager;

    public TrafficSummaryTypeRef(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
