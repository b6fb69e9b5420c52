/*
 * Starts a day's office punch, either with a photo or without one. The punch button points the
 * camera at the temp file set up by createAppDir, and a successful capture hands the file,
 * location, time and token to PunchDialog. The skip button sends the punch-in straight to the
 * server with start kilometres "00" and no image. On a matching success message the server's punch
 * id, start time and today's date go into the local DatabaseHandler, the dashboard opens and this
 * screen finishes. The db field is shared by the click handler, the network callback and
 * onActivityResult.
 */
package com.brivezo.ausalestracker;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.ResponseModel.PunchResponse;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;
import com.brivezo.ausalestracker.controller.GPSTrackerSingleton;
import com.brivezo.ausalestracker.controller.LatLong;
import com.brivezo.ausalestracker.controller.PunchDialog;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles both buttons itself through the single onClick switch.
 */
public class PunchInActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Opened in initView and replaced with a fresh handler on the skip path. Its token row 1
     * supplies the Authorization value for every punch request.
     */
    DatabaseHandler db;
    private Button punchIn,punchInSkip;
    /**
     * Camera output target and the file passed to PunchDialog. Because it is set in createAppDir
     * during onCreate, it is ready before any click.
     */
    private File mFileTemp;
    String TEMP_PHOTO_FILE_NAME="punchIn";
    /**
     * Request code that onActivityResult compares against to recognise the camera's return.
     */
    private int REQUEST_CAMERA = 1;
    private TextView punchin_header;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_in);
        initView();
    }

    private void initView() {
        punchin_header=findViewById(R.id.punchin_header);
        punchIn=findViewById(R.id.punchIn);
        punchInSkip=findViewById(R.id.punchInSkip);
        punchIn.setOnClickListener(this);
        punchInSkip.setOnClickListener(this);
        // Must run before the camera branch, because FileProvider is given mFileTemp and that file
        // has to lie inside a path the provider declares.
        createAppDir();
        db=new DatabaseHandler(getApplicationContext());
        db.getReadableDatabase();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.punchIn:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri fileUri = null;
                try {
                    Environment.getExternalStorageState();
                        fileUri = FileProvider.getUriForFile(getApplicationContext(),
                                getString(R.string.file_provider_authority),
                                mFileTemp);
                    // With EXTRA_OUTPUT the camera writes the full image to the URI, which is why
                    // onActivityResult reads mFileTemp and ignores the returned Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    intent.putExtra("return-data", true);
                    // Gives the receiving camera app read access to the content URI for this
                    // request only.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Without a camera app nothing is started and the user stays on this screen.
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.punchInSkip:
                // This closes the handler in use and opens a new one, so the success callback
                // closes this instance.
                db.close();
                db=new DatabaseHandler(getApplicationContext());
                db.getReadableDatabase();
                // Coordinates are read at the moment of the tap and turned into strings by
                // concatenation for the text parts.
                LatLong location = GPSTrackerSingleton.getInstance().getLocation(getApplicationContext());
                // Formats the time in the device locale's default date-time style, and that text
                // is sent as startDateTime.
                String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                // Token row 1 becomes the Authorization header. The file is null, so no image part
                // is sent, and start kilometres are fixed at "00".
                callWebserviceforPunchIn(db.getKeyToken(1),currentDateTimeString,null,"00",""+location.getLat(),""+location.getLongitude());
                break;
        }
    }

    /**
     * Does nothing but show a toast when the network is unavailable. Otherwise it builds four text
     * parts and enqueues the call, and the callback decides whether the screen moves on.
     */
    private void callWebserviceforPunchIn(String key,String startDateTime,File file,String startKms,String latitude,String longitude) {
        if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
            // Indeterminate dialog that blocks the screen until one of the two callbacks dismisses
            // it.
            final ProgressDialog mProgressDialog = ProgressDialog.show(this, "", "Loading...", true);
            AppController application = AppController.getInstance();
            // Creates the service from the shared Retrofit instance held by AppController.
            MyInterface api = application.getRequestQueue().create(MyInterface.class);
            try{
                // Every value travels as a text/plain part, so numbers such as "00" or a latitude
                // reach the server as strings.
                RequestBody inputStartkms = RequestBody.create(MediaType.parse("text/plain"), startKms);
                RequestBody inputDateTime = RequestBody.create(MediaType.parse("text/plain"), startDateTime);
                RequestBody inputlati = RequestBody.create(MediaType.parse("text/plain"), latitude);
                RequestBody inputlongi = RequestBody.create(MediaType.parse("text/plain"), longitude);

                // punch-in is sent without an image part
                api.punchIn(key,null, inputStartkms,inputDateTime,inputlati,inputlongi).
                        enqueue(new retrofit2.Callback<PunchResponse>() {
                            @Override
                            public void onResponse(Call<PunchResponse> call, Response<PunchResponse> response) {
                                if ((mProgressDialog != null) && mProgressDialog.isShowing())
                                    mProgressDialog.dismiss();
                                // Non-200 responses and null bodies ask the user to retry,
                                // leaving the user on this screen.
                                if (response.code() != 200 || response.body() == null) {
                                    CommonUtils.showToast(getApplicationContext(), "Please Retry!");
                                }
                                if (response.code() == 200) {
                                    if (response.body() != null) {
                                        PunchResponse punchResponse = response.body();
                                        // Only this exact text, ignoring case, counts as success.
                                        // Any other message on a 200 reply is shown as a toast and
                                        // nothing is stored.
                                        if (punchResponse.getMessage().equalsIgnoreCase("office-punch data added successfully!")) {
                                            db.getReadableDatabase();
                                            // The date as a yyyyMMdd number, which the start
                                            // compares with today's.
                                            int date = DatabaseHandler.punchDay(new Date());
                                            // This stores the server punch id, which the punchOut
                                            // request later sends back as "_id", in place of a
                                            // punch left from an earlier day.
                                            db.removeId();
                                            // Stores the id and start time the server returned,
                                            // not the local time that was sent.
                                            db.addPunchId(punchResponse.getPunchData().getId(),punchResponse.getPunchData().getStartDateTime(),date);
                                            db.close();
                                            Intent intent=new Intent(getApplicationContext(),DashboardActivity.class);
                                            startActivity(intent);
                                            // Finishing removes this screen from the back stack,
                                            // so Back from the dashboard does not return to the
                                            // punch choice.
                                            finish();
                                        } else {
                                            Toast.makeText(getApplicationContext(), punchResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<PunchResponse> call, Throwable t) {
                                if (mProgressDialog != null && mProgressDialog.isShowing())
                                    mProgressDialog.dismiss();
                                t.printStackTrace();
                                // Network or parsing failures get the same retry toast as a bad
                                // status code.
                                CommonUtils.showToast(getApplicationContext(), "Please Retry!");
                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }


        } else {
            // Without a connection no dialog is shown and no request is made.
            CommonUtils.showToast(getApplicationContext(), "No Internet Connection!");

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // Only a confirmed capture continues; a cancelled camera falls through to the retry
            // toast.
            if (resultCode == RESULT_OK) {
                LatLong location = GPSTrackerSingleton.getInstance().getLocation(getApplicationContext());
                String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                // The location and time are taken now, after the photo, rather than when the
                // button was tapped.
                PunchDialog punchDialog =new PunchDialog(PunchInActivity.this,mFileTemp,""+location.getLat(),""+location.getLongitude(),currentDateTimeString,db.getKeyToken(1),true);
                punchDialog.show();
                // Lets Back or an outside tap close the dialog, returning the user to the two
                // buttons.
                punchDialog.setCancelable(true);
            }else {
                CommonUtils.showToast(getApplicationContext(),"Please Retry!");
            }
        }
    }

    /**
     * Creates <external storage>/<app_name>/temp, then chooses where the photo file lives: inside
     * that folder when external storage is mounted, otherwise in internal files. For example, a
     * mounted card gives .../<app_name>/temp/punchIn.
     */
    private void createAppDir() {
        String storageDir = Environment.getExternalStorageDirectory().toString();
        File f = new File(storageDir + "/" + getString(R.string.app_name) + "/temp");
        // mkdirs runs before the mount check and its result is ignored, so a failure here only
        // shows up later when the camera writes.
        f.mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            mFileTemp = new File(storageDir + "/" + getString(R.string.app_name) + "/temp/", TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }
}
