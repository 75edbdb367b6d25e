/*
 * Per-frame callback for an AnimationController. Kind 0 only records the frame time. Other kinds
 * advance all active items and the current item by the frames elapsed since the last call, drop
 * finished items and report progress. The method always returns UnitValue.INSTANCE.
 */
package unnamed;

public final class FrameUpdateAction implements ComposeTextStyle {

    public final byte kind;
    public final AnimationController owner;

    public FrameUpdateAction(AnimationController owner, byte currentState) {
        this.kind = currentState;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        long time = (Long) p1;
        UnitValue unit = UnitValue.INSTANCE;
        AnimationController controller = this.owner;

        if (this.kind == 0) {
            controller.lastFrameTime = time;
        } else {
            // Elapsed time is turned into whole frames, so a gap of 48 with frameDuration 16 gives
            // a delta of 3; lastFrameTime is updated at once so the next call measures from this
            // frame.
            long deltaFrames = time - controller.lastFrameTime;
            controller.lastFrameTime = time;
            long delta = NumberUtil.roundToLong((double) deltaFrames / controller.frameDuration);
            ActiveList list = controller.activeItems;
            if (list.isNotEmpty()) {
                Object[] arr = list.items;
                int count = 0;

                int itemCount = list.size;
                for (int index = 0; index < itemCount; ++index) {
                    FrameItem item = (FrameItem) arr[index];
                    AnimationController.advance(item, delta);
                    // An active item is marked done once it reaches full progress, so the
                    // compaction below removes only finished items.
                    item.done = item.progress == 1.0F;
                }

                FrameListener listener = controller.frameListener;
                if (listener != null) {
                    listener.notifyFrame();
                }

                // size and items are read again after the listener call, so compaction works on
                // the list as it is at that point.
                int size = list.size;
                arr = list.items;
                IndexRange range = RangeUtils.until(0, size);
                int index = range.first;
                int last = range.last;
                // Stable in-place removal: each slot is copied down by the number of done items
                // seen so far, and only then is its own done flag checked. For example, [A done,
                // B, C done, D] becomes [B, D, ...] with count 2.
                if (index <= last) {
                    while (true) {
                        arr[index - count] = arr[index];
                        if (((FrameItem) arr[index]).done) {
                            ++count;
                        }

                        if (index == last) {
                            break;
                        }

                        ++index;
                    }
                }

                // Clear the now unused tail slots
                ArrayHelpers.fill(size - count, size, null, arr);

                list.size -= count;
            }

            FrameItem item = controller.current;
            if (item != null) {
                // The controller's speed is copied onto the current item before it advances. The
                // item is cleared once its progress reaches exactly 1, and finishFrame runs in
                // either case.
                item.speedScale = controller.speed;
                AnimationController.advance(item, delta);
                controller.onProgress(item.progress);
                if (item.progress == 1.0F) {
                    controller.current = null;
                }

                controller.finishFrame();
            }
        }

        return unit;
    }
}
