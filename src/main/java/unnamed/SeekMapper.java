/*
 * Contract with a value getter, four int-to-int index lookups and a seek-point query taking a
 * long.
 */
package unnamed;

public interface SeekMapper {
    Object getValue();

    int getTargetIndex(int i);

    int getNextIndex(int i);

    int getPreviousIndex(int i);

    int getFirstIndex(int i);

    ey4 getSeekPoints(long j);
}
