package com.melnerio.stmutils.domain.blockers;

/**
 * The state of one block list, as StorageInterface.getBlockListStatuses returns it.
 */
public class BlockListStatus {
}
