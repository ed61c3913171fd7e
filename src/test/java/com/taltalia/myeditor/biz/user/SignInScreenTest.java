package com.taltalia.myeditor.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.biz.user.ui.SettingBindAccountV6Activity;
import com.taltalia.myeditor.router.LoginRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sign-in route opens the account screen; with the sign-in stand-ins nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SignInScreenTest {

    @Test
    public void loginRouteOpensTheSignInScreenNotSignedIn() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginRouter.startSettingBindAccountActivity(caller, "test");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingBindAccountV6Activity.class.getName(), started.getComponent().getClassName());

        SettingBindAccountV6Activity screen = Robolectric.buildActivity(SettingBindAccountV6Activity.class, started)
                .setup().get();
        assertFalse(screen.isFinishing());
        CheckBox privacy = screen.findViewById(R.id.checkbox);
        assertNotNull(privacy);
        assertFalse(UserServiceProxy.isLogin());
    }
}
