/*
 * Screen for verifying the currently bound phone number. It shows the number passed in by
 * AccountBindHelper, starts the binding's retry timer at -1, and hands user actions to a
 * PhoneBindPresenter built on the same binding. Tapping the hint text opens feedback.
 */
package com.taltalia.myeditor.biz.user.bind;

import androidx.databinding.DataBindingUtil;

import android.os.Bundle;
import android.view.View;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.biz.user.binding.VerifyCodeBinding;
import com.taltalia.myeditor.common.ui.TitleBarEventHandler;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;

public class OldPhoneVerifyActivity extends EventActivity {

    private VerifyCodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.user_act_old_phone_verify);
        // Reads the key that AccountBindHelper writes. When the extra is missing, the number shown
        // is 0.
        long oldPhoneNum = getIntent().getLongExtra("extra_key_phone_num", 0L);
        binding.setPhoneNum(oldPhoneNum);
        binding.setRetryTimer(-1);
        binding.setTitleBarHandler(new TitleBarEventHandler());
        PhoneBindPresenter presenter = new PhoneBindPresenter(binding);
        binding.setEventHandler(presenter);

        binding.tvHint5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No feedback screen opens if no IAppService is registered.
                IAppService appService = BizServiceManager.getService(IAppService.class);
                if (null != appService) {
                    appService.startNewFeedback(OldPhoneVerifyActivity.this);
                }
            }
        });
    }
}
