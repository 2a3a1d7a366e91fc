/*
 * Holds a ViewPager of training pages and moves through it: ModuleNavigator steps forward when a
 * module is chosen, and interceptBackPress steps back. When the pager lands on index 2, the chosen
 * module number goes to the WordListViewModel of the pager's trainFragment.
 */
package com.renralio.train.app.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.BaseFragment;
import app.train.pager.TrainPagerAdapter;
import app.train.viewmodel.WordListViewModel;

import com.renralio.train.R;

public class MainFragment extends BaseFragment {

  @BindView(R.id.vp_main)
  public ViewPager vpMain;

  public Unbinder unbinder;
  public TrainPagerAdapter pagerAdapter;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_main, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    pagerAdapter = new TrainPagerAdapter(getChildFragmentManager(),
        new ModuleNavigator());
    vpMain.setAdapter(pagerAdapter);
    // Keeps two pages on each side of the current one alive while the user moves between them.
    vpMain.setOffscreenPageLimit(2);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override
  public boolean interceptBackPress() {
    // The current page may consume back first; otherwise, pages at index 2 or later step back one.
    // Example: on page 2, back moves to page 1 and returns true; on pages 0 and 1 it returns
    // false, and the activity handles it.
    return pagerAdapter.items.get(vpMain.getCurrentItem()).interceptBackPress() ||
        vpMain.getCurrentItem() > 1 && toPreviousPage();
  }

  private boolean toPreviousPage() {
    vpMain.setCurrentItem(vpMain.getCurrentItem() - 1);
    return true;
  }

  public class ModuleNavigator {
    public void advance(Bundle bundle) {
      if (vpMain == null) {
        return;
      }
      // The last page wraps to page 0. Example: with three pages, advancing from page 2 goes to 0,
      // and advancing from page 1 goes to 2 and sets the unit.
      if (vpMain.getCurrentItem() == pagerAdapter.getCount() - 1) {
        vpMain.setCurrentItem(0);
      } else {
        vpMain.setCurrentItem(vpMain.getCurrentItem() + 1);
      }
      if (vpMain.getCurrentItem() == 2) {
        int module = bundle.getInt("module");
        ViewModelProviders.of(pagerAdapter.trainFragment).get(WordListViewModel.class).setUnit(module);
      }
    }
  }
}
