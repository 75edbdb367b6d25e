/*
 * Deferred database call that, when invoked with a connection, runs one of three generated DAO
 * methods chosen by kind, passing the stored key and timestamp through unchanged.
 */
package unnamed;

import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao_Impl;
import com.norteren.doevstream.core.database.dao.PendingSyncOpDao_Impl;

public final class DaoCallback implements ComposeTextStyle {
    public final byte kind;
    public final int key;
    public final long timestamp;

    public DaoCallback(int key, long timestamp, byte kind) {
        this.kind = kind;
        this.key = key;
        this.timestamp = timestamp;

    }

    /**
     * Builds the kind-2 callback: keepAfter is stored as the timestamp and maxRetry as the key,
     * and the default branch hands them to selectPending as key then timestamp.
     */
    public DaoCallback(long keepAfter, int maxRetry) {
        this.kind = 2;
        this.timestamp = keepAfter;
        this.key = maxRetry;
    }

    @Override
    public Object invoke(Object conn) {
        Object result;
        switch (this.kind) {
            case 0 -> {
                long timestamp = this.timestamp;
                SqlConnection connection = (SqlConnection) conn;
                int key = this.key;
                result = ContentRatingCacheDao_Impl.queryValid(key, timestamp, connection);
            }
            case 1 -> {
                long timestamp = this.timestamp;
                SqlConnection connection = (SqlConnection) conn;
                int key = this.key;
                result = ContentRatingCacheDao_Impl.deleteStale(key, timestamp, connection);
            }
            default -> {
                int key = this.key;
                SqlConnection connection = (SqlConnection) conn;
                long timestamp = this.timestamp;
                result = PendingSyncOpDao_Impl.selectPending(key, timestamp, connection);
            }
        }
        return result;
    }
}
