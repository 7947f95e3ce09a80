/*
 * Builds a chat link from a country code picked in a spinner, a typed number and a typed message,
 * and hands it to one app as an ACTION_VIEW intent. All the work happens in the send button's
 * click listener, which onCreate sets up. The source extra is read once: it is shown in the header
 * and captured by the listener to choose the app.
 */
package com.pelvavex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

/**
 * Opens a chat with a number that is not in the contacts. The "source" extra names the section
 * that started it: "Business" chats in WhatsApp Business, anything else in WhatsApp.
 */
public class SmsActivity extends AppCompatActivity {
    /**
     * The spinner lists these in this order, and entry 0, "+1", stays selected until the user
     * picks another.
     */
    private static final String[] COUNTRY_CODES = {"+1", "+44", "+49", "+55", "+62", "+91", "+92", "+234", "+880"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

        String source = getIntent().getStringExtra("source");
        TextView tvSmsSource = findViewById(R.id.tvSmsSource);
        tvSmsSource.setText(source);

        Spinner spinnerCountryCode = findViewById(R.id.spinnerCountryCode);
        spinnerCountryCode.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, COUNTRY_CODES));
        EditText etPhoneNumber = findViewById(R.id.etPhoneNumber);
        EditText etMessage = findViewById(R.id.etMessage);

        findViewById(R.id.btnSend).setOnClickListener(v -> {
            String number = etPhoneNumber.getText().toString().trim();
            if (number.isEmpty()) {
                Toast.makeText(this, "Enter a phone number", Toast.LENGTH_SHORT).show();
                return;
            }
            // Joins the code and the number, then strips every non-digit. For example, "+44" and
            // "7700 900-123" become 447700900123, the form the link carries.
            String digits = (spinnerCountryCode.getSelectedItem() + number).replaceAll("\\D", "");
            // Only the exact string "Business" picks the business app. A null or any other source
            // gives WhatsApp.
            boolean business = "Business".equals(source);
            try {
                // URLEncoder does form encoding, so spaces become + and & becomes %26. "Hi & bye"
                // therefore gives text=Hi+%26+bye.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + digits
                        + "?text=" + URLEncoder.encode(etMessage.getText().toString(), "UTF-8")));
                // With the package set, only that app may handle the link. If it is not installed,
                // startActivity throws ActivityNotFoundException, and the catch below turns that
                // into a toast.
                intent.setPackage(business ? "com.whatsapp.w4b" : "com.whatsapp");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, (business ? "WhatsApp Business" : "WhatsApp") + " not found", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
