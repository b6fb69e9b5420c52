/*
 * Collects a point-of-sale registration form, checks it and posts it, together with five picked
 * images, as one multipart request. Opening the view loads RM codes and states from the server
 * into two spinners. Picking an RM code fetches that RM's name into a label, and picking a state
 * fetches that state's towns into the town spinner. Image buttons start a picker under request
 * codes one to five, and onActivityResult turns each returned Uri into a File held in a field.
 * Submit reads every input, stops at the first failed check with a toast, and otherwise hands the
 * values and files to callWebserviceforregisterPos.
 */
package com.brivezo.ausalestracker.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.ResponseModel.AUPOSRegistrationResponse;
import com.brivezo.ausalestracker.ResponseModel.CitiesResponse;
import com.brivezo.ausalestracker.ResponseModel.IntiDataResponse;
import com.brivezo.ausalestracker.ResponseModel.RmInfoResponse;
import com.brivezo.ausalestracker.controller.AgreementDialog;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;
import com.brivezo.ausalestracker.controller.FilePath;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the date, image and submit buttons, and dispatches on view id
 * in onClick; the spinner and info-icon listeners are anonymous classes built in initView.
 */
public class FragmentPOS extends Fragment implements View.OnClickListener {

    /**
     * address_town_edit, address_state_edit and od_applied_for_edit are Spinners like the others
     * here, so their values are read through getSelectedItem or a position, never through getText.
     */
    private Spinner rm_code_spinner, bi_title_spinner, bi_father_title_spinner, address_town_edit,
            address_state_edit, od_applied_for_edit;
    /**
     * Label that the RM name lookup writes into; submit sends whatever text it holds at that
     * moment, which is the result of the last lookup that set it.
     */
    private TextView rm_name_edit;
    /**
     * Free-text inputs; submit trims each one, and every one except the middle name must be
     * non-empty before anything is sent.
     */
    private EditText bi_first_name_edit, bi_middle_name_edit, bi_last_name_edit, bi_father_name_edit,
            address_house_no_edit, address_street_road_edit, address_district_edit, address_pincode_edit,
            address_phone_edit, address_mobile_edit, address_email_edit, od_pan_no_edit, od_aadhar_no_edit,
            od2_password_edit, od2_rptpassword_edit, bd_bank_name_edit, bd_account_name_edit, bd_ifsc_edit;

    /**
     * Terms checkbox; submit refuses to send until it is checked.
     */
    private CheckBox iaccopt;

    /**
     * od_dob_edit_btn also displays the date: onDateSet writes the chosen date into its text, and
     * submit reads the date back from that text.
     */
    private Button od_dob_edit_btn, od2_profile_pic_btn, od2_aadhar_card_btn, od2_pan_card_btn,
            od2_qualification_certficate_btn, od2_cancel_check_btn, submit;

    /**
     * Both groups are read by checked id in submit; with nothing checked the id is -1, which
     * matches no branch there and leaves the mapped value null.
     */
    private RadioGroup aid_radio_group, eq_radio;
    private RadioButton aid_upto_5l, aid_5l_to__25l, aid_25l_to_1cr, aid_1cr_to_5cr, aid_5c_above;

    private RadioButton eq_below_x, eq_x_class, eq_xii_class, eq_graduate_post, eq_graduate_other;

    /**
     * Lists behind the RM, state and town spinners, null until the matching server call answers;
     * the spinner listeners index them by position, so each list must be the same one given to the
     * spinner's current adapter.
     */
    private List<String> rm_code_list, state_list, city_list;
    private String applied_for_selected, bi_title_selected, father_title_selected, state_selected, city_selected, rm_code;

    /**
     * Date of birth as year-month-day with two-digit month and day, set by onDateSet.
     */
    private String whntomeet;

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; each result
     * is routed only by this number, so the five values must stay distinct.
     */
    private int PICK_PROFILE_PIC = 1;
    private int PICK_AADHAR_CARD = 2;
    private int PICK_PAN_CARD = 3;
    private int PICK_QUALI_CERT = 4;
    private int PICK_CANCEL_CHECK = 5;

    /**
     * Picked images, null until a pick for that slot succeeds; submit requires all five to be
     * non-null and then uploads them.
     */
    private File filePROFILE_PIC, fileAADHAR_CARD, filePANCARD, fileQUALICERT, fileCANCELCHECK;

