/*
 * Records WAV files and uploads them for the train screen, acting as the train adapter's callback.
 * startRecording opens a 16 kHz microphone recorder on the fragment's WavRecorder, hands the
 * writing to a background task and queues the output path. uploadPending stops the recorder and
 * later drains that queue, sending each file with an UploadCallback that carries the word and
 * status indices. The fragment's listScrollable and recordState fields are shared with this class
 * and with the callback.
 */
package app.train.upload;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import app.audio.WavFileWriter;
import app.config.AppConstants;
import app.audio.WavRecorder;
import app.util.AudioUploader;
import app.util.BackgroundExecutor;
import app.util.ShowToastTask;
import app.util.ToastUtil;

import com.renralio.train.R;
import com.renralio.train.app.main.adapter.TrainAdapter;
import com.renralio.train.app.main.view.TrainFragment;

import java.util.ArrayDeque;
import java.util.Queue;

public class RecordingController implements TrainAdapter.Callback {

    public final TrainFragment fragment;
    /**
     * First-in first-out paths of recordings that started successfully; a single uploadPending
     * call sends every path queued since the last drain.
     */
    public Queue<String> pendingFiles;

    public RecordingController(TrainFragment fragment) {
        this.fragment = fragment;
        this.pendingFiles = new ArrayDeque<>();
    }

    @Override
    public void startRecording(String path) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        WavRecorder wavRecorder = fragment.recorder;
        wavRecorder.stopped = false;
        WavFileWriter writer = new WavFileWriter(path);
        // 麦克风输入，16kHz，16位 PCM
        wavRecorder.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, wavRecorder.channelConfig, wavRecorder.audioFormat, wavRecorder.minBufferSize * 8);
        Log.d("WavRecorder", "录音开始");
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        boolean success;
        // An uninitialized recorder usually means the microphone could not be opened.
        if (wavRecorder.recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Log.e("WavRecorder", "错误，AudioRecord未初始化");
            wavRecorder.recorder.release();
            success = false;
        } else {
            // Success here only means the record task was handed to the executor with this writer.
            BackgroundExecutor.execute(wavRecorder.new RecordTask(writer));
            success = true;
        }
        if (success) {
            pendingFiles.add(path);
        } else {
            // On failure the path is not queued and the screen is reset: tip hidden, list
            // scrollable again, recordState back to 0.
            ToastUtil.mainHandler.post(new ShowToastTask("启动录音失败，请检查麦克风权限"));
            TrainFragment.setTipVisible(fragment, false);
            fragment.listScrollable = true;
            fragment.recordState = 0;
        }
    }

    @Override
    public void uploadPending(int wordIndex, int statusIndex) {
        try {
            Thread.sleep(200);
            TrainFragment.showCenterTip(fragment, R.string.now_processing, true);
            Thread.sleep(200);
            fragment.setCenterTip(R.string.now_uploading, true);
            Thread.sleep(200);
            fragment.listScrollable = true;
            TrainFragment.getRecorder(fragment).stop();
            // Draining is deferred 100 ms through the tip view's handler, so it runs after the
            // stop call above.
            fragment.tvTipCenter.postDelayed(()->{
                String filePath;
                // poll returns null once the queue is empty, which ends the loop; every file gets
                // its own callback with the same wordIndex and statusIndex.
                while ((filePath = pendingFiles.poll()) != null) {
                    AudioUploader.upload(AppConstants.uploadUrl(), filePath,
                            new UploadCallback(this, wordIndex, statusIndex));
                }},100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
