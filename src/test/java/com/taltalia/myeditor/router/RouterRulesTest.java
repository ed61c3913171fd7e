package com.taltalia.myeditor.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.router.setting.LocaleModel;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.router.todoCode.TodoH5UrlFromParamHandler;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the routers and the todo dispatcher rest on: the pass-through url carries the info
 * objects from screen to screen, a todo survives a Parcel, and without the user module nobody is
 * signed in and an unknown todo code is not handled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterRulesTest {

    @Test
    public void passThroughUrlCarriesTheInfos() {
        TODOParamModel todo = new TODOParamModel(411, "{\"id\":\"7\"}");
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.firstTab = BoardType.CLIP;
        // The value holds &, = and ?, which would break a query string if written raw. Reading it
        // back unchanged shows the URL escapes it.
        editorInfo.paramMap.put("key_params_clip_reverse", "a&b=c?");
        GalleryIntentInfo galleryInfo = new GalleryIntentInfo.Builder().setSourceMode(1).setAction(2).setNewPrj(true).build();

        // The path and three info objects go into one URL string, and each object is later found
        // again by its class.
        String url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryInfo, editorInfo, todo);
        // The URL travels under the generator's own extra key, which getInfoFromIntent reads.
        Intent intent = new Intent().putExtra(PassThoughUrlGenerator.EXTRA_PASS_THROUGH_URL, url);

        GalleryIntentInfo g = PassThoughUrlGenerator.getInfoFromIntent(intent, GalleryIntentInfo.class);
        assertEquals(1, g.getSourceMode());
        assertEquals(2, g.getAction());
        assertTrue(g.isNewPrj());
        EditorIntentInfo2 e = PassThoughUrlGenerator.getInfoFromIntent(intent, EditorIntentInfo2.class);
        assertEquals(BoardType.CLIP, e.firstTab);
        assertEquals("a&b=c?", e.paramMap.get("key_params_clip_reverse"));
        TODOParamModel t = PassThoughUrlGenerator.getInfoFromIntent(intent, TODOParamModel.class);
        assertEquals(411, t.mTODOCode);
        // getId reads the id from the JSON parameter, giving "7".
        assertEquals("7", t.getId());
        // A class the url does not carry gives null.
        assertNull(PassThoughUrlGenerator.getInfoFromIntent(intent, MusicDataItem.class));

        GalleryIntentInfo replaced = new GalleryIntentInfo.Builder().setSourceMode(2).build();
        String url2 = PassThoughUrlGenerator.replaceParams(url, replaced);
        // getInfoFromIntent also accepts the URL string directly.
        assertEquals(2, PassThoughUrlGenerator.getInfoFromIntent(url2, GalleryIntentInfo.class).getSourceMode());
        assertEquals(411, PassThoughUrlGenerator.getInfoFromIntent(url2, TODOParamModel.class).mTODOCode);
    }

    @Test
    public void todoSurvivesParcelAndTagsItsWebPage() {
        TODOParamModel todo = new TODOParamModel(408, "{\"url\":\"https://x.example/faq?a=1\"}");
        TodoH5UrlFromParamHandler.addFromParam(todo, "createFun_", "Slideshow");
        assertEquals("https://x.example/faq?a=1&from=createFun_Slideshow", todo.getJsonObj().optString("url"));

        Parcel parcel = Parcel.obtain();
        todo.writeToParcel(parcel, 0);
        // The read position is set back to 0 so the CREATOR reads from the start of what
        // writeToParcel wrote.
        parcel.setDataPosition(0);
        TODOParamModel back = TODOParamModel.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been built from it.
        parcel.recycle();
        assertEquals(408, back.mTODOCode);
        // The JSON text, already carrying the added from parameter, comes back unchanged.
        assertEquals(todo.mJsonParam, back.mJsonParam);

        // A parameter that is not JSON gives a null object, an empty id and a false auto-close
        // flag, with no exception.
        TODOParamModel notJson = new TODOParamModel(401, "not json");
        assertNull(notJson.getJsonObj());
        assertEquals("", notJson.getId());
        assertFalse(notJson.getAutoCloseParam());
    }

    @Test
    public void smallModelsFollowTheirCallersRules() {
        // Locale models match by value and are stored as "name,value".
        assertEquals(new LocaleModel("English", "en"), new LocaleModel("Anglais", "en"));
        assertEquals("English,en", new LocaleModel("English", "en").toString());
        // The chosen part of a piece of music: a missing end means the end of the file.
        MusicDataItem music = new MusicDataItem();
        // Length 10000 starting at 2000 with no stop gives 10000 − 2000 = 8000. With a stop of
        // 5000 it gives 5000 − 2000 = 3000.
        music.sourceLength = 10000;
        music.startTimeStamp = 2000;
        assertEquals(8000, music.getSrcLen());
        music.stopTimeStamp = 5000;
        assertEquals(3000, music.getSrcLen());
        // The range 2000 to 5000 inside a 10000 source is accepted as valid.
        assertTrue(music.isRangeValid());
        // Main tabs are permanent boards; temporary boards slide in.
        assertTrue(BoardType.CLIP.isPermanent());
        assertFalse(BoardType.CLIP_SPEED_MODE.isPermanent());
        // CLIP_SPEED_MODE is temporary and also animated.
        assertTrue(BoardType.CLIP_SPEED_MODE.isHasAnim());
    }

    @Test
    public void withoutTheUserModuleNobodyIsSignedInAndUnknownTodosAreNotHandled() {
        assertFalse(UserServiceProxy.isLogin());
        assertNull(UserServiceProxy.getUserId());
        assertNull(UserServiceProxy.getUserToken());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(BizAppTodoActionManager.getInstance().executeTodo(activity, new TODOParamModel(987654, null)));
        // The three-argument form, given a null activity and a null third argument, also returns
        // false for code 401.
        assertFalse(BizAppTodoActionManager.getInstance().executeTodo(null, new TODOParamModel(401, null), null));
    }
}
