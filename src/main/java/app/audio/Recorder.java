/*
 * Marker interface with no methods, implemented by WavRecorder.
 */
package app.audio;

public interface Recorder {
}
