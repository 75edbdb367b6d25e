/*
 * Contract exposing a count and a measure step that combines two x80 values with an l84 into an
 * int.
 */
package unnamed;

public interface LayoutMeasure {
    int getCount();

    int measure(x80 first, x80 second, l84 measurer);
}
