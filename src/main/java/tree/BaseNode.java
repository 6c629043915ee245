/*
 * Abstract Node subtype that declares no members of its own.
 */
package tree;

import node.Node;

public abstract class BaseNode extends Node {}
