/*
 * Describes a border by width, brush and shape, with equality and hashing over all three.
 * createDefaultNode builds a BorderModifierNode from these values. attachNode pushes them into an
 * existing node and invalidates measurement for each property that actually changed.
 */
package unnamed

class BorderModifierNodeElement(
    val width: Dp,
    val brush: Brush,
    val shape: Shape
) : AbstractNodeFactory() {
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + brush.hashCode()
        result = 31 * result + shape.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderModifierNodeElement) return false

        if (width != other.width) return false
        if (brush != other.brush) return false
        if (shape != other.shape) return false

        return true
    }

    override fun toString(): String = "BorderModifierNodeElement(" +
            "width=$width, " +
            "brush=$brush, " +
            "shape=$shape)"

    override fun createDefaultNode(): LayoutNode = BorderModifierNode(width, brush, shape)
    /**
     * Each property is compared before it is written, so attaching an equal element changes
     * nothing and triggers no invalidation. Two changed properties call invalidateMeasurement
     * twice.
     */
    override fun attachNode(node: LayoutNode) {
        (node as BorderModifierNode).apply {
            if (width != this@BorderModifierNodeElement.width) {
                width = this@BorderModifierNodeElement.width
                layoutNode.invalidateMeasurement()
            }
            if (brush != this@BorderModifierNodeElement.brush) {
                brush = this@BorderModifierNodeElement.brush
                layoutNode.invalidateMeasurement()
            }
            // A shape change also calls invalidate on the node itself, on top of the measurement
            // invalidation.
            if (shape != this@BorderModifierNodeElement.shape) {
                shape = this@BorderModifierNodeElement.shape
                layoutNode.invalidateMeasurement()
                invalidate(this)
            }
        }
    }
}
