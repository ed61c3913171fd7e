package com.taltalia.myeditor.editor.advance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.vip.VipExportChecker;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import java.util.ArrayList;

/**
 * GIF maker step of the export (ExportFlow / ExportController option 4, request code 8448): the user
 * picks the GIF frame rate and size; "done" returns RESULT_OK with the project url
 * ("new_editor_prj_url") and the settings ("gif_params"), and the caller starts the GIF export.
 * VIP functions the project uses ("vip_funcs" / "vip_ttid") are checked before the result goes back:
 * the VIP gate that ExportFlow skips for GIF exports applies here.
 */
public class AdvanceEditorGif extends AppCompatActivity {

    private final GifExpModel gifParams = new GifExpModel();
    private String projectUrl;
    private ArrayList<Integer> vipFuncs;
    private ArrayList<String> vipTtids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_advance_gif_layout);
        Intent intent = getIntent();
        projectUrl = intent.getStringExtra("new_editor_prj_url");
        Object project = intent.getSerializableExtra("bundle_key_prjdata");
        if (projectUrl == null && project instanceof DataItemProject) {
            projectUrl = ((DataItemProject) project).strPrjURL;
        }
        vipFuncs = intent.getIntegerArrayListExtra("vip_funcs");
        vipTtids = intent.getStringArrayListExtra("vip_ttid");

        RadioGroup fpsGroup = findViewById(R.id.gif_fps_group);
        fpsGroup.check(R.id.gif_fps_10);
        fpsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                gifParams.expFps = checkedId == R.id.gif_fps_5 ? 5
                        : checkedId == R.id.gif_fps_15 ? 15 : 10;
            }
        });
        RadioGroup sizeGroup = findViewById(R.id.gif_size_group);
        sizeGroup.check(R.id.gif_size_480);
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int side = checkedId == R.id.gif_size_240 ? 240
                        : checkedId == R.id.gif_size_320 ? 320 : 480;
                gifParams.expSize = new VeMSize(side, side);
            }
        });
        findViewById(R.id.gif_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.gif_btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
    }

    /**
     * Without VIP functions the result goes back at once; otherwise only once the VIP check lets
     * the export through (VipExportChecker runs the completion only for a VIP user or after
     * purchase).
     */
    private void onDone() {
        if (vipFuncs == null || vipFuncs.isEmpty()) {
            finishWithResult();
            return;
        }
        VipExportChecker.checkVipExport(this, vipFuncs, vipTtids, new Runnable() {
            @Override
            public void run() {
                finishWithResult();
            }
        }, null);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("new_editor_prj_url", projectUrl);
        // The export reads the settings as a Parcelable; the engine model is handed on once it is one.
        Object params = gifParams;
        if (params instanceof Parcelable) {
            data.putExtra("gif_params", (Parcelable) params);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
