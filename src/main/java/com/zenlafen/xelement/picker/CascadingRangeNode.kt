/*
 * Defines a labeled tree node that nests any number of child nodes.
 */
package com.zenlafen.xelement.picker

/**
 * An empty children list means the node has no children.
 */
data class CascadingRangeNode(
        val label: String,
        val children: List<CascadingRangeNode>
)
