/*
 * Pairs an owner channel with a coroutine context and returns that context as its layout.
 */
package unnamed;

public final class CoroutineContextHolder implements LayoutProvider
{
    public final ChannelHandle owner;
    public final CoroutineContext layout;
    
    public CoroutineContextHolder(final ChannelHandle owner, final CoroutineContext layout) {
        // A null context fails here with NullPointerException; owner is not checked.
        layout.getClass();
        this.owner = owner;
        this.layout = layout;
    }
    
    @Override
    public final CoroutineContext getLayout() {
        return this.layout;
    }
}
