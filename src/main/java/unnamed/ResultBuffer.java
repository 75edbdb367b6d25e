/*
 * Mutable holder for a list of items, an optional label and an extras list that starts as an empty
 * list.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;

public final class ResultBuffer {

    public final ArrayList items = new ArrayList();
	public String label;
	public List extras;

    public ResultBuffer() {
	    extras = CollectionsKt.emptyList();
    }
}
