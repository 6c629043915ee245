/*
 * Checked exception that BlockerFactory.init(BlockerType) throws when the requested blocker type
 * is already active.
 */
package com.melnerio.api.data.blockers.impl.exception;

public class BlockerfactoryInitCalledTwiceException extends Exception
{
}
