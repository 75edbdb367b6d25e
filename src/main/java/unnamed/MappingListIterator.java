/*
 * Read-only list iterator that maps each element of a backing list iterator through the source
 * list's function, in both directions. Index queries pass through unchanged, and add and set
 * always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappingListIterator extends MappedIterator implements ListIterator
{
    public final byte kind;
    public final AbstractList source;
    
    public MappingListIterator(final AbstractList source, final ListIterator listIterator, final byte kind) {
        this.kind = kind;
        this.source = source;
        super(listIterator);
    }
    
    @Override
    public final Object transform(final Object o) {
        final byte kind = this.kind;
        final AbstractList source = this.source;
        // Kind 0 expects a TransformingList and any other kind a TransformingRandomList; the
        // function runs on each visit, so stepping back and forth over one element calls it again
        // every time.
        switch (kind) {
            case 0: {
                return ((TransformingList)source).function.apply(o);
            }
            default: {
                return ((TransformingRandomList)source).function.apply(o);
            }
        }
    }
    
    @Override
    public final void add(final Object o) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final boolean hasPrevious() {
        return ((ListIterator)this.backing).hasPrevious();
    }
    
    @Override
    public final int nextIndex() {
        return ((ListIterator)this.backing).nextIndex();
    }
    
    @Override
    public final Object previous() {
        return this.transform(((ListIterator)this.backing).previous());
    }
    
    @Override
    public final int previousIndex() {
        return ((ListIterator)this.backing).previousIndex();
    }
    
    @Override
    public final void set(final Object o) {
        throw new UnsupportedOperationException();
    }
}
