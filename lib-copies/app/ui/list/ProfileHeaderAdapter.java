// The library's parts of ProfileHeaderAdapter (first commit, src/main/java/app/ui/list/ProfileHeaderAdapter.java), moved here unchanged; outside the build.
import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
                    n1.f_2.c(context,
                            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                    /**
                     * A RequestManager for this context is taken from Glide, and a Drawable
                     * request is built on it from the profile's getWhiteLabelLogo string.
                     */
                    RequestManager requestManager = Glide.b(context).j.b(context);
                    String whiteLabelLogo = profile.getWhiteLabelLogo();
                    /**
                     * The request is given a new a1.g_2 through n, then passed
                     * whiteLabelHolder.logoImage through u.
                     */
                    j1.a_2 request = new RequestBuilder(requestManager.e, requestManager, Drawable.class, requestManager.f)
                            .w(whiteLabelLogo);
                    a1.m_2 defaultStrategy = a1.m_2.b;
                    ((RequestBuilder) request.n(new a1.g_2())).u(whiteLabelHolder.logoImage);
