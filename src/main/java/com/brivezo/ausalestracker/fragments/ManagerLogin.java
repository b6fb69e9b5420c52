/*
 * Manager login screen following the same flow as the employee login. While its view is built, it
 * checks for a punch dated today and a stored session row, and leaves at once for PunchInActivity
 * or DashboardActivity if a session exists. Otherwise the user picks a role from a fixed spinner
 * list. submit then posts ID, password and role to a separate manager endpoint on a different
 * Retrofit instance. A reply with the exact success message saves user and token and routes by the
 * tag computed in initView.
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
import android.widget.AdapterView;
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
import com.brivezo.ausalestracker.RequestModel.ManagerLoginRequest;
import com.brivezo.ausalestracker.ResponseModel.LoginResponse;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shares the host's login_fragment container and swaps itself there for the employee login or the
 * forgot-password screen, pushing each change on the back stack under "login".
 */
public class ManagerLogin extends Fragment implements View.OnClickListener {

    private View header_design;
    private EditText emp_id;
    private EditText emp_pass;
    private TextView forgot_pass;
    private ImageButton login_btn;
    /**
     * Opened in initView; closed before any redirect and after a token is saved.
     */
    private DatabaseHandler db;
    /**
     * 1 when the stored punch day equals today's, else 0. It is set in initView and read again in
     * the login reply.
     */
    int tag;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Any row in this table is treated as a stored session, whatever it holds.
     */
    private String TABLE_NAME="salesmanager";
    /**
     * Text of the spinner's current role. Only the selection listener writes it, and submit checks
     * it and sends it as the role.
     */
    private String seleteditem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_login, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        header_design = view.findViewById(R.id.header_design);
        emp_id = view.findViewById(R.id.emp_id);
        emp_pass = view.findViewById(R.id.emp_pass);
        forgot_pass = view.findViewById(R.id.forgot_pass);
        login_btn = view.findViewById(R.id.login_btn);
        TextView emp_login = view.findViewById(R.id.emp_login);

        Spinner spinner = view.findViewById(R.id.role);
        // Position 0 is a placeholder that submit rejects. Positions 1 to 3 are the role names
        // sent to the server as they appear.
        List<String> list_role = new ArrayList<>();

        list_role.clear();
        list_role.add("Choose Role");
        list_role.add("State Head");
        list_role.add("Cluster Manager");
        list_role.add("Relationship Manager");

        // The dropdown layout is used for both the closed spinner and its open list.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(),android.R.layout.simple_spinner_dropdown_item,list_role);
        spinner.setAdapter(arrayAdapter);

        // Each selection maps its position back into list_role, so the stored text is exactly the
        // entry on screen.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                seleteditem = list_role.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        emp_login.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        forgot_pass.setOnClickListener(this);

        // The same local checks as the employee login run here on the main thread during view
        // creation.
        db = new DatabaseHandler(getContext());
        sqLiteDatabase = db.getReadableDatabase();

        tag=0;
        Calendar mCalendar=Calendar.getInstance();
        // Today as a day number, to be compared with the stored punch day below; both must use the
        // same yyyyMMdd form.
        int thisday=DatabaseHandler.punchDay(mCalendar.getTime());

        // Same punch-day check as LoginFragment: a punch recorded on today's date (yyyyMMdd)
        // sends the user to the dashboard.
        Cursor punchCursor=sqLiteDatabase.rawQuery("SELECT * FROM punch",null);
        // Only this row count is used, so getPunchTime is called only when at least one punch row
        // exists.
        int count1=punchCursor.getCount();
        punchCursor.close();

        // Already punched in today: go straight to the dashboard
        if (count1!=0) {
            // Matches only when the stored day equals today's exactly; an earlier day leaves tag
            // at 0.
            int thattime=db.getPunchTime(1);
            if (thattime==thisday) {
                tag=1;
            }
        }

