package app.audio;

import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import com.renralio.train.app.main.view.TrainFragment;

public class AudioPlayer implements Player {

    public MediaPlayer mediaPlayer;  //媒体播放器
    public Callback callback;
    public MediaPlayer.OnCompletionListener completionListener;

    public AudioPlayer(@NonNull Callback callback) {
        this.callback = callback;
        completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The callback must actually be a TrainFragment or this cast throws on completion;
                // playback end hides the tip and returns the page to idle.
                TrainFragment fragment = (TrainFragment) AudioPlayer.this.callback;
                fragment.hideTip();
                fragment.recordState = 0;
            }
        };
    }
}
