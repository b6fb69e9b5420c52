/*
 * Drives the sales dashboard screen: it shows four meeting counters for a period picked in a
 * spinner, a column chart of successful meetings per day, and a grid of buttons. Each spinner
 * selection blanks the counters and posts a stats request whose date pair is derived from the
 * selected label. The graph request runs once per view creation and stores its rows in entry,
 * which setChart then turns into chart points. If the answer is not a 200, seven zero-valued days
 * are drawn instead. Buttons either swap in another fragment on the dashboard container, open
 * another installed app (or its store page), or punch out with the current location. The token and
 * punch id are read from the shared DatabaseHandler in db.
 */
package com.brivezo.ausalestracker.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Column;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;
import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.PunchInActivity;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.RequestModel.MeetingGraphRequest;
import com.brivezo.ausalestracker.RequestModel.ViewMeetingRequest;
import com.brivezo.ausalestracker.ResponseModel.MeetingGraphResponse;
import com.brivezo.ausalestracker.ResponseModel.PunchResponse;
import com.brivezo.ausalestracker.ResponseModel.StatsResponse;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;
import com.brivezo.ausalestracker.controller.GPSTrackerSingleton;
import com.brivezo.ausalestracker.controller.LatLong;
import com.brivezo.ausalestracker.controller.MyConstant;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for all nine dashboard buttons; onClick tells them apart by view
 * id.
 */
public class DashboardActivityFragment extends Fragment implements View.OnClickListener {

    private Intent intent;
    private ProgressBar progress_bar;
    private TextView menu_title, stats_total, stats_attended, stats_converted, stats_lost;
    private View menu_title_design;
    private Spinner dashboard_report_spinner;
    private AnyChartView chart;
    private RelativeLayout btn_1_lyt, btn_2_lyt;
    private Button schedule_meeting, user_profile, today_meeting, aupos, brivezo, support, punchOut, vinspect, aquick;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Replaced with a fresh list on each successful graph response and read only by
     * setChart(true), so it is null until the first such response.
     */
    List<MeetingGraphResponse.Datum> entry;
    /**
     * Supplies the key token and punch id from row 1. It is created in onCreateView and closed
     * after a successful punch-out.
     */
    DatabaseHandler db;
    private File mFileTemp;
    private int REQUEST_CAMERA = 1;
    String TEMP_PHOTO_FILE_NAME = "punchout";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // db must be assigned before the spinner's first selection, whose stats request reads the
        // token synchronously.
        db = new DatabaseHandler(getContext());
        db.getReadableDatabase();
        dashboard_report_spinner = view.findViewById(R.id.dashboard_report_spinner);

        stats_total = view.findViewById(R.id.dashboard_stats_total);
        stats_attended = view.findViewById(R.id.dashboard_stats_attended);
        stats_converted = view.findViewById(R.id.dashboard_stats_converted);
        stats_lost = view.findViewById(R.id.dashboard_stats_lost);
        chart = view.findViewById(R.id.chart);

        // The spinner entries come from a string array resource; their text, not their position,
        // later chooses the date range.
        ArrayAdapter<CharSequence> statsAdapter = ArrayAdapter.createFromResource(getContext(), R.array.dashboard_report_options, android.R.layout.simple_spinner_item);
        statsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dashboard_report_spinner.setAdapter(statsAdapter);

