/*
 * Runs the office punch-in upload for an activity. onCreate lays out the dialog and decodes the
 * photo file into the preview. A tap on submit checks the km reading, then
 * callWebserviceforPunchIn sends photo, reading, time and position as one multipart request
 * through the shared Retrofit client. Retrofit calls back on the main thread, where the progress
 * dialog shown before the call is closed in either outcome. Success is recognised only by the
 * exact server message, case ignored; on it the punch id and start time go into the local database
 * before the dashboard replaces the activity.
 */
package com.brivezo.ausalestracker.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivezo.ausalestracker.DashboardActivity;
import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.ResponseModel.PunchResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the photo taken at punch-in, takes the start km reading and uploads the punch with the
 * photo; on success the punch is stored as the skip path does and the dashboard opens.
 * isPunchIn is true for the office punch-in, the only punch this dialog is opened for.
 */
public class PunchDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private File photo;
    /**
     * All four are sent unchanged: the first three as plain-text parts, and the token as punchIn's
     * first argument.
     */
    private String latitude, longitude, dateTime, token;
    private ImageView punch_photo;
    private EditText punch_start_kms;
    private Button punch_submit;

    public PunchDialog(Activity activity, File photo, String latitude, String longitude, String dateTime, String token, boolean isPunchIn) {
        super(activity);
        this.activity = activity;
        this.photo = photo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateTime = dateTime;
        this.token = token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_punch);
        initView();
    }

    private void initView() {
        punch_photo = findViewById(R.id.punch_photo);
        punch_start_kms = findViewById(R.id.punch_start_kms);
        punch_submit = findViewById(R.id.punch_submit);
        punch_submit.setOnClickListener(this);
        // try-with-resources closes the stream; decodeStream returns null for an unreadable image,
        // and the preview then keeps its layout default.
        try (FileInputStream in = new FileInputStream(photo)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                punch_photo.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so a reading of only spaces counts as empty and sends nothing.
        String startKms = punch_start_kms.getText().toString().trim();
        if (startKms.isEmpty()) {
            CommonUtils.showToast(getContext(), "Please enter the start km reading");
        } else {
            callWebserviceforPunchIn(startKms);
        }
    }

    private void callWebserviceforPunchIn(String startKms) {
        // Without a network only a toast shows and no request is built.
        if (CommonUtils.isNetworkAvailable(getContext())) {
            final ProgressDialog mProgressDialog = ProgressDialog.show(activity, "", "Loading...", true);
            MyInterface api = AppController.getInstance().getRequestQueue().create(MyInterface.class);
            // The file body is read from disk when the request is written, so the photo must still
            // exist then; the part is named "image" and carries the file's own name.
            RequestBody image = RequestBody.create(MediaType.parse("image/*"), photo);
            MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", photo.getName(), image);
            RequestBody inputStartkms = RequestBody.create(MediaType.parse("text/plain"), startKms);
            RequestBody inputDateTime = RequestBody.create(MediaType.parse("text/plain"), dateTime);
            RequestBody inputlati = RequestBody.create(MediaType.parse("text/plain"), latitude);
            RequestBody inputlongi = RequestBody.create(MediaType.parse("text/plain"), longitude);
            api.punchIn(token, imagePart, inputStartkms, inputDateTime, inputlati, inputlongi).enqueue(new Callback<PunchResponse>() {
                @Override
                public void onResponse(Call<PunchResponse> call, Response<PunchResponse> response) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Any other status, or an empty body, only closes the progress dialog.
                    if (response.code() == 200 && response.body() != null) {
                        PunchResponse punchResponse = response.body();
                        // Any other message is shown as a toast and the dialog stays open.
                        if (punchResponse.getMessage().equalsIgnoreCase("office-punch data added successfully!")) {
                            DatabaseHandler db = new DatabaseHandler(activity.getApplicationContext());
                            // Today's punch, under its date as a yyyyMMdd number, replaces any
                            // punch left from an earlier day.
                            db.removeId();
                            db.addPunchId(punchResponse.getPunchData().getId(), punchResponse.getPunchData().getStartDateTime(),
                                    DatabaseHandler.punchDay(new Date()));
                            db.close();
                            // The dialog closes before its activity finishes, so its window is not
                            // left on a finished activity.
                            dismiss();
                            activity.startActivity(new Intent(activity, DashboardActivity.class));
                            activity.finish();
                        } else {
                            Toast.makeText(getContext(), punchResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PunchResponse> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A failed call, such as a lost connection, is only logged; the dialog stays
                    // open for another try.
                    t.printStackTrace();
                }
            });
        } else {
            CommonUtils.showToast(getContext(), "No Internet Connection!");
        }
    }
}
