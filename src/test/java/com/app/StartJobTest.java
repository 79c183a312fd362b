/*
 * Launches SplashActivity twice. Without a user it must open LoginActivity and finish, and after
 * login() it must open MainActivity instead.
 */
package com.app;

import static org.junit.Assert.assertTrue;

import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.splash.SplashActivity;

import org.junit.Test;

public class StartJobTest extends AppTest {
    @Test
    public void job01_launcherOpensLoginWithoutUserAndMainWithOne() {
        SplashActivity splash = launch(SplashActivity.class);
        next(splash, com.app.ui.login.LoginActivity.class);
        assertTrue(splash.isFinishing());
        MainActivity main = login();
        next(launch(SplashActivity.class), MainActivity.class);
    }
}
