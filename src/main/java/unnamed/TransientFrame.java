/*
 * Value holder whose toString puts "{Transient} : " before its metadata, so metadata M prints as
 * "{Transient} : M".
 */
package unnamed;

public final class TransientFrame extends AbstractValueHolder {
    public TransientFrame(ValueDescriptor descriptor) {
        super(descriptor);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("{Transient} : ");
        sb.append(this.getMetadata());
        return sb.toString();
    }
}
