package com.taltalia.myeditor.template.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.template.effect.TemplateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A downloaded template package is installed by the template component (TemplateUtils.installTemplate,
 * as the template downloader does after a download): the zip is unpacked next to itself, the .xyt is
 * recorded and the zip removed. The manager's delete (TemplateManager.deleteTemplate, as
 * TemplateMgrActivity.deleteItem calls it) drops the record and the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class InstalledTemplateDeleteTest {

    @Before
    public void setUp() {
        // The editor's start-up step that initialises the template component.
        com.taltalia.myeditor.editorx.template.TemplateInitializer.instance.init();
    }

    @Test
    public void installedTemplateIsRecordedAndDeletedByTheManager() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tpl");
        dir.mkdirs();
        File zip = new File(dir, "pack1.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("sticker1.xyt"));
        out.write(new byte[]{1, 2, 3, 4});
        out.closeEntry();
        out.close();

        final AtomicInteger result = new AtomicInteger(-1);
        TemplateUtils.installTemplate(zip.getPath(), new TemplateDownloadCallback() {
            @Override
            public void onSuccess() {
                result.set(0);
            }

            @Override
            public void onError(int errorCode, String msg) {
                result.set(errorCode);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, result.get());
        File xyt = new File(new File(dir, "pack1"), "sticker1.xyt");
        assertTrue(xyt.exists());
        assertFalse(zip.exists());
        XytInfo info = TemplateUtils.getXytInfo(xyt.getPath());
        assertNotNull(info);

        assertTrue(TemplateManager.getInstance().deleteTemplate(xyt.getPath()));
        assertNull(TemplateUtils.getXytInfo(xyt.getPath()));
        assertFalse(xyt.exists());
    }
}
