/*
 * Binds each MeetingList to a reused meeting_row view. A tap builds a Dialog whose sections and
 * button depend on the meeting's start and end times. The button reads the token from row 1 of
 * DatabaseHandler, the kms text, the time and a location. It then sends a start request, or copies
 * the dialog's answers into the meeting and sends an end request, through the v1 Retrofit client.
 * Any close of the dialog reaches the subclass's dialogDismissed.
 */
package com.brivezo.ausalestracker.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.RequestModel.MeetingPunchInRequest;
import com.brivezo.ausalestracker.RequestModel.MeetingPunchOutRequest;
import com.brivezo.ausalestracker.ResponseModel.MeetingList;
import com.brivezo.ausalestracker.ResponseModel.MeetingPunchInResponse;
import com.brivezo.ausalestracker.fragments.ScheduleMeeting;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows of today's meetings. A row opens that meeting's dialog, which starts the meeting, ends it
 * with the answers taken there, or opens ScheduleMeeting as a follow-up for its customer;
 * dialogDismissed() runs whenever the dialog closes, so the list can reload.
 */
public abstract class CustomAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. getCount and getView read it directly, so the owner must call
     * notifyDataSetChanged after changing it.
     */
    private List<MeetingList> meetingList;
    /**
     * Must be a FragmentActivity, because the follow-up button casts it to reach the fragment
     * manager. It is also used for dialogs, inflation and toasts.
     */
    private Context context;

    public CustomAdapter(List<MeetingList> meetingList, Context context) {
        this.meetingList = meetingList;
        this.context = context;
    }

    /**
     * Called from the dialog's dismiss listener. It therefore runs after a successful request,
     * after a follow-up, and after a plain cancel.
     */
    public abstract void dialogDismissed();

    @Override
    public int getCount() {
        return meetingList.size();
    }

    @Override
    public Object getItem(int position) {
        return meetingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. All three texts and the click listener are set again
        // below, so nothing from the view's earlier meeting remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.meeting_row, parent, false);
        }
        // Final, so that the listener captures this position's meeting. The status text prefers
        // the end time: both times set shows ended, only a start shows started, and neither shows
        // not started.
        final MeetingList meeting = meetingList.get(position);
        ((TextView) convertView.findViewById(R.id.row_name)).setText(meeting.getWhomToMeet());
        ((TextView) convertView.findViewById(R.id.row_place)).setText(meeting.getWhereToMeet() + ", " + meeting.getContactNo());
        ((TextView) convertView.findViewById(R.id.row_status)).setText(meeting.getMeetingEndTime() != null ? R.string.meeting_ended
                : meeting.getMeetingStartTime() != null ? R.string.meeting_started : R.string.meeting_not_started);
        // Replaces the listener left on a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(meeting);
            }
        });
        return convertView;
    }

    /**
     * A meeting not started yet can be started, a started one ended with the answers; an ended one
     * only offers the follow-up.
     */
    private void showDialog(final MeetingList meeting) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.meeting_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Read once when the dialog opens. It decides both the button's label and which request
        // the button sends.
        final boolean started = meeting.getMeetingStartTime() != null;
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(meeting.getWhomToMeet());
        // The punch controls show until an end time exists, and the answers section shows once the
        // meeting has started. Example: start set and end null shows both, and the button ends the
        // meeting. Both set leaves only the follow-up.
        dialog.findViewById(R.id.dialog_punch_layout).setVisibility(meeting.getMeetingEndTime() == null ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.dialog_end_layout).setVisibility(started ? View.VISIBLE : View.GONE);
        Button punch = dialog.findViewById(R.id.dialog_punch);
        punch.setText(started ? R.string.meeting_end : R.string.meeting_start);
        punch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getKeyToken returns null when row 1 does not exist, and that null then goes into
                // the request.
                DatabaseHandler db = new DatabaseHandler(context);
                String key = db.getKeyToken(1);
                // The helper is opened on each click and closed as soon as the token has been
                // read.
                db.close();
                String kms = text(dialog, R.id.dialog_kms);
                // The time text uses the device's default locale and style, not a fixed pattern.
                String time = DateFormat.getDateTimeInstance().format(new Date());
                LatLong location = GPSTrackerSingleton.getInstance().getLocation(context);
                MyInterface mi = AppController.getInstance().getRequestQueue().create(MyInterface.class);
                if (!started) {
                    // Start request: token, meeting id, kms, time, and the longitude and latitude
                    // turned into strings.
                    callWebserviceforMeetingPunch(mi.meetingPunchin("application/json", new MeetingPunchInRequest(key, meeting.getId(), kms, time,
                            new MeetingPunchInRequest.StartLocation("" + location.getLongitude(), "" + location.getLat()))), dialog);
                } else {
                    // Writes the answers into the same MeetingList the row shows, so the list
                    // object keeps them even if the request fails.
                    meeting.setMeetingFeedback(text(dialog, R.id.dialog_feedback));
                    meeting.setInsuranceProfession(((CheckBox) dialog.findViewById(R.id.dialog_profession)).isChecked());
                    meeting.setOccupation(text(dialog, R.id.dialog_occupation));
                    String association = text(dialog, R.id.dialog_association);
                    // Splits on commas and the spaces around them, so Alpha , Beta gives [Alpha,
                    // Beta]. Empty input sends null, not an empty array.
                    meeting.setCurrentAssociation(TextUtils.isEmpty(association) ? null : association.split("\\s*,\\s*"));
                    meeting.setCurrentPayout(text(dialog, R.id.dialog_payout));
                    String portfolio = text(dialog, R.id.dialog_portfolio);
                    // Empty input gives null. Text that is not a whole number makes
                    // Integer.valueOf throw NumberFormatException inside this click handler.
                    meeting.setMonthlyBusinessPortfolio(TextUtils.isEmpty(portfolio) ? null : Integer.valueOf(portfolio));
                    meeting.setIntrestedWithUs(((CheckBox) dialog.findViewById(R.id.dialog_interested)).isChecked());
                    meeting.setPosDocumentCollected(((CheckBox) dialog.findViewById(R.id.dialog_documents)).isChecked());
                    meeting.setIassureTraining(((CheckBox) dialog.findViewById(R.id.dialog_training)).isChecked());
                    meeting.setInsuranceDetails(((CheckBox) dialog.findViewById(R.id.dialog_insurance)).isChecked());
                    meeting.setContactEmail(text(dialog, R.id.dialog_email));
                    // End request: the same fields as a start, plus the whole meeting holding the
                    // answers just set.
                    callWebserviceforMeetingPunch(mi.meetingPunchout("application/json", new MeetingPunchOutRequest(key, meeting.getId(), kms, time,
                            new MeetingPunchOutRequest.EndLocation("" + location.getLongitude(), "" + location.getLat()), meeting)), dialog);
                }
            }
        });
        dialog.findViewById(R.id.dialog_followup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer's name, place and number go to ScheduleMeeting as the who, where
                // and contact arguments.
                Bundle args = new Bundle();
                args.putString("who", meeting.getWhomToMeet());
                args.putString("where", meeting.getWhereToMeet());
                args.putString("contact", meeting.getContactNo());
                ScheduleMeeting scheduleMeeting = new ScheduleMeeting();
                scheduleMeeting.setArguments(args);
                // Dismissing here runs dialogDismissed before the screen is swapped.
                dialog.dismiss();
                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                // Replaces the screen in the dashboard container without adding it to the back
                // stack, unlike the menu screens in DashboardActivity.
                ft.replace(R.id.dashboard_fragment, scheduleMeeting);
                ft.commit();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogDismissed();
            }
        });
        dialog.show();
    }

    /**
     * Returns the trimmed text of an EditText in the dialog. The id must belong to an EditText in
     * meeting_dialog, or the cast fails.
     */
    private static String text(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString().trim();
    }

    /**
     * Sends a start or an end; the dialog closes when the server accepts it.
     */
    private void callWebserviceforMeetingPunch(Call<MeetingPunchInResponse> call, final Dialog dialog) {
        // An indeterminate spinner that stays up until either callback runs.
        final ProgressDialog mProgressDialog = ProgressDialog.show(context, "", "Loading...", true);
        // On Android, Retrofit delivers these callbacks on the main thread, so the toasts and
        // dismissals below run there.
        call.enqueue(new Callback<MeetingPunchInResponse>() {
            @Override
            public void onResponse(Call<MeetingPunchInResponse> call, Response<MeetingPunchInResponse> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Only a 200 response with a body shows the server's message; any other code, or a
                // missing body, shows nothing.
                if (response.code() == 200 && response.body() != null) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // When status is false the dialog stays open, keeping what was entered so the
                    // user can send again.
                    if (response.body().getStatus()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<MeetingPunchInResponse> call, Throwable t) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A failed call is only logged. The dialog stays open and the user sees no
                // message.
                t.printStackTrace();
            }
        });
    }
}
