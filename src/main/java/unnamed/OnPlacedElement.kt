/*
 * Wraps an onPlaced callback for an OnPlacedNode. Attaching stores the callback and, if the layout
 * node is already placed, hands it to the coordinator with a forced update.
 */
package unnamed

private class OnPlacedElement(
    val onPlaced: (Any?) -> Any?,
) : AbstractNodeFactory() {
    override fun createDefaultNode(): LayoutNode = OnPlacedNode(onPlaced)

    override fun attachNode(node: LayoutNode) {
        (node as OnPlacedNode).apply {
            val callback = this@OnPlacedElement.onPlaced
            this.onPlaced = callback
            if (layoutNode.isPlaced) {
                requireCoordinator(2).nodeCoordinator?.updateOnPlaced(callback, forceUpdate = true)
            }
        }
    }

    override fun hashCode(): Int = onPlaced.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnPlacedElement) return false
        // Two elements are equal only when they hold the very same callback instance.
        return onPlaced === other.onPlaced
    }
}
