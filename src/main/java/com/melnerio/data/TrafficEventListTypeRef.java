package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.stmutils.domain.CountryStats;

import java.util.List;

/**
 * Jackson type token, so List<CountryStats> keeps its element type despite erasure.
 */
class TrafficEventListTypeRef extends TypeReference<List<CountryStats>> {
    final DatabaseManager databaseManager;

    public TrafficEventListTypeRef(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
