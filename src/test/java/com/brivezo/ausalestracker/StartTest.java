/*
 * Starts LoginActivity under Robolectric, prints a text outline of the views that are shown, and
 * draws the window into target/screenshots/login.png. It then checks that the six login controls
 * are each visible and shown.
 */
package com.brivezo.ausalestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: LoginActivity on the login screen. Run alone, it is the README's start command: it
 * prints what the screen shows and saves target/screenshots/login.png.
 */
public class StartTest extends AppTest {

    @Test
    public void loginActivityStartsOnTheLoginScreen() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println("The screen shows:\n" + screen);

        View root = activity.getWindow().getDecorView();
        // The decor view has been laid out by setup(), so its size gives the bitmap's width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/login.png");
        // mkdirs creates the screenshots folder when it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        for (int id : new int[]{R.id.emp_id, R.id.emp_pass, R.id.uid_type, R.id.login_btn, R.id.forgot_pass, R.id.manager_login}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            // isShown also requires every parent to be visible, which a check of the view's own
            // visibility does not.
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    /**
     * Walks the views depth first and stops at any view not shown, so its children are skipped
     * too. A TextView, including a Button or an EditText, prints its text, or its hint in brackets
     * when the text is empty. A Spinner prints its selected item, and any other view is printed
     * only if it has a content description.
     */
    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(view.getClass().getSimpleName()).append(": ")
                    .append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        } else if (view instanceof Spinner) {
            out.append("Spinner: ").append(((Spinner) view).getSelectedItem()).append('\n');
        } else if (view.getContentDescription() != null) {
            out.append(view.getClass().getSimpleName()).append(": ").append(view.getContentDescription()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
