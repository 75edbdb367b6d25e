/*
 * Hands out the shared CompanionSerializer.INSTANCE on every serializer call.
 */
package unnamed;

public final class SerializerCompanion {
    public final ValueSerializer serializer() {
        return CompanionSerializer.INSTANCE;
    }
}
