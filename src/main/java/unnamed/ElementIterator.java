/*
 * Walks the entries of a CompactHashTable from a start index up to an exclusive end index. Each
 * step reads a stride from the table's int array and wraps the current position in a MapEntryView.
 * The iterator remembers the table's modCount at creation and fails on any later change. It also
 * refuses to start on a sealed table. Removal is not supported.
 */
package unnamed;

import java.util.Iterator;

public final class ElementIterator implements Iterator, IteratorMarker {
    public int index;
    /**
     * Exclusive bound: iteration stops once `index` reaches or passes it.
     */
    public final int end;
    public final int expectedModCount;
    public final CompactHashTable owner;

    public ElementIterator(CompactHashTable owner, int index, int size) {
        this.owner = owner;
        this.end = size;
        this.index = index;
        // Captured once, so any modification made to the table after construction makes the next
        // `next()` call throw.
        this.expectedModCount = owner.modCount;
        if (owner.sealed) {
            ModificationGuard.throwConcurrent();
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override // java.util.Iterator
    public final Object next() {
        CompactHashTable table = this.owner;
        if (table.modCount != this.expectedModCount) {
            ModificationGuard.throwConcurrent();
        }
        int i = this.index;
        // Records are five ints wide, and slot 3 of the current record holds the distance to the
        // next index. For example, with i = 10 the code reads table[53], and if that holds 5, the
        // next position is 15.
        this.index = table.table[(i * 5) + 3] + i;
        // The entry view is given the same expected modCount, so it can detect later changes to
        // the table on its own.
        return new MapEntryView(table, i, this.expectedModCount);
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
