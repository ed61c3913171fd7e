/*
 * Both tests route through LoginRouter from a bare caller and build the account screen from the
 * captured intent. The first test checks that the screen stays open, has its privacy checkbox, and
 * that UserServiceProxy reports nobody signed in. The second measures the terms text at a fixed
 * width. It then checks that limiting the lines to the measured count leaves the text whole.
 */
package com.taltalia.myeditor.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.biz.user.ui.SettingBindAccountV6Activity;
import com.taltalia.myeditor.common.ui.SpannableTextView;
import com.taltalia.myeditor.router.LoginRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        // Read from UserServiceProxy, not from the screen.
        assertFalse(UserServiceProxy.isLogin());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so it breaks into lines
    public void termsTextThatFillsItsLineLimitIsShownWhole() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginRouter.startSettingBindAccountActivity(caller, "test");
        SettingBindAccountV6Activity screen = Robolectric.buildActivity(SettingBindAccountV6Activity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        SpannableTextView terms = screen.findViewById(R.id.text_terms_and_privacy);
        // Exactly 200 px wide with an unbounded height, so the line count comes only from wrapping
        // at that width.
        terms.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        String text = terms.getText().toString();
        int lines = terms.getLineCount();
        assertTrue(lines > 1);

        // A limit equal to the measured count is the edge case. The text already fits, so nothing
        // may be cut and getText must still return the same string.
        terms.setMaxLines(lines);
        assertEquals(text, terms.getText().toString());
    }
}
