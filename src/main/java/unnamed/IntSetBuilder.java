/*
 * Turns a keyframes config into vector keyframes by scanning every occupied slot of the config's
 * int-keyed table and converting each keyframe's value with the converter while keeping its
 * easing. The keys become a time list that is forced to contain 0 and the duration and is then
 * sorted. The converted frames go into a map keyed by time.
 */
package unnamed;

import java.util.Arrays;

public final class IntSetBuilder implements VectorizedSpecFactory {
    public final KeyframesConfig source;

    public IntSetBuilder(final KeyframesConfig source) {
        this.source = source;
    }

    @Override
    public final VectorKeyframes vectorize(final VectorConverter converter) {
        KeyframesConfig config = this.source;
        IntObjectTable table = config.keyframes;
        GrowableIntList mutableIntSet = new GrowableIntList(table.size + 2);
        IntKeyMap listedIntStub = new IntKeyMap(table.size);
        int[] keys = table.keys;
        Object[] values = table.values;
        long[] metadata = table.metadata;
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                // Each long packs eight slot control bytes, with the low byte holding the
                // lowest-numbered slot.
                long slots = metadata[group];
                // skip groups in which every slot is empty
                if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                    // Gives 8 for every group before lastGroup and 7 for lastGroup itself; with
                    // group 3 and lastGroup 3, ~0 >>> 31 is 1.
                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        // A control byte below 128 marks a filled slot.
                        if ((0xffL & slots) < 128L) {
                            int index = (group << 3) + slot;
                            int key = keys[index];
                            Keyframe keyframe = (Keyframe) values[index];
                            mutableIntSet.add(key);
                            listedIntStub.put(key, new VectorKeyframe((VectorValue) converter.toVector.invoke(keyframe.value), keyframe.easing));
                        }
                        slots >>= 8;
                    }
                    // Only the last group scans 7 slots, so this ends the walk.
                    if (slotCount != 8) {
                        break;
                    }
                }
                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }
        // When no keyframe sits at time 0, time 0 is inserted at the front and the existing keys
        // shift up one place.
        if (!table.containsKey(0)) {
            int size = mutableIntSet.size;
            if (size < 0) {
                CoroutineErrors.reportIndexOutOfBounds("Index must be between 0 and size");
                return null;
            }
            mutableIntSet.ensureCapacity(size + 1);
            int[] iArray = mutableIntSet.content;
            int currentIndex = mutableIntSet.size;
            if (currentIndex != 0) {
                ArrayHelpers.copyInto(1, 0, currentIndex, iArray, iArray);
            }
            iArray[0] = 0;
            ++mutableIntSet.size;
        }
        if (!table.containsKey(config.duration)) {
            mutableIntSet.add(config.duration);
        }
        // Keys arrive in table order, so sorting is what puts the times in ascending order.
        if (mutableIntSet.size != 0) {
            Arrays.sort(mutableIntSet.content, 0, mutableIntSet.size);
        }
        return new VectorKeyframes(mutableIntSet, listedIntStub, config.duration, InterpolationMode.STANDARD);
    }
}
