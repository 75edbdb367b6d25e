/*
 * Iterator with two modes chosen by the constructor. Kind 0 lazily maps each element of a
 * MappedSequence's source through its b function. Kind 1 walks a view tree depth-first, returning
 * each view before the views the k1 iterator yields for it. stack holds the MappedSequence in mode
 * 0 and a list of suspended iterators in mode 1, and both modes are read-only.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewHierarchyIterator implements Iterator, l73 {
    public final byte kind;
    public final Object stack;
    /**
     * The iterator currently being drained. Mode 1 replaces it as the walk moves down and back up.
     */
    public Iterator iterator;

    public ViewHierarchyIterator(Iterator iterator) {
        this.kind = (byte) 1;
        this.stack = new ArrayList();
        this.iterator = iterator;
    }

    /**
     * Both modes ask only the current iterator. This is correct for mode 1 because next() never
     * leaves an exhausted iterator current while saved ones remain.
     */
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.iterator.hasNext();
            default:
                return this.iterator.hasNext();
        }
    }

    public final Object next() {
        byte kind = this.kind;
        Object stack = this.stack;
        switch (kind) {
            case 0:
                return ((MappedSequence) stack).b.invoke(this.iterator.next());
            default:
                // Depth-first walk: descend into a view group's children, resume the parent level once they are exhausted
                Object next = this.iterator.next();
                ArrayList arrayList = (ArrayList) stack;
                View view = (View) next;
                Iterator children = null;
                ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
                if (viewGroup != null) {
                    children = new k1(viewGroup, (byte) 8);
                }
                // A group whose k1 iterator is empty is treated like a plain view, and nothing is
                // saved. Example: the root yields A then D, and A's group yields B and C. next
                // gives A and saves the root; then B; then C, after which the exhausted iterator
                // is swapped for the saved root; then D, after which the stack is empty and
                // hasNext turns false.
                if (children == null || !children.hasNext()) {
                    while (true) {
                        if (this.iterator.hasNext() || arrayList.isEmpty()) {
                            break;
                        }
                        this.iterator = (Iterator) jk0.Z0(arrayList);
                        ok0.F0(arrayList);
                    }
                } else {
                    arrayList.add(this.iterator);
                    this.iterator = children;
                }
                return next;
        }
    }

    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * Mode 0 starts from the iterator of mappedSequence.a and keeps the sequence itself in stack,
     * so next can reach its b function.
     */
    public ViewHierarchyIterator(MappedSequence mappedSequence) {
        this.kind = (byte) 0;
        this.stack = mappedSequence;
        this.iterator = mappedSequence.a.iterator();
    }
}
