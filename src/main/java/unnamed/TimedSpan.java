/*
 * Immutable span holding long start and end values and a closed flag, stored without checking
 * their order.
 */
package unnamed;

public final class TimedSpan {
   public final long start;
   public final long end;
   public final boolean closed;

   public TimedSpan(long start, long end, boolean closed) {
      this.start = start;
      this.end = end;
      this.closed = closed;
   }
}
