/*
 * Base fragment; interceptBackPress returns false by default, so it does not take the back press.
 */
package app.ui;

import androidx.fragment.app.Fragment;

/**
 * 通用 Fragment 基类。
 */
public class BaseFragment extends Fragment {

    public boolean interceptBackPress() {
        return false;
    }

}
