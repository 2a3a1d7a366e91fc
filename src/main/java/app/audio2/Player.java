package app.audio2;

/**
 * Only marks the type the playback callback has.
 */
public interface Player {

    /**
     * 播放结束时需要在UI收尾
     */
    public interface Callback {
    }

}
