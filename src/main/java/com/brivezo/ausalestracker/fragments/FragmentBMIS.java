/*
 * Collects one BMIS sales entry from the executive and uploads it as a multipart request with a
 * required policy document and up to two optional image files. When the view is built, the
 * fragment wires its buttons, reads stored user record 1 for the executive code and name, fills
 * the payment-mode and upload-type spinners from fixed lists, and fetches the state list from the
 * server. The three document buttons open system pickers. Their results arrive in
 * onActivityResult, which turns each returned URI into a File kept in a field. Submit checks the
 * fields in a fixed order and passes everything to callWebserviceforaddBMIS, which builds the
 * parts and enqueues the request.
 */
package com.brivezo.ausalestracker.fragments;

import android.app.Activity;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.Interface.MyInterface;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.ResponseModel.AddBMISResponse;
import com.brivezo.ausalestracker.ResponseModel.GetStateResponse;
import com.brivezo.ausalestracker.ResponseModel.User;
import com.brivezo.ausalestracker.controller.AppController;
import com.brivezo.ausalestracker.controller.CommonUtils;
import com.brivezo.ausalestracker.controller.FilePath;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener, so a single onClick switch on the view id handles all
 * four buttons.
 */
public class FragmentBMIS extends Fragment implements View.OnClickListener {
    private Spinner spinner_state,payment_mode,upload_type;
    private ArrayList<String> state_list,pay_mode_list,upload_type_list;
    private EditText cust_name,policy_number,source_code,source_name,exe_remarks;
    private EditText total_premium,upfront,source_type,payment_received;
    private Button policy_doc,deposite_slip,other,submit;
    private User user;
    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult. They
     * must stay distinct, or a picked file would be stored in the wrong field.
     */
    private int PICK_POLICY_DOC=1,PICK_DEPOSIT_SLIP=2,PICK_OTHER=3;
    /**
     * Files chosen by the user. Each starts null and keeps its last successful pick. Submit
     * requires policyDoc; depositSlip and otherDoc may stay null.
     */
    private File policyDoc,depositSlip,otherDoc;
    /**
     * Filled once in initView from stored user record 1 and sent with every submission.
     */
    private String exe_code,exe_name;

    public FragmentBMIS() {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_bmis,container,false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        spinner_state=view.findViewById(R.id.spinner_state);
        upload_type=view.findViewById(R.id.upload_type);
        cust_name=view.findViewById(R.id.cust_name);
        policy_number=view.findViewById(R.id.policy_number);
        source_code=view.findViewById(R.id.source_code);
        source_name=view.findViewById(R.id.source_name);
        exe_remarks=view.findViewById(R.id.exe_remarks);
        total_premium=view.findViewById(R.id.total_premium);
        upfront=view.findViewById(R.id.upfront);
        source_type=view.findViewById(R.id.source_type);
        payment_received=view.findViewById(R.id.payment_received);
        payment_mode=view.findViewById(R.id.payment_mode);
        policy_doc=view.findViewById(R.id.policy_doc);
        deposite_slip=view.findViewById(R.id.deposite_slip);
        other=view.findViewById(R.id.other);
        submit=view.findViewById(R.id.submit);

        policy_doc.setOnClickListener(this);
        deposite_slip.setOnClickListener(this);
        other.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Reads user id 1 from the local database and calls its getters directly, so a stored user
        // row is expected before this screen opens.
        DatabaseHandler db = new DatabaseHandler(getContext());
        db.getReadableDatabase();
        user= db.getUser(1);
        exe_code=user.getEmployeeId();
        exe_name=user.getFullName();

        // Despite its name, this call also fills the two local spinners before it starts the state
        // request.
        callWebserviceforState();
    }

