/*
 * Carries a weight and an optional tag into a FloatValueNode. Both are set when the node is
 * created and overwritten unconditionally on attach. Equality and hashing cover the same two
 * fields, and a null tag hashes as 0.
 */
package unnamed

internal class FloatValueElement(
    val tag: Any?,
    val weight: Float
) : AbstractNodeFactory() {
    override fun createDefaultNode(): LayoutNode = FloatValueNode().apply {
        this.weight = this@FloatValueElement.weight
        this.tag = this@FloatValueElement.tag
    }

    override fun attachNode(node: LayoutNode) {
        (node as FloatValueNode).apply {
            this.weight = this@FloatValueElement.weight
            this.tag = this@FloatValueElement.tag
        }
    }

    override fun hashCode(): Int {
        var result = weight.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean = other is FloatValueElement &&
            other.weight == weight &&
            other.tag == tag
}
