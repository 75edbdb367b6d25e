/*
 * Mutable holder of a name, a label and an entry list, with value equality over all three fields
 * that tolerates nulls.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class NamedEntries {
	public String name;
	public String label;
	public List entries;

	@Override
	public final boolean equals(Object argument1) {
		if (this == argument1)
			return true;
		if (!(argument1 instanceof NamedEntries)) {
			return false;
		}
		NamedEntries other = (NamedEntries) argument1;
		if (!Objects.equals(name, other.name))
			return false;
		if (!Objects.equals(label, other.label))
			return false;
		return Objects.equals(entries, other.entries);
	}

	@Override
	public final int hashCode() {
		// Agrees with equals: equal instances hash alike, including when fields are null.
		return Objects.hash(name, label, entries);
	}
}
