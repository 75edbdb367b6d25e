/*
 * Captures the fields of one pending sync operation and, when invoked, forwards them with the
 * argument cast to bq5 to a DAO helper.
 */
package unnamed;

import com.norteren.doevstream.core.database.dao.PendingSyncOpDao_Impl;

public final class PendingSyncOpBinder implements ComposeTextStyle {
    public final int opType;
    public final String entityId;
    public final long createdAt;
    public final long updatedAt;

    /**
     * The constructor order is opType, createdAt, updatedAt, entityId, but invoke passes entityId
     * second. The two longs sit next to each other, so swapping them at a call site still
     * compiles.
     */
    public PendingSyncOpBinder(int opType, long createdAt, long updatedAt, String entityId) {
        this.opType = opType;
        this.entityId = entityId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * The argument must be a bq5, or the cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        return PendingSyncOpDao_Impl.invoke$lambda$1(this.opType, this.entityId, this.createdAt, this.updatedAt, (bq5) obj);
    }
}
