/*
 * Inflates the intro page and wires its start button to the navigator, which advances the parent
 * MainFragment's pager with an empty Bundle.
 */
package com.renralio.train.app.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.BaseFragment;

import com.renralio.train.R;

/**
 * Page 0: how training works, and a button that moves on to the module page.
 */
public class TipFragment extends BaseFragment {

  public MainFragment.ModuleNavigator navigator;

  public static TipFragment newInstance(MainFragment.ModuleNavigator navigator) {
    TipFragment fragment = new TipFragment();
    fragment.navigator = navigator;
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_tip, container, false);
    // A fragment the system recreates is built without newInstance, so navigator is null here. A
    // new ModuleNavigator is bound to the parent, which must be a MainFragment, or the cast fails.
    if (navigator == null) {  // restored by the system
      navigator = ((MainFragment) getParentFragment()).new ModuleNavigator();
    }
    root.findViewById(R.id.btn_start).setOnClickListener(v -> navigator.advance(new Bundle()));
    return root;
  }
}
