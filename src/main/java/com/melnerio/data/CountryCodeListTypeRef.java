package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.stmutils.data.DomainEvent;

import java.util.List;

/**
 * Jackson type token, so List<DomainEvent> keeps its element type despite erasure.
 */
class CountryCodeListTypeRef extends TypeReference<List<DomainEvent>> {
    final DatabaseManager databaseManager;

    public CountryCodeListTypeRef(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
