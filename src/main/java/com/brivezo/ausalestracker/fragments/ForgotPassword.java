/*
 * Runs the first step of password recovery: the user types an id and picks its type from a
 * spinner, and Next posts both as GenerateOtpRequest. If the reply has a non-empty message, the
 * message is toasted. When its status is also true, ResetPassword replaces the login_fragment
 * container with the id and type as arguments. A transport failure shows a retry toast if the
 * fragment is still attached.
 */
package com.brivezo.ausalestracker.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.RequestModel.GenerateOtpRequest;
import com.brivezo.ausalestracker.ResponseModel.GenerateOtpResponse;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends Fragment implements View.OnClickListener {
    EditText user_id;
    Button next;
    private String userId;
    private String userIdType;
    private Spinner uid_type;

    public ForgotPassword() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        user_id = v.findViewById(R.id.forgot_uid);
        next = v.findViewById(R.id.forgot_next);

        uid_type = v.findViewById(R.id.uid_type_fp);
        // The type sent to the server is the selected entry's text from the uid_options array.
        ArrayAdapter<CharSequence> uidAdapter = ArrayAdapter.createFromResource(getContext(), R.array.uid_options, android.R.layout.simple_spinner_item);
        uidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        uid_type.setAdapter(uidAdapter);

        next.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Compares the view reference, since Next is the only view registered with this listener.
        if (v == next) {
            // The typed id is sent as entered, with no check for empty text.
            userId = user_id.getText().toString();
            userIdType = uid_type.getSelectedItem().toString();
            callWebserviceforotp(userId, userIdType);
        }
    }

    private void callWebserviceforotp(final String uid, final String uidType) {
        GenerateOtpRequest addrequest;
        final ProgressDialog mProgressDialog;
        try {
            mProgressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
            // Uses AppController's second request queue, not the default one the dashboard
            // fragment uses.
            MyInterface mi = AppController.getInstance().getRequestQueueV2().create(MyInterface.class);

            addrequest = new GenerateOtpRequest(uid, uidType);

            mi.generateOtp("application/json", addrequest).enqueue(new Callback<GenerateOtpResponse>() {
                @Override
                public void onResponse(Call<GenerateOtpResponse> call, Response<GenerateOtpResponse> response) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A screen left before the answer has no activity to update.
                    if (!isAdded()) {
                        return;
                    }
                    // A non-200 code or a null body just closes the dialog, with no message.
                    if (response.code() == 200) {
                        if (null != response.body()) {
                            GenerateOtpResponse temp = response.body();
                            // An empty message suppresses both the toast and the navigation, even
                            // when status is true.
                            if (!temp.getMessage().isEmpty()) {
                                Toast.makeText(getContext(), temp.getMessage(), Toast.LENGTH_SHORT).show();
                                if (temp.getStatus()) {
                                    Bundle bundle = new Bundle();
                                    // ResetPassword receives the id and type under the keys "uid"
                                    // and "uid_type".
                                    bundle.putString("uid", uid);
                                    bundle.putString("uid_type", uidType);
                                    Fragment fragment = new ResetPassword();
                                    fragment.setArguments(bundle);
                                    FragmentManager fm = getActivity().getSupportFragmentManager();
                                    FragmentTransaction ft = fm.beginTransaction();
                                    // Requires the host activity to have a login_fragment
                                    // container; the "otp" back-stack entry lets Back return to
                                    // this form.
                                    ft.replace(R.id.login_fragment, fragment);
                                    ft.addToBackStack("otp");
                                    ft.commit();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GenerateOtpResponse> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    t.printStackTrace();
                    if (!isAdded()) {
                        return;
                    }
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            });
        } catch (Exception ex) {
            // getMessage() can be null, which Log.i rejects, hence String.valueOf.
            Log.i("catch", String.valueOf(ex.getMessage()));
        }
    }
}
