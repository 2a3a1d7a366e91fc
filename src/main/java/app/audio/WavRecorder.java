/*
 * Records 16-bit PCM audio in a background runnable. RecordTask starts the shared AudioRecord,
 * reads bufferSize-byte chunks into the WavFileWriter's stream and adds the bytes it writes to the
 * writer's dataLength. For each chunk it also stores the largest positive sample in peakAmplitude.
 * stop() only sets the volatile stopped flag, which the loop checks between reads, so recording
 * ends after the current read. The task then closes the writer and stops and releases the
 * recorder.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import java.io.DataOutputStream;

public class WavRecorder implements Recorder {
    public class RecordTask implements Runnable {

        public WavFileWriter output;

        public RecordTask(WavFileWriter output) {
            this.output = output;
        }

        @Override
        public void run() {
            // One chunk per read: with the default 640 bytes, that is 320 16-bit samples.
            byte data[] = new byte[bufferSize];
            recorder.startRecording();
            while (!stopped) {
                // gather pcm data
                int read = recorder.read(data, 0, data.length);
                // A negative value is an AudioRecord error; recording ends with what was written.
                if (read < 0) break;
                // write to file
                DataOutputStream stream = output.outputStream;
                if (stream != null) {
                    try {
                        stream.write(data, 0, read);
                        // dataLength counts only bytes that were actually written, so a failed
                        // write leaves it unchanged.
                        output.dataLength += read;
                    } catch (Exception e) {
                        Log.e("WavRecorder", "write to file failed: " + e.getMessage());
                    }
                }

                // get peak amplifier
                peakAmplitude = 0;
                // Samples are little-endian pairs. The low byte is masked to stay unsigned and the
                // high byte keeps its sign, so bytes 0x34,0x12 give 4660 and 0x00,0xFF give -256.
                // Only values above the running peak count, so a chunk of only negative samples
                // leaves 0. An odd trailing byte is skipped.
                for (int i = 0; i < read / 2; i++) {
                    int low = (int) data[2 * i] & 0xFF;
                    short high = data[2 * i + 1];
                    high <<= 8;
                    short y = (short) (high | low);

                    if (y > peakAmplitude) peakAmplitude = y;
                }
            }
            // The writer is closed before the recorder is stopped and released, once per task.
            output.close();
            recorder.stop();
            recorder.release();
            Log.d("WavRecorder", "录音结束");

        }
    }

    public AudioRecord recorder;
    public volatile boolean stopped = false;
    public int bufferSize = 640;

    public int peakAmplitude = 0;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // default 16 bit
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int minBufferSize = AudioRecord.getMinBufferSize(16000, audioFormat, AudioFormat.ENCODING_PCM_16BIT);
    public void stop() {
        stopped = true;
    }
}
