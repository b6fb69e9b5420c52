/*
 * A support screen with two buttons: one places a direct call to a fixed number, and the other
 * opens an email draft to a support address with a preset subject and body.
 */
package com.brivezo.ausalestracker.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivezo.ausalestracker.R;

public class FragmentSuport extends Fragment implements View.OnClickListener {
    private Button call_us,suggstions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view=inflater.inflate(R.layout.fragment_suport, container, false);
    initView(view);
    return  view;
    }

    private void initView(View view) {
        call_us=view.findViewById(R.id.call_us);
        suggstions=view.findViewById(R.id.suggstions);
        call_us.setOnClickListener(this);
        suggstions.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_us:
                // ACTION_CALL dials straight away without a dialer confirmation, which is why it
                // needs the CALL_PHONE permission.
                Intent i = new Intent(Intent.ACTION_CALL);
                i.setData(Uri.parse("tel:5550100000"));
                // Without the permission the tap asks for it; once granted, the next tap calls.
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Uses the fragment's requestPermissions, so the permission result goes to
                    // this fragment rather than only to its activity.
                    requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                getContext().startActivity(i);
                break;

            case R.id.suggstions:
                // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@mail.example", null));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestions");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "MY Suggestion are: ");
                // A chooser is shown each time, even if the user has set a default email app.
                startActivity(Intent.createChooser(sendIntent, "Send email..."));


                break;
        }
    }
}
