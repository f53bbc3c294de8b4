package integrity.ondemand.support;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Method;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;

/**
 * Runs inside the sandbox around each test: Android would create the content provider the
 * manifest declares for Picasso at start, which Robolectric does not; after the test the app's
 * statics are dropped (Ui.forget).
 */
public class AppLifecycle extends DefaultTestLifecycle {

    @Override
    public void beforeTest(Method method) {
        super.beforeTest(method);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Override
    public void afterTest(Method method) {
        try {
            Ui.forget();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method);
    }
}
