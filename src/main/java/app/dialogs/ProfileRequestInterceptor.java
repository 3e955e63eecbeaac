package app.dialogs;

import U2.E_2;
import U2.K_2;
import U2.u_2;

import Z2.f_2;

import android.util.Log;

public final class ProfileRequestInterceptor implements u_2 {
    @Override
    public K_2 a(f_2 chain) {
        E_2 request = chain.e;
        Log.d("ProfileInfoActivity", "Making request to: ".concat(request.a.i));
        return chain.b(request);
    }
}
