/*
 * Entry screen for activation. It builds a Retrofit ApiService over OkHttp with basic request
 * logging and hands activate and cancel clicks to OtpClickListener. initializeViews binds the
 * public view fields before any listener is set, because the listeners and hideProgress read those
 * fields. If a non-blank TOKEN is already stored in shared preferences, the screen starts
 * MainActivity and finishes at once.
 */
package com.bradevio.ixnelio.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bradevio.ixnelio.MainActivity;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.api.ApiService;

import app.dialogs.OtpClickListener;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LicenseValidationActivity extends AppCompatActivity {
    
    public TextInputLayout licenseLayout;
    public TextInputEditText licenseInput;
    public TextInputLayout codeLayout;
    public TextInputEditText codeInput;
    public Button activateButton, cancelButton;
    public ProgressBar progressBar;
    public TextView statusText;
    public ApiService apiService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_validation);

        // Must run first, because the buttons wired below are null until these lookups happen.
        initializeViews();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request line and the response status and size, without headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();

        // Gson converts JSON bodies. Retrofit requires the base URL returned by ApiService.baseUrl
        // to end with a slash.
        apiService = new Retrofit.Builder()
                .baseUrl(ApiService.baseUrl("https://service.example/api/v1/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        activateButton.setOnClickListener(new OtpClickListener(this, 0));
        cancelButton.setOnClickListener(new OtpClickListener(this, 1));

        SharedPreferences sp = getSharedPreferences("BRADEVIO", MODE_PRIVATE);
        // The empty default makes a first run read as having no token.
        String authToken = sp.getString("TOKEN", "");
        getSharedPreferences("BradeVioPrefs", MODE_PRIVATE);
        // A token made only of whitespace counts as absent, so the activation form stays on
        // screen.
        if(authToken != null && !authToken.isBlank()){
            // Navigate to main activity
            if(!authToken.isEmpty())
            {
                Intent x = new Intent(LicenseValidationActivity.this, MainActivity.class);
                startActivity(x);
                // finish removes this screen, so Back from MainActivity does not return here.
                finish();
            }
        }
    }

    private void initializeViews() {
        licenseLayout = findViewById(R.id.otp);
        licenseInput = findViewById(R.id.otpInput);
        codeLayout = findViewById(R.id.otpCode);
        codeInput = findViewById(R.id.otpCodeInput);
        activateButton = findViewById(R.id.otpLogin);
        cancelButton = findViewById(R.id.cancel);
        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.statusText);
    }

    /**
     * Static helper that takes the activity and hides its progress bar with GONE.
     */
    public static void hideProgress(LicenseValidationActivity activity){
        activity.progressBar.setVisibility(View.GONE);
    }

}
