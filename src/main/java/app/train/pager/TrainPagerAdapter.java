/*
 * Supplies the three pages of a view pager, in the order tip, module and train, each built with
 * the same navigator. The pages are created up front and kept in a list indexed by position. When
 * the fragment manager returns its own instance for a position, instantiateItem writes it into the
 * list and into trainFragment, so both point at the fragments actually shown.
 */
package app.train.pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.BaseFragment;

import com.renralio.train.app.main.view.MainFragment;
import com.renralio.train.app.main.view.ModuleFragment;
import com.renralio.train.app.main.view.TipFragment;
import com.renralio.train.app.main.view.TrainFragment;

import java.util.ArrayList;
import java.util.List;

public class TrainPagerAdapter extends FragmentPagerAdapter {

    /**
     * One fragment per position; getCount reports its size, so the pager always has exactly three
     * pages.
     */
    public List<BaseFragment> items = new ArrayList<>();
    public TrainFragment trainFragment;

    public TrainPagerAdapter(FragmentManager fm, MainFragment.ModuleNavigator navigator) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        items.add(TipFragment.newInstance(navigator));
        items.add(ModuleFragment.newInstance(navigator));
        trainFragment = TrainFragment.newInstance(navigator);
        items.add(trainFragment);
    }

    /**
     * A page that the fragment manager restored takes the place of the one made here.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        // Overwrites the constructor's instance at this position, so getItem and items refer to
        // the fragment the container really shows.
        items.set(position, fragment);
        if (fragment instanceof TrainFragment) {
            trainFragment = (TrainFragment) fragment;
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
