/*
 * Displays the two-step login form and keeps it in sync with the user view model. Views are bound
 * by ButterKnife when the view is created and unbound when it is destroyed. Observers on gender
 * and user id, registered once the activity exists, push stored values back into the radio buttons
 * and the phone field. Click handling lives in LoginFragment_ViewBinding.
 */
package com.renralio.train.app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.user.UserViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.train.R;

public class LoginFragment extends Fragment {

    @BindView(R.id.tv_tip) public TextView tvTip;
    @BindView(R.id.rg_identity) public RadioGroup rgIdentity;
    @BindView(R.id.et_phone_number) public AppCompatAutoCompleteTextView etPhoneNumber;
    @BindView(R.id.rb_healthy) public RadioButton rbHealthy;
    @BindView(R.id.rb_deaf) public RadioButton rbDeaf;
    public Unbinder unbinder;
    public UserViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // The observers are tied to the fragment rather than its view, so they may fire after
        // onDestroyView nulls the bound views; the null checks cover that case.
        viewModel.getGender().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer gender) {
                if (rbDeaf == null || rbHealthy == null) {
                    return;
                }
                // -1 leaves both buttons unchanged; 1 checks healthy and clears deaf, 0 does the
                // reverse, and any other value clears both.
                if (gender == -1) {
                    return;
                }
                rbHealthy.setChecked(gender == 1);
                rbDeaf.setChecked(gender == 0);
            }
        });
        viewModel.getUserId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (etPhoneNumber != null) {
                    etPhoneNumber.setText(s);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is cleared so that a second onDestroyView does not unbind again, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
