/*
 * Shows one row per word, with its spelling, its meaning and four tone buttons, and turns touches
 * on those buttons into recording and playback. onBindViewHolder fills each row from items and
 * tags every view with its position. onTouch feeds all touches to one shared TouchDetector: a long
 * press starts recording, a double tap plays a stored file, and the release after a long press
 * ends recording and hands it to uploadPending. State shared with the screen lives in the
 * callback's fragment, where recordState gates each gesture and the handlers move it between 0, 1,
 * 2 and -1.
 */
package com.renralio.train.app.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.train.upload.RecordingController;
import app.util.BackgroundExecutor;
import app.util.ToastUtil;
import app.audio.AudioPlayer;
import app.log.Logger;

import com.renralio.train.R;
import com.renralio.train.app.main.view.TrainFragment;
import com.renralio.train.bean.WordDataBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrainAdapter extends RecyclerView.Adapter implements View.OnTouchListener {

  /**
   * A row's position is its index here, and the touch handlers use that index to look the word up
   * again.
   */
  public List<WordDataBean> items = new ArrayList<>();

  /**
   * The gesture handlers cast this to RecordingController; onTouch ends a recording only while it
   * is non-null.
   */
  public Callback callback;

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_train, parent, false);
    return new VH(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    VH vh = (VH) holder;
    WordDataBean wordBean = items.get(position);
    vh.tvLetter.setText(wordBean.getSpell() + " " + wordBean.getCn());
    // Tone labels and their states are read by fixed index 0 to 3, so both lists need at least
    // four entries; index 0 goes to tv_tone1, and so on.
    vh.tvTone1.setText(wordBean.getTones().get(0));
    vh.tvTone2.setText(wordBean.getTones().get(1));
    vh.tvTone3.setText(wordBean.getTones().get(2));
    vh.tvTone4.setText(wordBean.getTones().get(3));
    setToneStatus(vh.tvTone1, wordBean.getStatusList().get(0));
    setToneStatus(vh.tvTone2, wordBean.getStatusList().get(1));
    setToneStatus(vh.tvTone3, wordBean.getStatusList().get(2));
    setToneStatus(vh.tvTone4, wordBean.getStatusList().get(3));

    // The touch handlers get only the view, so this tag is how they find the word; it is set on
    // every bind so that a recycled view points at its new row.
    vh.tvLetter.setTag(position);
    vh.tvTone1.setTag(position);
    vh.tvTone2.setTag(position);
    vh.tvTone3.setTag(position);
    vh.tvTone4.setTag(position);
    // All five views share this adapter as their listener, so one detector serves every row.
    vh.tvLetter.setOnTouchListener(this);
    vh.tvTone1.setOnTouchListener(this);
    vh.tvTone2.setOnTouchListener(this);
    vh.tvTone3.setOnTouchListener(this);
    vh.tvTone4.setOnTouchListener(this);
  }

  /**
   * Maps a tone state to colors: -1 gives light text on a yellow circle, 0 the normal color on a
   * gray outline, and 1 white on green. Any other value leaves the view's current colors
   * unchanged.
   */
  public final void setToneStatus(TextView textView, int status) {
    switch (status) {
      case -1: {
        textView.setTextColor(
            textView.getResources().getColor(R.color.text_color_light));
        textView.setBackgroundResource(R.drawable.bg_circle_yellow);
      }
      break;
      case 0: {
        textView.setTextColor(
            textView.getResources().getColor(R.color.train_normal)
        );
        textView.setBackgroundResource(R.drawable.bg_circle_stroke_gray);
      }
      break;
      case 1: {
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.bg_circle_green);
      }
      break;
      default:
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // The detector is made once, on the first touch, with that view's context, and is then shared
    // by all views and rows.
    if (detector == null) {
      detector = new TouchDetector(
          view.getContext(),
          new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
              // onTouch set touchedView just before passing the event that led here, so it is the
              // view under the finger.
              View touchedView = detector.touchedView;
              detector.longPressed = true;

              int position = (int) touchedView.getTag();
              WordDataBean wordDataBean = items.get(position);
              int toneIndex;
              // Maps the view id to a tone number from 1 to 4; the letter view gives 0, and a long
              // press on it does nothing.
              switch (touchedView.getId()) {
                case R.id.tv_tone1:
                  toneIndex = 1;
                  break;
                case R.id.tv_tone2:
                  toneIndex = 2;
                  break;
                case R.id.tv_tone3:
                  toneIndex = 3;
                  break;
                case R.id.tv_tone4:
                  toneIndex = 4;
                  break;
                default:
                  toneIndex = 0;
              }
              if (toneIndex == 0) {
                return;
              }
              // A long press on a tone starts recording it when nothing else is going on
              RecordingController controller = (RecordingController) callback;
              TrainFragment fragment = controller.fragment;
              // Recording starts only from state 0, and setting 1 here is what lets the later
              // release in onTouch end it. Example: a long press on tv_tone3 of row 5 builds the
              // path for that word and tone 3, vibrates for 100 ms and starts recording off the
              // main thread.
              if (fragment.recordState == 0) {
                fragment.recordState = 1;
                Logger.log(new Object[]{wordDataBean.getSpell() + toneIndex + "\u5f00\u59cb\u5f55\u97f3"});
                TrainFragment.setRecording(controller.fragment, true);
                fragment.recordCompleted = false;
                String path = fragment.viewModel.buildAudioPath(wordDataBean, toneIndex);
                controller.fragment.vibrator.vibrate(100L);
                BackgroundExecutor.execute(() -> controller.startRecording(path));
              }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
              View touchedView = detector.touchedView;
              int position = (int) touchedView.getTag();
              WordDataBean wordDataBean = items.get(position);
              int toneIndex;
              switch (touchedView.getId()) {
                case R.id.tv_tone1:
                  toneIndex = 1;
                  break;
                case R.id.tv_tone2:
                  toneIndex = 2;
                  break;
                case R.id.tv_tone3:
                  toneIndex = 3;
                  break;
                case R.id.tv_tone4:
                  toneIndex = 4;
                  break;
                default:
                  toneIndex = 0;
              }
              // A double tap plays back the stored recording, if there is one
              RecordingController controller = (RecordingController) callback;
              TrainFragment fragment = controller.fragment;
              // Playback is allowed only in state 0. Once it starts, the state becomes -1, so
              // later long presses and double taps are ignored while it stays there.
              if (fragment.recordState == 0) {
                String path = fragment.viewModel.buildAudioPath(wordDataBean, toneIndex);
                if (new File(path).exists()) {
                  AudioPlayer audioPlayer = controller.fragment.audioPlayer;
                  // A player that is still playing is stopped and released, so the new file starts
                  // on a fresh player; an idle one is reused.
                  if (audioPlayer.mediaPlayer != null && audioPlayer.mediaPlayer.isPlaying()) {
                    audioPlayer.mediaPlayer.stop();
                    audioPlayer.mediaPlayer.release();
                    audioPlayer.mediaPlayer = null;
                  }
                  if (audioPlayer.mediaPlayer == null) {
                    audioPlayer.mediaPlayer = new MediaPlayer();
                  }
                  if (audioPlayer.mediaPlayer.isPlaying()) {
                    audioPlayer.mediaPlayer.stop();
                    audioPlayer.mediaPlayer.release();
                    audioPlayer.mediaPlayer = new MediaPlayer();
                  }
                  try {
                    // reset returns a reused player to the idle state that setDataSource requires.
                    audioPlayer.mediaPlayer.reset();
                    audioPlayer.mediaPlayer.setDataSource(path);
                  } catch (IOException ex) {
                    ex.printStackTrace();
                    ToastUtil.showResToastAsync(R.string.no_related_audio);
                    // On a failed load the user sees the no-audio message, and recordState stays
                    // 0.
                    return super.onDoubleTap(e);
                  }
                  audioPlayer.mediaPlayer.setOnCompletionListener(audioPlayer.completionListener);
                  audioPlayer.mediaPlayer.setLooping(false);
                  try {
                    // prepare blocks until the file is ready, so start can follow at once.
                    audioPlayer.mediaPlayer.prepare();
                  } catch (IOException ex) {
                    ex.printStackTrace();
                    ToastUtil.showResToastAsync(R.string.no_related_audio);
                    return super.onDoubleTap(e);
                  }
                  audioPlayer.mediaPlayer.start();
                  controller.fragment.showTip(R.string.playing, true);
                  controller.fragment.recordState = -1;
                } else {
                  ToastUtil.showResToastAsync(R.string.no_related_audio);
                }
              }
              // onTouch ignores the detector's return value, so what this returns has no effect.
              return super.onDoubleTap(e);
            }
          });
    }
    // The view is recorded before the event is passed on because the gesture callbacks get only
    // the MotionEvent.
    detector.touchedView = view;
    detector.onTouchEvent(motionEvent);
    // This is read after onTouchEvent because the long press fires on a timer between events, so
    // by the time the finger lifts, the flag is already set.
    boolean isLongPressed = detector.longPressed;
    if (callback != null) {
      if (isLongPressed) {
        // Only the release or cancel that follows a long press ends recording. All other events
        // just pass through the detector.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP
            || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
          int position = (int) detector.touchedView.getTag();
          int toneIndex = 0;
          // Same id-to-tone mapping as in the gesture callbacks.
          switch (detector.touchedView.getId()) {
            case R.id.tv_tone1:
              toneIndex = 1;
              break;
            case R.id.tv_tone2:
              toneIndex = 2;
              break;
            case R.id.tv_tone3:
              toneIndex = 3;
              break;
            case R.id.tv_tone4:
              toneIndex = 4;
              break;
            default:
          }
          if (toneIndex != 0) {
            // Lifting the finger after a long press ends the recording
            RecordingController controller = (RecordingController) callback;
            TrainFragment fragment = controller.fragment;
            // Only a recording in progress (state 1) is ended, and state 2 then blocks new long
            // presses and double taps. Example: releasing tv_tone2 of row 3 calls uploadPending(3,
            // 2).
            if (fragment.recordState == 1) {
              fragment.recordState = 2;
              Logger.log(new Object[]{"\u5f39\u8d77"});
              TrainFragment.setRecording(controller.fragment, false);
              controller.fragment.showTip(R.string.now_collecting, true);
              // A copy is needed because toneIndex is reassigned in the switch, and the lambda may
              // capture only effectively final locals.
              int releasedTone = toneIndex;
              BackgroundExecutor.execute(() -> controller.uploadPending(position, releasedTone));
            }
          }
          // The flag is cleared on every release or cancel after a long press, the letter view
          // included, so the next gesture starts fresh.
          detector.longPressed = false;
        }
      }
    }
    // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to this
    // listener; otherwise the detector would never see the release.
    return true;
  }

  public TouchDetector detector;

  /**
   * A GestureDetector that carries the two values onTouch and the gesture callbacks share: the
   * view being touched, and whether a long press has fired since the last release.
   */
  public class TouchDetector extends GestureDetector {

    public boolean longPressed;
    public View touchedView;

    public TouchDetector(Context context, OnGestureListener listener) {
      super(context, listener);
    }
  }

  public class VH extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_letter)
    public TextView tvLetter;
    @BindView(R.id.tv_tone1)
    public TextView tvTone1;
    @BindView(R.id.tv_tone2)
    public TextView tvTone2;
    @BindView(R.id.tv_tone3)
    public TextView tvTone3;
    @BindView(R.id.tv_tone4)
    public TextView tvTone4;

    public VH(@NonNull View itemView) {
      super(itemView);
      // Fills the fields above through TrainAdapter$VH_ViewBinding, which throws if the row layout
      // lacks any of the ids.
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Starts a recording and uploads it once released. onTouch casts implementations to
   * RecordingController.
   */
  public interface Callback {
    /**
     * Called on a background thread with the file path for the word and tone.
     */
    void startRecording(String path);

    /**
     * Called on a background thread with the row position and the tone number from 1 to 4, not the
     * 0-based index into the status list.
     */
    void uploadPending(int wordIndex, int statusIndex);
  }
}
