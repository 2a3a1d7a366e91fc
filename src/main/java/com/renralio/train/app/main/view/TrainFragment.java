/*
 * Hosts the word list for one unit. onCreate gets and initialises the WordListViewModel.
 * onCreateView builds the list with a TrainLayoutManager and an adapter whose callback is a
 * RecordingController given this fragment. onViewCreated pushes each new word list into the
 * adapter. The recorder, player, vibrator and volatile state flags are public shared state. The
 * tip methods let callers on any thread update the two tip views by routing the work onto the main
 * looper.
 */
package com.renralio.train.app.main.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.WavRecorder;
import app.audio.AudioPlayer;
import app.audio.Player;
import app.train.upload.RecordingController;
import app.train.upload.TrainLayoutManager;
import app.train.viewmodel.WordListViewModel;
import app.ui.BaseFragment;
import app.util.BackgroundExecutor;

import com.renralio.train.R;
import com.renralio.train.app.main.adapter.TrainAdapter;

/**
 * Page 2: the unit's words with their four tones; long press records a tone, release uploads it,
 * double tap plays it back.
 */
public class TrainFragment extends BaseFragment implements Player.Callback {

  public MainFragment.ModuleNavigator navigator;
  public WordListViewModel viewModel;
  /**
   * Both are created with the fragment, before any view exists; the player reports back to this
   * fragment as its Player.Callback.
   */
  public WavRecorder recorder = new WavRecorder();
  public AudioPlayer audioPlayer = new AudioPlayer(this);
  public Vibrator vibrator;
  public TrainAdapter adapter;
  public TextView tvTip;
  public TextView tvTipCenter;
  /**
   * 0 idle, 1 recording, 2 released and uploading, -1 playing.
   */
  public volatile int recordState = 0;
  /**
   * True while idle; the list scrolls only then.
   */
  public volatile boolean listScrollable = true;
  public volatile boolean recordCompleted;

  public static TrainFragment newInstance(MainFragment.ModuleNavigator navigator) {
    TrainFragment fragment = new TrainFragment();
    fragment.navigator = navigator;
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The model is scoped to this fragment, so it and its word list belong to this fragment
    // instance.
    viewModel = ViewModelProviders.of(this).get(WordListViewModel.class);
    viewModel.init();
    // requireContext throws unless the fragment is attached, which holds during onCreate.
    vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_train, container, false);
    RecyclerView words = root.findViewById(R.id.rv_words);
    words.setLayoutManager(new TrainLayoutManager(this, getContext(), RecyclerView.VERTICAL, false));
    adapter = new TrainAdapter();
    // Touches on list items go through the RecordingController, which holds this fragment.
    adapter.callback = new RecordingController(this);
    words.setAdapter(adapter);
    tvTip = root.findViewById(R.id.tv_tip);
    tvTipCenter = root.findViewById(R.id.tv_tip_center);
    return root;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Observing with the view lifecycle owner stops updates once the view is destroyed and avoids
    // stacking observers when the view is recreated. Each new list replaces the adapter's items
    // wholesale and redraws every row.
    viewModel.getWords().observe(getViewLifecycleOwner(), list -> {
      adapter.items = list;
      adapter.notifyDataSetChanged();
    });
  }

  /**
   * Sets text and visibility together, running inline on the main thread or posting from a worker.
   */
  public void showTip(int resId, boolean visible) {
    onMainThread(() -> setTip(tvTip, resId, visible));
  }

  public void setCenterTip(int resId, boolean visible) {
    onMainThread(() -> setTip(tvTipCenter, resId, visible));
  }

  public void hideTip() {
    onMainThread(() -> {
      tvTip.setVisibility(View.GONE);
      tvTipCenter.setVisibility(View.GONE);
    });
  }

  /**
   * Always posts, even from the main thread, so the hiding runs after the current message
   * finishes.
   */
  public static void hideTipAsync(TrainFragment fragment) {
    BackgroundExecutor.mainHandler.post(fragment::hideTip);
  }

  /**
   * Changes only the upper tip's visibility and leaves its text as it was.
   */
  public static void setTipVisible(TrainFragment fragment, boolean visible) {
    fragment.onMainThread(() -> fragment.tvTip.setVisibility(visible ? View.VISIBLE : View.GONE));
  }

  public static void showCenterTip(TrainFragment fragment, int resId, boolean visible) {
    fragment.setCenterTip(resId, visible);
  }

  public static WavRecorder getRecorder(TrainFragment fragment) {
    return fragment.recorder;
  }

  /**
   * Recording on locks the list and shows the recording tip.
   */
  public static void setRecording(TrainFragment fragment, boolean recording) {
    // Only the true case touches listScrollable; passing false hides the tip and leaves the flag
    // unchanged.
    if (recording) {
      fragment.listScrollable = false;
    }
    fragment.showTip(R.string.now_recording, recording);
  }

  private static void setTip(TextView tip, int resId, boolean visible) {
    tip.setText(resId);
    tip.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * On the main looper the work runs immediately, so calls from UI callbacks take effect at once;
   * from any other thread it is posted to the main handler and runs later.
   */
  private void onMainThread(Runnable work) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      work.run();
    } else {
      BackgroundExecutor.mainHandler.post(work);
    }
  }
}
