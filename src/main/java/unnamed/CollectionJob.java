/*
 * Coroutine body that starts a PresenterCoordinatorTask and then a PresenterCallbackTask in a
 * LayoutProvider scope, and both share the repository given at construction. invoke builds a fresh
 * copy through create, stores the scope on that copy and runs invokeSuspend on it. invokeSuspend
 * returns the result of the second launch.
 */
package unnamed;

/**
 * Suspend block that launches two child jobs in the scope it is invoked with.
 */
public final class CollectionJob extends SuspendLambda implements Function2 {
    public final LoadConfig config;
    public final NodeCoordinator session;
    public final DataCallback callback;
    public final ScopedOverlayPresenter repository;
    /**
     * Set only by create; invokeSuspend casts it to LayoutProvider, so an instance that never went
     * through create still holds null here.
     */
    public Object scope;

    public CollectionJob(ScopedOverlayPresenter repository, NodeCoordinator session,
                   LoadConfig config, DataCallback callback, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.session = session;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        CollectionJob job = new CollectionJob(this.repository, this.session,
                this.config, this.callback, completion);
        job.scope = value;
        return job;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((CollectionJob) create((LayoutProvider) scope,
                (Continuation) completion))
                        .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object value) {
        AppContextHolder.throwOnFailure(value);
        LayoutProvider scope = (LayoutProvider) this.scope;
        CoroutineBuilders.launch(scope, null, null,
                new PresenterCoordinatorTask(this.repository, this.session, this.config, null, (byte) 6), 3);
        return CoroutineBuilders.launch(scope, null, null,
                new PresenterCallbackTask(this.repository, this.callback, null, (byte) 7), 3);
    }
}
