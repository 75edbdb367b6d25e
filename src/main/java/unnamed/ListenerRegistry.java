/*
 * Holds an owner, a channel object and an append-only list of entries, each pairing a listener
 * with its suspend callback in insertion order. Construction rejects a null scope or channel, and
 * the scope is checked but not kept.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerRegistry {
    public final ListenerOwner listenerOwner;
    public final Object channel;
    public final ArrayList listenerEntries;
    public final ByteBuffer listener;

    public ListenerRegistry(ListenerScope listenerScope, ListenerOwner listenerOwner, Object obj) {
        listenerScope.getClass();
        obj.getClass();
        this.listenerOwner = listenerOwner;
        this.channel = obj;
        this.listenerEntries = new ArrayList();
        this.listener = new ByteBuffer((byte) 21);
    }

    public final void addEntry(Listener listener, SuspendLambda suspendLambda) {
        listener.getClass();
        this.listenerEntries.add(new ListenerEntry(listener, suspendLambda));
    }
}