        dashboard_report_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Blank the counters first so the previous period's numbers are not shown while
                // the new request is pending; they stay blank if the request fails.
                stats_total.setText("---");
                stats_attended.setText("---");
                stats_converted.setText("---");
                stats_lost.setText("---");
                // The label must equal one of the MyConstant period texts, ignoring case.
                // Otherwise callWebserviceForStats matches no branch and sends two empty date
                // strings.
                String selectedStatsType = dashboard_report_spinner.getSelectedItem().toString();
                callWebserviceForStats(selectedStatsType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected the counters are not blanked, and yesterday's figures are
                // requested.
                callWebserviceForStats(MyConstant.YESTERDAY_TEXT);
            }
        });

        // Makes the first option the starting period, so the first stats request uses it.
        dashboard_report_spinner.setSelection(0);

        createView(view);
        // The last 7 days up to today, the range of the graph request sent below.
        Calendar calY = GregorianCalendar.getInstance(); // creates calendar
        calY.setTime(new Date()); // sets calendar time/date
        calY.add(Calendar.DAY_OF_YEAR, -7); // subtract 7 day
        java.util.Date last7thDate = calY.getTime(); // returns new date object, 7 Days before Now.
        // Uses the device's default locale. If today is the 10th, the request below sends the 3rd
        // as the from date and the 10th as the to date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = format.format(GregorianCalendar.getInstance().getTime());
        String prev7thDate = format.format(last7thDate);
        // The from date is today minus 7. The zero-filled fallback in setChart labels only today
        // minus 6 through today.
        callWebserviceforGraph(db.getKeyToken(1), prev7thDate, currentDate);

        return view;
    }

    /**
     * Shows an indeterminate dialog, then posts MeetingGraphRequest asynchronously. The dialog is
     * dismissed in both callbacks, and the chart is drawn only from onResponse. Note that the
     * request constructor takes fromDate, toDate, key, the reverse of this method's key-first
     * order.
     */
    private void callWebserviceforGraph(String key, String fromDate, String toDate) {
        MeetingGraphRequest meetingGraphRequest;
        final ProgressDialog mProgressDialog;
        try {
            mProgressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
            // Builds the Retrofit service from AppController's default request queue, the same one
            // the stats and punch-out calls use.
            MyInterface mi = AppController.getInstance().getRequestQueue().create(MyInterface.class);

            meetingGraphRequest = new MeetingGraphRequest(fromDate, toDate, key);

            mi.meetingGraph("application/json", meetingGraphRequest).enqueue(new Callback<MeetingGraphResponse>() {
                @Override
                public void onResponse(Call<MeetingGraphResponse> call, Response<MeetingGraphResponse> response) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A screen left before the answer has nothing to draw on.
                    if (!isAdded()) {
                        return;
                    }

                    // A 200 with a null body draws nothing, while any other code draws the zero
                    // placeholder.
                    if (response.code() == 200) {
                        if (null != response.body()) {
                            MeetingGraphResponse meetingGraphResponse = response.body();
                            entry = new ArrayList<>();
                            // The rows are copied in server order, which becomes the left-to-right
                            // column order. An empty data list gives setChart(true) nothing to
                            // plot.
                            for (int i = 0; i < meetingGraphResponse.getData().size(); i++) {
                                entry.add(meetingGraphResponse.getData().get(i));
                            }
                            setChart(true);
                        }
                    } else {
                        setChart(false);
                    }
                }

                @Override
                public void onFailure(Call<MeetingGraphResponse> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // On a transport failure the chart view is left as it was, with no placeholder
                    // drawn.
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            // getMessage() can be null, which Log.i rejects, hence String.valueOf.
            Log.i("catch", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Looks up each button and registers this fragment as its listener. A button left out here
     * never reaches onClick.
     */
    private void createView(View view) {

        schedule_meeting = view.findViewById(R.id.schedule_meeting);
        schedule_meeting.setOnClickListener(this);

        user_profile = view.findViewById(R.id.user_profile);
        user_profile.setOnClickListener(this);

        today_meeting = view.findViewById(R.id.today_meeting);
        today_meeting.setOnClickListener(this);

        aupos = view.findViewById(R.id.aupos);
        aupos.setOnClickListener(this);

        brivezo = view.findViewById(R.id.brivezo);
        brivezo.setOnClickListener(this);

        support = view.findViewById(R.id.support);
        support.setOnClickListener(this);

        punchOut = view.findViewById(R.id.punchOut);
        punchOut.setOnClickListener(this);

        vinspect = view.findViewById(R.id.vinspect);
        vinspect.setOnClickListener(this);

        // The field named aquick is bound to R.id.abmis, and onClick matches it under that id.
        aquick = view.findViewById(R.id.abmis);
        aquick.setOnClickListener(this);


    }

    /**
     * Builds a new AnyChart column chart on each call. With isEntry true it plots entry as date
     * and success count. With false it plots seven zero columns so the axis still shows a week.
     */
    private void setChart(boolean isEntry) {

        Cartesian column = AnyChart.column();

        List<DataEntry> data = new ArrayList<>();
        if (isEntry) {
            for (int i = 0; i < entry.size(); i++) {
                // The x value is the date string exactly as the server sent it; the y value is
                // that day's success count.
                data.add(new ValueDataEntry(entry.get(i).getDate(), entry.get(i).getSuccessData()));
            }
        } else {
            // Each calendar starts from the current time with its own offset. If today is the
            // 10th, the labels run from the 4th to the 10th, each with value 0.
            Calendar calY1 = GregorianCalendar.getInstance(); // creates calendar
            calY1.setTime(new Date()); // sets calendar time/date
            calY1.add(Calendar.DAY_OF_YEAR, -6); // subtract 6 days
            java.util.Date last7thDate1 = calY1.getTime(); // returns new date object, 6 Days before Now.

            Calendar calY2 = GregorianCalendar.getInstance(); // creates calendar
            calY2.setTime(new Date()); // sets calendar time/date
            calY2.add(Calendar.DAY_OF_YEAR, -5); // subtract 5 days
            java.util.Date last7thDate2 = calY2.getTime(); // returns new date object, 5 Days before Now.

            Calendar calY3 = GregorianCalendar.getInstance(); // creates calendar
            calY3.setTime(new Date()); // sets calendar time/date
            calY3.add(Calendar.DAY_OF_YEAR, -4); // subtract 4 days
            java.util.Date last7thDate3 = calY3.getTime(); // returns new date object, 4 Days before Now.

            Calendar calY4 = GregorianCalendar.getInstance(); // creates calendar
            calY4.setTime(new Date()); // sets calendar time/date
            calY4.add(Calendar.DAY_OF_YEAR, -3); // subtract 3 days
            java.util.Date last7thDate4 = calY4.getTime(); // returns new date object, 3 Days before Now.

            Calendar calY5 = GregorianCalendar.getInstance(); // creates calendar
            calY5.setTime(new Date()); // sets calendar time/date
            calY5.add(Calendar.DAY_OF_YEAR, -2); // subtract 2 days
            java.util.Date last7thDate5 = calY5.getTime(); // returns new date object, 2 Days before Now.

            Calendar calY6 = GregorianCalendar.getInstance(); // creates calendar
            calY6.setTime(new Date()); // sets calendar time/date
            calY6.add(Calendar.DAY_OF_YEAR, -1); // subtract 1 day
            java.util.Date last7thDate6 = calY6.getTime(); // returns new date object, 1 Day before Now.

            // Formats with the same yyyy-MM-dd pattern as the request dates, so the placeholder
            // labels look like server dates.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String val1 = format.format(last7thDate1);
            String val2 = format.format(last7thDate2);
            String val3 = format.format(last7thDate3);
            String val4 = format.format(last7thDate4);
            String val5 = format.format(last7thDate5);
            String val6 = format.format(last7thDate6);
            String currentDate = format.format(GregorianCalendar.getInstance().getTime());
            data.add(new ValueDataEntry(val1, 0));
            data.add(new ValueDataEntry(val2, 0));
            data.add(new ValueDataEntry(val3, 0));
            data.add(new ValueDataEntry(val4, 0));
            data.add(new ValueDataEntry(val5, 0));
            data.add(new ValueDataEntry(val6, 0));
            data.add(new ValueDataEntry(currentDate, 0));
        }

        // All styling below applies to this chart object, which the end of this method hands to the view.
        Column column1 = column.column(data);

        // The tooltip title shows the x label, and the body shows the value with a space as
        // thousands separator, so 12345 reads "12 345".
        column1.tooltip()
                .titleFormat("{%X}")
                .position(Position.CENTER_BOTTOM)
                .anchor(Anchor.CENTER_BOTTOM)
                .offsetX(0d)
                .offsetY(5d)
                .format("{%Value}{groupsSeparator: }");

        column.animation(true);
        column.title("Successfull Meeting by Date");

        // Pins the y axis at zero, so an all-zero placeholder still draws from a zero baseline.
        column.yScale().minimum(0d);

        column.yAxis(0).labels().format("{%Value}{groupsSeparator: }");

        column.tooltip().positionMode(TooltipPositionMode.POINT);
        // Hovering highlights every point sharing the x value; with a single series that is the
        // one column.
        column.interactivity().hoverMode(HoverMode.BY_X);

        column.xAxis(0).title("Date");
        column.yAxis(0).title("Meetings");
        // Hands the chart to the view, replacing any chart shown before.
        chart.setChart(column);
    }

    /**
     * Turns a period label into a start date (lastDayDate) and end date (currentDayDate) and posts
     * them with the token as ViewMeetingRequest. It fills the four counters when status is true,
     * or toasts the server message. Offline it only shows a toast and blanks the counters.
     */
    private void callWebserviceForStats(String statsDuration) {
        if (CommonUtils.isNetworkAvailable(getContext())) {
            // The dialog is shown only after the network check passes, so the offline branch has
            // nothing to dismiss.
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
            try {
                Calendar calendar = Calendar.getInstance();

                String stringToSend = "";

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String lastDayDate = "", currentDayDate = "";
                MyInterface mi = AppController.getInstance().getRequestQueue().create(MyInterface.class);
                if (statsDuration.equalsIgnoreCase(MyConstant.YESTERDAY_TEXT)) {
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    // Yesterday sends the same date as both start and end.
                    currentDayDate = lastDayDate = format.format(calendar.getTime());
                    stringToSend = currentDayDate;
                    Log.d("Date", stringToSend);
                } else if (statsDuration.equalsIgnoreCase(MyConstant.CURRENT_MONTH_TEXT)) {
                    Integer currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    currentDayDate = format.format(calendar.getTime());
                    // On day 17, adding -16 days lands on day 1. The range is therefore day 1 of
                    // this month through today.
                    calendar.add(Calendar.DATE, -currentDayOfMonth + 1);
                    lastDayDate = format.format(calendar.getTime());
                } else if (statsDuration.equalsIgnoreCase(MyConstant.LAST_MONTH_TEXT)) {
                    Integer currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    // On day 17, subtracting 17 days gives the last day of the previous month,
                    // which becomes the end date. Adding one day gives day 1 of this month, and
                    // one month back gives day 1 of the previous month, which becomes the start
                    // date.
                    calendar.add(Calendar.DATE, -currentDayOfMonth);
                    currentDayDate = format.format(calendar.getTime());
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.add(Calendar.MONTH, -1);
                    lastDayDate = format.format(calendar.getTime());
                }

                // The token is read from db when the request is built, not when the answer
                // arrives.
                mi.getStatsData("application/json", new ViewMeetingRequest(db.getKeyToken(1), lastDayDate, currentDayDate)).enqueue(new Callback<StatsResponse>() {
                    @Override
                    public void onResponse(Call<StatsResponse> call, Response<StatsResponse> response) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        if (!isAdded()) {
                            return;
                        }

                        // For a non-200 code or a null body, the counters keep what they showed,
                        // which is "---" after a spinner change.
                        if (response.code() == 200 && null != response.body()) {
                            StatsResponse statsResponse = response.body();
                            if (statsResponse.getStatus()) {
                                StatsResponse.StatsData statsData = statsResponse.getStatsData();
                                stats_total.setText(statsData.getTotal().toString());
                                stats_attended.setText(statsData.getAttended().toString());
                                stats_converted.setText(statsData.getConverted().toString());
                                stats_lost.setText(statsData.getLost().toString());
                            } else {
                                Toast.makeText(getContext(), statsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatsResponse> call, Throwable t) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        t.printStackTrace();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.showToast(getContext(), "No Internet Connection!");
            stats_total.setText("---");
            stats_attended.setText("---");
            stats_converted.setText("---");
            stats_lost.setText("---");
        }
    }

    /**
     * Wraps each value as a text/plain request body and posts them with the token, passing null as
     * the second argument. Success is recognised by the reply message alone. On success the stored
     * id is removed and PunchInActivity starts; any other message is toasted.
     */
    private void callWebserviceforPunchOut(String keyToken, String OfficeStartId, String time, String endKms, String lattitiude, String longitude) {
        if (CommonUtils.isNetworkAvailable(getContext())) {
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
            MyInterface mi = AppController.getInstance().getRequestQueue().create(MyInterface.class);
            try {
                RequestBody endKmsType = RequestBody.create(MediaType.parse("text/plain"), endKms);
                RequestBody timeType = RequestBody.create(MediaType.parse("text/plain"), time);
                RequestBody lattitiudeType = RequestBody.create(MediaType.parse("text/plain"), lattitiude);
                RequestBody OfficeStartIdType = RequestBody.create(MediaType.parse("text/plain"), OfficeStartId);
                RequestBody longitudeType = RequestBody.create(MediaType.parse("text/plain"), longitude);
                // Callbacks run asynchronously, so the screen may already be gone when one
                // arrives; only the success path and the toast branch check for that.
                mi.punchOut(keyToken, null, OfficeStartIdType, endKmsType, timeType, lattitiudeType, longitudeType).enqueue(new Callback<PunchResponse>() {
                    @Override
                    public void onResponse(Call<PunchResponse> call, Response<PunchResponse> response) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        if (response.code() == 200 && null != response.body()) {
                            PunchResponse temp = response.body();
                            // The check is an exact, case-insensitive match on this text. Any
                            // other wording, even on a successful punch-out, only produces a toast
                            // with that message.
                            if (temp.getMessage().equalsIgnoreCase("office-punch out updated successfully!")) {
                                db.getReadableDatabase();
                                // Runs before the isAdded check, so the local record changes even
                                // when the screen has been left.
                                db.removeId();
                                // A screen left before the answer only forgets the punch.
                                if (!isAdded()) {
                                    db.close();
                                    return;
                                }
                                // Starts PunchInActivity on top; the hosting activity is not
                                // finished here.
                                Intent intent = new Intent(getContext(), PunchInActivity.class);
                                startActivity(intent);
                                db.close();
                            } else if (isAdded()) {
                                Toast.makeText(getContext(), temp.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PunchResponse> call, Throwable t) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        t.printStackTrace();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showToast(getContext(), "No Internet Connection!");
        }
    }

    /**
     * Each fragment case replaces the dashboard_fragment container and pushes the change onto the
     * "dashboard" back-stack entry. Back therefore returns here, where the new view repeats the
     * stats and graph requests.
     */
    @Override
    public void onClick(View view) {
        FragmentManager fm;
        FragmentTransaction ft;
        switch (view.getId()) {
            case R.id.schedule_meeting:
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.dashboard_fragment, new SceduleMeetingNew());
                ft.addToBackStack("dashboard");
                ft.commit();
                break;
            // Both user_profile and abmis open FragmentQuickPolicy.
            case R.id.user_profile:
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.dashboard_fragment, new FragmentQuickPolicy());
                ft.addToBackStack("dashboard");
                ft.commit();
                break;
            case R.id.today_meeting:
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.dashboard_fragment, new FragmentMeeting());
                ft.addToBackStack("dashboard");
                ft.commit();
                break;
            case R.id.abmis:
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.dashboard_fragment, new FragmentQuickPolicy());
                ft.addToBackStack("dashboard");
                ft.commit();
                break;
            case R.id.aupos:
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.dashboard_fragment, new FragmentPOS());
                ft.addToBackStack("dashboard");
                ft.commit();
                break;
            // A null launch intent means no launchable app for that package and is routed, like a
            // missing package, to its store page. A device with no store app gets a toast.
            case R.id.brivezo:
                PackageManager manager = getContext().getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("in.auins.www.brivezo");
                    if (i == null) {
                        throw new PackageManager.NameNotFoundException();
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    try {
                        // The market: URI needs an installed store app to resolve it; if none
                        // exists, startActivity throws ActivityNotFoundException.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.auins.www.brivezo")));
                    } catch (ActivityNotFoundException e1) {
                        CommonUtils.showToast(getContext(), "No Store App Found");
                    }
                }
                break;
            // The support button opens FragmentBMIS.
            case R.id.support:
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.dashboard_fragment, new FragmentBMIS());
                ft.addToBackStack("dashboard");
                ft.commit();
                break;
            case R.id.punchOut:
                // currDate uses the default locale's date-time format, so the exact time text sent
                // depends on the device settings.
                LatLong latLong = GPSTrackerSingleton.getInstance().getLocation(getContext());
                String currDate = DateFormat.getDateTimeInstance().format(new Date());
                // "01" is sent as the end km reading of the punch-out; latitude and longitude go
                // as their decimal text.
                callWebserviceforPunchOut(db.getKeyToken(1), db.getPunchId(1), currDate, "01", latLong.getLat() + "", latLong.getLongitude() + "");
                break;
            // Same pattern as the brivezo case, for the inspection app's package.
            case R.id.vinspect:
                PackageManager manager1 = getContext().getPackageManager();
                try {
                    Intent i = manager1.getLaunchIntentForPackage("com.brivezo.auinspect");
                    if (i == null) {
                        throw new PackageManager.NameNotFoundException();
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brivezo.auinspect")));
                    } catch (ActivityNotFoundException e1) {
                        CommonUtils.showToast(getContext(), "No Store App Found");
                    }
                }
                break;
        }
    }
}
