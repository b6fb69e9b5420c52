/*
 * Collects a customer meeting (name, phone, place, date, POS or sales type, and whether it is
 * finished) and posts it to a web service. onCreateView keeps any arguments, and initView binds
 * the views and prefills the name, place and phone from the "who", "where" and "contact" keys. The
 * schedule button's label is its state: while it reads "SCHEDULE" a tap validates and sends the
 * form, and after a finished meeting it reads "CREATE POS" or "CREATE POLICY", so the next tap
 * opens the matching form. The chosen date is kept in whntomeet between the date dialog and
 * submit, and the request also carries a key token read from the local database.
 */
package com.brivezo.ausalestracker.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.RequestModel.NewMeetingRequest;
import com.brivezo.ausalestracker.ResponseModel.NewMeetingResponse;
import com.brivezo.ausalestracker.SendData;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;
import com.brivezo.ausalestracker.controller.MyConstant;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleMeeting extends Fragment implements View.OnClickListener {
    View rootView;
    private TextView schedule_title,meeting_type,customer_name,customer_phone,place,meeting_finish;
    private EditText customer_name_edit,customer_phone_edit,place_edit;
    private RadioGroup meeting_type_radiogrp,meeting_finished;
    private RadioButton meeting_type_button,meeting_finished_button;
    private DatabaseHandler db;
    private Button schedule_btn,pick_date;
    /**
     * Date chosen in the picker as year-MM-dd; it stays null until a date is set, and submit
     * treats null or empty as a missing date.
     */
    private String whntomeet;
    /**
     * Arguments passed to this fragment; it is assigned only when arguments exist, and initView
     * reads it to prefill the form.
     */
    Bundle details;
public ScheduleMeeting(){}

@Override
public View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_schedule_meeting, container,false);

    // The arguments must be stored before initView runs, since initView reads details to prefill
    // the fields.
    if(getArguments()!=null) {
        details = this.getArguments();
    }
    rootView = view;
    initView(view);
    return view;
}
    private void initView(View view){
        schedule_title=view.findViewById(R.id.schedule_title);
        meeting_type=view.findViewById(R.id.meeting_type);
        meeting_type_radiogrp=view.findViewById(R.id.meeting_type_radiogrp);
        customer_name=view.findViewById(R.id.customer_name);
        customer_name_edit=view.findViewById(R.id.customer_name_edit);
        customer_phone=view.findViewById(R.id.customer_phone);
        customer_phone_edit=view.findViewById(R.id.customer_phone_edit);
        place=view.findViewById(R.id.place);
        place_edit=view.findViewById(R.id.place_edit);
        meeting_finish=view.findViewById(R.id.meeting_finish);
        meeting_finished=view.findViewById(R.id.meeting_finished);
        schedule_btn=view.findViewById(R.id.schedule_btn);
        pick_date=view.findViewById(R.id.date_pick);
        db=new DatabaseHandler(getContext());
        schedule_btn.setOnClickListener(this);
        pick_date.setOnClickListener(this);
        // Each prefilled value is set only if its key holds a non-null string, so a partial bundle
        // leaves the other fields empty.
        if(details!=null){
            Toast.makeText(getContext(), R.string.followup_prompt,Toast.LENGTH_LONG).show();
            String who=details.getString("who");
            String where=details.getString("where");
            String contact=details.getString("contact");
            if(who!=null){
                customer_name_edit.setText(who);
            }
            if(where!=null){
                place_edit.setText(where);
            }
            if(contact!=null){
                customer_phone_edit.setText(contact);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.date_pick:
                // The dialog opens on the current day.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        String mon;
                        // monthOfYear counts from zero, so values 0 to 8 are the single-digit
                        // months 1 to 9 and get a leading zero; for example monthOfYear 2 and
                        // dayOfMonth 5 give "-03-05".
                        if(monthOfYear < 9){
                            mon="0"+(monthOfYear+1);
                        }else{
                            mon=""+(monthOfYear+1);
                        }
                        String day;
                        if(dayOfMonth<10){
                            day="0"+dayOfMonth;
                        }else{
                            day=""+dayOfMonth;
                        }
                        whntomeet=year+"-"+mon+"-"+day;
                        pick_date.setText(whntomeet);
                    }
                }, year, month, day);
                datePickerDialog.show();
                break;
            case R.id.schedule_btn:
                // The label decides the action: "SCHEDULE" sends the form, and any other label
                // means a finished meeting was already sent, so the tap opens the follow-up form.
                if(schedule_btn.getText().equals("SCHEDULE")) {
                    Toast.makeText(getContext(), "schedule", Toast.LENGTH_SHORT).show();
                    submit();
                }else{
                    // A checked POS radio opens FragmentPOS and any other type opens
                    // FragmentQuickPolicy; the label goes back to "SCHEDULE" afterwards.
                    if(meeting_type_radiogrp.getCheckedRadioButtonId()==R.id.POS){
                        FragmentPOS createpos=new FragmentPOS();
                        FragmentTransaction ft =  getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.dashboard_fragment,createpos);
                        ft.commit();
                        schedule_btn.setText("SCHEDULE");
                    }else{
                        FragmentQuickPolicy createpolicy=new FragmentQuickPolicy();
                        FragmentTransaction ft =  getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.dashboard_fragment,createpolicy);
                        ft.commit();
                        schedule_btn.setText("SCHEDULE");
                    }
                }
                break;
        }
    }

    /**
     * Fields are checked in order (name, phone, place, date, type, finished), and only the first
     * missing one is reported by a toast, which ends the attempt without any request.
     */
    private void submit(){
        String customer_name_edit_value=customer_name_edit.getText().toString().trim();
        if (TextUtils.isEmpty(customer_name_edit_value)) {
            Toast.makeText(getContext(), "CUSTOMER NAME", Toast.LENGTH_SHORT).show();
        } else {
            String customer_phone_edit_value=customer_phone_edit.getText().toString().trim();
            if (TextUtils.isEmpty(customer_phone_edit_value)) {
                Toast.makeText(getContext(), "CUSTOMER PHONE", Toast.LENGTH_SHORT).show();
            } else{
                String place_edit_value=place_edit.getText().toString().trim();
                if (TextUtils.isEmpty(place_edit_value)) {
                    Toast.makeText(getContext(), "PLACE OF MEETING", Toast.LENGTH_SHORT).show();
                } else {
                    String pick_date_value = whntomeet;
                    if (TextUtils.isEmpty(pick_date_value)) {
                        Toast.makeText(getContext(), "MEETING DATE", Toast.LENGTH_SHORT).show();
                    } else {
                        // Stays null if neither POS nor sales is checked, but that case is caught
                        // below because an empty radio group returns -1.
                        String meeting_type_value = null;
                        int meeting_radio=meeting_type_radiogrp.getCheckedRadioButtonId();
                        if (meeting_radio==R.id.POS) {
                           meeting_type_value= "pos";
                        }else if(meeting_radio==R.id.sales){
                            meeting_type_value="sales";
                        }
                        meeting_type_button=rootView.findViewWithTag(meeting_radio);
                        int meeting_finish_value=meeting_finished.getCheckedRadioButtonId();
                        meeting_finished_button=rootView.findViewById(meeting_finish_value);

                         if(meeting_radio==-1){
                            Toast.makeText(getContext(), "MEETING TYPE", Toast.LENGTH_SHORT).show();
                        }else if(meeting_finish_value==-1){
                             Toast.makeText(getContext(), "MEETING FINISHED?", Toast.LENGTH_SHORT).show();
                        }else{
                             // The label is set before the request, so the response handler can
                             // tell from it whether to go back to the dashboard or wait for the
                             // follow-up tap.
                             if(meeting_finished.getCheckedRadioButtonId()==R.id.meeting_finished_yes){
                                if(meeting_type_radiogrp.getCheckedRadioButtonId()==R.id.POS){
                                    schedule_btn.setText("CREATE POS");
                                }else{
                                    schedule_btn.setText("CREATE POLICY");
                                }
                             }else{
                                 // An unfinished meeting keeps "SCHEDULE", so a successful
                                 // response leads straight back to the dashboard.
                                 schedule_btn.setText("SCHEDULE");
                             }

                           String location=new MyConstant().getLocation(getContext());

                            callWebserviceforAddMeeting(pick_date_value,customer_name_edit_value,place_edit_value,customer_phone_edit_value,meeting_type_value,location);
                        }
                    }
                }
            }
        }
    }

    /**
     * time fills both the first and last fields of SendData, and the other unknown fields are
     * passed as null.
     */
    private void callWebserviceforAddMeeting(String time, String client_name, String place, String mobileno, String meeting_type,String location){
        try {
            db.getReadableDatabase();
            SendData sendData = new SendData(time,client_name,place,mobileno, null ,meeting_type,null, null, null, location ,time);

            //======================================================== getting key_token from sqllite =======
            String key_token=db.getKeyToken(1);
            db.close();
            // A non-cancelable-looking progress dialog stays up until one of the callbacks
            // dismisses it.
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
            AppController.getInstance().getRequestQueue()
                    .create(MyInterface.class)
                    .addMeeting("application/json", new NewMeetingRequest(key_token, sendData))
                    .enqueue(new Callback<NewMeetingResponse>() {
                        @Override
                        public void onResponse(Call<NewMeetingResponse> call, Response<NewMeetingResponse> response) {

                            // The dialog is dismissed before the isAdded check, so it closes even
                            // when the fragment is gone.
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // A screen left before the answer has no activity to update.
                            if (!isAdded()) {
                                return;
                            }
                            // Only an HTTP 200 with a body is handled. Any other answer puts the
                            // label back, so the next tap sends the form again.
                            if (response.code() == 200 && response.body() != null) {
                                NewMeetingResponse meetingResponse = response.body();
                                String msg = meetingResponse.getMessage();
                                if(!msg.isEmpty()){
                                    // Success is detected by an exact match on the server message
                                    // text; any other non-empty message resets the label and shows
                                    // that message.
                                    if(msg.equals("meeting added successfully!")){
                                        // Only an unfinished meeting returns to the dashboard; a
                                        // finished one stays here so the "CREATE POS" or "CREATE
                                        // POLICY" label can be tapped.
                                        if(schedule_btn.getText().equals("SCHEDULE")) {
                                            DashboardActivityFragment dash = new DashboardActivityFragment();

                                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                            ft.replace(R.id.dashboard_fragment, dash);
                                            ft.commit();
                                        }
                                        Toast.makeText(getContext(),meetingResponse.getMessage(),Toast.LENGTH_SHORT).show();
                                    }else{
                                        schedule_btn.setText("SCHEDULE");
                                        Toast.makeText(getContext(),meetingResponse.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                schedule_btn.setText("SCHEDULE");
                            }
                        }
                        @Override
                        public void onFailure(Call<NewMeetingResponse> call, Throwable t) {

                            // On a network failure the dialog is closed, the error is logged and
                            // the label goes back to "SCHEDULE", so the form can be sent again.
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                // The dialog is closed first so it does not stay on screen after a
                                // failed call.
                                mProgressDialog.dismiss();
                            }
                            t.printStackTrace();
                            if (!isAdded()) {
                                return;
                            }
                            schedule_btn.setText("SCHEDULE");
                            CommonUtils.showToast(getContext(), "Please Retry!");

                        }
                    });

        } catch (Exception e) {
            // Any exception while building or sending the request is only logged by its message;
            // the label and screen are left as they were.
            Log.i("catch",String.valueOf(e.getMessage()));
        }
    }
}
