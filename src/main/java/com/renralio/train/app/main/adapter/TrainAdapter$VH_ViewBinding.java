/*
 * Fills and clears the five text views of a TrainAdapter.VH row. ButterKnife.bind in the holder's
 * constructor finds this class by the holder's binary name and runs the constructor, which looks
 * up each view by id. unbind later clears the same fields.
 */
package com.renralio.train.app.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.train.R;

public class TrainAdapter$VH_ViewBinding implements Unbinder {
  public TrainAdapter.VH target;

  @UiThread
  public TrainAdapter$VH_ViewBinding(TrainAdapter.VH target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not a TextView; the quoted
    // name goes into that error message.
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
    target.tvTone1 = Utils.findRequiredViewAsType(source, R.id.tv_tone1, "field 'tvTone1'", TextView.class);
    target.tvTone2 = Utils.findRequiredViewAsType(source, R.id.tv_tone2, "field 'tvTone2'", TextView.class);
    target.tvTone3 = Utils.findRequiredViewAsType(source, R.id.tv_tone3, "field 'tvTone3'", TextView.class);
    target.tvTone4 = Utils.findRequiredViewAsType(source, R.id.tv_tone4, "field 'tvTone4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainAdapter.VH target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLetter = null;
    target.tvTone1 = null;
    target.tvTone2 = null;
    target.tvTone3 = null;
    target.tvTone4 = null;
  }
}
