package com.taltalia.myeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.xyui.view.CustomHandleView;
import com.weldelix.gallery.widget.GalleryEmptyView;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's New Project path (premium page, gallery, editor and its five tabs) on two
 * photos and a video, then the clip tab's background board: every screen on the way shows words,
 * never a view's own id name or a raw format placeholder; buttons, tabs, tool labels and a board's
 * title bar carry a word, and a state view shows one state.
 */
public class ScreenWordsTest extends AppRunner {
    private static final Pattern PLACEHOLDER = Pattern.compile("%(\\d+\\$)?[sdf]");

    @Override
    @Test
    public void run() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        MediaSourceProvider.clearCache(); // media lists an earlier test of this JVM left behind
        HostMediaStore.serve(picture(dir, "beach.png", Color.BLUE) + "," + picture(dir, "sunset.png", Color.RED)
                + "," + video(dir, "waves.mp4"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch, false);
        check();
        String[] taps = {"v_view_start", "back", "btn_allow_permission", "layout_new_project", "tv_allow", "back",
                "recycler_view#1", "recycler_view#2", "recycler_view#3", "gallery_board_next_btn", "tv_negative",
                "tv_theme_tab", "tv_audio_tab", "tv_effect_tab", "tv_filter_tab", "tv_clip_tab", "recyclerView#1"};
        for (String name : taps) {
            if (name.equals("tv_negative") && !shown(topRoot(stack.peek().get()), name)) {
                continue; // the editor's duration-limit tip shows once per install (IapPreferences)
            }
            assertTrue("no " + name + " on " + stack.peek().get(), tap(name));
            follow();
            check();
            View root = topRoot(stack.peek().get());
            if (name.equals("v_view_start")) {
                for (String entry : new String[]{"button_pay", "text_restore", "text_support"}) {
                    assertFalse("premium " + entry + " without a word", text(root, entry).isEmpty());
                }
            } else if (name.equals("layout_new_project")) {
                for (View empty : all(root, GalleryEmptyView.class)) {
                    assertFalse("empty view shows allow and retry together",
                            empty.findViewById(R.id.tv_allow).isShown()
                                    && empty.findViewById(R.id.tv_error_retry).isShown());
                }
            } else if (name.equals("gallery_board_next_btn") && shown(root, "tv_negative")) {
                assertEquals("Cancel", text(root, "tv_negative"));
            } else if (name.equals("recyclerView#1")) { // the clip tab's background board
                assertEquals("Apply to all", text(root, "checkbox"));
                CustomHandleView bar = (CustomHandleView) all(root, CustomHandleView.class).stream().filter(View::isShown).findFirst().get();
                assertEquals("Background Cancel Apply", bar.titleView.getText() + " " + bar.mLeftText.getText()
                        + " " + bar.mRightText.getText());
            } else if (name.endsWith("_tab")) {
                for (String tab : new String[]{"tv_theme_tab", "tv_audio_tab", "tv_clip_tab", "tv_effect_tab", "tv_filter_tab"}) {
                    assertFalse(tab + " without a word", text(root, tab).isEmpty());
                }
                for (View tool : all(root, SimpleIconTextView.class)) {
                    if (tool.isShown()) {
                        assertFalse(entryName(tool) + " on " + name + " without a word",
                                ((TextView) tool.findViewById(R.id.bottom_text_view)).getText().toString().isEmpty());
                    }
                }
            }
        }
    }

    /** No shown text on the top screen is its view's id name or holds a format placeholder. */
    private void check() {
        Activity top = stack.peek().get();
        for (View view : all(topRoot(top), TextView.class)) {
            String text = ((TextView) view).getText().toString();
            if (view.isShown() && view.getId() != View.NO_ID) {
                assertFalse(top.getClass().getSimpleName() + " shows its id " + text, text.equals(entryName(view)));
            }
            if (view.isShown()) {
                assertFalse(top.getClass().getSimpleName() + " shows \"" + text + "\"", PLACEHOLDER.matcher(text).find());
            }
        }
    }
}