    /**
     * Info icon next to the terms checkbox; tapping it opens the agreement dialog.
     */
    ImageView iaccpt_info;

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself; initView then wires everything before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_pos, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds every view, attaches listeners, starts the init-data request and fills the spinners
     * whose choices are fixed; the RM, state and town spinners only get adapters later, from
     * network callbacks.
     */
    private void initView(View view) {
        iaccpt_info = view.findViewById(R.id.iaccpt_info);
        iaccpt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; setCancelable(true) lets the back key close
                // it.
                AgreementDialog adb = new AgreementDialog(getContext());
                adb.setCancelable(true);
                adb.show();
            }
        });
        rm_code_spinner = view.findViewById(R.id.rm_code_spinner);
        rm_name_edit = view.findViewById(R.id.rm_name_edit);
        bi_title_spinner = view.findViewById(R.id.bi_title_spinner);
        bi_first_name_edit = view.findViewById(R.id.bi_first_name_edit);
        bi_middle_name_edit = view.findViewById(R.id.bi_middle_name_edit);
        bi_last_name_edit = view.findViewById(R.id.bi_last_name_edit);
        bi_father_title_spinner = view.findViewById(R.id.bi_father_title_spinner);
        bi_father_name_edit = view.findViewById(R.id.bi_father_name_edit);
        address_house_no_edit = view.findViewById(R.id.address_house_no_edit);
        address_street_road_edit = view.findViewById(R.id.address_street_road_edit);
        address_district_edit = view.findViewById(R.id.address_district_edit);
        address_state_edit = view.findViewById(R.id.address_state_edit);
        address_town_edit = view.findViewById(R.id.address_town_edit);
        address_pincode_edit = view.findViewById(R.id.address_pincode_edit);
        address_phone_edit = view.findViewById(R.id.address_phone_edit);
        address_mobile_edit = view.findViewById(R.id.address_mobile_edit);
        address_email_edit = view.findViewById(R.id.address_email_edit);
        od_dob_edit_btn = view.findViewById(R.id.od_dob_edit_btn);
        od_applied_for_edit = view.findViewById(R.id.od_applied_for_edit);
        od_pan_no_edit = view.findViewById(R.id.od_pan_no_edit);
        od_aadhar_no_edit = view.findViewById(R.id.od_aadhar_no_edit);
        eq_below_x = view.findViewById(R.id.eq_below_x);
        eq_x_class = view.findViewById(R.id.eq_x_class);
        eq_xii_class = view.findViewById(R.id.eq_xii_class);
        eq_graduate_post = view.findViewById(R.id.eq_graduate_post);
        eq_graduate_other = view.findViewById(R.id.eq_graduate_other);
        eq_radio = view.findViewById(R.id.eq_radio);
        aid_upto_5l = view.findViewById(R.id.aid_upto_5l);
        aid_5l_to__25l = view.findViewById(R.id.aid_5l_to__25l);
        aid_25l_to_1cr = view.findViewById(R.id.aid_25l_to_1cr);
        aid_1cr_to_5cr = view.findViewById(R.id.aid_1cr_to_5cr);
        aid_5c_above = view.findViewById(R.id.aid_5c_above);
        aid_radio_group = view.findViewById(R.id.aid_radio_group);
        od2_password_edit = view.findViewById(R.id.od2_password_edit);
        od2_rptpassword_edit = view.findViewById(R.id.od2_rptpassword_edit);
        od2_profile_pic_btn = view.findViewById(R.id.od2_profile_pic_btn);
        od2_aadhar_card_btn = view.findViewById(R.id.od2_aadhar_card_btn);
        od2_pan_card_btn = view.findViewById(R.id.od2_pan_card_btn);
        od2_qualification_certficate_btn = view.findViewById(R.id.od2_qualification_certficate_btn);
        od2_cancel_check_btn = view.findViewById(R.id.od2_cancel_check_btn);
        bd_bank_name_edit = view.findViewById(R.id.bd_bank_name_edit);
        bd_account_name_edit = view.findViewById(R.id.bd_account_name_edit);
        bd_ifsc_edit = view.findViewById(R.id.bd_ifsc_edit);
        iaccopt = view.findViewById(R.id.iaccopt);
        submit = view.findViewById(R.id.submit);

        // These buttons share the fragment's onClick, which switches on the view id, so a new
        // button needs both a listener here and a case there.
        od_dob_edit_btn.setOnClickListener(this);
        od2_profile_pic_btn.setOnClickListener(this);
        od2_aadhar_card_btn.setOnClickListener(this);
        od2_pan_card_btn.setOnClickListener(this);
        od2_qualification_certficate_btn.setOnClickListener(this);
        od2_cancel_check_btn.setOnClickListener(this);
        submit.setOnClickListener(this);


        // The request is only enqueued here; its callback runs later, so the RM and state spinners
        // stay empty until the answer arrives.
        callWebserviceforintiData();

        // Fixed choices for the applied-for spinner; submit sends the selected position plus one,
        // so General Insurance goes as 1, Life Insurance as 2 and Both as 3.
        final List<String> applied_for = new ArrayList<>();
        applied_for.add("General Insurance");
        applied_for.add("Life Insurance");
        applied_for.add("Both");

        // simple_spinner_item draws the closed spinner, and the dropdown resource set next draws
        // each row of the open list.
        ArrayAdapter<String> applied_for_adapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                        applied_for);

        applied_for_adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);

        od_applied_for_edit.setAdapter(applied_for_adapter);
        od_applied_for_edit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes applied_for directly because the adapter was built on that
                // same list.
                applied_for_selected = applied_for.get(position);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // One title list feeds both the applicant and the father title spinners through one shared
        // adapter.
        final List<String> title_list = new ArrayList<>();
        title_list.add("Mr.");
        title_list.add("Mrs.");
        title_list.add("Miss.");
        title_list.add("M/s.");

        ArrayAdapter<String> title_list_adapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                        title_list);

        title_list_adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);


        // Sharing one adapter works because the list never changes after this point; each spinner
        // still keeps its own selected position.
        bi_father_title_spinner.setAdapter(title_list_adapter);
        bi_title_spinner.setAdapter(title_list_adapter);
        bi_father_title_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                father_title_selected = title_list.get(position);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        bi_title_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                bi_title_selected = title_list.get(position);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Runs when the user picks an RM code and also when the init-data callback sets the
        // adapter and the first row becomes selected, so one RM name lookup happens on load
        // without user action.
        rm_code_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // rm_code_list is non-null here because this spinner only has rows once the
                // init-data callback has built that list.
                rm_code = rm_code_list.get(position);
                callWebServiceForRmName(rm_code);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        address_state_edit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every state selection, including the first row chosen when the adapter is set,
                // requests that state's towns and replaces the town spinner's adapter.
                state_selected = state_list.get(position);
                callWebServiceForcities(state_selected);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        address_town_edit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each cities answer replaces city_list before setting the new adapter, so this
                // position indexes the list the spinner is showing.
                city_selected = city_list.get(position);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }


    /**
     * Routes a picker result by request code into one of the five file fields; a cancelled pick
     * shows a retry toast and leaves the field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Profile picture branch; the four branches below repeat the same steps, each for its own
        // field.
        if (requestCode == PICK_PROFILE_PIC) {

            if (resultCode == Activity.RESULT_OK) {
                try {

                    // A failed path resolution is caught, logged and answered with a retry toast,
                    // so the matching file field keeps its previous value, which is null if
                    // nothing was picked before.
                    Uri uri = data.getData();
                    String path = FilePath.getPath(getActivity(), uri);
                    filePROFILE_PIC = new File(path);

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            } else {
                // Any result other than RESULT_OK, including the user backing out of the picker,
                // gets the same retry toast.
                CommonUtils.showToast(getContext(), "Please Retry!");


            }

        }
        // These are separate ifs rather than else-ifs; since the codes are distinct, at most one
        // of them can match a given result.
        if (requestCode == PICK_AADHAR_CARD) {

            if (resultCode == Activity.RESULT_OK) {
                try {

                    Uri uri = data.getData();
                    String path = FilePath.getPath(getActivity(), uri);
                    // Same resolution as the profile picture branch, stored for the aadhar part of
                    // the upload.
                    fileAADHAR_CARD = new File(path);

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            } else {
                CommonUtils.showToast(getContext(), "Please Retry!");


            }

        }
        if (requestCode == PICK_PAN_CARD) {

            if (resultCode == Activity.RESULT_OK) {
                try {

                    Uri uri = data.getData();
                    String path = FilePath.getPath(getActivity(), uri);
                    // Stored for the pancard part of the upload.
                    filePANCARD = new File(path);

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            } else {
                CommonUtils.showToast(getContext(), "Please Retry!");


            }

        }
        if (requestCode == PICK_QUALI_CERT) {

            if (resultCode == Activity.RESULT_OK) {
                try {

                    Uri uri = data.getData();
                    String path = FilePath.getPath(getActivity(), uri);
                    // Stored for the quali part of the upload.
                    fileQUALICERT = new File(path);

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            } else {
                CommonUtils.showToast(getContext(), "Please Retry!");


            }

        }
        if (requestCode == PICK_CANCEL_CHECK) {

            if (resultCode == Activity.RESULT_OK) {
                try {

                    Uri uri = data.getData();
                    String path = FilePath.getPath(getActivity(), uri);
                    // Stored for the cheque part of the upload.
                    fileCANCELCHECK = new File(path);

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            } else {
                CommonUtils.showToast(getContext(), "Please Retry!");


            }

        }

    }

    /**
     * Dispatches the shared button clicks: five image pickers, the date picker and submit. Each
     * picker case builds an ACTION_PICK intent limited to images, wraps it in a chooser and starts
     * it with its own request code so onActivityResult knows which file field to fill.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.od2_aadhar_card_btn:
                Intent intent1 = new Intent();

                //restricts the picker to images
                intent1.setType("image/*");

                //allows to select data and return it
                intent1.setAction(Intent.ACTION_PICK);

                //starts new activity to select file and return data
                startActivityForResult(Intent.createChooser(intent1, "Select Aadhar Card"), PICK_AADHAR_CARD);
                break;
            case R.id.od2_cancel_check_btn:
                Intent intent2 = new Intent();

                //restricts the picker to images
                intent2.setType("image/*");

                //allows to select data and return it
                intent2.setAction(Intent.ACTION_PICK);

                //starts new activity to select file and return data
                startActivityForResult(Intent.createChooser(intent2, "Select Cancel Check"), PICK_CANCEL_CHECK);
                break;
            case R.id.od2_pan_card_btn:
                Intent intent3 = new Intent();

                //restricts the picker to images
                intent3.setType("image/*");

                //allows to select data and return it
                intent3.setAction(Intent.ACTION_PICK);

                //starts new activity to select file and return data
                startActivityForResult(Intent.createChooser(intent3, "Select Pancard"), PICK_PAN_CARD);
                break;
            // The request code, not the chooser title, decides which field onActivityResult fills;
            // here it is PICK_PROFILE_PIC, so the result lands in filePROFILE_PIC.
            case R.id.od2_profile_pic_btn:
                Intent intent4 = new Intent();

                //restricts the picker to images
                intent4.setType("image/*");

                //allows to select data and return it
                intent4.setAction(Intent.ACTION_PICK);

                //starts new activity to select file and return data
                startActivityForResult(Intent.createChooser(intent4, "Select Aadhar Card"), PICK_PROFILE_PIC);
                break;
            case R.id.od2_qualification_certficate_btn:
                Intent intent5 = new Intent();

                //restricts the picker to images
                intent5.setType("image/*");

                //allows to select data and return it
                intent5.setAction(Intent.ACTION_PICK);

                //starts new activity to select file and return data
                startActivityForResult(Intent.createChooser(intent5, "Select Qualification Certificate"), PICK_QUALI_CERT);
                break;
            // Opens a date picker preset to today; the chosen date goes into whntomeet and into
            // the button's text.
            case R.id.od_dob_edit_btn:
                Calendar c = Calendar.getInstance();
                int startYear = c.get(Calendar.YEAR);
                int startMonth = c.get(Calendar.MONTH);
                int startDay = c.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so
                // startMonth is passed through unchanged.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String monthText, dayText;
                        // month is zero-based, so month below 9 covers January to September, which
                        // need a leading zero after adding one: month 2 gives 03, while month 11
                        // gives 12.
                        if (month < 9) {
                            monthText = "0" + (month + 1);
                        } else {
                            monthText = "" + (month + 1);
                        }
                        // Day of month is one-based, so only days 1 to 9 get a leading zero: day 5
                        // gives 05, day 15 stays 15.
                        if (day < 10) {
                            dayText = "0" + day;
                        } else {
                            dayText = "" + day;
                        }

                        // For year 1990, month 2 and day 5 this yields 1990-03-05, the text that
                        // submit later reads back from the button.
                        whntomeet = year + "-" + monthText + "-" + dayText;

                        od_dob_edit_btn.setText(whntomeet);
                    }
                }, startYear, startMonth, startDay);
                datePickerDialog.show();
                break;


            // submit runs every check first; the network call starts only when all of them pass.
            case R.id.submit:
                submit();
                break;

        }

    }

    private void callWebserviceforregisterPos(String rrm_code, String rm_name_edit, String bi_title, String bi_first_name, String bi_middle, String bi_last, String bi_father_title, String bi_father, String address_house, String address_street, String address_district, String address_state, String address_town, String address_pincode, String address_phone, String address_mobile, String address_email, String od_dob, String od_applied_for, String od_pan_no, String od_aadhar, String eq, String aid, String lp, File aadhar_file, File quali_file, File profile_photo_file, File pan_card_file, File check_file, String bank, String ba, String ich) {
        // Without a connection, no dialog is shown, no parts are built and only a toast appears.
        if (CommonUtils.isNetworkAvailable(getContext())) {
            // Indeterminate, non-cancelable dialog; both callbacks dismiss it.
            ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Creating POS Please Wait...", true);
            // The registration, RM name and cities calls build their service from
            // getRequestQueueforaupos, while the init-data call uses getRequestQueue.
            MyInterface mi = AppController.getInstance().getRequestQueueforaupos().create(MyInterface.class);
            try {

                // Each text value becomes its own text/plain RequestBody, one per form field, in
                // the same order as the method's parameters.
                RequestBody rm_code = RequestBody.create(MediaType.parse("text/plain"), rrm_code);
                RequestBody rm_name = RequestBody.create(MediaType.parse("text/plain"), rm_name_edit);
                RequestBody b_title = RequestBody.create(MediaType.parse("text/plain"), bi_title);
                RequestBody b_first = RequestBody.create(MediaType.parse("text/plain"), bi_first_name);
                RequestBody b_middle = RequestBody.create(MediaType.parse("text/plain"), bi_middle);
                RequestBody b_last = RequestBody.create(MediaType.parse("text/plain"), bi_last);
                RequestBody b_father_title = RequestBody.create(MediaType.parse("text/plain"), bi_father_title);
                RequestBody b_father = RequestBody.create(MediaType.parse("text/plain"), bi_father);
                RequestBody a_house_nu = RequestBody.create(MediaType.parse("text/plain"), address_house);
                RequestBody a_street = RequestBody.create(MediaType.parse("text/plain"), address_street);
                RequestBody a_district = RequestBody.create(MediaType.parse("text/plain"), address_district);
                RequestBody a_state = RequestBody.create(MediaType.parse("text/plain"), address_state);
                RequestBody a_town = RequestBody.create(MediaType.parse("text/plain"), address_town);
                RequestBody a_pincode = RequestBody.create(MediaType.parse("text/plain"), address_pincode);
                RequestBody a_phone = RequestBody.create(MediaType.parse("text/plain"), address_phone);
                RequestBody a_mobile = RequestBody.create(MediaType.parse("text/plain"), address_mobile);
                RequestBody a_email = RequestBody.create(MediaType.parse("text/plain"), address_email);
                RequestBody od_dob_ = RequestBody.create(MediaType.parse("text/plain"), od_dob);
                RequestBody od_applied_for_ = RequestBody.create(MediaType.parse("text/plain"), od_applied_for);
                RequestBody od_pan_no_ = RequestBody.create(MediaType.parse("text/plain"), od_pan_no);
                RequestBody od_aadhar_ = RequestBody.create(MediaType.parse("text/plain"), od_aadhar);
                RequestBody eq_ = RequestBody.create(MediaType.parse("text/plain"), eq);
                RequestBody aid_ = RequestBody.create(MediaType.parse("text/plain"), aid);
                RequestBody lp_ = RequestBody.create(MediaType.parse("text/plain"), lp);
                RequestBody bank_ = RequestBody.create(MediaType.parse("text/plain"), bank);
                RequestBody ba_ = RequestBody.create(MediaType.parse("text/plain"), ba);
                RequestBody ich_ = RequestBody.create(MediaType.parse("text/plain"), ich);

               // RequestBody.create with a File reads the file when the request is written, not
               // here; the form field names are file, quali, aadhar, pancard and cheque, and each
               // part carries the picked file's own name.
               RequestBody requestFile =
                        RequestBody.create(MediaType.parse("image/*"), profile_photo_file);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", profile_photo_file.getName(), requestFile);

                RequestBody requestFile2 =
                        RequestBody.create(MediaType.parse("image/*"), quali_file);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body2 =
                        MultipartBody.Part.createFormData("quali", quali_file.getName(), requestFile2);

                RequestBody requestFile3 =
                        RequestBody.create(MediaType.parse("image/*"), aadhar_file);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body3 =
                        MultipartBody.Part.createFormData("aadhar", aadhar_file.getName(), requestFile3);

                RequestBody requestFile4 =
                        RequestBody.create(MediaType.parse("image/*"), pan_card_file);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body4 =
                        MultipartBody.Part.createFormData("pancard", pan_card_file.getName(), requestFile4);
                RequestBody requestFile5 =
                        RequestBody.create(MediaType.parse("image/*"), check_file);

                MultipartBody.Part body5 =
                        MultipartBody.Part.createFormData("cheque", check_file.getName(), requestFile5);

                // Parts go in the order this method received its files: aadhar, qualification,
                // profile picture, pan card and cheque, followed by the three bank values.
                mi.AUPOSRegister(
                        rm_code,
                        rm_name,
                        b_title,
                        b_first,
                        b_middle,
                        b_last,
                        b_father_title,
                        b_father,
                        a_house_nu,
                        a_street,
                        a_district,
                        a_state,
                        a_town,
                        a_pincode,
                        a_phone,
                        a_mobile,
                        a_email,
                        od_dob_,
                        od_applied_for_,
                        od_pan_no_,
                        od_aadhar_,
                        eq_,
                        aid_,
                        lp_,
                        body3,
                        body2,
                        body,
                        body4,
                        body5,
                        bank_,
                        ba_,
                        ich_).

                        enqueue(new Callback<AUPOSRegistrationResponse>() {
                            // Retrofit delivers this on the main thread, so the dialog and toast
                            // can be touched directly.
                            @Override
                            public void onResponse(Call<AUPOSRegistrationResponse> call, Response<AUPOSRegistrationResponse> response) {
                                // The dialog is dismissed before the isAdded check, so it closes
                                // even when the screen has already gone.
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                // A screen left before the answer has no context for a toast.
                                if (!isAdded()) {
                                    return;
                                }
                                // Only a 200 answer with a body shows the server's message; any
                                // other code just closes the dialog without a toast.
                                if (response.code() == 200) {
                                    if (response.body() != null) {
                                        AUPOSRegistrationResponse registrationResponse = response.body();
                                        CommonUtils.showToast(getContext(), registrationResponse.getMsg());
                                    }
                                }

                            }

                            // Called for transport problems such as a timeout or no route; HTTP
                            // error codes arrive in onResponse instead.
                            @Override
                            public void onFailure(Call<AUPOSRegistrationResponse> call, Throwable t) {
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
                e.printStackTrace();
                // String.valueOf turns a null exception message into the text null, since Log.d
                // rejects a null message.
                Log.d("ERRORRRRR", String.valueOf(e.getMessage()));
            }
        } else {
            CommonUtils.showToast(getContext(), "No Internet Connection!");
        }
    }

    /**
     * Posts the RM code as a text/plain body and, on a 200 answer whose RM name is non-null,
     * writes that name into rm_name_edit; failures are only logged.
     */
    private void callWebServiceForRmName(String rmCode) {
        if (CommonUtils.isNetworkAvailable(getContext())) {
            ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading Rm Name...", true);
            MyInterface mi = AppController.getInstance().getRequestQueueforaupos().create(MyInterface.class);
            try {
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), rmCode);
                mi.getRminfo(requestBody).
                        enqueue(new Callback<RmInfoResponse>() {
                            @Override
                            public void onResponse(Call<RmInfoResponse> call, Response<RmInfoResponse> response) {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                if (response.code() == 200) {
                                    if (response.body() != null) {
                                        RmInfoResponse rmInfoResponse = response.body();
                                        // A null name skips the update, so the label keeps
                                        // whatever text it had.
                                        if (rmInfoResponse.getRmInfo().getRmName() != null) {
                                            rm_name_edit.setText(rmInfoResponse.getRmInfo().getRmName());
                                        }

                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<RmInfoResponse> call, Throwable t) {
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
     * Posts the state name and rebuilds the town list and its adapter from the answer; a failed
     * call leaves the previous town list in place.
     */
    private void callWebServiceForcities(String state) {
        if (CommonUtils.isNetworkAvailable(getContext())) {
            ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading Cities...", true);
            MyInterface mi = AppController.getInstance().getRequestQueueforaupos().create(MyInterface.class);
            try {
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), state);
                mi.getCities(requestBody).
                        enqueue(new Callback<CitiesResponse>() {
                            @Override
                            public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                // A screen left before the answer has no context for the adapter.
                                if (!isAdded()) {
                                    return;
                                }
                                if (response.code() == 200) {
                                    if (response.body() != null) {
                                        CitiesResponse citiesResponse = response.body();
                                        if (citiesResponse.getCities() != null) {
                                            // A fresh list for each answer, so towns from an
                                            // earlier state never mix with the new ones.
                                            city_list = new ArrayList<>();
                                            // With three towns in the answer, the loop adds three
                                            // names in the order the server sent them.
                                            for (int i = 0; i < citiesResponse.getCities().size(); i++) {
                                                city_list.add(citiesResponse.getCities().get(i).getCity());
                                            }

                                            ArrayAdapter<String> city_adapter =
                                                    new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                                                            city_list);

                                            city_adapter.setDropDownViewResource
                                                    (android.R.layout.simple_spinner_dropdown_item);

                                            // Setting the adapter makes the town spinner select
                                            // row 0, which fires its listener and sets
                                            // city_selected.
                                            address_town_edit.setAdapter(city_adapter);

                                        }

                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<CitiesResponse> call, Throwable t) {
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
     * Loads the RM list and the state list in one request and builds both spinners from the
     * answer. The progress dialog is shown straight away, with no connectivity check first.
     */
    private void callWebserviceforintiData() {

        try {
            ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Initializing Form Please Wait...", true);
            // Uses getRequestQueue rather than the queue the other calls use, and passes
            // getInitData a full address instead of relying on a relative path.
            MyInterface mi = AppController.getInstance().getRequestQueue().create(MyInterface.class);
            mi.getInitData("http://training.host.example/aupos/apiController/getInitData").
                    enqueue(new Callback<IntiDataResponse>() {
                        @Override
                        public void onResponse(Call<IntiDataResponse> call, Response<IntiDataResponse> response) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // Returning when the fragment is detached avoids building adapters
                            // with a null context.
                            if (!isAdded()) {
                                return;
                            }
                            if (response.code() == 200) {
                                if (response.body() != null) {
                                    IntiDataResponse intiDataResponse = response.body();

                                    // Both lists are created new here, replacing any from an
                                    // earlier answer; the RM and state listeners read them by
                                    // position.
                                    rm_code_list = new ArrayList<>();
                                    state_list = new ArrayList<>();

                                    // Only the RM code of each RM entry is kept, and only the
                                    // state name of each state entry.
                                    for (int i = 0; i < intiDataResponse.getRmlist().size(); i++) {
                                        rm_code_list.add(intiDataResponse.getRmlist().get(i).getRmCode());
                                    }
                                    for (int i = 0; i < intiDataResponse.getStates().size(); i++) {
                                        state_list.add(intiDataResponse.getStates().get(i).getState());
                                    }
                                    ArrayAdapter<String> rm_code_adapter =
                                            new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                                                    rm_code_list);
                                    ArrayAdapter<String> state_adapter =
                                            new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                                                    state_list);
                                    rm_code_adapter.setDropDownViewResource
                                            (android.R.layout.simple_spinner_dropdown_item);
                                    state_adapter.setDropDownViewResource
                                            (android.R.layout.simple_spinner_dropdown_item);

                                    // Setting these adapters selects each first row, which starts
                                    // the RM name and cities requests, so one init answer leads to
                                    // two more calls.
                                    rm_code_spinner.setAdapter(rm_code_adapter);
                                    address_state_edit.setAdapter(state_adapter);

                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<IntiDataResponse> call, Throwable t) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            t.printStackTrace();

                        }
                    });
        } catch (Exception e) {
            // Logged at info level; String.valueOf turns a null message into the text null.
            Log.i("catch", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Checks the form top to bottom and returns at the first failure with a toast naming it. The
     * order is names, address and contact, date, PAN and Aadhar numbers, the two radio choices,
     * both passwords present, the five images, bank details, terms, password match and last the
     * spinner lists.
     */
    private void submit() {
        // Inputs are trimmed before both the empty check and sending, so a value made only of
        // spaces counts as empty.
        String bi_first_name_edit_ = bi_first_name_edit.getText().toString().trim();
        if (TextUtils.isEmpty(bi_first_name_edit_)) {
            Toast.makeText(getContext(), "Enter First Name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Middle name is optional and is sent even when empty.
        String bi_middle_name_edit_ = bi_middle_name_edit.getText().toString().trim();
        String bi_last_name_edit_ = bi_last_name_edit.getText().toString().trim();
        if (TextUtils.isEmpty(bi_last_name_edit_)) {
            Toast.makeText(getContext(), "Enter Last Name", Toast.LENGTH_SHORT).show();
            return;
        }
        String bi_father_name_edit_ = bi_father_name_edit.getText().toString().trim();
        if (TextUtils.isEmpty(bi_father_name_edit_)) {
            Toast.makeText(getContext(), "Enter Father/Husband Name", Toast.LENGTH_SHORT).show();
            return;
        }
        String address_house_no_edit_ = address_house_no_edit.getText().toString().trim();
        if (TextUtils.isEmpty(address_house_no_edit_)) {
            Toast.makeText(getContext(), "Enter House No.", Toast.LENGTH_SHORT).show();
            return;
        }
        String address_street_road_edit_ = address_street_road_edit.getText().toString().trim();
        if (TextUtils.isEmpty(address_street_road_edit_)) {
            Toast.makeText(getContext(), "Enter Street Address", Toast.LENGTH_SHORT).show();
            return;
        }
        String address_district_edit_ = address_district_edit.getText().toString().trim();
        if (TextUtils.isEmpty(address_district_edit_)) {
            Toast.makeText(getContext(), "Enter District", Toast.LENGTH_SHORT).show();
            return;
        }
        String address_pincode_edit_ = address_pincode_edit.getText().toString().trim();
        if (TextUtils.isEmpty(address_pincode_edit_)) {
            Toast.makeText(getContext(), "Enter Pincode", Toast.LENGTH_SHORT).show();
            return;
        }
        String address_phone_edit_ = address_phone_edit.getText().toString().trim();
        if (TextUtils.isEmpty(address_phone_edit_)) {
            Toast.makeText(getContext(), "Enter Phone Number", Toast.LENGTH_SHORT).show();
            return;
        }
        String address_mobile_edit_ = address_mobile_edit.getText().toString().trim();
        if (TextUtils.isEmpty(address_mobile_edit_)) {
            Toast.makeText(getContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }
        String address_email_edit_ = address_email_edit.getText().toString().trim();
        if (TextUtils.isEmpty(address_email_edit_)) {
            Toast.makeText(getContext(), "Enter Email Address", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the presence of an @ is checked: a@b passes, while ab is rejected.
        if (!address_email_edit_.contains("@")) {
            CommonUtils.showToast(getContext(), "Enter Valid Email Id");
            return;
        }
        String od_dob_edit_btn_ = od_dob_edit_btn.getText().toString();
        // The button text changes only when onDateSet runs, so text equal to PICK DOB, ignoring
        // case, is taken to mean no date was chosen.
        if (od_dob_edit_btn_.equalsIgnoreCase("PICK DOB")) {
            CommonUtils.showToast(getContext(), "Pick Date Of Birth");
            return;
        }
        String od_pan_no_edit_ = od_pan_no_edit.getText().toString().trim();
        if (TextUtils.isEmpty(od_pan_no_edit_)) {
            Toast.makeText(getContext(), "Enter PAN No.", Toast.LENGTH_SHORT).show();
            return;
        }
        String od_aadhar_no_edit_ = od_aadhar_no_edit.getText().toString().trim();
        if (TextUtils.isEmpty(od_aadhar_no_edit_)) {
            Toast.makeText(getContext(), "Enter Aadhar No.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a short number is rejected: 11 digits fails, 12 passes, and a longer entry also
        // passes this check.
        if (od_aadhar_no_edit_.length() < 12) {
            CommonUtils.showToast(getContext(), "Enter Valid Aadhar No.");
            return;
        }

        // Maps the checked radio id to the label sent to the server; for example eq_xii_class
        // becomes Class XII.
        String qualification = null;
        int education = eq_radio.getCheckedRadioButtonId();
        if (education == R.id.eq_below_x) {
            qualification = "Below X Class";
        } else if (education == R.id.eq_graduate_other) {
            qualification = "Graduate Other";
        } else if (education == R.id.eq_graduate_post) {
            qualification = "Graduate Post";
        } else if (education == R.id.eq_x_class) {
            qualification = "Class X";
        } else if (education == R.id.eq_xii_class) {
            qualification = "Class XII";
        }

        // TextUtils.isEmpty is true for null, so having no checked button stops the submit here.
        if (TextUtils.isEmpty(qualification)) {
            CommonUtils.showToast(getContext(), "Enter Qualifications");
            return;
        }

        // Same mapping for income; aid_25l_to_1cr, for example, sends Rs. 25,00,001 to
        // 1,00,00,000.
        String income = null;
        int annual_income = aid_radio_group.getCheckedRadioButtonId();
        if (annual_income == R.id.aid_upto_5l) {
            income = "Upto Rs. 5,00,000";
        } else if (annual_income == R.id.aid_5l_to__25l) {
            income = "Rs. 5,00,001 to 25,00,000";
        } else if (annual_income == R.id.aid_25l_to_1cr) {
            income = "Rs. 25,00,001 to 1,00,00,000";
        } else if (annual_income == R.id.aid_1cr_to_5cr) {
            income = "Rs. 1,00,00,001 to 5,00,00,000";
        } else if (annual_income == R.id.aid_5c_above) {
            income = "Rs. 5,00,00,001 and Above";
        }
        if (TextUtils.isEmpty(income)) {
            CommonUtils.showToast(getContext(), "Enter Annual Income Details");
            return;
        }
        // Both password fields are only checked for presence here; whether they match is checked
        // later, after the bank and terms checks.
        String od2_password_edit_ = od2_password_edit.getText().toString().trim();
        if (TextUtils.isEmpty(od2_password_edit_)) {
            Toast.makeText(getContext(), "Enter Password", Toast.LENGTH_SHORT).show();
            return;
        }
        String od2_rptpassword_edit_ = od2_rptpassword_edit.getText().toString().trim();
        if (TextUtils.isEmpty(od2_rptpassword_edit_)) {
            Toast.makeText(getContext(), "Repeat Password", Toast.LENGTH_SHORT).show();
            return;
        }
        // Image checks run in the order profile picture, cheque, qualification, pan card, aadhar
        // card, which is the order the user meets the toasts.
        if (filePROFILE_PIC == null) {
            CommonUtils.showToast(getContext(), "Upload Profile Picture");
            return;
        }
        if (fileCANCELCHECK == null) {
            CommonUtils.showToast(getContext(), "Upload Cancel Check");
            return;
        }
        if (fileQUALICERT == null) {
            CommonUtils.showToast(getContext(), "Upload Qualification Certificate");
            return;
        }
        if (filePANCARD == null) {
            CommonUtils.showToast(getContext(), "Upload Pan Card");
            return;
        }
        if (fileAADHAR_CARD == null) {
            CommonUtils.showToast(getContext(), "Upload Aadhar Card");
            return;
        }
        String bd_bank_name_edit_ = bd_bank_name_edit.getText().toString().trim();
        if (TextUtils.isEmpty(bd_bank_name_edit_)) {
            Toast.makeText(getContext(), "Enter Bank Name", Toast.LENGTH_SHORT).show();
            return;
        }
        String bd_account_name_edit_ = bd_account_name_edit.getText().toString().trim();
        if (TextUtils.isEmpty(bd_account_name_edit_)) {
            Toast.makeText(getContext(), "Enter Account No.", Toast.LENGTH_SHORT).show();
            return;
        }

        String bd_ifsc_edit_ = bd_ifsc_edit.getText().toString().trim();
        if (TextUtils.isEmpty(bd_ifsc_edit_)) {
            Toast.makeText(getContext(), "Enter IFSC Code", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!iaccopt.isChecked()) {
            CommonUtils.showToast(getContext(), "Please Read And Accept Terms & Conditions");
            return;
        }
        // equals is case-sensitive, and both values are already trimmed, so a trailing space in
        // one field does not cause a mismatch.
        if (!od2_password_edit_.equals(od2_rptpassword_edit_)) {
            CommonUtils.showToast(getContext(), "Password Do Not Match");
            return;
        }

        // The RM code, state and town lists come from the init-data and cities calls; until both
        // have answered, nothing is selected and the form is not sent.
        if (rm_code_list == null || address_town_edit.getSelectedItem() == null) {
            CommonUtils.showToast(getContext(), "Select State And Town");
            return;
        }
        // The RM code is read from rm_code_list by the spinner's position rather than from the
        // rm_code field, so the value sent is whatever row is selected when Submit is pressed.
        callWebserviceforregisterPos(rm_code_list.get(rm_code_spinner.getSelectedItemPosition()), rm_name_edit.getText().toString(), bi_title_spinner.getSelectedItem().toString(), bi_first_name_edit_, bi_middle_name_edit_, bi_last_name_edit_, bi_father_title_spinner.getSelectedItem().toString(), bi_father_name_edit_, address_house_no_edit_,
                address_street_road_edit_,
                address_district_edit_,
                address_state_edit.getSelectedItem().toString(),
                address_town_edit.getSelectedItem().toString(),
                address_pincode_edit_,
                address_phone_edit_,
                address_mobile_edit_,
                address_email_edit_,
                od_dob_edit_btn_,
                String.valueOf(od_applied_for_edit.getSelectedItemPosition() + 1),
                od_pan_no_edit_,
                od_aadhar_no_edit_,
                qualification,
                income,
                od2_password_edit_,
                fileAADHAR_CARD,
                fileQUALICERT, filePROFILE_PIC, filePANCARD, fileCANCELCHECK, bd_bank_name_edit_,
                bd_account_name_edit_,
                bd_ifsc_edit_);
    }


}
