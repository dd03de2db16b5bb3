// Stand-in for the camera QR scanner: the "scanned" text comes from the intent extra "result", the setting "result" in preferences "zxing_scanner", or what the user types.
package com.zxing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.utils.StringChecker;
import com.valvinia.eapp.R;

/**
 * Scans a badge code and returns RESULT_OK with the scanned text in the extra "result" (Badge
 * reads it for scan-to-connect). Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "zxing_scanner";
    public static final String RESULT = "result";

    private EditText codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String scanned = getIntent().getStringExtra(RESULT);
        if (StringChecker.isBlank(scanned)) {
            scanned = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(RESULT, null);
        }
        // A code in view is read at once, as the camera would.
        if (StringChecker.isNotBlank(scanned)) {
            returnResult(scanned);
            return;
        }

        setContentView(R.layout.capture_screen);
        codeText = findViewById(R.id.capture_code);
        Button done = findViewById(R.id.capture_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeText.getText().toString().trim();
                if (StringChecker.isBlank(code)) {
                    codeText.setError("Enter the code");
                    return;
                }
                returnResult(code);
            }
        });
    }

    private void returnResult(String scanned) {
        Intent data = new Intent();
        data.putExtra(RESULT, scanned);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
