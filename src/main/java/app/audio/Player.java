/*
 * Declares the player abstraction with a nested, empty callback marker interface.
 */
package app.audio;

public interface Player {

    /**
     * 播放结束时需要在UI收尾
     */
    public interface Callback {
    }

}
