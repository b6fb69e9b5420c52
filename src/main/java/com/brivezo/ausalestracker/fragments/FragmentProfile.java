/*
 * Shows the profile of the stored user. initView reads local user record 1 once and copies its
 * fields into six text views, adding a label in front of the email, employee id, office region and
 * mobile number.
 */
package com.brivezo.ausalestracker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.ResponseModel.User;

public class FragmentProfile extends Fragment {
    private TextView user_name,emp_id,gender,office_region,email_id,mobile_no;
    DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_profile,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        db=new DatabaseHandler(getContext());
        db.getReadableDatabase();
        
        user_name=view.findViewById(R.id.user_name);
        emp_id=view.findViewById(R.id.emp_id);
        gender=view.findViewById(R.id.gender);
        office_region=view.findViewById(R.id.office_region);
        email_id=view.findViewById(R.id.email_id);
        mobile_no=view.findViewById(R.id.mobile_no);

        // Uses the same record 1 as the other fragments. The database can be closed right after
        // reading it because the values are already in the User object.
        User user=db.getUser(1);
        db.close();
        user_name.setText(user.getFullName());
        email_id.setText("EMAIL ID: "+user.getEmailId());
        emp_id.setText("EMP ID: "+user.getEmployeeId());
        gender.setText(user.getGender());
        office_region.setText("OFFICE REGION: "+user.getOfficeRegion());
        mobile_no.setText("MOBILE NO: "+user.getMobileNo());
    }
}
