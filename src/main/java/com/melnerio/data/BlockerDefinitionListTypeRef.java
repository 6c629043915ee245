package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.stmutils.domain.blockers.Blocker;

import java.util.List;

/**
 * Jackson type token, so List<Blocker> keeps its element type despite erasure.
 */
class BlockerDefinitionListTypeRef extends TypeReference<List<Blocker>> {
    final DatabaseManager databaseManager;

    public BlockerDefinitionListTypeRef(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
