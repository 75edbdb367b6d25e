/*
 * Contract for reading an enabled state and applying setting updates, each update returning a
 * TrackSelection.
 */
package unnamed;

public interface ParameterSetter {

    boolean isEnabled();

    TrackSelection setTrackIndices(int[] trackIndices);

    TrackSelection reset();

    TrackSelection setSource(MediaSource source);

    TrackSelection setVolume(float volume);
}
