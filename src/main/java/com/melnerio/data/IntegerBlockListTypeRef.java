package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.data.domain.ArrayWriter;

import java.util.List;

/**
 * Jackson type token, so List<ArrayWriter<Integer>> keeps its element types despite erasure.
 */
class IntegerBlockListTypeRef extends TypeReference<List<ArrayWriter<Integer>>> {
    final DatabaseManager databaseManager;

    public IntegerBlockListTypeRef(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
