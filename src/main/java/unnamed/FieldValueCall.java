/*
 * Reads a reflected field's value from a receiver fixed at construction. call first validates the
 * argument array through the inherited checkArguments, then returns Field.get on that receiver.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldValueCall extends FieldCallBase implements BoundInvoker {
    public final Object receiver;

    public FieldValueCall(final Field field, final Object receiver) {
        super(field, false);
        this.receiver = receiver;
    }

    @Override
    public final Object call(Object[] array) throws IllegalAccessException {
        this.checkArguments(array);
        Field field = (Field) this.member;
        return field.get(this.receiver);
    }
}
