package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.api.data.TimedTypeBlockCount;

import java.util.List;

/**
 * Jackson type token, so List<TimedTypeBlockCount> keeps its element type despite erasure.
 */
class ApiDomainListTypeRef extends TypeReference<List<TimedTypeBlockCount>> {
    final DatabaseManager databaseManager;

    public ApiDomainListTypeRef(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
