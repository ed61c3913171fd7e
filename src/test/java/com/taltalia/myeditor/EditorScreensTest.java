package com.taltalia.myeditor;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.editor.intent.VideoTransformPreActivity;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.supertimeline.plug.clip.ClipView;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * The editor as a video shared to the app opens it (the start command's -Dshare path, one clip;
 * a duplicate makes two for the transition): the timeline's clip lies in the window above the tool
 * strip, the clip tools' words are light, and each board shows its key control wholly inside the
 * window: the speed slider, the trim timeline, the background swatches, the transition and theme
 * lists, the Effect tab's tools in a row, the text field with its tabs (and each page of the text's
 * tools opened by Edit on its bar, with the tabs and the apply row), the mosaic choices and slider,
 * the overlay's media picker, the sticker and FX category tabs, the filter list with its tabs, and
 * the ratio list.
 */
public class EditorScreensTest extends AppRunner {

    @Override
    @Test
    public void run() throws Exception {
        openSharedVideo();

        View root = root();
        View strip = root.findViewById(R.id.recyclerView);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        int stripTop = at[1];
        boolean clipAbove = false;
        for (View view : all(root, ClipView.class)) {
            view.getLocationInWindow(at);
            clipAbove |= view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= stripTop;
        }
        assertTrue("no timeline clip above the tool strip", clipAbove);
        inside(root, "recyclerView", "tv_clip_tab");
        for (View tool : all(strip, SimpleIconTextView.class)) {
            int colour = ((TextView) tool.findViewById(R.id.bottom_text_view)).getCurrentTextColor();
            assertTrue("dark tool word", Color.luminance(colour) > 0.5f);
        }

        taps("recyclerView#5");
        inside(root(), "seekBar");
        taps("back", "recyclerView#4");
        inside(root(), "trimTimeline");
        taps("back", "recyclerView#1");
        inside(root(), "magic_recyclerView");
        taps("back", "recyclerView#14", "recyclerView#9"); // duplicate, then the transition after the first clip
        inside(root(), "magic_recyclerView");
        taps("back", "tv_theme_tab");
        inside(root(), "magic_recyclerView");

        taps("tv_effect_tab");
        inside(root(), "sitv_subtitle", "sitv_collage");
        root().findViewById(R.id.sitv_subtitle).getLocationInWindow(at);
        int[] last = new int[2];
        root().findViewById(R.id.sitv_collage).getLocationInWindow(last);
        assertTrue("Effect tools not in a row", at[1] == last[1] && last[0] > at[0]);
        taps("sitv_subtitle"); // a tool folds the row into its add button, which unfolds it again
        inside(root(), "et_edit", "tab_keyboard", "tab_style", "tab_font", "tab_animation");
        taps("back", "StickerView#0", "sitv_edit"); // the text's Edit on its bar opens the Font page
        inside(root(), "layout_tab", "layoutApply", "customize_view");
        taps("tab_style");
        inside(root(), "layout_tab", "layoutApply", "rlv_indicator");
        taps("tab_animation");
        inside(root(), "layout_tab", "layoutApply", "animation_view");
        taps("ivFinish", "sitv_edit"); // Done, then Edit again
        inside(root(), "layout_tab", "layoutApply", "customize_view");
        taps("ivFinish", "back", "sub_add_btn", "sitv_mosaic");
        inside(root(), "group_blur", "group_pixel");
        taps("group_blur");
        inside(root(), "seek_bar");
        taps("back", "sub_add_btn", "sitv_collage");
        inside(root(), "fl_media_container");
        taps("back", "sub_add_btn", "sitv_sticker");
        inside(root(), "rlv_indicator");
        taps("back", "sub_add_btn", "sitv_fx");
        inside(root(), "rlv_indicator");
        taps("back", "tv_filter_tab");
        inside(root(), "rv_filter_normal_filter", "tv_normal_filter", "tv_param_adjust");

        taps("tv_clip_tab", "recyclerView#0");
        inside(root(), "ratioListView");
    }

    /** Opens the editor as a video shared to the app does, past the duration-limit tip. */
    protected void openSharedVideo() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as the start command: a video file is no picture
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        MediaSourceProvider.clearCache(); // media lists an earlier test of this JVM left behind
        String clip = video(dir, "shared.mp4");
        HostMediaStore.serve(clip);
        start(new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(clip)))
                .setClassName(RuntimeEnvironment.getApplication(), VideoTransformPreActivity.class.getName()), false);
        if (shown(root(), "tv_negative")) {
            taps("tv_negative"); // the duration-limit tip shows once per install
        }
    }

    protected void taps(String... names) throws Exception {
        for (String name : names) {
            assertTrue("no " + name + " on " + stack.peek().get(), tap(name));
            follow();
        }
    }

    /** Each named view is shown, laid out with a size and wholly inside the window, as the next frame lays it out. */
    private static void inside(View root, String... ids) {
        layOut(root);
        for (String id : ids) {
            assertTrue(id + " not inside the window", inWindow(root, id));
        }
    }
}
