/*
 * Binds ModuleFragment's twelve views and sends clicks on the four module layouts to
 * onViewClicked. The constructor looks up each view by id and throws if one is missing or of the
 * wrong type; for each module layout it keeps the view in a field and attaches a click listener.
 * unbind clears every field on the target, then removes those listeners so the views no longer
 * reach the fragment.
 */
package com.renralio.train.app.main.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.train.R;

public class ModuleFragment_ViewBinding implements Unbinder {
  public ModuleFragment target;

  public View module1View;
  public View module2View;
  public View module3View;
  public View module4View;

  @UiThread
  public ModuleFragment_ViewBinding(ModuleFragment target, View source) {
    this.target = target;

    // One local is reused for each module layout: it is found untyped first and then cast, because
    // it serves both the field and the click listener.
    View view;
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_module_1, "field 'llModule1' and method 'onViewClicked'");
    target.llModule1 = Utils.castView(view, R.id.ll_module_1, "field 'llModule1'", LinearLayout.class);
    // Kept so that unbind can remove the listener even after the fragment's field is cleared.
    module1View = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // with an earlier one, so a quick double tap advances the pager once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view so that onViewClicked can tell the module by its id.
        target.onViewClicked(clicked);
      }
    });
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'progress2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_module_2, "field 'llModule2' and method 'onViewClicked'");
    target.llModule2 = Utils.castView(view, R.id.ll_module_2, "field 'llModule2'", LinearLayout.class);
    module2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.progress3 = Utils.findRequiredViewAsType(source, R.id.progress_3, "field 'progress3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_module_3, "field 'llModule3' and method 'onViewClicked'");
    target.llModule3 = Utils.castView(view, R.id.ll_module_3, "field 'llModule3'", LinearLayout.class);
    module3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.progress4 = Utils.findRequiredViewAsType(source, R.id.progress_4, "field 'progress4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_module_4, "field 'llModule4' and method 'onViewClicked'");
    target.llModule4 = Utils.castView(view, R.id.ll_module_4, "field 'llModule4'", LinearLayout.class);
    module4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTotal1 = Utils.findRequiredViewAsType(source, R.id.tv_total_1, "field 'tvTotal1'", TextView.class);
    target.tvTotal2 = Utils.findRequiredViewAsType(source, R.id.tv_total_2, "field 'tvTotal2'", TextView.class);
    target.tvTotal3 = Utils.findRequiredViewAsType(source, R.id.tv_total_3, "field 'tvTotal3'", TextView.class);
    target.tvTotal4 = Utils.findRequiredViewAsType(source, R.id.tv_total_4, "field 'tvTotal4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress1 = null;
    target.llModule1 = null;
    target.progress2 = null;
    target.llModule2 = null;
    target.progress3 = null;
    target.llModule3 = null;
    target.progress4 = null;
    target.llModule4 = null;
    target.tvTotal1 = null;
    target.tvTotal2 = null;
    target.tvTotal3 = null;
    target.tvTotal4 = null;

    // Each listener holds the target, so removing them lets the fragment be freed even if the
    // views live on.
    module1View.setOnClickListener(null);
    module1View = null;
    module2View.setOnClickListener(null);
    module2View = null;
    module3View.setOnClickListener(null);
    module3View = null;
    module4View.setOnClickListener(null);
    module4View = null;
  }
}
