package app.common.core;

/** Set while the adapter has muted the music stream for a MoPub interstitial. */
public final class AudioMuteState {
    public static boolean muted;
}
