package com.gartetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Objects;

/**
 * The start: does Unity's part, on a Robolectric device. Each call of -Dcalls ("name text;...")
 * goes to GarteTecApi's public static method of that name, as Unity's CallStatic does: the game's
 * Activity first where the method takes one, then the text. Prints the log, toasts and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CharSequence toast = null;
        AlertDialog dialog = null;
        // An empty property still yields one empty call, which prints "no such method: ".
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] parts = call.trim().split(" ", 2);
            System.out.println("> " + call.trim());
            Method method = null;
            // Where several static methods share a name, the last one getMethods returns is used;
            // that order is not fixed.
            for (Method m : GarteTecApi.class.getMethods()) {
                if (m.getName().equals(parts[0]) && Modifier.isStatic(m.getModifiers())) {
                    method = m;
                }
            }
            if (method == null) {
                System.out.println("no such method: " + parts[0]);
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Every parameter that is not an Activity gets the same text, or null when none
                // was given; a parameter of any other type makes invoke throw.
                args[i] = types[i] == Activity.class ? activity : parts.length > 1 ? parts[1] : null;
            }
            // A null receiver works only because the method was checked to be static.
            method.invoke(null, args);
            shadowOf(Looper.getMainLooper()).idle();

            // Printed only when the latest toast text changes, so the same text twice in a row
            // prints once.
            if (!Objects.equals(ShadowToast.getTextOfLatestToast(), toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("toast: " + toast);
            }
            // Compared by identity, so a new dialog is printed even with the same message.
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("dialog: " + shadowOf(dialog).getMessage()
                        + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                        + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            }
        }
        // The calls' own threads: the 2-second show windows and the stats upload.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
