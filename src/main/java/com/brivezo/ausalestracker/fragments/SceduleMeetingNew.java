/*
 * Shows a form for scheduling a customer meeting and sends it to a server through Retrofit. Typing
 * a 10-digit mobile number starts a lookup. When the server reports that the number already
 * exists, the lookup fills the form from the earlier meeting and makes a follow-up date required,
 * and that date is then sent in place of the meeting date. The text of schedule_btn doubles as
 * state: "SCHEDULE" makes the next tap validate and submit. "CREATE POS" or "CREATE POLICY", set
 * when the meeting is marked finished, makes the next tap open FragmentPOS or FragmentQuickPolicy.
 * Both requests read a key token from DatabaseHandler and show a blocking progress dialog, and
 * their success handlers skip view updates once the fragment is no longer added.
 */
package com.brivezo.ausalestracker.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.RequestModel.NewMeetingRequest;
import com.brivezo.ausalestracker.RequestModel.UniqueNoCheckRequest;
import com.brivezo.ausalestracker.ResponseModel.NewMeetingResponse;
import com.brivezo.ausalestracker.ResponseModel.UniqueNoCheckResponse;
import com.brivezo.ausalestracker.SendData;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;
import com.brivezo.ausalestracker.controller.MyConstant;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that is also the click listener for the views wired in initView; onClick tells them
 * apart by view id.
 */
public class SceduleMeetingNew extends Fragment implements View.OnClickListener {
    private TextView schedule_title, meeting_type, customer_name, customer_phone, place, meeting_finish, followUp_date;
    private RadioGroup meeting_type_radiogrp, meeting_finished;
    private RadioButton meeting_type_button, meeting_finished_button, pos, sales;
    private EditText customer_name_edit, customer_mobile_edit, customer_phone_edit, place_edit;
    private Button schedule_btn, pick_date, follow_date_pick;
    View rootView;
    /**
     * Meeting date as year-MM-dd text, set by the date picker or copied from a lookup match. It is
     * null until then, and a lookup that clears a match sets it back to null, which submit reports
     * as a missing MEETING DATE.
     */
    private String whntomeet;
    private RelativeLayout followUp_date_layout;
    /**
     * False by default. It is set to true by a lookup reporting that the number exists, and back
     * to false by a later lookup with another non-empty message; while it is true, submit sends
     * the text of followUp_date.
     */
    private boolean followUp_boolean;
    /**
     * Created in initView; each request reopens it to read the key token and closes it again
     * before the network call.
     */
    private DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager, as
        // onCreateView expects.
        rootView = inflater.inflate(R.layout.fragment_scedule_meeting_new, container, false);

