/*
 * Binds LoginFragment's views and drives the two-step login flow from the next button. The
 * constructor fills the fragment's view fields and installs a debounced click listener. Each click
 * either confirms the identity choice and reveals the phone field, or validates the phone number,
 * saves it, opens MainActivity and finishes the host activity. unbind clears those fields and the
 * listener, and it may be called only once.
 */
package com.renralio.train.app.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.util.PhoneValidator;
import app.util.ToastUtil;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.train.R;
import com.renralio.train.app.main.view.MainActivity;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null marks the bindings as released.
     */
    public LoginFragment target;

    /**
     * Kept so unbind can remove the click listener.
     */
    public View nextView;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the id is absent or of another type, so the layout must contain all
        // five views and tv_next.
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.rgIdentity = Utils.findRequiredViewAsType(source, R.id.rg_identity, "field 'rgIdentity'", RadioGroup.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", AppCompatAutoCompleteTextView.class);
        target.rbHealthy = Utils.findRequiredViewAsType(source, R.id.rb_healthy, "field 'rbHealthy'", RadioButton.class);
        target.rbDeaf = Utils.findRequiredViewAsType(source, R.id.rb_deaf, "field 'rbDeaf'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        nextView = view;
        // The debouncing listener ignores rapid repeat taps, so one quick double tap cannot pass
        // both steps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The step is chosen by visibility: identity group first, then the phone field; if
                // neither is visible, a click does nothing.
                if (target.rgIdentity.getVisibility() == View.VISIBLE) {  // 显示身份选择
                    int checkedId = target.rgIdentity.getCheckedRadioButtonId();
                    // -1 is RadioGroup's value for no selection.
                    if (checkedId == -1) {
                        ToastUtil.showToastAsync("请选择您的身份");
                        return;  // 未选择身份，不执行下面的切换页面
                    }
                    // Any checked id other than rb_healthy, here rb_deaf, counts as not healthy.
                    boolean healthy = checkedId == R.id.rb_healthy;  // 是否健听
                    target.viewModel.setGender(healthy);
                    // 显示手机号
                    target.rgIdentity.setVisibility(View.GONE);
                    target.etPhoneNumber.setVisibility(View.VISIBLE);
                    target.tvTip.setText(R.string.please_type_your_number_so_as_to_get_award);
                    return;  // 切换至显示手机号
                }
                if (target.etPhoneNumber.getVisibility() == View.VISIBLE) {  // 显示手机号填写
                    String phoneNumber = target.etPhoneNumber.getText().toString();
                    boolean invalid = PhoneValidator.isInvalid(phoneNumber);
                    if (invalid) {
                        ToastUtil.showToastAsync("请输入您的电话号码");
                        return;  // 手机号非法，不执行下面的切换页面
                    }
                    // The number is stored before MainActivity starts and the login activity
                    // finishes.
                    target.viewModel.saveUserId(phoneNumber);
                    target.startActivity(new Intent(target.getContext(), MainActivity.class));
                    // getActivity returns null if the fragment is no longer attached when the
                    // click runs.
                    Activity activity = target.getActivity();
                    if (activity != null) {
                        activity.finish();  // finish登录页面
                    }
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // A second call throws, which is why LoginFragment nulls its unbinder after use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTip = null;
        target.rgIdentity = null;
        target.etPhoneNumber = null;
        target.rbHealthy = null;
        target.rbDeaf = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
