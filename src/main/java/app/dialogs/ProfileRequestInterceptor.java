/*
 * OkHttp interceptor that logs each request's URL under the profile screen's tag, then passes the
 * request on unchanged.
 */
package app.dialogs;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.util.Log;

import java.io.IOException;

public final class ProfileRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("ProfileInfoActivity", "Making request to: ".concat(request.url().toString()));
        return chain.proceed(request);
    }
}
