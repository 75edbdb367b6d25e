/*
 * A bound function reference whose three-argument invoke runs one of three bodies, chosen by the
 * kind byte given at construction, on the receiver held by the superclass. Kind 0 forwards a
 * positioned request to ViewActionHandler, using the host view's current density and font scale,
 * and returns its Boolean result. The other kinds start the receiver's callback through
 * CoroutineStarter and return UnitValue.INSTANCE.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

public final class ComposeViewLambda extends BoundFunctionReference implements ScreenFactory {
    public final byte kind;

    public ComposeViewLambda(int i, Object obj, Class cls, String str, String str2, int i2, byte kind) {
        super(i, obj, cls, str, str2, i2);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        Object objInvokeSuspend;
        switch (this.kind) {
            case 0: {
                Boolean handled = null;
                // Only a null first argument is accepted. Otherwise
                // ArgumentErrors.unexpectedArgument is called and handled stays null.
                if (p0 == null) {
                    long j = ((PackedPosition) p1).packed;
                    SingleArgFunction callback = (SingleArgFunction) p2;
                    View view = (HostView) this.receiver;
                    Resources resources = view.getContext().getResources();
                    // Density and font scale are read from the view's resources on every call
                    // rather than being kept.
                    float f = resources.getDisplayMetrics().density;
                    float f2 = resources.getConfiguration().fontScale;
                    handled = ViewActionHandler.INSTANCE.handle(view, null, new ViewActionRequest(new SimpleDensity(f, f2), j, callback));
                } else {
                    ArgumentErrors.unexpectedArgument();
                }
                objInvokeSuspend = handled;
                break;
            }
            case 1: {
                Throwable th = (Throwable) p0;
                Object obj = p1;
                SuspendHandle handle = (SuspendHandle) p2;
                SingleArgFunction callback = ((CallbackHolder) this.receiver).callback;
                callback.getClass();
                CoroutineStarter.start(callback, obj, handle);
                objInvokeSuspend = UnitValue.INSTANCE;
                break;
            }
            // Kind 1 passes p1 through unchanged, but this kind requires a ResultBox: it unwraps
            // the value and re-boxes it with ResultBox.box before starting the callback. The
            // getClass calls throw if the callback or the boxed value is null.
            default: {
                Throwable th = (Throwable) p0;
                Object value = ((ResultBox) p1).value;
                SuspendHandle handle = (SuspendHandle) p2;
                SingleArgFunction callback = ((CallbackHolder) this.receiver).callback;
                callback.getClass();
                Object boxed = ResultBox.box(value);
                boxed.getClass();
                CoroutineStarter.start(callback, boxed, handle);
                objInvokeSuspend = UnitValue.INSTANCE;
                break;
            }
        }
        return objInvokeSuspend;
    }
}
