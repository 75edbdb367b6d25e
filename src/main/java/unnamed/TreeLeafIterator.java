/*
 * Iterates the leaves of a concatenation tree from left to right. The stack keeps the
 * concatenation nodes whose right subtrees are still unvisited, and each next call returns the
 * prepared leaf and then prepares the following one, so hasNext only checks for a prepared leaf.
 */
package unnamed;

import java.util.Iterator;
import java.util.Stack;

public final class TreeLeafIterator implements Iterator
{
    public LeafBytes nextLeaf;
    public final Stack stack;
    
    public TreeLeafIterator(final ByteSequence root) {
        this.stack = new Stack();
        this.nextLeaf = this.findNextLeaf(root);
    }
    
    // descends along left children, remembering every concatenation node passed
    private final LeafBytes findNextLeaf(ByteSequence node) {
        while (node instanceof ConcatNode) {
            final ConcatNode concatNode = (ConcatNode)node;
            this.stack.push(concatNode);
            node = concatNode.left;
        }
        // The tree must bottom out in LeafBytes; any other node type fails this cast.
        return (LeafBytes)node;
    }
    
    @Override
    public final LeafBytes next() {
        final LeafBytes nextLeaf = this.nextLeaf;
        if (nextLeaf != null) {
            LeafBytes found = null;
            while (true) {
                search: {
                    if (this.stack.isEmpty()) {
                        break search;
                    }
                    final LeafBytes leaf = this.findNextLeaf(((ConcatNode)this.stack.pop()).right);
                    // Zero-length leaves found after the first are skipped and the search moves on
                    // to the next pushed node.
                    if (leaf.bytes.length != 0) {
                        found = leaf;
                        break search;
                    }
                    continue;
                }
                // With Concat(Concat(A, B), C), calls return A, B and C in turn; once the stack
                // empties, nextLeaf becomes null and hasNext turns false.
                this.nextLeaf = found;
                return nextLeaf;
            }
        }
        Errors.throwNoSuchElement();
        return null;
    }
    
    @Override
    public final boolean hasNext() {
        return this.nextLeaf != null;
    }
    
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