        // Must run before any click or text event, because the listeners and callbacks read the
        // fields it fills.
        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {
        schedule_title = rootView.findViewById(R.id.schedule_title);
        meeting_type = rootView.findViewById(R.id.meeting_type);
        meeting_type_radiogrp = rootView.findViewById(R.id.meeting_type_radiogrp);
        customer_name = rootView.findViewById(R.id.customer_name);
        customer_name_edit = rootView.findViewById(R.id.customer_name_edit);
        customer_phone = rootView.findViewById(R.id.customer_phone);
        customer_phone_edit = rootView.findViewById(R.id.customer_phone_edit);
        place = rootView.findViewById(R.id.place);
        place_edit = rootView.findViewById(R.id.place_edit);
        meeting_finish = rootView.findViewById(R.id.meeting_finish);
        meeting_finished = rootView.findViewById(R.id.meeting_finished);
        schedule_btn = rootView.findViewById(R.id.schedule_btn);
        pick_date = rootView.findViewById(R.id.date_pick);

        //mobile edittext
        customer_mobile_edit = rootView.findViewById(R.id.customer_mobile_edit);
        //pos and sales radio button
        pos = rootView.findViewById(R.id.POS);
        sales = rootView.findViewById(R.id.sales);
        customer_mobile_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a complete 10-digit number is checked against existing meetings
                if (s.length() == 10) {
                    // Fires each time the length lands on 10. Typing the tenth digit starts a
                    // lookup, and so does deleting back from eleven digits to ten; each lookup
                    // opens its own progress dialog.
                    callWebserviceforUniqueNo(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Needed before any lookup, since callWebserviceforUniqueNo reads the key token from it.
        db = new DatabaseHandler(getContext());

        // Every view registered here routes to onClick below.
        schedule_btn.setOnClickListener(this);
        pick_date.setOnClickListener(this);
        followUp_date = rootView.findViewById(R.id.followUp_date);
        followUp_date.setOnClickListener(this);
        follow_date_pick = rootView.findViewById(R.id.follow_date_pick);
        follow_date_pick.setOnClickListener(this);
        followUp_date_layout = rootView.findViewById(R.id.followUp_date_layout);
        followUp_date_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_btn:
                // A label other than "SCHEDULE" only comes from submit handling a meeting marked
                // finished. The meeting type still checked then decides the next screen: POS opens
                // FragmentPOS and anything else opens FragmentQuickPolicy.
                if (schedule_btn.getText().equals("SCHEDULE")) {
                    Toast.makeText(getContext(), "schedule", Toast.LENGTH_SHORT).show();
                    submit();
                } else if (meeting_type_radiogrp.getCheckedRadioButtonId() == R.id.POS) {
                    FragmentPOS fragmentPOS = new FragmentPOS();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.dashboard_fragment, fragmentPOS);
                    // commit only schedules the swap, so the button still exists when its label is
                    // reset on the next line.
                    transaction.commit();
                    schedule_btn.setText("SCHEDULE");
                } else {
                    FragmentQuickPolicy fragmentQuickPolicy = new FragmentQuickPolicy();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.dashboard_fragment, fragmentQuickPolicy);
                    transaction.commit();
                    schedule_btn.setText("SCHEDULE");
                }
                break;
            case R.id.date_pick:

                // The picker opens on today's date from the device calendar.
                Calendar c = Calendar.getInstance();

                int y = c.get(Calendar.YEAR);

                int m = c.get(Calendar.MONTH);

                int d = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                         // monthOfYear is zero-based, so 2 becomes "03", and 9 skips the padding
                         // and becomes "10". Day 5 becomes "05", so the stored text reads
                         // year-03-05.
                         String mon = monthOfYear < 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                        String day=dayOfMonth<10?"0"+dayOfMonth:""+dayOfMonth;
                        // Only this field counts as the meeting date in submit; the text shown on
                        // pick_date is not checked.
                        whntomeet=year+"-"+mon+"-"+day;
                        pick_date.setText(whntomeet);
                    }

                }, y, m, d);

                dpd.show();
                break;

            case R.id.follow_date_pick:

                Calendar ca = Calendar.getInstance();

                int y1 = ca.get(Calendar.YEAR);

                int m1 = ca.get(Calendar.MONTH);

                int d1 = ca.get(Calendar.DAY_OF_MONTH);

                // Same picker as above, but its result goes to followUp_date rather than
                // whntomeet.
                DatePickerDialog dp = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                        String mon = monthOfYear < 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                        String day=dayOfMonth<10?"0"+dayOfMonth:""+dayOfMonth;
                        // The follow-up date is kept in followUp_date, where submit reads it; the
                        // meeting date stays as it was.
                        followUp_date.setText(year+"-"+mon+"-"+day);
                    }

                }, y1, m1, d1);

                dp.show();
                break;

            default:
                break;
        }
    }

    private void submit() {
        // validate
        String name = customer_name_edit.getText().toString().trim();
        // Checks run in form order and stop at the first missing value, with a toast naming it;
        // nothing is sent until all of them pass.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), "CUSTOMER NAME", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = customer_mobile_edit.getText().toString().trim();
        // Only emptiness is checked here; the 10-digit length matters only for starting the
        // lookup.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getContext(), "CUSTOMER PHONE", Toast.LENGTH_SHORT).show();
            return;
        }

        String place1 = place_edit.getText().toString().trim();
        if (TextUtils.isEmpty(place1)) {
            Toast.makeText(getContext(), "PLACE OF MEETING", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(whntomeet)) {
            Toast.makeText(getContext(), "MEETING DATE", Toast.LENGTH_SHORT).show();
            return;
        }

        // A follow-up is sent on its own date, so one must be picked.
        if (followUp_boolean && TextUtils.isEmpty(followUp_date.getText())) {
            Toast.makeText(getContext(), "FOLLOW UP DATE", Toast.LENGTH_SHORT).show();
            return;
        }

        // meet_type stays null when no type is checked, but that case stops at the -1 check below
        // before any request.
        String meet_type = null;
        // get selected radio button from radioGroup
        int selectedId = meeting_type_radiogrp.getCheckedRadioButtonId();
        if (selectedId == R.id.POS) {
            meet_type = "pos";
        } else if (selectedId == R.id.sales) {
            meet_type = "sales";
        }
        meeting_type_button = rootView.findViewWithTag(selectedId);
        int fineshedId = meeting_finished.getCheckedRadioButtonId();
        meeting_finished_button = rootView.findViewById(fineshedId);

        // RadioGroup returns -1 when nothing is checked; each of these branches shows a toast and
        // sends nothing.
        if (selectedId == -1) {
            Toast.makeText(getContext(), "MEETING TYPE", Toast.LENGTH_SHORT).show();
        } else if (fineshedId == -1) {
            Toast.makeText(getContext(), "MEETING FINISHED?", Toast.LENGTH_SHORT).show();
        } else {

            // The label is set before the request, so the success handler can tell a finished
            // meeting from a plain schedule by reading it.
            if (meeting_finished.getCheckedRadioButtonId() == R.id.meeting_finished_yes) {
                if (meeting_type_radiogrp.getCheckedRadioButtonId() == R.id.POS) {
                    schedule_btn.setText("CREATE POS");
                } else {
                    schedule_btn.setText("CREATE POLICY");
                }
            } else {
                schedule_btn.setText("SCHEDULE");
            }
            MyConstant myConstant=new MyConstant();
            // The agent location comes from MyConstant.getLocation and is passed through
            // unchanged.
            String agent_location=myConstant.getLocation(getContext());
            if (followUp_boolean){
                // A number with an earlier meeting gets the follow-up sent as a meeting on the
                // follow-up date.
                String follow_date=followUp_date.getText().toString();
                callWebserviceforAddMeeting(follow_date, name, place1, phone, meet_type, agent_location);
            }else {
                // The label set above is kept, so the success handler below leaves this screen
                // only when the label is still "SCHEDULE".
                callWebserviceforAddMeeting(whntomeet, name, place1, phone, meet_type, agent_location);
            }
        }
    }

    private void callWebserviceforUniqueNo(String mobile) {
        try {
            // Reads the key token with getKeyToken(1) and closes the database before the network
            // call; the token goes into the request body.
            db.getReadableDatabase();
            String key = db.getKeyToken(1);
            db.close();
            // Indeterminate and shown at once; both callbacks dismiss it.
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(),
                    "", "Loading...",
                    true);
            // The lookup goes through getRequestQueueV2, while adding a meeting uses
            // getRequestQueue.
            MyInterface vInterface = AppController.getInstance().getRequestQueueV2().create(MyInterface.class);

            Call<UniqueNoCheckResponse> call = vInterface.checkNo("application/json",
                    new UniqueNoCheckRequest(key, true, mobile));

            call.enqueue(new Callback<UniqueNoCheckResponse>() {
                @Override
                public void onResponse(Call<UniqueNoCheckResponse> call,
                                       Response<UniqueNoCheckResponse> response) {

                    // Dismissed before the isAdded check, so the dialog never stays open after the
                    // fragment is detached.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    if (!isAdded()) {
                        return;
                    }
                    // A non-200 code or empty body changes nothing, and the form stays as the user
                    // left it.
                    if (response.code() == 200 && response.body() != null) {
                        final UniqueNoCheckResponse uniqueNoCheckResponse = response.body();
                        if (!uniqueNoCheckResponse.getMessage().isEmpty()) {
                            // The message must equal this text, ignoring case; any other wording
                            // is handled as no match.
                            if (uniqueNoCheckResponse.getMessage().equalsIgnoreCase("mobile number already exist.")) {
                                CommonUtils.showToast(getContext(), uniqueNoCheckResponse.getData().getMeetingType());
                                customer_name_edit.setText(uniqueNoCheckResponse.getData().getWhomToMeet());
                                // Any type other than "pos", ignoring case, checks the sales
                                // button.
                                if (uniqueNoCheckResponse.getData().getMeetingType().equalsIgnoreCase("pos")) {
                                    pos.setChecked(true);
                                } else {
                                    sales.setChecked(true);
                                }
                                // Copying the earlier date lets submit pass its MEETING DATE check
                                // without the user picking one.
                                whntomeet = uniqueNoCheckResponse.getData().getMeetingDate();
                                pick_date.setText(whntomeet);
                                place_edit.setText(uniqueNoCheckResponse.getData().getWhereToMeet());
                                followUp_date_layout.setVisibility(View.VISIBLE);
                                followUp_date.setVisibility(View.VISIBLE);
                                // With this flag set, submit sends the follow-up on the date
                                // picked with follow_date_pick.
                                followUp_boolean = true;

                            } else if (followUp_boolean) {
                                // Any other non-empty message clears the fields filled from an
                                // earlier match and hides the follow-up date, so the next submit
                                // adds a new meeting. Fields the user typed without a match stay.
                                followUp_date.setVisibility(View.GONE);
                                followUp_date_layout.setVisibility(View.GONE);
                                whntomeet = null;
                                pick_date.setText("PICK DATE");
                                place_edit.setText("");
                                customer_name_edit.setText("");

                                // With no type checked, the next submit stops at MEETING TYPE
                                // until one is chosen.
                                meeting_type_radiogrp.clearCheck();
                                followUp_boolean = false;
                            }
                        }


                    }
                }

                @Override
                public void onFailure(Call<UniqueNoCheckResponse> call, Throwable t) {
                    // A failed lookup dismisses the dialog and prints the error; the form is left
                    // as it was and no message is shown.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    t.printStackTrace();

                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or enqueuing the call is only logged under the
            // tag "catch", and the user sees nothing.
            Log.i("catch", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Sends one new meeting. date is either whntomeet or the follow-up date, as chosen in submit.
     */
    private void callWebserviceforAddMeeting(String date, String whom_meet, String place, String mobile_no, String type, String agent_location) {
        try {
            db.getReadableDatabase();
            // The same date fills both the first and last SendData arguments, and the four null
            // arguments stay null.
            SendData sendData = new SendData(date, whom_meet, place, mobile_no, null, type, null, null, null, agent_location, date);


            String key = db.getKeyToken(1);
            db.close();
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(),
                    "", "Loading...",
                    true);
            // Built the same way as in the lookup: an "application/json" header plus a request
            // holding the key token.
            MyInterface vInterface = AppController.getInstance().getRequestQueue().create(MyInterface.class);

            Call<NewMeetingResponse> call = vInterface.addMeeting("application/json",
                    new NewMeetingRequest(key, sendData));

            call.enqueue(new Callback<NewMeetingResponse>() {
                @Override
                public void onResponse(Call<NewMeetingResponse> call,
                                       Response<NewMeetingResponse> response) {

                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A screen left before the answer has no activity to update.
                    if (!isAdded()) {
                        return;
                    }
                    // Any answer but a success puts the label back, so the next tap sends the
                    // form again.
                    if (response.code() == 200 && response.body() != null) {
                        final NewMeetingResponse newMeetingResponse = response.body();
                        // An empty message leaves the label as submit set it, so a "CREATE" label
                        // would still lead to the next screen on the next tap.
                        if (!newMeetingResponse.getMessage().isEmpty()) {
                            // This match is case-sensitive, unlike the lookup's check.
                            if (newMeetingResponse.getMessage().equals("meeting added successfully!")) {

                                // A label still at "SCHEDULE" means the meeting was not finished,
                                // so the screen returns to DashboardActivityFragment. A "CREATE
                                // POS" label keeps this form, so the next tap opens FragmentPOS.
                                if (schedule_btn.getText().equals("SCHEDULE")) {
                                    DashboardActivityFragment dashboardActivityFragment = new DashboardActivityFragment();
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.dashboard_fragment, dashboardActivityFragment);
                                    transaction.commit();
                                }
                                Toast.makeText(getContext(), newMeetingResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            } else {
                                // Another message from a 200 answer is shown as the server sent
                                // it.
                                schedule_btn.setText("SCHEDULE");
                                Toast.makeText(getContext(), newMeetingResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        schedule_btn.setText("SCHEDULE");
                    }
                }

                @Override
                public void onFailure(Call<NewMeetingResponse> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    t.printStackTrace();
                    // Views are touched only while the fragment is added; after that the label
                    // returns to "SCHEDULE" and the user is asked to retry.
                    if (!isAdded()) {
                        return;
                    }
                    schedule_btn.setText("SCHEDULE");
                    CommonUtils.showToast(getContext(), "Please Retry!");

                }
            });
        } catch (Exception e) {
            // As in the lookup, failures before the call is enqueued are only logged, and the
            // label keeps whatever submit set.
            Log.i("catch", String.valueOf(e.getMessage()));
        }
    }
}
