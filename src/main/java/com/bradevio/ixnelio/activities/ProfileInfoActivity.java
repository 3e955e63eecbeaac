/*
 * Shows the signed-in user's account and white-label details in text fields, loaded from a REST
 * endpoint through Retrofit and kept in UserProfileCache. onCreate binds the views and listeners,
 * builds an OkHttp client with a logger and ProfileRequestInterceptor, and then starts one profile
 * request whose response goes to a ProfileFetchCallback. Each request reads the token stored under
 * TOKEN in the BRADEVIO preferences and adds "Bearer " in front when it is missing. showProfile
 * fills the fields, colors the renew button and writes the cache. It does nothing once the
 * destroyed flag is set or the activity is finishing.
 */
package com.bradevio.ixnelio.activities;

import app.ixnelio.helpers.ProfileRefreshListener;

import androidx.core.content.ContextCompat;

import app.textinput.LoggerPageTransformer;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.api.ApiService;
import com.bradevio.ixnelio.models.UserProfile;

import app.dialogs.ProfileRequestInterceptor;
import app.dialogs.ProfileInfoClickListener;
import app.dialogs.ProfileFetchCallback;

import app.profile.UserProfileCache;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProfileInfoActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView logoView;
    public TextInputEditText whiteLabelNameInput;
    public TextInputEditText whiteLabelDomainInput;
    public TextInputEditText supportNumberInput;
    public TextInputEditText daysLeftInput;
    public TextInputEditText statusInput;
    public TextInputEditText nameInput;
    public TextInputEditText packageTypeInput;
    public TextInputEditText mobileInput;
    public ApiService apiService;
    public MaterialButton firstActionButton;
    public MaterialButton renewButton;
    public UserProfileCache profileCache;
    /**
     * Set in onDestroy and checked by showProfile, so a response that arrives after the activity
     * is gone does not touch its views or start a Glide load.
     */
    public boolean destroyed = false;

    /**
     * Shows whatever profile the cache holds. With an empty cache it does nothing, and the fields
     * keep their current text. Because it goes through showProfile, the cached profile is saved to
     * the cache again, and the call is ignored once the activity is destroyed. profileCache must
     * already be set, which happens at the start of onCreate.
     */
    public static void loadCachedProfile(ProfileInfoActivity activity) {
        UserProfile cachedProfile = activity.profileCache.getUserProfile();
        if (cachedProfile != null) {
            activity.showProfile(cachedProfile);
            Log.d("ProfileInfoActivity", "Using cached profile - Days Left: " + cachedProfile.getDaysLeft() + ", Expired: " + cachedProfile.isExpired());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Initialize cache
        profileCache = new UserProfileCache(this);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ProfileInfoClickListener(this, 4));

        // Initialize views
        swipeRefresh = findViewById(R.id.swipeRefresh);
        whiteLabelNameInput = findViewById(R.id.whiteLabelNameInput);
        whiteLabelDomainInput = findViewById(R.id.whiteLabelDomainInput);
        supportNumberInput = findViewById(R.id.supportNumberInput);
        daysLeftInput = findViewById(R.id.daysLeftInput);
        statusInput = findViewById(R.id.statusInput);
        nameInput = findViewById(R.id.nameInput);
        packageTypeInput = findViewById(R.id.packageTypeInput);
        mobileInput = findViewById(R.id.mobileInput);
        logoView = findViewById(R.id.logoView); // Initialize logoView

        // Initialize and set click listeners for all buttons
        firstActionButton = findViewById(R.id.firstActionButton);
        MaterialButton logoutButton = findViewById(R.id.logoutButton);
        renewButton = findViewById(R.id.renewButton);

        // Each listener instance carries an action code: 0 for logout, 1 for the first action
        // button, 2 for renew, 3 for the domain field and 4 for toolbar navigation. What each code
        // does lives in ProfileInfoClickListener.
        logoutButton.setOnClickListener(new ProfileInfoClickListener(this, 0));
        firstActionButton.setOnClickListener(new ProfileInfoClickListener(this, 1));
        renewButton.setOnClickListener(new ProfileInfoClickListener(this, 2));
        whiteLabelDomainInput.setOnClickListener(new ProfileInfoClickListener(this, 3));

        // Swipe refresh
        swipeRefresh.setOnRefreshListener(new ProfileRefreshListener(6, this));
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

        // Initialize API service
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new LoggerPageTransformer(6));
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added. The logger therefore sees each
        // request before ProfileRequestInterceptor does, and it does not show any change that
        // interceptor makes.
        clientBuilder.addInterceptor(logging);
        clientBuilder.addInterceptor(new ProfileRequestInterceptor());
        OkHttpClient client = clientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseUrl("https://service.example/api/v1/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);

        // Check if we're coming from the subscription dialog
        boolean fromSubscriptionDialog = getIntent().getBooleanExtra("from_subscription_dialog", false);
        
        // A missing extra reads as false. Both branches show the loading state and make the same
        // getProfile call. fetchProfile differs in two ways: it stops with a "Please login again"
        // toast when no token is stored, and its callback gets mode 1, where this else branch uses
        // 0.
        if (fromSubscriptionDialog) {
            // Force refresh from API
            fetchProfile();
        } else {
            // Load profile normally
            showLoading();
            String token = getSharedPreferences("BRADEVIO", MODE_PRIVATE).getString("TOKEN", "");
            // The prefix is added only when absent, so a stored "Bearer abc" is sent unchanged and
            // a stored "abc" becomes "Bearer abc".
            apiService.getProfile(!token.startsWith("Bearer ") ? "Bearer " + token : token)
                    .enqueue(new ProfileFetchCallback(this, 0));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Requests already enqueued are not cancelled here, so their callbacks can still run.
        // showProfile checks this flag so that it ignores them.
        destroyed = true;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key.
        onBackPressed();
        return true;
    }

    public final void showProfile(UserProfile profile) {
        // Check if activity is destroyed
        if (destroyed || isFinishing()) {
            return;
        }

        // Save to cache
        profileCache.saveProfile(profile);

        // Load logo image if available
        if (profile.getWhiteLabelLogo() != null && !profile.getWhiteLabelLogo().isEmpty()) {
            // Only exceptions thrown while the request is being set up land in this catch, and the
            // rest of the profile is still shown. Download errors are reported later by Glide
            // itself.
            try {
                RequestManager requestManager = Glide.with(this);
                String whiteLabelLogo = profile.getWhiteLabelLogo();
                requestManager.load(whiteLabelLogo)
                        .transform(new CircleCrop()).into(logoView);
            } catch (Exception e) {
                Log.e("ProfileInfoActivity", "Error loading logo image", e);
            }
        }

        // Update UI with profile data
        whiteLabelNameInput.setText(profile.getWhiteLabelName());
        whiteLabelDomainInput.setText(profile.getWhiteLabelDomain());
        supportNumberInput.setText(profile.getWhiteLabelSupportNumber());

        int daysLeft = profile.getDaysLeft(); // Store original value
        boolean isExpired = profile.isExpired(); // Store original value

        daysLeftInput.setText(String.valueOf(daysLeft));
        // Status comes from the expired flag, not from days left.
        statusInput.setText(isExpired ? "Expired" : "Active");
        nameInput.setText(profile.getName());
        packageTypeInput.setText(String.valueOf(profile.getPackageType()));
        mobileInput.setText(profile.getMobile());

        // Enable/disable and color renew button based on days left
        renewButton.setEnabled(profile.getDaysLeft() <= 30);
        if (profile.getDaysLeft() <= 7) {
            renewButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorError));
        } else if (profile.getDaysLeft() <= 30) {
            renewButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorWarning));
        } else {
            renewButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorPrimary));
        }

        // Add debug log
        Log.d("ProfileInfoActivity", "Profile State - Days Left: " + daysLeft + ", Expired: " + isExpired);
    }

    public final void fetchProfile() {
        String token = getSharedPreferences("BRADEVIO", MODE_PRIVATE).getString("TOKEN", "");
        if (token.isEmpty()) {
            // The swipe gesture turns the spinner on by itself, so this early return has to switch
            // it off, or it would keep spinning.
            swipeRefresh.setRefreshing(false);
            Toast.makeText(this, "Please login again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Ensure token starts with "Bearer "
        if (!token.startsWith("Bearer ")) {
            token = "Bearer " + token;
        }

        showLoading();
        // The fields were cleared just before. The result arrives on a ProfileFetchCallback with
        // mode 1.
        apiService.getProfile(token).enqueue(new ProfileFetchCallback(this, 1));
    }

    /**
     * Blanks every text field and shows "Loading..." as the status. The logo and the renew button
     * keep their previous state until showProfile runs again.
     */
    public final void showLoading() {
        swipeRefresh.setRefreshing(true);
        whiteLabelNameInput.setText("");
        whiteLabelDomainInput.setText("");
        supportNumberInput.setText("");
        daysLeftInput.setText("");
        statusInput.setText("Loading...");
        nameInput.setText("");
        packageTypeInput.setText("");
        mobileInput.setText("");
    }
}
