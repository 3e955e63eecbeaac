/*
 * One object can be passed as an OkHttp logger or as a ViewPager2 page transformer, and each
 * method does one fixed job.
 */
package app.textinput;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Kind 6 logs the profile requests (HttpLoggingInterceptor); kind 7 slides the reminder pages with a
 * slight shrink of the page that leaves.
 */
public final class LoggerPageTransformer implements HttpLoggingInterceptor.Logger, ViewPager2.PageTransformer {
    public final int kind;

    public LoggerPageTransformer(int kind) {
        this.kind = kind;
    }

    @Override
    public void log(@NonNull String message) {
        // Every line from the interceptor goes to Logcat at debug level under the tag ProfileInfo.
        Log.d("ProfileInfo", message);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Scale falls linearly with distance from the centre and stops at 0.9: position 0 gives
        // 1.0, 0.5 gives 0.95, and 1 or -2 gives 0.9.
        float scale = 1f - Math.min(1f, Math.abs(position)) * 0.1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