    private void callWebserviceforState() {
        // A spinner with items starts on its first entry, so the payment mode always has a
        // non-empty selection when submit reads it.
        pay_mode_list=new ArrayList<>();
        pay_mode_list.add("CASH DEPOSITED IN BANK");
        pay_mode_list.add("CASH DEPOSITED TO INSURER");
        pay_mode_list.add("CREDIT APPROVAL");
        pay_mode_list.add("CUSTOMER CHEQUE");
        pay_mode_list.add("DD(DEMAND DRAFT)");
        pay_mode_list.add("DD(DEMAND DRAFT) TO INSURER");
        pay_mode_list.add("DEDUCTION");
        pay_mode_list.add("NEFT DONE IN BANK");
        pay_mode_list.add("NEFT DONE TO INSURER");
        pay_mode_list.add("ONLINE PAYMENT");

        // The first entry is a prompt. onClick opens the policy picker only for "PDF" or "Image",
        // and the submission reads the same choice to set the policy file's media type.
        upload_type_list=new ArrayList<>();
        upload_type_list.add("SELECT UPLOAD TYPE");
        upload_type_list.add("PDF");
        upload_type_list.add("Image");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, pay_mode_list);
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, upload_type_list);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        upload_type.setAdapter(dataAdapter2);
        payment_mode.setAdapter(dataAdapter1);


        // The indeterminate dialog covers the form until one of the two callbacks dismisses it.
        try {
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "",
                    "Initializing Form Please Wait...", true);

            // Uses the getRequestQueue client, while the submission uses getRequestQueueforsbmis.
            MyInterface mInterface = AppController.getInstance().getRequestQueue().create(MyInterface.class);
            // The endpoint address is passed to getStates as an argument.
            Call<GetStateResponse> call = mInterface.getStates("http://api.example/SalesBMIS/getStates.php");
            call.enqueue(new Callback<GetStateResponse>() {
                @Override
                public void onResponse(Call<GetStateResponse> call, Response<GetStateResponse> response) {
                    // The dialog is dismissed before the isAdded check, so it closes even if the
                    // user has already left the screen.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A screen left before the answer has no context for the adapter.
                    if (!isAdded()) {
                        return;
                    }
                    // The state spinner is filled only by a 200 response with a body. Any other
                    // outcome leaves it empty, and submit then stops at its STATE check.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            GetStateResponse getStateResponse=response.body();

                            // A fresh list replaces any earlier one. For example, a reply with two
                            // states gives two entries, and the first is selected.
                            state_list=new ArrayList<>();
                            for(int i=0;i<getStateResponse.getStates().size();i++){
                                state_list.add(getStateResponse.getStates().get(i));
                            }
                            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getContext(),
                                    android.R.layout.simple_spinner_item, state_list);
                            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_state.setAdapter(dataAdapter1);
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetStateResponse> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // The failure is only logged. The state spinner stays empty, so submit cannot
                    // get past the state check.
                    t.printStackTrace();
                }
            });

        } catch (Exception e) {
            Log.i("catch", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.policy_doc:
                Intent intentPolicy= new Intent();
                // getSelectedItem is not null here because the upload-type list is never empty.
                if(upload_type.getSelectedItem().toString().equalsIgnoreCase("Image")) {
                    intentPolicy.setType("image/*");
                    // Images are chosen with ACTION_PICK and PDFs with ACTION_GET_CONTENT. Both
                    // are wrapped in a chooser.
                    intentPolicy.setAction(Intent.ACTION_PICK);
                }else{
                    if(upload_type.getSelectedItem().toString().equalsIgnoreCase("PDF")) {
                        intentPolicy.setType("application/pdf");
                        intentPolicy.setAction(Intent.ACTION_GET_CONTENT);
                    }else{
                        CommonUtils.showToast(getContext(),"Please Select Upload Type");
                        // This break leaves the switch, so no picker is started while the prompt
                        // entry is selected.
                        break;
                    }
                }
                startActivityForResult(Intent.createChooser(intentPolicy, "Select Policy Document"), PICK_POLICY_DOC);
                break;

            case R.id.deposite_slip:
                Intent intentDeposite = new Intent();
                // The deposit slip and other document are always picked as images, whatever the
                // upload-type spinner shows.
                intentDeposite.setType("image/*");
                intentDeposite.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intentDeposite, "Select Deposit Slip"), PICK_DEPOSIT_SLIP);
                break;

            case R.id.other:
                Intent intentOther= new Intent();
                intentOther.setType("image/*");
                intentOther.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intentOther, "Select Other Document"), PICK_OTHER);
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes differ, so at most one of these independent blocks acts on a
        // given result.
        if (requestCode == PICK_POLICY_DOC) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    // If the path cannot be resolved, the exception is caught and logged, the
                    // user is asked to retry, and the previous File for that slot is kept.
                    String selectedImagePath = FilePath.getPath(getActivity(), uri);
                    policyDoc = new File(selectedImagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            } else {
                CommonUtils.showToast(getContext(), "Please Retry!");
            }
        }
        // Same handling as the policy document, storing into depositSlip.
        if (requestCode == PICK_DEPOSIT_SLIP) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    String selectedImagePath = FilePath.getPath(getActivity(), uri);
                    depositSlip = new File(selectedImagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "Please Retry!");
                }
            } else {
                CommonUtils.showToast(getContext(), "Please Retry!");
            }
        }
        // Same handling again, storing into otherDoc.
        if (requestCode == PICK_OTHER) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    String selectedImagePath = FilePath.getPath(getActivity(), uri);
                    otherDoc= new File(selectedImagePath);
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
     * Checks each field in order and stops at the first one that is empty after trimming. Its
     * label is shown as a toast. Input made only of spaces counts as empty, and the values sent
     * carry no surrounding spaces.
     */
    private void submit(){
        String i_cust_name=cust_name.getText().toString().trim();
        if(TextUtils.isEmpty(i_cust_name)){
            Toast.makeText(getContext(),"CUSTOMER NAME",Toast.LENGTH_SHORT).show();
            return;
        }
        String i_policy_number=policy_number.getText().toString().trim();
        if(TextUtils.isEmpty(i_policy_number)){
            Toast.makeText(getContext(),"POLICY NUMBER",Toast.LENGTH_SHORT).show();
            return;
        }
        String i_source_type=source_type.getText().toString().trim();
        if(TextUtils.isEmpty(i_source_type)){
            Toast.makeText(getContext(),"SOURCE TYPE",Toast.LENGTH_SHORT).show();
            return;
        }
        String i_source_code=source_code.getText().toString().trim();
        if(TextUtils.isEmpty(i_source_code)){
            Toast.makeText(getContext(),"SOURCE CODE",Toast.LENGTH_SHORT).show();
            return;
        }
        String i_source_name=source_name.getText().toString().trim();
        if(TextUtils.isEmpty(i_source_name)){
            Toast.makeText(getContext(),"SOURCE NAME",Toast.LENGTH_SHORT).show();
            return;
        }
        String i_remarks=exe_remarks.getText().toString().trim();
        if(TextUtils.isEmpty(i_remarks)){
            Toast.makeText(getContext(),"REMARKS",Toast.LENGTH_SHORT).show();
            return;
        }
        String i_total_premium=total_premium.getText().toString().trim();
        if(TextUtils.isEmpty(i_total_premium)){
            Toast.makeText(getContext(),"TOTAL PREMIUM",Toast.LENGTH_SHORT).show();
            return;
        }
        String i_upfront=upfront.getText().toString().trim();
        if(TextUtils.isEmpty(i_upfront)){
            Toast.makeText(getContext(),"UPFRONT",Toast.LENGTH_SHORT).show();
            return;
        }
        String i_payment_recieved=payment_received.getText().toString().trim();
        if(TextUtils.isEmpty(i_payment_recieved)){
            Toast.makeText(getContext(),"PAYMENT RECEIVED",Toast.LENGTH_SHORT).show();
            return;
        }
        // Always has a value, because the payment-mode spinner is filled from a fixed, non-empty
        // list.
        String i_payment_mode=payment_mode.getSelectedItem().toString().trim();
        if(TextUtils.isEmpty(i_payment_mode)){
            Toast.makeText(getContext(),"PAYMENT MODE",Toast.LENGTH_SHORT).show();
            return;
        }
        // The policy document is the only required file. Both other files are optional.
        if(policyDoc==null){
            Toast.makeText(getContext(),"Select Policy Document",Toast.LENGTH_SHORT).show();
            return;
        }
        // The state list comes from the server; until it has loaded nothing is selected.
        if(spinner_state.getSelectedItem()==null){
            Toast.makeText(getContext(),"STATE",Toast.LENGTH_SHORT).show();
            return;
        }
        // exe_code and exe_name come from the fields filled in initView, not from the form.
        callWebserviceforaddBMIS(spinner_state.getSelectedItem().toString(),i_cust_name,i_policy_number,i_total_premium,i_upfront,i_payment_mode,
                i_payment_recieved,i_source_type,i_source_code,i_source_name,exe_code,exe_name,i_remarks,policyDoc,depositSlip,otherDoc);

    }

    /**
     * Builds a text/plain part for each form value and a file part for each chosen document, then
     * makes one of four addBMIS calls depending on which optional files exist. Inside this method,
     * other is the File parameter, which hides the Button field of the same name.
     */
    private void callWebserviceforaddBMIS(String state, String i_cust_name, String i_policy_number,
                                          String i_total_premium, String i_upfront, String i_payment_mode,
                                          String i_payment_recieved, String i_source_type,
                                          String i_source_code, String i_source_name,
                                          String exe_code, String exe_name,
                                          String i_remarks,File policyDoc,File depositSlip,File other) {

        // Without a network connection only a toast is shown, and nothing is sent.
        if (CommonUtils.isNetworkAvailable(getContext())) {
            final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "",
                    "ADDING BMIS Please Wait...", true);
            MyInterface mInterface = AppController.getInstance().getRequestQueueforsbmis().create(MyInterface.class);
            Call<AddBMISResponse> call=null;
            try{
                // These bodies are passed to addBMIS by position in this order: state, customer
                // name, policy number, total premium, upfront, payment mode, payment received,
                // source type, source code, source name, executive code, executive name, remarks.
                RequestBody requestFile1 = RequestBody.create(MediaType.parse("text/plain"), state);
                RequestBody requestFile2 = RequestBody.create(MediaType.parse("text/plain"), i_cust_name);
                RequestBody requestFile3 = RequestBody.create(MediaType.parse("text/plain"), i_policy_number);
                RequestBody requestFile4 = RequestBody.create(MediaType.parse("text/plain"), i_total_premium);
                RequestBody requestFile5 = RequestBody.create(MediaType.parse("text/plain"), i_upfront);
                RequestBody requestFile6 = RequestBody.create(MediaType.parse("text/plain"), i_payment_mode);
                RequestBody requestFile7 = RequestBody.create(MediaType.parse("text/plain"), i_payment_recieved);
                RequestBody requestFile8 = RequestBody.create(MediaType.parse("text/plain"), i_source_type);
                RequestBody requestFile9 = RequestBody.create(MediaType.parse("text/plain"), i_source_code);
                RequestBody requestFile10 = RequestBody.create(MediaType.parse("text/plain"), i_source_name);
                RequestBody requestFile11 = RequestBody.create(MediaType.parse("text/plain"), exe_code);
                RequestBody requestFile12 = RequestBody.create(MediaType.parse("text/plain"), exe_name);
                RequestBody requestFile13 = RequestBody.create(MediaType.parse("text/plain"), i_remarks);
                // The media type is read from the upload-type spinner at submit time. If the
                // selection changes after picking, the declared type changes with it.
                RequestBody requestFile14 = RequestBody.create(MediaType.parse(upload_type.getSelectedItem().toString().equalsIgnoreCase("PDF") ? "application/pdf" : "image/*"), policyDoc);
                // Sent under the form name "policy_document" with the file's own name.
                MultipartBody.Part partPolicy = MultipartBody.Part.createFormData("policy_document", policyDoc.getName(), requestFile14);
                // Covers the four combinations of the optional files: both, deposit slip only,
                // other only, or neither. Each missing part is passed as null.
                if(depositSlip!=null && other!=null){
                    RequestBody req_deposit = RequestBody.create(MediaType.parse("image/*"), depositSlip);
                    MultipartBody.Part partDeposit = MultipartBody.Part.createFormData("deposit_slip", depositSlip.getName(), req_deposit);
                    RequestBody req_other = RequestBody.create(MediaType.parse("image/*"), other);
                    MultipartBody.Part partOther = MultipartBody.Part.createFormData("other", other.getName(), req_other);

                    call = mInterface.addBMIS(requestFile1, requestFile2, requestFile3, requestFile4,
                            requestFile5, requestFile6, requestFile7, requestFile8, requestFile9,requestFile10,
                            requestFile11, requestFile12, requestFile13,partPolicy,partDeposit,partOther);

                }else{

                    if (depositSlip != null) {
                        RequestBody req_deposit = RequestBody.create(MediaType.parse("image/*"), depositSlip);
                        MultipartBody.Part partDeposit = MultipartBody.Part.createFormData("deposit_slip", depositSlip.getName(), req_deposit);
                        call = mInterface.addBMIS(requestFile1, requestFile2, requestFile3, requestFile4,
                                requestFile5, requestFile6, requestFile7, requestFile8, requestFile9,requestFile10,
                                requestFile11, requestFile12, requestFile13,partPolicy,partDeposit,null);

                    } else if (other != null) {
                        RequestBody req_other = RequestBody.create(MediaType.parse("image/*"), other);
                        MultipartBody.Part partOther = MultipartBody.Part.createFormData("other", other.getName(), req_other);
                        call = mInterface.addBMIS(requestFile1, requestFile2, requestFile3, requestFile4,
                                requestFile5, requestFile6, requestFile7, requestFile8, requestFile9,requestFile10,
                                requestFile11, requestFile12, requestFile13,partPolicy,null,partOther);

                    }else {
                        call = mInterface.addBMIS(requestFile1, requestFile2, requestFile3, requestFile4,
                                requestFile5, requestFile6, requestFile7, requestFile8, requestFile9,requestFile10,
                                requestFile11, requestFile12, requestFile13,partPolicy,null,null);
                    }
                }

                // Callbacks run later, after the submit flow has returned.
                call.enqueue(new Callback<AddBMISResponse>() {
                    @Override
                    public void onResponse(Call<AddBMISResponse> call, Response<AddBMISResponse> response) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        if (!isAdded()) {
                            return;
                        }
                        // On a 200 reply with a body, the server's message is shown as is, whether
                        // it reports success or not.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                AddBMISResponse bmisResponse=response.body();
                                CommonUtils.showToast(getContext(),bmisResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddBMISResponse> call, Throwable t) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // The error is logged before the isAdded check, so it is recorded even
                        // after the user has left the screen.
                        t.printStackTrace();
                        if (!isAdded()) {
                            return;
                        }
                        CommonUtils.showToast(getContext(), "Please Retry!");
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                Log.d("ERRORRRRR",String.valueOf(e.getMessage()));
            }
        } else {
            CommonUtils.showToast(getContext(), "No Internet Connection!");
        }
    }
}
