package com.taltalia.myeditor.editorx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Kit test screen (dev): the H5 button opens the web page through AppRouter with the "a" source,
 * and the kit todo (-44444) is taken only with a project folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitTestActivityTest {

    /**
     * Built fresh for each test in setUp and used both as the click target and as the context
     * handed to the interceptor.
     */
    private KitTestActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both router steps run before the activity is built, because the H5 button routes through
        // them.
        AppRouteTable.prime(app);
        ARouter.init(app);
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        activity = Robolectric.buildActivity(KitTestActivity.class).setup().get();
    }

    @Test
    public void h5ButtonOpensTheWebPage() {
        activity.findViewById(R.id.bt_h5).performClick();

        // Takes the next intent the shadow recorded; it is null if the click started nothing,
        // hence the null check before reading its component.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.weldelix.mobile.h5core.ui.H5TransActivity", started.getComponent().getClassName());
        assertEquals("a", started.getStringExtra("title"));
    }

    @Test
    public void kitTodoNeedsAProjectFolder() {
        // What the kit button hands to the todo dispatcher: code -44444 and the typed folder.
        EditorXTodoInterceptorImpl interceptor = new EditorXTodoInterceptorImpl();
        TODOParamModel kit = new TODOParamModel();
        kit.mTODOCode = -44444;
        Bundle empty = new Bundle();
        empty.putString("prjDir", "");
        assertFalse(interceptor.executeTodo(activity, kit, empty));

        // A different code (401) with a folder present is declined as well.
        TODOParamModel other = new TODOParamModel();
        other.mTODOCode = 401;
        Bundle withDir = new Bundle();
        withDir.putString("prjDir", "/sdcard/kit");
        assertFalse(interceptor.executeTodo(activity, other, withDir));
        // Neither call started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
