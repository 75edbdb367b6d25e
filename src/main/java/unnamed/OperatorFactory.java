/*
 * Stateless singleton that appends an ObserverOperator to a composer scope, either on the default
 * scheduler with the flag true or on a caller-given scheduler with the flag false.
 */
package unnamed;

public final class OperatorFactory implements OperatorFactoryContract {
    public static final OperatorFactory INSTANCE = new OperatorFactory();

    public final ComposerScope call(ComposerScope composerScope) {
        return composerScope.then(new ObserverOperator(Defaults2.scheduler, true));
    }

    public final ComposerScope wrapWith(ComposerScope composerScope, OperatorScheduler scheduler) {
        return composerScope.then(new ObserverOperator(scheduler, false));
    }
}
