/*
 * A List that also declares RandomAccess and adds no methods.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface ReadOnlyList extends List, RandomAccess {
}
