/*
 * Last step of a password reset. It reads the uid and its type from the fragment arguments, then
 * collects an OTP and a new password typed twice. The two passwords are compared before any
 * request, and a mismatch only shows a toast. Matching input is posted through the V2 Retrofit
 * instance. On a 200 with a non-empty message, the message is shown, and a true status replaces
 * this screen with a new LoginFragment in the login_fragment container.
 */
package com.brivezo.ausalestracker.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.RequestModel.ResetPasswordRequest;
import com.brivezo.ausalestracker.ResponseModel.ResetPasswordResponse;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ResetPassword extends Fragment implements View.OnClickListener {
    Button done;
    String otp_txt, newpass_txt, confirmpass_txt;
    /**
     * Set from the "uid" and "uid_type" arguments in onCreateView, and sent unchanged with every
     * reset request.
     */
    String uid_txt,uid_type;
    EditText otp, newpass, confirmnewpass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);

        // The creating screen must pass arguments under the keys "uid" and "uid_type"; getString
        // gives null for a missing key.
        Bundle bundle = getArguments();

        uid_txt = bundle.getString("uid");
        uid_type=bundle.getString("uid_type");
        otp = view.findViewById(R.id.reset_otp);
        newpass = view.findViewById(R.id.reset_password);
        confirmnewpass = view.findViewById(R.id.reset_confirm_password);

        done = view.findViewById(R.id.reset_done_btn);
        done.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        if (v == done) {

            // Read without trimming, unlike the login screens, so any spaces become part of the
            // OTP and the new password.
            otp_txt = otp.getText().toString();
            newpass_txt = newpass.getText().toString();
            confirmpass_txt = confirmnewpass.getText().toString();

            // An exact, case-sensitive comparison. Two empty fields count as equal and are still
            // sent.
            if (newpass_txt.equals(confirmpass_txt)) {

                callWebserviceforresetpassword(otp_txt, newpass_txt);
            } else {
                Toast.makeText(getContext(), "Password Do Not Match", Toast.LENGTH_SHORT).show();
            }

        }
    }


    private void callWebserviceforresetpassword(String otp, String newpassword) {

        try {
            // Non-cancelable, so each callback dismisses it.
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
            Retrofit retrofit = AppController.getInstance().getRequestQueueV2();
            MyInterface service = retrofit.create(MyInterface.class);

            // Order of arguments: uid, uid type, OTP, then the new password.
            ResetPasswordRequest resetPasswordRequest=new ResetPasswordRequest(uid_txt,uid_type,otp,newpassword);
            Call<ResetPasswordResponse> callApiWebservice = service.resetpassword("application/json", resetPasswordRequest);
            callApiWebservice.enqueue(new Callback<ResetPasswordResponse>() {

                @Override
                public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A screen left before the answer has no activity to update.
                    if (!isAdded()) {
                        return;
                    }
                    // A non-200 status or a null body shows nothing here, while a network failure
                    // asks the user to retry.
                    if (response.code() == 200 && response.body() != null) {

                        ResetPasswordResponse user = response.body();
                        if (!user.getMessage().isEmpty()) {

                            // Shown whatever the status is, so a rejected reset still shows the
                            // server's message.
                            Toast.makeText(getContext(), user.getMessage(), Toast.LENGTH_SHORT).show();

                            // Only a true status leaves this screen; otherwise the user stays here
                            // to correct the input.
                            if(user.getStatus()==true)
                            {

                                LoginFragment login = new LoginFragment();
                                FragmentTransaction newFragment = getActivity().getSupportFragmentManager().beginTransaction();
                                newFragment.replace(R.id.login_fragment, login);
                                // No back-stack entry is added for this replace.
                                newFragment.commit();

                                // On success the same message therefore appears twice, first
                                // short, then long.
                                Toast.makeText(getContext(), user.getMessage(), Toast.LENGTH_LONG).show();

                            }



                        }


                    }

                }

                @Override
                public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Printed before the isAdded check, so the failure is logged even after the
                    // screen is gone.
                    t.printStackTrace();
                    if (!isAdded()) {
                        return;
                    }
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            });

        } catch (Exception e) {
            // Only exceptions from setting up and enqueueing the call reach this handler.
            Log.i("catch", String.valueOf(e.getMessage()));
        }
    }
}
