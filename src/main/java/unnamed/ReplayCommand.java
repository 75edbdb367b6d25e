/*
 * Three constant commands, declared in the order their ordinals follow.
 */
package unnamed;

public enum ReplayCommand {
    START,
    STOP,
    STOP_AND_RESET_REPLAY_CACHE
}
