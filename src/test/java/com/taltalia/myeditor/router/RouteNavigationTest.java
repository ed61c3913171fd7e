package com.taltalia.myeditor.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.router.lifecycle.BaseApplicationLifeCycle;
import com.taltalia.myeditor.router.lifecycle.BizAppLifeCycleManager;
import com.taltalia.myeditor.router.lifecycle.LifeCycleConstant;
import com.taltalia.myeditor.router.todoCode.BaseTodoInterceptor;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Routers open screens through the real ARouter with the app's route table, and the todo
 * dispatcher finds the interceptors registered under their paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteNavigationTest {

    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The route table is primed with the application first, and ARouter is initialised after
        // it.
        AppRouteTable.prime(app);
        ARouter.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void vipCancelRouteOpensTheConfirmationForResult() {
        // Request code 100 reaches the started-for-result record, as the requestCode check shows.
        AdRouter.launchVipCancel(activity, 100);
        // Robolectric records started intents instead of launching them. This takes the one the
        // router started for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals("com.taltalia.myeditor.module.iap.business.VipSubscribeCancelConfirmActivity",
                started.intent.getComponent().getClassName());
        // The request code given to the router is the one the activity was started with.
        assertEquals(100, started.requestCode);
    }

    @Test
    public void todoInterceptorsAreFoundByPath() {
        // Looked up by the manager's editor key constant.
        BaseTodoInterceptor editor = BizAppTodoActionManager.getInstance()
                .geteTodoInterceptorByKey(BizAppTodoActionManager.EDITOR_TODO_INTERCEPTOR);
        assertNotNull(editor);
        // The editor interceptor gives code 216 the name "camera".
        assertEquals("camera", editor.getTodoCodeName(216));
        // A code no interceptor knows is left unhandled and opens nothing.
        assertFalse(BizAppTodoActionManager.getInstance().executeTodo(activity, new TODOParamModel(987654, null)));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moduleLifecycleHooksAreFoundAndRun() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> hooks = new ArrayList<>();
        // Gathers the class names of the observed lifecycle hooks so one can be looked up by name.
        for (BaseApplicationLifeCycle lifeCycle : LifeCycleConstant.getApplicationObserveList()) {
            hooks.add(lifeCycle.getClass().getName());
        }
        assertEquals(true, hooks.contains("com.taltalia.myeditor.biz.user.UserApplicationLifeCycleImpl"));
        BizAppLifeCycleManager manager = new BizAppLifeCycleManager(app);
        // Runs the two create steps in order. Afterwards the base class's static getApplication
        // returns the application given to the manager.
        manager.performOnCreate();
        manager.performOnCreateFinished();
        assertEquals(app, BaseApplicationLifeCycle.getApplication());
    }
}
