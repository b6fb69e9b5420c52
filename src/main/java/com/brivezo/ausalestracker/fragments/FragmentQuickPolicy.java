/*
 * A form that collects a customer's existing-policy details, source and payment data, and up to
 * three picked documents, then sends them all as one multipart request. onCreateView calls
 * initView, which binds the views and starts two asynchronous loads: one fills the state and
 * claims spinners, the other the insurer and NCB spinners. initView also reads the executive's
 * code and name from local database record 1. The document buttons open pickers, and
 * onActivityResult stores each result as a File field. submit validates the inputs in a fixed
 * order and passes strings and files to callWebserviceforaddPolicy, which wraps each value as a
 * request part and shows the server's message.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.ResponseModel.AddPolicyResponse;
import com.brivezo.ausalestracker.ResponseModel.GetPreviousInsurerResponse;
import com.brivezo.ausalestracker.ResponseModel.GetStateResponse;
import com.brivezo.ausalestracker.ResponseModel.User;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;
import com.brivezo.ausalestracker.controller.FilePath;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentQuickPolicy extends Fragment implements View.OnClickListener {
    private EditText qp_source_type, qp_source_code, qp_source_name, qp_payment_detials, qp_payment_amount,qp_policy_type;
    private Spinner qp_required_ins_comp, qp_spinner_state, qp_ncb, qp_claims, qp_previous_insurer;
    private Button rc, pp,od,submit;
    /**
     * Request codes that let onActivityResult tell the three pickers apart, so they must stay
     * distinct.
     */
    private int PICK_RC = 1;
    private int PICK_PREVIOUS_POLICY = 2;
    private int PICK_OTHER_DOCUMENT = 3;
    private EditText qp_cust_name, qp_customer_mobile, qp_exp_date;
    /**
     * The last date built by the picker as yyyy-MM-dd. submit reads the text field, not this
     * value.
     */
    private String whntomeet;
    /**
     * Set only in onActivityResult. submit requires rcDoc and ppDOC and lets odDoc stay null.
     */
    private File ppDOC, rcDoc,odDoc;
    /**
     * Filled inside the network callbacks and used as spinner data; claim_list and ncb_list hold
     * fixed values.
     */
    private ArrayList<String> state_list;
    private ArrayList<String> claim_list;
    private ArrayList<String> ncb_list;
    private ArrayList<String> company_list;
    private ArrayList<String> upload_type_list;
    private Spinner upload_type;
    private User user;
    /**
     * Read once from local user record 1 in initView and sent with every submission.
     */
    private String exe_code, exe_name;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quick_policy, container, false);
        // All setup, including both network loads, runs on each view creation, so recreating the
        // view fetches the lists again.
        initView(view);


        return view;
    }

    /**
     * Fills the upload-type spinner from local values before the network call, so the
     * previous-policy picker works even if the request fails.
     */
    private void callWebserviceforState() {
        upload_type_list=new ArrayList<>();
        // Position 0 is a placeholder; onClick treats any value other than PDF or Image as nothing
        // chosen.
        upload_type_list.add("SELECT UPLOAD TYPE");
        upload_type_list.add("PDF");
        upload_type_list.add("Image");
        ArrayAdapter<String> dataAdapter26;
        dataAdapter26 = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, upload_type_list);
        dataAdapter26.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        upload_type.setAdapter(dataAdapter26);
        try {
            // Dismissed in both onResponse and onFailure, so the form is unblocked whether the
            // request succeeds or fails.
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Initializing Form Please Wait...", true);
            MyInterface myInterface = AppController.getInstance().getRequestQueue().create(MyInterface.class);
            Call<GetStateResponse> call = myInterface.getStates("http://sbmis.example/SalesBMIS/getStates.php");
            call.enqueue(new Callback<GetStateResponse>() {
                @Override
                public void onResponse(Call<GetStateResponse> call, Response<GetStateResponse> response) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A screen left before the answer has no context for the adapters.
                    if (!isAdded()) {
                        return;
                    }
                    // On a non-200 code or an empty body the state and claims spinners get no
                    // adapter. submit then finds no state selected and says so.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            GetStateResponse getStateResponse = response.body();
                            state_list = new ArrayList<>();
                            claim_list = new ArrayList<>();
                            // Copies the state names in server order. An empty list gives a
                            // spinner with no selected item, which stops submit at STATE.
                            for (int i = 0; i < getStateResponse.getStates().size(); i++) {
                                state_list.add(getStateResponse.getStates().get(i));
                            }
                            // The claims list is fixed but set only here, alongside the states,
                            // which is why submit can check the state spinner alone.
                            claim_list.add("YES");
                            claim_list.add("NO");

                            ArrayAdapter<String> dataAdapter24;
                            dataAdapter24 = new ArrayAdapter<String>(getContext(),
                                    android.R.layout.simple_spinner_item, state_list);
                            ArrayAdapter<String> dataAdapter25;
                            dataAdapter25 = new ArrayAdapter<String>(getContext(),
                                    android.R.layout.simple_spinner_item, claim_list);
                            dataAdapter24.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            dataAdapter25.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            qp_spinner_state.setAdapter(dataAdapter24);
                            qp_claims.setAdapter(dataAdapter25);

                        }


                    }
                }

                @Override
                public void onFailure(Call<GetStateResponse> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A failure is only logged; the state and claims spinners keep no adapter, and
                    // submit stops at STATE.
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Catches only errors raised while building or enqueuing the call; network errors
            // arrive in onFailure.
            Log.i("catch", String.valueOf(e.getMessage()));

        }
    }

    /**
     * Fills the previous-insurer, required-insurer and NCB spinners together, or none of them.
     */
    private void callWebserviceforPreviousInsurer() {
        try {
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Initializing Form Please Wait...", true);
            MyInterface myInterface = AppController.getInstance().getRequestQueue().create(MyInterface.class);
            Call<GetPreviousInsurerResponse> call = myInterface.getPreviousInsurer("https://api.insurance.example/api/v1/Motor/PreviousInsurerForPrivatecarJson");
            call.enqueue(new Callback<GetPreviousInsurerResponse>() {
                @Override
                public void onResponse(Call<GetPreviousInsurerResponse> call, Response<GetPreviousInsurerResponse> response) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    if (!isAdded()) {
                        return;
                    }
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            GetPreviousInsurerResponse getPreviousInsurerResponse = response.body();
                            company_list = new ArrayList<>();
                            // Takes only the name of each response entry, in server order.
                            for (int i = 0; i < getPreviousInsurerResponse.getResponse().size(); i++) {
                                company_list.add(getPreviousInsurerResponse.getResponse().get(i).getName());
                            }
                            ncb_list = new ArrayList<>();
                            // Fixed NCB percentages. "0%" is first because the claims listener
                            // resets NCB to index 0.
                            ncb_list.add("0%");
                            ncb_list.add("20%");
                            ncb_list.add("25%");
                            ncb_list.add("35%");
                            ncb_list.add("45%");
                            ncb_list.add("50%");
                            ArrayAdapter<String> dataAdapter23;
                            dataAdapter23 = new ArrayAdapter<String>(getContext(),
                                    android.R.layout.simple_spinner_item, company_list);
                            ArrayAdapter<String> dataAdapter22;
                            dataAdapter22 = new ArrayAdapter<String>(getContext(),
                                    android.R.layout.simple_spinner_item, ncb_list);
                            dataAdapter23.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            dataAdapter22.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // One adapter backs both insurer spinners, so they show the same list
                            // while each keeps its own selection.
                            qp_previous_insurer.setAdapter(dataAdapter23);
                            qp_required_ins_comp.setAdapter(dataAdapter23);
                            qp_ncb.setAdapter(dataAdapter22);

                        }


                    }
                }

                @Override
                public void onFailure(Call<GetPreviousInsurerResponse> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Nothing is shown to the user; submit then stops at PREVIOUS INSURANCE
                    // COMPANY because that spinner has no item.
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            Log.i("catch", String.valueOf(e.getMessage()));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three separate checks; because the request codes differ, at most one matches a given
        // result.
        if (requestCode == PICK_RC) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // FilePath may return null for some content URIs. new File(null) then throws,
                    // the exception is caught, the user is asked to retry and the field keeps its
                    // old value.
                    Uri uri = data.getData();
                    String path = FilePath.getPath(getActivity(), uri);
                    // Only the path is kept; OkHttp reads the file's bytes later, when the request
                    // body is written.
                    rcDoc = new File(path);

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            } else {
                // A cancelled picker leaves rcDoc as it was, so a file picked earlier still
                // counts.
                CommonUtils.showToast(getContext(), "Please Retry!");
            }
        }
        if (requestCode == PICK_PREVIOUS_POLICY) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    String path = FilePath.getPath(getActivity(), uri);
                    ppDOC = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            } else {
                CommonUtils.showToast(getContext(), "Please Retry!");
            }
        }
        if (requestCode == PICK_OTHER_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    String path = FilePath.getPath(getActivity(), uri);
                    odDoc = new File(path);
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
     * Every value arrives already validated by submit; only od_document may be null.
     */
    private void callWebserviceforaddPolicy(String sourceType,String sourceCode,String sourceName,
String paymentDetails,String paymentAmount,String requiredInsComp,String policy,String ncb,String exeName,String exeCode,
                                            String qp_spinner_state,String qp_cust_name,String qp_customer_mobile,String previous_insurer,
                                            String qp_exp_date,String qp_claims,File rcDoc,File ppDOC,File od_document) {
        // The connectivity check comes first, so no progress dialog appears when offline.
        if (CommonUtils.isNetworkAvailable(getContext())) {
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "ADDING POLICY Please Wait...", true);
            // Uses a different client from the two form-loading calls.
            MyInterface myInterface = AppController.getInstance().getRequestQueueforsbmis().create(MyInterface.class);

            try {
                // Each form value becomes its own text/plain part.
                RequestBody upload_source_type = RequestBody.create(MediaType.parse("text/plain"), sourceType);
                RequestBody upload_source_code = RequestBody.create(MediaType.parse("text/plain"), sourceCode);
                RequestBody upload_source_name = RequestBody.create(MediaType.parse("text/plain"), sourceName);
                RequestBody upload_payment_detials = RequestBody.create(MediaType.parse("text/plain"), paymentDetails);
                RequestBody upload_payment_amount = RequestBody.create(MediaType.parse("text/plain"), paymentAmount);
                RequestBody upload_required_ins_comp = RequestBody.create(MediaType.parse("text/plain"), requiredInsComp);
                RequestBody upload_policy = RequestBody.create(MediaType.parse("text/plain"), policy);
                RequestBody upload_ncb = RequestBody.create(MediaType.parse("text/plain"), ncb);
                RequestBody upload_employee_name = RequestBody.create(MediaType.parse("text/plain"), exeName);
                RequestBody upload_employee_code = RequestBody.create(MediaType.parse("text/plain"), exeCode);
                RequestBody upload_state = RequestBody.create(MediaType.parse("text/plain"), qp_spinner_state);
                RequestBody upload_customer_name = RequestBody.create(MediaType.parse("text/plain"), qp_cust_name);
                RequestBody upload_customer_mobile = RequestBody.create(MediaType.parse("text/plain"), qp_customer_mobile);
                RequestBody upload_previous_insurer = RequestBody.create(MediaType.parse("text/plain"), previous_insurer);
                RequestBody upload_exp_date = RequestBody.create(MediaType.parse("text/plain"), qp_exp_date);
                RequestBody upload_claims = RequestBody.create(MediaType.parse("text/plain"), qp_claims);
                RequestBody rc = RequestBody.create(MediaType.parse("image/*"), rcDoc);
                MultipartBody.Part rcfile = MultipartBody.Part.createFormData("rc", rcDoc.getName(), rc);
                RequestBody previous_policy = RequestBody.create(MediaType.parse(upload_type.getSelectedItem().toString().equalsIgnoreCase("PDF") ? "application/pdf" : "image/*"), ppDOC);
                MultipartBody.Part previous_policy_file = MultipartBody.Part.createFormData("previous_policy", ppDOC.getName(), previous_policy);
                // Stays null when no other document was picked, and is passed to addPolicy as
                // null.
                MultipartBody.Part other_doc=null;
                if (od_document != null) {
                    RequestBody other_document = RequestBody.create(MediaType.parse("image/*"), od_document);
                    other_doc = MultipartBody.Part.createFormData("other_doc", od_document.getName(), other_document);
                }

                // All text parts share one type, so a swapped argument still compiles; the order
                // must match addPolicy's parameter order.
                Call<AddPolicyResponse> serviceCall = myInterface.addPolicy(upload_source_type, upload_source_code, upload_source_name, upload_payment_detials, upload_payment_amount,
                        upload_required_ins_comp, upload_policy, upload_ncb, upload_employee_name, upload_employee_code, upload_state, upload_customer_name,
                        upload_customer_mobile, upload_previous_insurer, upload_exp_date, upload_claims, rcfile, previous_policy_file,other_doc);


                serviceCall.enqueue(new Callback<AddPolicyResponse>() {
                    @Override
                    public void onResponse(Call<AddPolicyResponse> call, Response<AddPolicyResponse> response) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // The response can arrive after the fragment is detached, when getContext
                        // would give no context for the toast.
                        if (!isAdded()) {
                            return;
                        }
                        // A non-200 code or an empty body only closes the dialog; the user sees no
                        // message.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                AddPolicyResponse addPolicyResponse = response.body();
                                CommonUtils.showToast(getContext(), addPolicyResponse.getMessage());

                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<AddPolicyResponse> call, Throwable t) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // The error is logged even when the fragment is gone; the toast needs the
                        // isAdded check.
                        t.printStackTrace();
                        if (!isAdded()) {
                            return;
                        }
                        CommonUtils.showToast(getContext(), "Please Retry!");
                    }
                });
            } catch (Exception ex) {
                // Reached only if building the parts or the call throws; the network reply is
                // handled in the callbacks.
                ex.printStackTrace();
                Log.i("ERRORRRRR", String.valueOf(ex.getMessage()));
            }

        } else {
            // Nothing is sent and the form keeps its values, so the user can submit again.
            CommonUtils.showToast(getContext(), "No Internet Connection!");
        }
    }

    /**
     * Order matters: upload_type must be bound before callWebserviceforState sets its adapter, and
     * qp_claims before the listener at the end is attached.
     */
    private void initView(View view) {
        qp_spinner_state = view.findViewById(R.id.qp_spinner_state);
        qp_cust_name = view.findViewById(R.id.qp_cust_name);
        qp_customer_mobile = view.findViewById(R.id.qp_customer_mobile);
        qp_previous_insurer = view.findViewById(R.id.qp_previous_insurer);
        qp_exp_date = view.findViewById(R.id.qp_exp_date);
        qp_claims = view.findViewById(R.id.qp_claims);
        rc = view.findViewById(R.id.rc);
        pp = view.findViewById(R.id.pp);
        submit=view.findViewById(R.id.submit);
        upload_type = view.findViewById(R.id.upload_type);
        submit.setOnClickListener(this);
        // The date picker opens each time the field gains focus and starts at today's date.
        qp_exp_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog mDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                            {
                                String month_tobe_selected, day_tobe_selected;
                                // selectedmonth counts from 0, so indices 0 to 8 (months 1 to 9)
                                // get a leading zero; for example, index 2 becomes "03" and index
                                // 10 becomes "11".
                                if (selectedmonth < 9) {
                                    month_tobe_selected = "0" + (selectedmonth + 1);
                                } else {
                                    month_tobe_selected = "" + (selectedmonth + 1);
                                }

                                // Days come from 1, so for example 7 becomes "07" and 15 stays
                                // "15".
                                if (selectedday < 10) {
                                    day_tobe_selected = "0" + (selectedday);
                                } else {
                                    day_tobe_selected = "" + (selectedday);
                                }

                                whntomeet = selectedyear + "-" + month_tobe_selected + "-" + day_tobe_selected;
                                // Writing the text is what submit checks; an empty field stops
                                // submit at EXISTING POLICY EXP DATE.
                                qp_exp_date.setText(whntomeet);
                            }
                        }
                    }, mYear, mMonth, mDay);
                    mDatePicker.show();


                }

            }
        });

        rc.setOnClickListener(this);
        pp.setOnClickListener(this);
        // Both loads are asynchronous. Retrofit delivers their callbacks on the main thread after
        // initView returns, so the claims listener below is already attached when the claims
        // adapter is set.
        callWebserviceforState();
        callWebserviceforPreviousInsurer();
        DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
        databaseHandler.getReadableDatabase();
        // Takes the executive's identity from the record with id 1 in the local database.
        user = databaseHandler.getUser(1);
        exe_code = user.getEmployeeId();
        exe_name = user.getFullName();
        qp_source_type = view.findViewById(R.id.qp_source_type);
        qp_source_type.setOnClickListener(this);
        qp_source_code = view.findViewById(R.id.qp_source_code);
        qp_source_code.setOnClickListener(this);
        qp_source_name = view.findViewById(R.id.qp_source_name);
        qp_source_name.setOnClickListener(this);
        qp_payment_detials = view.findViewById(R.id.qp_payment_detials);
        qp_payment_detials.setOnClickListener(this);
        qp_payment_amount = view.findViewById(R.id.qp_payment_amount);
        qp_payment_amount.setOnClickListener(this);
        qp_required_ins_comp = view.findViewById(R.id.qp_required_ins_comp);
        qp_policy_type = view.findViewById(R.id.qp_policy_type);
        qp_policy_type.setOnClickListener(this);
        qp_ncb = view.findViewById(R.id.qp_ncb);
        // NCB starts disabled and is enabled only while claims is "NO".
        qp_ncb.setEnabled(false);
        od=view.findViewById(R.id.od);
        od.setOnClickListener(this);
        // Selecting "NO" enables NCB. Any other value, including the first item "YES", resets NCB
        // to index 0 ("0%") and disables it, so "0%" is sent unless claims is "NO".
        qp_claims.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(qp_claims.getSelectedItem().toString().equals("NO")){
                    qp_ncb.setEnabled(true);
                }
                else {
                    qp_ncb.setSelection(0);
                    qp_ncb.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        // The RC and other-document buttons always open an image picker; the previous-policy
        // button depends on the upload type.
        switch (view.getId()) {

            case R.id.rc:
                Intent intent_rc = new Intent();
                intent_rc.setType("image/*");
                intent_rc.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent_rc, "Select RC Document"), PICK_RC);
                break;
            case R.id.od:
                Intent intent_od = new Intent();
                intent_od.setType("image/*");
                intent_od.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent_od, "Select Other Document"), PICK_OTHER_DOCUMENT);
                break;



            case R.id.pp:
                Intent intent_pp = new Intent();
