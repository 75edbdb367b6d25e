/*
 * Collects int values from a list into a HashSet of IntEntry wrappers.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;

public final class IntegerSet {
    public final HashSet values;
    public IntegerSet(final byte variant) {
        // Either variant starts with an empty HashSet.
        switch (variant) {
            default: {
                this.values = new HashSet();
                return;
            }
            case 1: {
                this.values = new HashSet();
                return;
            }
        }
    }
    
    public void addAll(final List list) {
        for (int i = 0; i < list.size(); ++i) {
            // A null element fails at intValue with NullPointerException, leaving earlier elements
            // already added.
            this.values.add(new IntEntry(((Integer)list.get(i)).intValue()));
        }
    }
}
