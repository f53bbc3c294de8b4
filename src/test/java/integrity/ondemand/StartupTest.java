/*
 * Checks the launch path from the launcher intent. The intent must name SplashActivity, and the
 * splash must start nothing during its first 2.5 seconds. Within one more second it must open
 * SignInActivity with its email field, password field and sign-in button present.
 */
package integrity.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.view_controllers.SignInActivity;
import integrity.ondemand.ui.view_controllers.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class StartupTest {

    @Test
    public void launcherOpensSplashThenSignInAfterTheDelay() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Ui.launch(SplashActivity.class, launcher);

        Ui.idle(2500);
        // Null means nothing was started during the 2500 ms idle. With the 1000 ms follow below,
        // the switch must come between 2.5 and 3.5 seconds after launch.
        assertNull("the splash stays for its delay", Ui.nextStarted());

        Activity signIn = Ui.follow(1000);
        assertEquals(SignInActivity.class, signIn.getClass());
        assertNotNull(signIn.findViewById(R.id.eTextEmail));
        assertNotNull(signIn.findViewById(R.id.eTextPassword));
        assertNotNull(signIn.findViewById(R.id.btnSignIn));
    }
}
