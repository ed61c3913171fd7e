/*
 * Offers two test buttons. One sends the path typed into the text field as a to-do, using the code
 * and "prjDir" key that EditorXTodoInterceptorImpl accepts. The other opens a web page: a QA page
 * on internal builds, otherwise the server's overseas URL.
 */
package com.taltalia.myeditor.editorx;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.router.todoCode.TodoH5UrlFromParamHandler;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;

//测试kit的activity
public class KitTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editorx_kit_test);
        final EditText zipPath = findViewById(R.id.zip_path);
        Button kitButton = findViewById(R.id.bt_zip);
        kitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TODOParamModel paramModel = new TODOParamModel();
                // Only prjDir is put in the bundle, so a handler reading title and ttid gets null,
                // and an empty field makes EditorXTodoInterceptorImpl decline.
                paramModel.mTODOCode = -44444;
                Bundle bundle = new Bundle();
                bundle.putString("prjDir", zipPath.getText().toString());
                BizAppTodoActionManager.getInstance().executeTodo(KitTestActivity.this, paramModel, bundle);
            }
        });

        findViewById(R.id.bt_h5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlDomstic = VersionInfo.getInstance().isInternalBuild() ? "http://qa.example/web/h5/dist-qa/index.html"
                        : ServerUrls.getOverseaUrl();
                // The same "a" value is added as the from parameter and passed again to
                // startWebPage.
                String url = TodoH5UrlFromParamHandler.addFromParamToUrl(urlDomstic, "a");
                AppRouter.startWebPage(KitTestActivity.this, url, "a");
            }
        });
    }
}
