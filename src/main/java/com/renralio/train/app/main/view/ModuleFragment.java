/*
 * Shows four module entries, each with a word count and a progress text from TrainStatsViewModel,
 * and passes the number of a tapped module to the MainFragment navigator. Counts and progress
 * arrive as observed values once the activity exists, and loadStats runs again on every resume, so
 * coming back to the page refreshes them. A tap builds a bundle whose key module holds 1 to 4 and
 * calls advance, which moves the pager.
 */
package com.renralio.train.app.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.BaseFragment;
import app.train.viewmodel.TrainStatsViewModel;

import com.renralio.train.R;

public class ModuleFragment extends BaseFragment {

  public Unbinder unbinder;
  @BindView(R.id.progress_1)
  public TextView progress1;
  @BindView(R.id.ll_module_1)
  public LinearLayout llModule1;
  @BindView(R.id.progress_2)
  public TextView progress2;
  @BindView(R.id.ll_module_2)
  public LinearLayout llModule2;
  @BindView(R.id.progress_3)
  public TextView progress3;
  @BindView(R.id.ll_module_3)
  public LinearLayout llModule3;
  @BindView(R.id.progress_4)
  public TextView progress4;
  @BindView(R.id.ll_module_4)
  public LinearLayout llModule4;
  @BindView(R.id.tv_total_1)
  public TextView tvTotal1;
  @BindView(R.id.tv_total_2)
  public TextView tvTotal2;
  @BindView(R.id.tv_total_3)
  public TextView tvTotal3;
  @BindView(R.id.tv_total_4)
  public TextView tvTotal4;
  public MainFragment.ModuleNavigator navigator;
  public TrainStatsViewModel viewModel;

  public static ModuleFragment newInstance(MainFragment.ModuleNavigator navigator) {
    Bundle args = new Bundle();
    ModuleFragment fragment = new ModuleFragment();
    fragment.setArguments(args);
    // The navigator is kept only in a field, not in the arguments bundle; a fragment recreated by
    // the system takes a new one from its parent on the first tap.
    fragment.navigator = navigator;
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.main_page_modules, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The view model is scoped to this fragment and created here, before onResume first uses it.
    // The observers follow the view lifecycle, so they stop when the view is destroyed.
    viewModel = ViewModelProviders.of(this).get(TrainStatsViewModel.class);

    // The count is wrapped in the literal text around it; for example, a count of 12 shows 12
    // between the brackets.
    viewModel.getUnit1Count().observe(getViewLifecycleOwner(),
        count -> tvTotal1.setText(
            "（共" + count + "字）"
        ));
    viewModel.getUnit1Progress().observe(getViewLifecycleOwner(), s -> progress1.setText(s));

    viewModel.getUnit2Count().observe(getViewLifecycleOwner(),
        count -> tvTotal2.setText(
            "（共" + count + "字）"
        ));
    viewModel.getUnit2Progress().observe(getViewLifecycleOwner(), s -> progress2.setText(s));

    viewModel.getUnit3Count().observe(getViewLifecycleOwner(),
        count -> tvTotal3.setText(
            "（共" + count + "字）"
        ));
    viewModel.getUnit3Progress().observe(getViewLifecycleOwner(), s -> progress3.setText(s));

    viewModel.getUnit4Count().observe(getViewLifecycleOwner(),
        count -> tvTotal4.setText(
            "（共" + count + "字）"
        ));
    viewModel.getUnit4Progress().observe(getViewLifecycleOwner(), s -> progress4.setText(s));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the bindings once the view is gone drops the references to the old views, and
    // nulling unbinder makes a second call do nothing.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // This runs on every resume, so the observers above receive fresh figures each time the page
    // comes back.
    viewModel.loadStats();
  }

  @OnClick({R.id.ll_module_1, R.id.ll_module_2, R.id.ll_module_3, R.id.ll_module_4})
  public void onViewClicked(View view) {
    Bundle bundle = new Bundle();
    // Each module layout maps to its number from 1 to 4, which
    // MainFragment.ModuleNavigator.advance reads under the key module.
    switch (view.getId()) {
      case R.id.ll_module_1:
        bundle.putInt("module", 1);
        break;
      case R.id.ll_module_2:
        bundle.putInt("module", 2);
        break;
      case R.id.ll_module_3:
        bundle.putInt("module", 3);
        break;
      case R.id.ll_module_4:
        bundle.putInt("module", 4);
      default:
    }
    // After recreation this field is empty, so a navigator is built from the parent, which must be
    // a MainFragment.
    if (navigator == null) {
      navigator = ((MainFragment) getParentFragment()).new ModuleNavigator();
    }
    navigator.advance(bundle);
  }
}
