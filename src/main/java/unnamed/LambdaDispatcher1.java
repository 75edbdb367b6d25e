/*
 * Runs one of three one-argument actions chosen by kind, using the target and the start and end
 * offsets fixed at construction. Kinds 0 and 1 forward a focus change to keyboard helpers; any
 * other kind adds the selection outline for the offset range to the path held by target.
 */
package unnamed;

import android.graphics.Path;

import com.norteren.doevstream.tablet.ui.addons.TvAddonKeyboardKt;

public final class LambdaDispatcher1 implements t72 {
    public final byte kind;
    public final Object target;
    public final int start;
    public final int end;

    public LambdaDispatcher1(byte kind, int start, int end, Object target) {
        this.kind = kind;
        this.target = target;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        switch (kind) {
            case 0:
                return TvAddonKeyboardKt.onKeyboardFocus((e82) this.target, this.start, this.end, (Boolean) obj);
            case 1:
                return TvAddonKeyboardKt.onSquareKeyFocus((e82) this.target, this.start, this.end, (Boolean) obj);
            default:
                le outline = (le) this.target;
                js4 layoutResult = (js4) obj;
                ge paragraph = layoutResult.a;
                int selectionStart = layoutResult.d(this.start);
                int selectionEnd = layoutResult.d(this.end);
                CharSequence text = paragraph.e;
                // Both mapped offsets must satisfy 0 <= start <= end <= text length; mapped start
                // 5 with end 3 fails, and ou2.a receives a message naming both values and the
                // length.
                if (selectionStart < 0 || selectionStart > selectionEnd || selectionEnd > text.length()) {
                    int length = text.length();
                    ou2.a(cb1.o(selectionStart, selectionEnd, "start(", ") or end(", ") is out of range [0..").append(length)
                            .append("], or start > end!").toString());
                }
                Path path = new Path();
                kq6 textLayout = paragraph.d;
                textLayout.f.getSelectionPath(selectionStart, selectionEnd, path);
                // Shifts the outline down by the layout's offset h, skipped when h is zero or the
                // path is empty.
                if (textLayout.h != 0 && !path.isEmpty()) {
                    path.offset(0.0f, (float) textLayout.h);
                }
                le selection = new le(path);
                // Packs the float's raw bits into the low 32 bits with the high bits zero; 1.0f
                // gives 0x3F800000.
                selection.i((Float.floatToRawIntBits(layoutResult.f) & 4294967295L) | 0);
                // Passes the target outline and the new selection to le.a.
                le.a(outline, selection);
                return pa7.a;
        }
    }
}
