/*
 * Marker interface that adds nothing to Density, so implementers supply only Density's members.
 */
package unnamed;

import androidx.compose.ui.unit.Density;

public interface ChainedHandler extends Density {
}
