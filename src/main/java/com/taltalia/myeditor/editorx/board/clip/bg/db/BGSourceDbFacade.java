/*
 * Static entry points: init must run once before insert or findByDownloadUrl, because the
 * manager's repository stays null until then.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.db;

import android.content.Context;

import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;

public class BGSourceDbFacade {

    /**
     * The application context is passed so the long-lived singleton does not keep a shorter-lived
     * context.
     */
    public static void init(Context context){
        //context为初始化greenDAO的地方上下文
        BGSourceDbManager.getInstance().init(context.getApplicationContext());
    }

    /**
     * 将下载的背景Bg保存起来
     * */
    public static void insert(BGSourceModel bgSourceModel) {
        // A null model is ignored by the repository.
        BGSourceDbManager.getInstance().getRepository().save(bgSourceModel);
    }

    public static BGSourceModel findByDownloadUrl(String downloadUrl) {
        return BGSourceDbManager.getInstance().getRepository().findByDownloadUrl(downloadUrl);
    }
}
