/*
 * Opens SmsActivity with a chosen source extra, presses send, and reads back the started intent or
 * the latest toast. Robolectric records started activities, so the chat intent's URI and package
 * can be checked with no app installed. Turning on checkActivities afterwards makes the same start
 * fail, which exercises the not-found toast.
 */
package com.pelvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsActivityTest {
    private static SmsActivity open(String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsActivity.class).putExtra("source", source);
        return Robolectric.buildActivity(SmsActivity.class, intent).setup().get();
    }

    @Test
    public void sendOpensTheChatLinkInTheAppThatTheSourceNames() {
        SmsActivity sms = open("Business");
        assertEquals("Business", ((TextView) sms.findViewById(R.id.tvSmsSource)).getText().toString());
        Spinner codes = sms.findViewById(R.id.spinnerCountryCode);
        // Selects +44 by value rather than by index, so reordering COUNTRY_CODES does not break
        // the test.
        for (int i = 0; i < codes.getCount(); i++) {
            if ("+44".equals(codes.getItemAtPosition(i))) {
                codes.setSelection(i);
            }
        }
        ((EditText) sms.findViewById(R.id.etPhoneNumber)).setText("7700 900-123");
        ((EditText) sms.findViewById(R.id.etMessage)).setText("Hi & bye");
        sms.findViewById(R.id.btnSend).performClick();

        Intent chat = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // "+44" and "7700 900-123" lose their non-digits to give 447700900123, and "Hi & bye" is
        // form-encoded to Hi+%26+bye.
        assertEquals("https://wa.me/447700900123?text=Hi+%26+bye", chat.getDataString());
        assertEquals("com.whatsapp.w4b", chat.getPackage());
    }

    @Test
    public void anEmptyNumberOpensNothingAndAMissingAppIsSaidNotFound() {
        SmsActivity sms = open("WhatsApp");
        // Nothing has been typed, so the trimmed number is empty and no intent starts.
        sms.findViewById(R.id.btnSend).performClick();
        assertEquals("Enter a phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sms).getNextStartedActivity());

        ((EditText) sms.findViewById(R.id.etPhoneNumber)).setText("5550100");
        sms.findViewById(R.id.btnSend).performClick();
        // The number takes the default spinner entry, +1, giving 15550100. Only the package is
        // checked, and "WhatsApp" selects the regular app.
        assertEquals("com.whatsapp", shadowOf(sms).getNextStartedActivity().getPackage());

        // From here the same click throws ActivityNotFoundException inside startActivity, which
        // the activity catches.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        sms.findViewById(R.id.btnSend).performClick();
        assertEquals("WhatsApp not found", ShadowToast.getTextOfLatestToast());
    }
}
