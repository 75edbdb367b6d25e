/*
 * Sequence view whose iterator() hands back the one Iterator given at construction.
 */
package unnamed;

import kotlin.sequences.Sequence;

import java.util.Iterator;

/**
 * Wraps an Iterator as a Sequence.
 */
public final class IterableWrapper implements Sequence {
    public final Iterator iterator;
    public final byte typeTag;

    public IterableWrapper(Iterator iterator, byte typeTag) {
        this.typeTag = typeTag;
        this.iterator = iterator;
    }

    @Override
    public Iterator iterator() {
        // Every typeTag returns the same object, so a second iteration resumes where the first
        // stopped.
        switch (typeTag) {
            case 0:
            default:
                return this.iterator;
        }
    }

}
