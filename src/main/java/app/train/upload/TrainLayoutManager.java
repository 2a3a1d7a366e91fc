/*
 * Linear layout manager whose vertical scrolling follows the fragment's listScrollable flag. The
 * flag is read on every call, so changing it takes effect without rebuilding the manager.
 */
package app.train.upload;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renralio.train.app.main.view.TrainFragment;

public class TrainLayoutManager extends LinearLayoutManager {

    public final TrainFragment fragment;

    public TrainLayoutManager(TrainFragment fragment, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.fragment = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        return fragment.listScrollable;
    }
}
