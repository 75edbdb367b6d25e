/*
 * Defers one analytics dispatch: run reads the collector through holder.owner when it executes,
 * then passes the pair's Integer and PeriodId along with the stored sink, scope and mode.
 */
package unnamed;

import android.util.Pair;

public final class AnalyticsEventTask implements Runnable {
    public final ViewHolderOwner holder;
    public final Pair entry;
    public final EventSink sink;
    public final EventScope scope;
    public final int mode;


    public AnalyticsEventTask(ViewHolderOwner holder, Pair entry, EventSink sink, EventScope scope, int mode) {
        this.holder = holder;
        this.entry = entry;
        this.sink = sink;
        this.scope = scope;
        this.mode = mode;
    }


    @Override
    public final void run() {
        EventCollector collector = this.holder.owner.collector;
        Pair entry = this.entry;
        // Both casts throw if the pair holds other types.
        collector.dispatch((Integer) entry.first, (PeriodId) entry.second, this.sink, this.scope, this.mode);
    }
}
