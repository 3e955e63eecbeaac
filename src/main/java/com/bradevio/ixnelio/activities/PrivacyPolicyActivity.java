/*
 * Shows the app's privacy policy as a local HTML page inside a WebView, under a toolbar whose up
 * arrow leaves the screen. onCreate sets up the toolbar, turns JavaScript off, builds the whole
 * document as one string from localized string resources plus fixed inline CSS, and hands it to
 * the WebView with no base URL. onOptionsItemSelected sends the up arrow to the back action. Every
 * sentence of the policy comes from the string files, so changing the wording means editing those
 * resources, not this class.
 */
package com.bradevio.ixnelio.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradevio.ixnelio.R;


/**
 * Every field is assigned in onCreate and the page is rebuilt from resources each time onCreate
 * runs, so nothing needs to be kept in the saved instance state.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    /**
     * Null until onCreate assigns it from the layout.
     */
    public WebView policyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because AppCompatActivity sets up the delegate that
        // setContentView and setSupportActionBar rely on.
        super.onCreate(savedInstanceState);
        // The layout must contain a WebView with the id policyView, because that view is used
        // below without a null check.
        setContentView(R.layout.activity_privacy_policy);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installing the toolbar as the action bar is what makes its up arrow arrive in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the up arrow and title are set only when an
        // action bar was installed.
        if (getSupportActionBar() != null) {
            // The up arrow shown here works only because onOptionsItemSelected handles
            // android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title resource is formatted with the app name string as its argument, and the
            // HTML title and h1 below use the same call, so all three show the same text.
            getSupportActionBar().setTitle(getString(R.string.privacy_policy_title, 
                getString(R.string.ixneLio)));
        }

        policyView = findViewById(R.id.policyView);
        
        // JavaScript stays disabled
        WebSettings webSettings = policyView.getSettings();
        // The page built next has only markup and inline CSS, with no script, so it renders fully
        // with JavaScript off. Its sections are introduction, collected information, how it is
        // obtained, use, sharing, security, policy changes and contact. The collected information
        // is an ordered list of six categories with 2, 3, 3, 5, 2 and 3 items, and the third item
        // of category three joins three strings with ", ". The "Email: " and "Website: " labels
        // are literal text and read the same in every locale.
        webSettings.setJavaScriptEnabled(false);
        
        // Build the privacy policy page from string resources
        String html = "<!DOCTYPE html>" +
            "<html lang=\"en\">" +
            "<head>" +
                "<meta charset=\"UTF-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "<title>" + getString(R.string.privacy_policy_title, getString(R.string.ixneLio)) + "</title>" +
                "<style>" +
                    "body { font-family: Arial, sans-serif; line-height: 1.6; color: #333; max-width: 800px; margin: 0 auto; padding: 20px; }" +
                    "h1, h2 { color: #009688; }" +
                    ".section { margin-bottom: 30px; }" +
                    ".date { color: #666; font-style: italic; }" +
                "</style>" +
            "</head>" +
            "<body>" +
                "<h1>" + getString(R.string.privacy_policy_title, getString(R.string.ixneLio)) + "</h1>" +
                "<p class=\"date\">" + getString(R.string.last_updated, 
                    getString(R.string.privacy_policy_date)) + "</p>" +
                
                "<div class=\"section\">" +
                    "<h2>" + getString(R.string.introduction) + "</h2>" +
                    "<p>" + getString(R.string.privacy_policy_introduction, getString(R.string.ixneLio)) + "</p>" +
                "</div>" +
                
                "<div class=\"section\">" +
                    "<h2>" + getString(R.string.information_we_collect_title) + "</h2>" +
                    "<p>" + getString(R.string.information_we_collect_intro) + "</p>" +
                    "<ol>" +
                        "<li><strong>" + getString(R.string.collect_category1_title) + "</strong><ul>" +
                            "<li>" + getString(R.string.collect_category1_item1) + "</li>" +
                            "<li>" + getString(R.string.collect_category1_item2) + "</li>" +
                        "</ul></li>" +
                        "<li><strong>" + getString(R.string.collect_category2_title) + "</strong><ul>" +
                            "<li>" + getString(R.string.collect_category2_item1) + "</li>" +
                            "<li>" + getString(R.string.collect_category2_item2) + "</li>" +
                            "<li>" + getString(R.string.collect_category2_item3) + "</li>" +
                        "</ul></li>" +
                        "<li><strong>" + getString(R.string.collect_category3_title) + "</strong><ul>" +
                            "<li>" + getString(R.string.collect_category3_item1) + "</li>" +
                            "<li>" + getString(R.string.collect_category3_item2) + "</li>" +
                            "<li>" + getString(R.string.collect_category3_item3_part1) + ", " +
                                getString(R.string.collect_category3_item3_part2) + ", " +
                                getString(R.string.collect_category3_item3_part3) + "</li>" +
                        "</ul></li>" +
                        "<li><strong>" + getString(R.string.collect_category4_title) + "</strong><ul>" +
                            "<li>" + getString(R.string.collect_category4_item1) + "</li>" +
                            "<li>" + getString(R.string.collect_category4_item2) + "</li>" +
                            "<li>" + getString(R.string.collect_category4_item3) + "</li>" +
                            "<li>" + getString(R.string.collect_category4_item4) + "</li>" +
                            "<li>" + getString(R.string.collect_category4_item5) + "</li>" +
                        "</ul></li>" +
                        "<li><strong>" + getString(R.string.collect_category5_title) + "</strong><ul>" +
                            "<li>" + getString(R.string.collect_category5_item1) + "</li>" +
                            "<li>" + getString(R.string.collect_category5_item2) + "</li>" +
                        "</ul></li>" +
                        "<li><strong>" + getString(R.string.collect_category6_title) + "</strong><ul>" +
                            "<li>" + getString(R.string.collect_category6_item1) + "</li>" +
                            "<li>" + getString(R.string.collect_category6_item2) + "</li>" +
                            "<li>" + getString(R.string.collect_category6_item3) + "</li>" +
                        "</ul></li>" +
                    "</ol>" +
                "</div>" +
                
                "<div class=\"section\">" +
                    "<h2>" + getString(R.string.how_we_obtain_information_title) + "</h2>" +
                    "<p>" + getString(R.string.how_we_obtain_information_intro) + "</p>" +
                    "<ol>" +
                        "<li><strong>" + getString(R.string.direct_input) + "</strong>" +
                            "<ul>" +
                                "<li>" + getString(R.string.direct_input_desc) + "</li>" +
                                "<li>" + getString(R.string.direct_input_desc2) + "</li>" +
                                "<li>" + getString(R.string.direct_input_desc3) + "</li>" +
                            "</ul></li>" +
                        "<li><strong>" + getString(R.string.device_permissions) + "</strong>" +
                            "<ul>" +
                                "<li>" + getString(R.string.device_permissions_desc) + "</li>" +
                                "<li>" + getString(R.string.device_permissions_desc2) + "</li>" +
                                "<li>" + getString(R.string.device_permissions_desc3) + "</li>" +
                                "<li>" + getString(R.string.device_permissions_desc4) + "</li>" +
                            "</ul></li>" +
                    "</ol>" +
                    "<p><strong>" + getString(R.string.important_note) + "</strong> " + getString(R.string.important_note_desc) + "</p>" +
                "</div>" +
                
                "<div class=\"section\">" +
                    "<h2>" + getString(R.string.how_we_use_information_title) + "</h2>" +
                    "<p>" + getString(R.string.how_we_use_information_intro) + "</p>" +
                    "<ul>" +
                        "<li>" + getString(R.string.use_provide_service) + "</li>" +
                        "<li>" + getString(R.string.use_voice_commands) + "</li>" +
                        "<li>" + getString(R.string.use_offline_support) + "</li>" +
                        "<li>" + getString(R.string.use_auto_retry) + "</li>" +
                    "</ul>" +
                "</div>" +
                
                "<div class=\"section\">" +
                    "<h2>" + getString(R.string.information_sharing_title) + "</h2>" +
                    "<p>" + getString(R.string.information_sharing_intro) + "</p>" +
                    "<ul>" +
                        "<li>" + getString(R.string.share_service_providers) + "</li>" +
                        "<li>" + getString(R.string.share_sign_in_server) + "</li>" +
                        "<li>" + getString(R.string.share_legal_requirements) + "</li>" +
                    "</ul>" +
                    "<p><strong>" + getString(R.string.important_note) + "</strong> " + getString(R.string.information_sharing_note) + "</p>" +
                "</div>" +
                
                "<div class=\"section\">" +
                    "<h2>" + getString(R.string.data_security_title) + "</h2>" +
                    "<p>" + getString(R.string.data_security_intro) + "</p>" +
                    "<ul>" +
                        "<li>" + getString(R.string.security_encryption) + "</li>" +
                        "<li>" + getString(R.string.security_access_controls) + "</li>" +
                        "<li>" + getString(R.string.security_regular_audits) + "</li>" +
                        "<li>" + getString(R.string.security_authentication) + "</li>" +
                    "</ul>" +
                "</div>" +
                
                "<div class=\"section\">" +
                    "<h2>" + getString(R.string.changes_to_policy_title) + "</h2>" +
                    "<p>" + getString(R.string.changes_to_policy_desc) + "</p>" +
                "</div>" +
                
                "<div class=\"section\">" +
                    "<h2>" + getString(R.string.contact_us) + "</h2>" +
                    "<p>" + getString(R.string.contact_intro) + "</p>" +
                    "<ul>" +
                        "<li>Email: " + getString(R.string.contact_email) + "</li>" +
                        "<li>Website: " + getString(R.string.website_url) + "</li>" +
                    "</ul>" +
                "</div>" +
            "</body>" +
            "</html>";
        
        // loadDataWithBaseURL is used instead of loadData because loadData treats the '#' in the
        // CSS colors as the start of a URL fragment unless it is percent-encoded. With a null base
        // URL there is no origin to resolve relative links or images against, so everything the
        // page shows must be inline. Resource text is concatenated into the markup without
        // escaping, so a '<' or '&' in a translation is parsed as HTML and must be written as an
        // entity in the string files. The date line shows the policy's own date from
        // privacy_policy_date.
        policyView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Only the up arrow is handled here. Every other menu item goes to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key and returns to the previous screen, instead
            // of navigating to a declared parent activity.
            onBackPressed();
            // Returning true marks the item as consumed, so no other handler acts on it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
