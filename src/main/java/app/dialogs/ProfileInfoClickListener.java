/*
 * Handles the profile screen's buttons. Action 0 opens the dialer with the support number, 1 opens
 * a WhatsApp chat with that number and a preset message, 2 and 3 both open the white-label domain
 * in a browser, and any other action goes back. Each link action does nothing when the text it
 * reads is empty.
 */
package app.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bradevio.ixnelio.activities.ProfileInfoActivity;

public final class ProfileInfoClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileInfoActivity activity;

    public ProfileInfoClickListener(ProfileInfoActivity profileInfoActivity, int i) {
        this.action = i;
        this.activity = profileInfoActivity;
    }

    @Override
    public void onClick(View view) {
        ProfileInfoActivity profileInfoActivity = this.activity;
        switch (action) {
            case 0:
                // The number is used exactly as shown, without stripping, in a tel: URI for the
                // dial screen. The user still has to place the call.
                String obj = profileInfoActivity.supportNumberInput.getText().toString();
                if (obj.isEmpty()) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + obj));
                profileInfoActivity.startActivity(intent);
                return;
            case 1:
                // The WhatsApp link needs digits only, so "+1 555-0100" becomes "15550100". The
                // message text is URL-encoded before it is added.
                String replaceAll = profileInfoActivity.supportNumberInput.getText().toString().replaceAll("[^0-9]", "");
                if (replaceAll.isEmpty()) {
                    return;
                }
                String str = "https://api.whatsapp.com/send/?phone=" + replaceAll + "&text=" + Uri.encode("Hello I Need For App");
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(str));
                profileInfoActivity.startActivity(intent2);
                return;
            case 2:
                String trim = profileInfoActivity.whiteLabelDomainInput.getText().toString().replace("Domain: ", "").trim();
                if (trim.isEmpty()) {
                    return;
                }
                String str2 = "https://" + trim;
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.setData(Uri.parse(str2));
                profileInfoActivity.startActivity(intent3);
                return;
            case 3:
                // Same steps as action 2, for a second button.
                String trim2 = profileInfoActivity.whiteLabelDomainInput.getText().toString().replace("Domain: ", "").trim();
                if (trim2.isEmpty()) {
                    return;
                }
                String str3 = "https://" + trim2;
                Intent intent4 = new Intent("android.intent.action.VIEW");
                intent4.setData(Uri.parse(str3));
                profileInfoActivity.startActivity(intent4);
                return;
            default:
                profileInfoActivity.onBackPressed();
                return;
        }
    }
}
