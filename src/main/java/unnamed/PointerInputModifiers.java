/*
 * Supplies a shared empty pointer-input modifier and a pointerInput helper that appends a
 * PointerInputNode, keyed by key1 and carrying the handler, to a modifier chain.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public abstract class PointerInputModifiers {

    public static final PointerInputModifier EMPTY_MODIFIER = new PointerInputModifier(EmptyList.INSTANCE, null);

    public static final ComposerScope pointerInput(ComposerScope modifier, Object key1, PointerInputEventHandler block) {
        return modifier.then(new PointerInputNode(key1, null, block, 6));
    }
}
