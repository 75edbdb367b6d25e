/*
 * Lists four kinds of callable member, each with a fixed byte code from 0 to 3 that getCode
 * returns widened to int.
 */
package unnamed;

public enum CallableMemberKind implements CodeHolder {
    DECLARATION((byte)0),
    FAKE_OVERRIDE((byte)1),
    DELEGATION((byte)2),
    SYNTHESIZED((byte)3);

    public final byte code;

    CallableMemberKind(byte code) {
        this.code = code;
    }

    @Override
    public final int getCode() {
        return code;
    }
}
