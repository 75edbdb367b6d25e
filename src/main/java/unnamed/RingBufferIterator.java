/*
 * Walks a ring buffer's size elements from its start slot, wrapping around the array.
 */
package unnamed;

public final class RingBufferIterator extends AbstractIteratorBase
{
    public final RingBuffer buffer;
    public int remaining;
    public int index;
    
    public RingBufferIterator(final RingBuffer buffer) {
        this.buffer = buffer;
        this.remaining = buffer.size;
        this.index = buffer.start;
    }
    
    @Override
    public final void computeNext() {
        final int remaining = this.remaining;
        if (remaining == 0) {
            // 2 ends the iteration, 1 marks a ready element
            this.state = 2;
        }
        else {
            final RingBuffer buffer = this.buffer;
            final Object element = buffer.elements[this.index];
            this.nextValue = element;
            this.state = 1;
            // Wraps with modulo capacity: capacity 4, start 3 and size 2 visit slots 3 then 0;
            // remaining, not the index, decides when to stop.
            this.index = (this.index + 1) % buffer.capacity;
            this.remaining = remaining - 1;
        }
    }
}
