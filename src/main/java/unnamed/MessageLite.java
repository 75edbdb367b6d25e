/*
 * Abstract base leaving doAction, createState and getSize to subclasses, with an overridable
 * defaultValue that returns BuilderDefaults.emptyBuilder().
 */
package unnamed;

public abstract class MessageLite implements BuilderContract {
    public MessageLite() {}

    public abstract void doAction(ActionParams actionParams);

    public abstract BaseBuilder createState();

    public abstract int getSize();

    public BaseBuilder defaultValue() {
        return BuilderDefaults.emptyBuilder();
    }

    public MessageLite(int i) {}
}
