package app.audio;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes 16 kHz mono 16-bit PCM into a WAV file: a 44-byte header first, the real sizes on close.
 */
public class WavFileWriter {

    private final String path;
    /**
     * Null when the file cannot be opened.
     */
    public DataOutputStream outputStream;
    public int dataLength = 0;

    public WavFileWriter(String path) {
        this.path = path;
        try {
            outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            outputStream.write(header(0));
        } catch (IOException e) {
            Log.e("WavFileWriter", "open failed: " + e.getMessage());
            outputStream = null;
        }
    }

    public void close() {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
            try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
                file.write(header(dataLength));
            }
        } catch (IOException e) {
            Log.e("WavFileWriter", "close failed: " + e.getMessage());
        }
    }

    private static byte[] header(int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        // fmt chunk: PCM, 1 channel, 16000 Hz, 32000 bytes a second, 2-byte frames, 16 bits
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}
