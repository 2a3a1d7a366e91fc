/*
 * Robolectric tests that drive the training screen's tone cells by touch and check the recording
 * state, tips, cell backgrounds, saved word statuses, toasts and the files a local upload server
 * stores. Each test starts from setUp, which clears statics, starts the server on a free port,
 * points the upload URL system property at it, fakes the microphone, signs in, opens MainActivity
 * and walks to the TrainFragment at pager index 2. The assertions expect recordState 1 while
 * recording, 2 after release or cancel until the upload answers, -1 while playing and 0 when idle.
 * Upload results come either from a real round trip through AudioUploader or from UploadCallback
 * instances fed canned responses.
 */
package com.renralio.train;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;
import app.train.upload.RecordingController;
import app.train.upload.UploadCallback;
import app.util.AudioUploader;

import com.renralio.train.app.RenralioTrainApplication;
import com.renralio.train.app.main.view.MainActivity;
import com.renralio.train.app.main.view.TrainFragment;
import com.renralio.train.core.dao.bean.Word;
import com.renralio.train.core.dao.bean.WordDao;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /**
     * Gives each test an empty directory for the server's stored uploads, removed after the test.
     */
    @Rule
    public TemporaryFolder uploads = new TemporaryFolder();
    private HttpServer server;
    private MainActivity activity;
    private TrainFragment train;
    private RecyclerView words;

    @Before
    public void setUp() throws IOException {
        TestSupport.reset();
        // Port 0 makes the server pick a free port, so the URL below can only be built after it
        // starts.
        server = UploadServer.start(0, uploads.getRoot());
        System.setProperty("renralio.upload.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + UploadServer.PATH);
        // The microphone: 640 bytes each 20 ms, as 16 kHz 16-bit mono gives them.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // Each read sleeps 20 ms and returns at most 640 bytes, which is 32000 bytes a second:
            // 16000 samples of two bytes each.
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Returning no bytes lets an interrupted recording thread stop without an
                    // exception from here.
                    return 0;
                }
                int read = Math.min(size, 640);
                // Every sample byte is 7, so the stored WAV is only the header plus this fill.
                Arrays.fill(data, offset, offset + read, (byte) 7);
                return read;
            }
        });
        TestSupport.signIn("w13800000000");
        activity = TestSupport.openMain();
        activity.findViewById(R.id.btn_start).performClick();
        // The click's work is posted, so the looper must run before the module view exists to be
        // clicked.
        TestSupport.idle();
        activity.findViewById(R.id.ll_module_2).performClick();
        TestSupport.idle();
        // Reads the fragment straight out of the pager adapter's list, where index 2 is the
        // training page.
        train = (TrainFragment) activity.mainFragment.pagerAdapter.items.get(2);
        words = activity.findViewById(R.id.rv_words);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("renralio.upload.url");
    }

    private TextView tone(int word, int id) {
        // getChildAt counts only attached rows, so word matches the adapter position only while
        // the list sits at its top.
        return words.getChildAt(word).findViewById(id);
    }

    private static void touch(View view, int action, long downTime, long eventTime) {
        // Every event is at (5, 5) with no meta state; a DOWN and its UP must share downTime to
        // count as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, action, 5, 5, 0));
    }

    private void assertTip(TextView tip, int text) {
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(text), tip.getText().toString());
    }

    private static int backgroundOf(View view) {
        // Compares the drawable resource the background was inflated from rather than its pixels.
        return ((ShadowDrawable) shadowOf(view.getBackground())).getCreatedFromResId();
    }

    @Test
    public void longPressRecordsAndReleaseUploads() throws IOException {
        TextView tone = tone(1, R.id.tv_tone1);  // lü, first tone
        long down = SystemClock.uptimeMillis();
        touch(tone, MotionEvent.ACTION_DOWN, down, down);
        // Moves the looper clock just past the long-press timeout so the pending long press fires.
        TestSupport.idleFor(ViewConfiguration.getLongPressTimeout() + 50);
        assertEquals(1, train.recordState);
        assertEquals(100, shadowOf(train.vibrator).getMilliseconds());
        assertTip(train.tvTip, R.string.now_recording);
        assertFalse(words.getLayoutManager().canScrollVertically());

        File recording = new File(train.viewModel.buildAudioPath(train.adapter.items.get(1), 1));
        assertEquals("lü1_w_13800000000.wav", recording.getName());
        // 16000 bytes at 32000 bytes a second is half a second of audio, above the server's 0.2
        // second minimum.
        TestSupport.waitFor(() -> recording.length() > 16000);
        touch(tone, MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis());
        assertEquals(2, train.recordState);
        assertTip(train.tvTip, R.string.now_collecting);

        // The upload answers on another thread; the extra idle then runs the UI work it posts to
        // the main looper.
        TestSupport.waitFor(() -> train.recordState == 0);
        TestSupport.idle();
        assertEquals(View.GONE, train.tvTip.getVisibility());
        assertEquals(View.GONE, train.tvTipCenter.getVisibility());
        // The hidden centre tip still holds the uploading text, which shows it was set during the
        // upload.
        assertEquals(activity.getString(R.string.now_uploading), train.tvTipCenter.getText().toString());
        assertTrue(words.getLayoutManager().canScrollVertically());
        // Only the recorded tone turns green; tone 2 of the same word keeps the gray ring.
        assertEquals(R.drawable.bg_circle_green, backgroundOf(tone(1, R.id.tv_tone1)));
        assertEquals(R.drawable.bg_circle_stroke_gray, backgroundOf(tone(1, R.id.tv_tone2)));
        // Word number 102 is the row at index 1 used above; status1 records the accepted first
        // tone.
        Word word = RenralioTrainApplication.getDaoSession().getWordDao().queryBuilder()
                .where(WordDao.Properties.No.eq(102)).unique();
        assertEquals(1, word.getStatus1());

        // The server got the whole WAV, ü sent as v, and its header holds the real sizes.
        File stored = new File(uploads.getRoot(), "lv1_w_13800000000.wav");
        // Same length on both sides means the server kept every byte of the multipart part.
        assertEquals(recording.length(), stored.length());
        try (RandomAccessFile wav = new RandomAccessFile(recording, "r")) {
            byte[] riff = new byte[4];
            wav.readFully(riff);
            assertArrayEquals("RIFF".getBytes(), riff);
            // Byte 40 is the data chunk's size field in a 44-byte header; readInt reads
            // big-endian, so reverseBytes turns the little-endian field around, e.g. a 16044-byte
            // file must hold 16000.
            wav.seek(40);
            assertEquals(recording.length() - 44, Integer.reverseBytes(wav.readInt()));
        }

        // A drag taken over by the list ends in a cancel, which ends the recording like a release.
        TextView second = tone(1, R.id.tv_tone2);
        down = SystemClock.uptimeMillis();
        touch(second, MotionEvent.ACTION_DOWN, down, down);
        TestSupport.idleFor(ViewConfiguration.getLongPressTimeout() + 50);
        File again = new File(train.viewModel.buildAudioPath(train.adapter.items.get(1), 2));
        TestSupport.waitFor(() -> again.length() > 16000);
        touch(second, MotionEvent.ACTION_CANCEL, down, SystemClock.uptimeMillis());
        // Cancel moves the state to 2 exactly as a release does, and the upload then completes.
        assertEquals(2, train.recordState);
        TestSupport.waitFor(() -> train.recordState == 0);
        TestSupport.idle();
        assertEquals(R.drawable.bg_circle_green, backgroundOf(tone(1, R.id.tv_tone2)));
    }

    /**
     * Replaces AudioRecord's native calls so the recorder can be built but never opens.
     */
    @Implements(AudioRecord.class)
    public static class BrokenMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            // A positive minimum buffer size lets construction get as far as native setup.
            return 640;
        }

        @Implementation
        protected int native_setup(Object record, Object attributes, int[] sampleRate, int channelMask,
                                   int channelIndexMask, int audioFormat, int bufferSize, int[] session,
                                   Parcel source, long nativeRecord, int sharedHistoryMs, int halFlags) {
            // A non-zero setup result leaves the AudioRecord uninitialized, so starting it fails.
            return -1;
        }
    }

    @Test
    @Config(shadows = BrokenMicrophone.class)
    public void microphoneFailureShowsToastAndReturnsToIdle() {
        long down = SystemClock.uptimeMillis();
        touch(tone(0, R.id.tv_tone3), MotionEvent.ACTION_DOWN, down, down);
        TestSupport.idleFor(ViewConfiguration.getLongPressTimeout() + 50);
        // The long press still enters state 1; the failure only surfaces once recording tries to
        // start.
        assertEquals(1, train.recordState);
        TestSupport.waitFor(() -> train.recordState == 0);
        TestSupport.idle();
        assertEquals("启动录音失败，请检查麦克风权限", ShadowToast.getTextOfLatestToast());
        // Scrolling must be given back to the list even though no audio was recorded.
        assertTrue(train.listScrollable);
        assertEquals(View.GONE, train.tvTip.getVisibility());
    }

    /**
     * The HTTP status is always 200 OK; code only sets the "code" field of the JSON body the
     * callback reads.
     */
    private static Response reply(int code) {
        // OkHttp's builder requires a request, so a placeholder one is attached.
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":" + code + "}"))
                .build();
    }

    @Test
    public void rejectedUploadTurnsYellowAndFailedOneKeepsItsStatus() throws IOException {
        // The adapter's callback is the RecordingController that UploadCallback reports back to.
        RecordingController controller = (RecordingController) train.adapter.callback;
        // Each pair is a server code and the toast it should give; code 1 stands for any other
        // rejection.
        int[][] replies = {{53006, R.string.upload_error_too_large},
                {53007, R.string.upload_error_too_small}, {1, R.string.upload_error}};
        for (int tone = 1; tone <= 3; tone++) {
            // State 2 imitates a finished recording awaiting its answer, which each reply must
            // return to 0.
            train.recordState = 2;
            // Word 0, tones 1 to 3, each get one rejection; the call argument is null because the
            // callback does not use it here.
            new UploadCallback(controller, 0, tone).onResponse(null, reply(replies[tone - 1][0]));
            TestSupport.idle();
            assertEquals(activity.getString(replies[tone - 1][1]), ShadowToast.getTextOfLatestToast());
            assertEquals(0, train.recordState);
        }
        train.recordState = 2;
        // A transport failure on tone 4 must leave that tone's stored status at 0 and its ring
        // gray, as checked below.
        new UploadCallback(controller, 0, 4).onFailure(null, new IOException("offline"));
        TestSupport.idle();
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, train.recordState);

        // A recording missing from the disk still sends the form, which the server finds too small.
        train.recordState = 2;
        // Word 1 tone 4 goes through the real uploader and server, so the answer arrives on
        // another thread.
        AudioUploader.upload(AppConstants.uploadUrl(), new File(uploads.getRoot(), "gone.wav").getPath(),
                new UploadCallback(controller, 1, 4));
        TestSupport.waitFor(() -> train.recordState == 0);
        TestSupport.idle();
        assertEquals(activity.getString(R.string.upload_error_too_small), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bg_circle_yellow, backgroundOf(tone(1, R.id.tv_tone4)));

        assertEquals(R.drawable.bg_circle_yellow, backgroundOf(tone(0, R.id.tv_tone3)));
        assertEquals(R.drawable.bg_circle_stroke_gray, backgroundOf(tone(0, R.id.tv_tone4)));
        Word word = RenralioTrainApplication.getDaoSession().getWordDao().queryBuilder()
                .where(WordDao.Properties.No.eq(101)).unique();
        // The three rejected tones are stored as -1, while the failed tone 4 keeps 0.
        assertEquals(Arrays.asList(-1, -1, -1, 0), Arrays.asList(word.getStatus1(), word.getStatus2(),
                word.getStatus3(), word.getStatus4()));
    }

    private static void doubleTap(View view) {
        // Two 50 ms taps 100 ms apart fall within the double-tap timeout.
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t);
        touch(view, MotionEvent.ACTION_UP, t, t + 50);
        touch(view, MotionEvent.ACTION_DOWN, t + 100, t + 100);
        touch(view, MotionEvent.ACTION_UP, t + 100, t + 150);
    }

    @Test
    public void doubleTapPlaysTheRecording() throws IOException {
        TextView tone = tone(0, R.id.tv_tone2);
        doubleTap(tone);
        TestSupport.idle();
        // No file exists yet at the tone's path, so playback is refused with a toast and no state
        // change.
        assertEquals(activity.getString(R.string.no_related_audio), ShadowToast.getTextOfLatestToast());
        assertEquals(0, train.recordState);

        String path = train.viewModel.buildAudioPath(train.adapter.items.get(0), 2);
        // An empty file is enough, since the media info provider below supplies a 500 ms duration.
        new FileOutputStream(path).close();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The earlier taps were stamped up to 150 ms ahead of the clock; moving it on keeps the
        // next pair's times later than theirs.
        TestSupport.idleFor(500);
        doubleTap(tone);
        assertEquals(-1, train.recordState);
        assertTip(train.tvTip, R.string.playing);
        assertTrue(train.audioPlayer.mediaPlayer.isPlaying());
        // 600 ms passes the 500 ms duration, so playback completes and the fragment returns to
        // idle.
        TestSupport.idleFor(600);
        assertEquals(0, train.recordState);
        assertEquals(View.GONE, train.tvTip.getVisibility());

        // A recording that can't be opened is not played.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        doubleTap(tone);
        TestSupport.idle();
        assertEquals(0, train.recordState);
        assertEquals(View.GONE, train.tvTip.getVisibility());
    }
}
