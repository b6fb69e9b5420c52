/*
 * Shows the stored user's meetings for the current day as a list fetched from the server.
 * callWebserviceforMeetings reads key token 1 from the local database and sends it together with
 * today's date. When the reply's status is true, it installs a CustomAdapter whose dialogDismissed
 * runs the same fetch again. Fetches start from onCreateView, from onResume and from each
 * dismissal of a meeting dialog.
 */
package com.brivezo.ausalestracker.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.RequestModel.ViewMeetingRequest;
import com.brivezo.ausalestracker.ResponseModel.ViewMeetingResponse;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;
import com.brivezo.ausalestracker.controller.CustomAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMeeting extends Fragment {
    private ListView list_meeting;
    DatabaseHandler db;

    public FragmentMeeting() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_meeting,container,false);
        initView(view);
        callWebserviceforMeetings();
        return view;
    }



    private void callWebserviceforMeetings(){
        db=new DatabaseHandler(getContext());
        db.getReadableDatabase();
        String key_token=db.getKeyToken(1);
        // The database is closed as soon as the token is read, because nothing else here uses it.
        db.close();

        Calendar calendar = Calendar.getInstance();
        // Formats as a four-digit year, two-digit month and two-digit day joined by hyphens.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateNow = sdf.format(calendar.getTime());

        try {
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "",
                    "Loading...", true);
            MyInterface mInterface = AppController.getInstance().getRequestQueue().create(MyInterface.class);
            // The same date string is passed for both date arguments of the request.
            Call<ViewMeetingResponse> call = mInterface.viewMeeting("application/json",new ViewMeetingRequest(key_token,dateNow,dateNow));
            call.enqueue(new Callback<ViewMeetingResponse>() {
                @Override
                public void onResponse(Call<ViewMeetingResponse> call, Response<ViewMeetingResponse> response) {
                       if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A screen left before the answer has no context for the list.
                    if (!isAdded()) {
                        return;
                    }
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            ViewMeetingResponse viewMeetingResponse=response.body();
                            // When the status is false, a short toast is shown and the current
                            // adapter is left as it is.
                            if(viewMeetingResponse.getStatus()){
                                // reload the list whenever a meeting dialog is closed
                                CustomAdapter customAdapter=new CustomAdapter(viewMeetingResponse.getMeetingList(),getContext()) {
                                    @Override
                                    public void dialogDismissed() {
                                        callWebserviceforMeetings();
                                    }
                                };
                                list_meeting.setAdapter(customAdapter);

                            }else{
                                Toast.makeText(getContext(),"1111",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ViewMeetingResponse> call, Throwable t) {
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

        } catch (Exception e) {
            Log.i("catch", String.valueOf(e.getMessage()));
        }
    }
    private void initView(View view) {
        list_meeting=view.findViewById(R.id.list_meeting);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after the fetch in onCreateView, so two requests are made.
        // Later resumes make one each.
        callWebserviceforMeetings();
    }
}
