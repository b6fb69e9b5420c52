/*
 * Employee login screen. While its view is built, it checks local SQLite state: whether a stored
 * punch falls on today's date, and whether the salesmanager table holds any row. If that table has
 * a row, the screen leaves at once for PunchInActivity or DashboardActivity. Otherwise submit
 * validates the ID and password and posts them, with the chosen ID type, through Retrofit. A reply
 * carrying the exact success message saves user and token and routes the same way. The tag field
 * links the two steps, so initView must run before any login reply arrives.
 */
package com.brivezo.ausalestracker.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivezo.ausalestracker.DashboardActivity;
import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.PunchInActivity;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.RequestModel.LoginRequest;
import com.brivezo.ausalestracker.ResponseModel.LoginResponse;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lives in the host's login_fragment container. The forgot-password and manager links replace this
 * screen there and push it on the back stack under "login".
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    private View header_design;
    private EditText emp_id;
    private EditText emp_pass;
    private TextView forgot_pass;
    private ImageButton login_btn;
    private Spinner uid_type;
    /**
     * Opened in initView. It is closed before each redirect and again after a token is saved.
     */
    private DatabaseHandler db;
    /**
     * 1 when getPunchTime(1) equals today's day number, else 0. Both the early redirect and the
     * login reply read it to choose between PunchInActivity and DashboardActivity.
     */
    int tag;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Only this table's row count is used; any row at all, whatever it holds, counts as a stored
     * session.
     */
    private String TABLE_NAME="salesmanager";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // initView can start another activity and finish the host before this view is even
        // returned, when a session is already stored.
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        header_design=view.findViewById(R.id.header_design);

        emp_id=view.findViewById(R.id.emp_id);
        emp_pass=view.findViewById(R.id.emp_pass);
        forgot_pass=view.findViewById(R.id.forgot_pass);
        login_btn=view.findViewById(R.id.login_btn);
        TextView manager_login = view.findViewById(R.id.manager_login);

        uid_type=view.findViewById(R.id.uid_type);
        // The spinner's entries come from the uid_options array resource; submit sends the
        // selected entry's text, trimmed, as the ID type.
        ArrayAdapter<CharSequence> uidOptions=ArrayAdapter.createFromResource(getContext(),
                R.array.uid_options,
                android.R.layout.simple_spinner_item);
        uidOptions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        uid_type.setAdapter(uidOptions);

        login_btn.setOnClickListener(this);
        forgot_pass.setOnClickListener(this);
        manager_login.setOnClickListener(this);



        // These reads run on the main thread while the view is being built.
        db = new DatabaseHandler(getContext());
        sqLiteDatabase = db.getReadableDatabase();

        // Reset each time the view is created, so returning from the back stack recomputes it from
        // the current punch data.
        tag=0;
        Calendar mCalendar=Calendar.getInstance();
        // The whole date is compared as a yyyyMMdd number, so a punch stored on the 5th of last
        // month does not count as today on the 5th.
        int thisday=DatabaseHandler.punchDay(mCalendar.getTime());

        // Only this cursor's row count is used, to avoid calling getPunchTime when the punch table
        // is empty.
        Cursor punchCursor=sqLiteDatabase.rawQuery("SELECT * FROM punch",null);
        int count1=punchCursor.getCount();
        punchCursor.close();

        // Already punched in today: go straight to the dashboard
        if (count1!=0) {
            // The value getPunchTime(1) returns is compared directly with thisday, so it must be
            // stored in the same yyyyMMdd form.
            int thattime=db.getPunchTime(1);
            if (thattime==thisday) {
                tag=1;
            }
        }

        // A stored session means the user is already logged in
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        // Reopens a readable handle from the same DatabaseHandler before counting session rows.
        sqLiteDatabase = db.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        int count=cursor.getCount();
        cursor.close();
        // With no session row the login form simply stays on screen, and tag is kept for the login
        // reply.
        if (count!=0) {
            // tag 0 means no punch is recorded for today, so the user is sent to punch in first.
            if(tag==0)
            {
                // Closed before the host activity is finished and replaced, in both branches.
                db.close();
                Intent intent = new Intent(getContext(), PunchInActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
            else {
                db.close();
                Intent intent = new Intent(getContext(), DashboardActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }



    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; any id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.forgot_pass:
                ForgotPassword forgotPassword = new ForgotPassword();
                FragmentTransaction newFgmt1= getActivity().getSupportFragmentManager().beginTransaction();
                newFgmt1.replace(R.id.login_fragment, forgotPassword);
                // Pressing back on the forgot-password screen pops back to this login screen.
                newFgmt1.addToBackStack("login");
                newFgmt1.commit();
                break;
            case R.id.login_btn:
                submit();
                break;

            case R.id.manager_login:

                ManagerLogin managerLogin = new ManagerLogin();
                FragmentTransaction managerFragment= getActivity().getSupportFragmentManager().beginTransaction();
                managerFragment.replace(R.id.login_fragment, managerLogin);
                managerFragment.addToBackStack("login");
                managerFragment.commit();

                break;

        }
    }

    private void submit() {

        // Whitespace-only input trims to an empty string and is rejected the same way as a blank
        // field.
        String empID = emp_id.getText().toString().trim();
        if (TextUtils.isEmpty(empID)) {
            Toast.makeText(getContext(), "ENTER EMPLOYEE ID", Toast.LENGTH_SHORT).show();
            return;
        }

        // Trimmed as well, so leading or trailing spaces are never sent as part of the password.
        String empPass = emp_pass.getText().toString().trim();
        if (TextUtils.isEmpty(empPass)) {
            Toast.makeText(getContext(), "ENTER PASSWORD", Toast.LENGTH_SHORT).show();
            return;
        }

        // getSelectedItem returns the displayed CharSequence, so the text label itself is sent as
        // the ID type.
        String uidType = uid_type.getSelectedItem().toString().trim();
        // Reached only when both fields are non-empty after trimming.
        callWebserviceforLogin(empID,empPass,uidType);

    }

    /**
     * Sends the login on a Retrofit background call. Only a 200 with a non-null body and the exact
     * success message stores the session and routes on. Any other code, or a network failure,
     * closes the dialog and asks the user to retry.
     */
    private void callWebserviceforLogin(String user, final String password,String uid_type) {

        try {
            // This four-argument show makes the dialog non-cancelable, so every callback path
            // dismisses it itself.
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
            // Uses the V2 Retrofit instance, as ResetPassword does; the manager login uses
            // getRequestQueue instead.
            Retrofit retrofit = AppController.getInstance().getRequestQueueV2();
            MyInterface service = retrofit.create(MyInterface.class);
            LoginRequest userDetails=new LoginRequest(user,password,uid_type);
            Call<LoginResponse> callApiWebservice = service.getLoginResponse("application/json", userDetails);
            // enqueue returns at once, and Retrofit on Android delivers onResponse or onFailure
            // later on the main thread.
            callApiWebservice.enqueue(new Callback<LoginResponse>() {

                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A screen left before the answer has no activity to route on from.
                    if (!isAdded()) {
                        return;
                    }
                    // Both a 200 with a null body and any other status code end in the same retry
                    // toast.
                    if (response.code() == 200 && response.body() != null) {

                        LoginResponse user = response.body();
                        // An empty message gives the user no feedback at all, because the dialog
                        // is already dismissed.
                        if (!user.getMessage().isEmpty()) {
                            // An exact, case-sensitive match with the server's text. Any other
                            // non-empty message is shown to the user as it arrived.
                            if(user.getMessage().equals("Logged In Sucessfully!"))
                            {
                                db.getWritableDatabase();
                                // Saves the user and token from the reply body through the
                                // DatabaseHandler before leaving this screen.
                                db.addToken(user.getUser(),user.getToken());
                                db.close();
                                // tag holds the punch check made when the view was built, not one
                                // made at response time.
                                if(tag==0){
                                    Intent intent = new Intent(getContext(), PunchInActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                else {

                                    Intent intent = new Intent(getContext(), DashboardActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }

                            }
                            else
                            {
                                Toast.makeText(getContext(),user.getMessage(),Toast.LENGTH_SHORT).show();
                            }

                        }


                    } else {
                        CommonUtils.showToast(getContext(), "Please Retry!");
                    }

                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Logged before the isAdded check, so failures are still printed after the
                    // screen is gone.
                    t.printStackTrace();
                    if (!isAdded()) {
                        return;
                    }
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            });

        } catch (Exception e) {
            // Catches only exceptions thrown while showing the dialog or building and enqueueing
            // the call; anything thrown later inside the callbacks does not reach this block.
            Log.i("catch", String.valueOf(e.getMessage()));
        }
    }
}
