// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.common.media.audioplayer.Playable, a
// sound BaseAudioControl can play.
package com.netease.nim.uikit.common.media.audioplayer;

public interface Playable {
    /** Length in ms. */
    long getDuration();

    /** The local file or URL to play. */
    String getPath();
}
