package unnamed;

import android.media.RouteDiscoveryPreference;

/**
 * Has no members; loading the class only runs the static block.
 */
public final class RouteDiscoveryInit {
    // Builds an empty, passive discovery preference while the class initializes.
    static {
        ListCompanion companion = Lists.COMPANION;
        EmptyListValue features = EmptyListValue.INSTANCE;
        // The built preference is thrown away, so only construction side effects remain.
        new RouteDiscoveryPreference.Builder(features, false).build();
    }
}
