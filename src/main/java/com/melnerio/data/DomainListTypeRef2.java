package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.stmutils.domain.AppBlockRecord;

import java.util.List;

/**
 * Jackson type token, so List<AppBlockRecord> keeps its element type despite erasure.
 */
class DomainListTypeRef2 extends TypeReference<List<AppBlockRecord>> {
    final DatabaseManager databaseManager;

    public DomainListTypeRef2(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