// "Image" opens an image picker with ACTION_PICK and "PDF" a PDF chooser with ACTION_GET_CONTENT.
// Both use PICK_PREVIOUS_POLICY, so either result fills ppDOC.
if(upload_type.getSelectedItem().toString().equalsIgnoreCase("Image")) {
    intent_pp.setType("image/*");
    intent_pp.setAction(Intent.ACTION_PICK);
    startActivityForResult(Intent.createChooser(intent_pp, "Select Previous Policy Document"), PICK_PREVIOUS_POLICY);
}
else if(upload_type.getSelectedItem().toString().equalsIgnoreCase("PDF")){
    intent_pp.setType("application/pdf");
    intent_pp.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(Intent.createChooser(intent_pp, "Select Previous Policy Document"), PICK_PREVIOUS_POLICY);
}
else {
    // The placeholder is still selected, so no picker opens.
    CommonUtils.showToast(getContext(),"Please Select Upload Type");
}
                break;
            case R.id.submit:
                submit();
        }


    }

    /**
     * Checks the fields in form order and stops at the first empty one, showing a toast with that
     * field's name. The spinners are only checked for a loaded list.
     */
    private void submit() {
        String qp_cust_name_s,qp_customer_mobile_s,qp_exp_date_s,qp_spinner_state_s,previous_insurer_s,
                qp_claims_s,qp_source_type_s,qp_source_code_s,qp_source_name_s,
                qp_payment_detials_s,qp_payment_amount_s,qp_required_ins_comp_s,qp_policy_type_s,qp_ncb_s;
        //CUSTOMER NAME
        qp_cust_name_s = qp_cust_name.getText().toString().trim();
        if (TextUtils.isEmpty(qp_cust_name_s)) {
            Toast.makeText(getContext(), "CUSTOMER NAME", Toast.LENGTH_SHORT).show();
            return;
        }
        // CUSTOMER MOBILE
        qp_customer_mobile_s = qp_customer_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(qp_customer_mobile_s)) {
            Toast.makeText(getContext(), "MOBILE NUMBER", Toast.LENGTH_SHORT).show();
            return;
        }
        //Exsisting Policy Exp Date
        qp_exp_date_s=qp_exp_date.getText().toString().trim();
        if (TextUtils.isEmpty(qp_exp_date_s)) {
            Toast.makeText(getContext(), "EXISTING POLICY EXP DATE", Toast.LENGTH_SHORT).show();
            return;
        }
   // State (the state and claims lists load together)
        if (qp_spinner_state.getSelectedItem() == null) {
            Toast.makeText(getContext(), "STATE", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only reached once the state spinner has an item.
        qp_spinner_state_s=qp_spinner_state.getSelectedItem().toString();
        //Previous Insurance Company (the insurer and NCB lists load together)
        if (qp_previous_insurer.getSelectedItem() == null) {
            Toast.makeText(getContext(), "PREVIOUS INSURANCE COMPANY", Toast.LENGTH_SHORT).show();
            return;
        }
        previous_insurer_s=qp_previous_insurer.getSelectedItem().toString();
        //Claims
        qp_claims_s=qp_claims.getSelectedItem().toString();
//RC AND PREVIOUS POLICY DOCUMENT
if(rcDoc==null || ppDOC==null){
    CommonUtils.showToast(getContext(),"UPLOAD FILES FIRST");
    return;
}
// SOURCE TYPE
        qp_source_type_s=qp_source_type.getText().toString().trim();
        if (TextUtils.isEmpty(qp_source_type_s)) {
            Toast.makeText(getContext(), "SOURCE TYPE", Toast.LENGTH_SHORT).show();
            return;
        }
// SOURCE CODE
        qp_source_code_s=qp_source_code.getText().toString().trim();
        if (TextUtils.isEmpty(qp_source_code_s)) {
            Toast.makeText(getContext(), "SOURCE CODE", Toast.LENGTH_SHORT).show();
            return;
        }
        //SOURCE NAME
        qp_source_name_s=qp_source_name.getText().toString().trim();
        if (TextUtils.isEmpty(qp_source_name_s)) {
            Toast.makeText(getContext(), "SOURCE NAME", Toast.LENGTH_SHORT).show();
            return;
        }
        // PAYMENT DETAILS
        qp_payment_detials_s=qp_payment_detials.getText().toString().trim();
        if (TextUtils.isEmpty(qp_payment_detials_s)) {
            Toast.makeText(getContext(), "PAYMENT DETAILS", Toast.LENGTH_SHORT).show();
            return;
        }
        //PAYMENT AMOUNT
        qp_payment_amount_s=qp_payment_amount.getText().toString().trim();
        if (TextUtils.isEmpty(qp_payment_amount_s)) {
            Toast.makeText(getContext(), "PAYMENT AMOUNT", Toast.LENGTH_SHORT).show();
            return;
        }

        //qp_policy_type
        qp_policy_type_s=qp_policy_type.getText().toString().trim();
        if (TextUtils.isEmpty(qp_policy_type_s)) {
            Toast.makeText(getContext(), "Policy Type", Toast.LENGTH_SHORT).show();
            return;
        }
        //REQUIRED INSURANCE COMPANY
        qp_required_ins_comp_s=qp_required_ins_comp.getSelectedItem().toString();
        //NCB
        qp_ncb_s=qp_ncb.getSelectedItem().toString();


        // odDoc may still be null here; callWebserviceforaddPolicy then omits building the
        // other-document part.
        callWebserviceforaddPolicy(qp_source_type_s,qp_source_code_s,qp_source_name_s,qp_payment_detials_s,qp_payment_amount_s,
        qp_required_ins_comp_s,qp_policy_type_s,qp_ncb_s,exe_name,exe_code,qp_spinner_state_s,qp_cust_name_s,qp_customer_mobile_s,
                previous_insurer_s,qp_exp_date_s,qp_claims_s,rcDoc,ppDOC,odDoc);




    }
}
