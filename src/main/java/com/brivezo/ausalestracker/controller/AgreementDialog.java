/*
 * Builds a dialog without a title from dialog_agreement, as wide as the screen and as tall as its
 * content. The agreement_close view dismisses it.
 */
package com.brivezo.ausalestracker.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brivezo.ausalestracker.R;

/**
 * Shows the POS terms and conditions that the form's checkbox accepts; its button closes it.
 */
public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        // Without this the dialog keeps the platform's default width rather than filling the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.agreement_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
