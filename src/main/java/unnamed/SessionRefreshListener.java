/*
 * Reacts to app lifecycle changes for a session host. Going to the background with an active
 * session launches a task in the given scope to cancel auto refresh. Coming to the foreground with
 * no active session launches a reload from storage, but only when the config enables auto refresh.
 * Each branch first logs at debug level when the logger allows it.
 */
package unnamed;

public final class SessionRefreshListener implements SessionCallback {
    public final SessionHost provider;
    public final LayoutProvider scope;

    public SessionRefreshListener(SessionHost provider, LayoutProvider scope) {
        this.provider = provider;
        this.scope = scope;
    }

    @Override
    public final void onAppBackgrounded(LifecycleEvent event) {
        // The host is cast to SessionHostImpl to reach its state, config and logger holder, so any
        // other SessionHost implementation throws ClassCastException.
        SessionHostImpl holder = (SessionHostImpl) this.provider;
        SessionState state = holder.state;
        if (state != null && state.isActive()) {
            MultiPurposeHolder safeLogger = holder.holder;
            Wrapped logger = (Wrapped) safeLogger.extra;
            String tag = (String) safeLogger.source;
            Source level = Source.DEBUG;
            if (logger.isLoggable(level)) {
                logger.log(level, tag, null, "Cancelling auto refresh because app is switching to the background");
            }
            CoordinateUtils.launch$default(this.scope, null, null, new AutoRefreshTask(this.provider, null, (byte) 4), 3);
        }
    }

    @Override
    public final void onAppForegrounded(LifecycleEvent event) {
        SessionHostImpl holder = (SessionHostImpl) this.provider;
        SessionState state = holder.state;
        // A null state counts as inactive, so a start with no session loaded also attempts the
        // reload.
        if (state == null || !state.isActive()) {
            SessionConfig config = holder.config;
            if (config.autoRefreshEnabled) {
                MultiPurposeHolder safeLogger = holder.holder;
                Wrapped logger = (Wrapped) safeLogger.extra;
                String tag = (String) safeLogger.source;
                Source level = Source.DEBUG;
                if (logger.isLoggable(level)) {
                    logger.log(level, tag, null, "Trying to re-load session from storage...");
                }
                CoordinateUtils.launch$default(this.scope, null, null, new SessionReloadTask(this.provider, null, (byte) 14), 3);
            }
        }
    }
}
