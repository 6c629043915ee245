package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.stmutils.domain.blockers.AppBlocker;

import java.util.List;

/**
 * Jackson type token, so List<AppBlocker> keeps its element type despite erasure.
 */
class BlockerListTypeRef extends TypeReference<List<AppBlocker>> {
    final DatabaseManager databaseManager;

    public BlockerListTypeRef(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
