/*
 * Wraps a j13 job so that two delegates compare and hash as equal exactly when their jobs do.
 */
package unnamed;

public final class BaseRequestDelegate implements vl5 {
    public final j13 job;

    public BaseRequestDelegate(j13 job) {
        this.job = job;
    }

    /**
     * Null and any non-delegate object are unequal. job must be non-null, or equals and hashCode
     * throw.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof BaseRequestDelegate) {
            j13 otherJob = ((BaseRequestDelegate) obj).job;
            if (this.job.equals(otherJob)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return this.job.hashCode();
    }

    public final String toString() {
        return "BaseRequestDelegate(job=" + this.job + ")";
    }
}
