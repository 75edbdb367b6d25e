/*
 * Contract for four separate int-to-int index mappings.
 */
package unnamed;

public interface IndexTransform {
    int toFirst(int i);

    int toSecond(int i);

    int toThird(int i);

    int toFourth(int i);
}