        // A stored session means the user is already logged in
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        // Reopens a readable handle before counting rows in the session table.
        sqLiteDatabase = db.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        int count=cursor.getCount();
        cursor.close();
        // With no session row the form stays visible and the user must log in.
        if (count!=0) {
            // No punch today routes to PunchInActivity; a punch today routes to DashboardActivity.
            if(tag==0)
            {
                // Closed before leaving, in both branches, since the host activity is finished
                // right after.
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

        // Dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.emp_login:
                LoginFragment login = new LoginFragment();
                FragmentTransaction newFgmt= getActivity().getSupportFragmentManager().beginTransaction();
                newFgmt.replace(R.id.login_fragment, login);
                // Back from the employee screen returns here; moving between the two screens
                // repeatedly adds a back-stack entry each time.
                newFgmt.addToBackStack("login");
                newFgmt.commit();
                break;
            case R.id.forgot_pass:
                ForgotPassword forgotPassword = new ForgotPassword();
                FragmentTransaction newFgmt1= getActivity().getSupportFragmentManager().beginTransaction();
                newFgmt1.replace(R.id.login_fragment, forgotPassword);
                newFgmt1.addToBackStack("login");
                newFgmt1.commit();
                break;
            case R.id.login_btn:
                submit();
                break;
        }
    }

    private void submit() {

        // Whitespace-only input trims to empty and is rejected.
        String empID = emp_id.getText().toString().trim();
        if (TextUtils.isEmpty(empID)) {
            Toast.makeText(getContext(), "ENTER EMPLOYEE ID", Toast.LENGTH_SHORT).show();
            return;
        }

        // Trimmed, so surrounding spaces never reach the server.
        String empPass = emp_pass.getText().toString().trim();
        if (TextUtils.isEmpty(empPass)) {
            Toast.makeText(getContext(), "ENTER PASSWORD", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison ignores case, so the "Choose Role" placeholder matches and stops the
        // request until a real role is picked.
        if(seleteditem.equalsIgnoreCase("Choose role"))
        {
            Toast.makeText(getContext(), "SELECT ROLE FIRST", Toast.LENGTH_SHORT).show();
            return;
        }
        // The role goes out as displayed, for example "Cluster Manager", not as a position number.
        callWebserviceforLogin(empID,empPass,seleteditem);

    }

    private void callWebserviceforLogin(String user, final String password,String role) {

        try {
            // Non-cancelable; onResponse and onFailure each dismiss it.
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
            // Uses getRequestQueue, not the V2 instance the employee login and password reset use.
            Retrofit retrofit = AppController.getInstance().getRequestQueue();
            MyInterface service = retrofit.create(MyInterface.class);
            ManagerLoginRequest userDetails=new ManagerLoginRequest(user,password,role);
            // The manager endpoint still answers with LoginResponse, so the success check and
            // token saving match the employee login.
            Call<LoginResponse> callApiWebservice = service.getLoginResponsMaager("application/json", userDetails);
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
                    // A null body or any non-200 status both end in the retry toast.
                    if (response.code() == 200 && response.body() != null) {

                        LoginResponse user = response.body();
                        // An empty message does nothing further; the dialog is already gone.
                        if (!user.getMessage().isEmpty()) {
                            // Exact, case-sensitive text match. Any other message is shown to the
                            // user unchanged.
                            if(user.getMessage().equals("Logged In Sucessfully!"))
                            {
                                db.getWritableDatabase();
                                // Saves the reply's user and token through the DatabaseHandler
                                // before routing away.
                                db.addToken(user.getUser(),user.getToken());
                                db.close();
                                // tag comes from the punch check made when this view was built.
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
                    // Printed before the isAdded check, so failures are logged even after the
                    // screen is gone.
                    t.printStackTrace();
                    if (!isAdded()) {
                        return;
                    }
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            });

        } catch (Exception e) {
            // Only exceptions raised while setting up and enqueueing the call land here, not ones
            // thrown inside the callbacks.
            Log.i("catch", String.valueOf(e.getMessage()));
        }
    }
}
