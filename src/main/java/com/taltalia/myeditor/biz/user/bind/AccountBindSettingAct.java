/*
 * Settings screen that lists the account binding slots. onCreate registers with EventBus, builds
 * the layout and calls loadBindData. That method creates the AccountBindHelper and the adapter,
 * then loads the slots from AccountBindManager off the main thread. Activity results go to the
 * helper to finish SNS authorization, and an AccountBindPlaceholder event redraws the list.
 */
package com.taltalia.myeditor.biz.user.bind;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import android.content.Intent;
import android.os.Bundle;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.biz.user.api.model.AccountBindDisplayModel;
import com.taltalia.myeditor.biz.user.binding.RecyclerTitleBarBinding;
import com.taltalia.myeditor.common.ui.TitleBarEventHandler;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountBindSettingAct extends EventActivity {

    private AccountBindAdapter adapter;
    private RecyclerTitleBarBinding binding;
    private AccountBindHelper bindHelper;
    /**
     * Kept so onDestroy can dispose the fetch, which stops it updating the adapter after the
     * screen is gone.
     */
    private Disposable fetchDisposable;

    private void loadBindData() {
        // The helper and adapter must exist before the fetch subscribes, since onNext and onError
        // use the adapter and onActivityResult uses the helper.
        bindHelper = new AccountBindHelper();
        adapter = new AccountBindAdapter(bindHelper);
        binding.recyclerView.setAdapter(adapter);
        AccountBindManager.getInstance().fetchBindList(UserServiceProxy.getUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AccountBindDisplayModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        fetchDisposable = d;
                    }

                    @Override
                    public void onNext(List<AccountBindDisplayModel> modelList) {
                        adapter.setDataList(modelList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed fetch the list shows fresh default slots. These are not
                        // stored in AccountBindManager, so its bindModels and bindCount stay as
                        // they were.
                        adapter.setDataList(AccountBindManager.getInstance().createDefaultModels());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper is created in onCreate through loadBindData, so it is set before any result
        // can arrive.
        bindHelper.onAuthorizeResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        binding = DataBindingUtil
                .setContentView(this, R.layout.user_act_account_bind_setting);
        binding.setTitleBarHandler(new TitleBarEventHandler());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadBindData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here when finishing stops events from reaching a closing screen. onDestroy
        // checks isRegistered, so it won't unregister twice.
        if (isFinishing()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Only redraws the list the adapter already holds; it doesn't fetch again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountBindPlaceholder holder) {
        adapter.notifyDataSetChanged();
    }
}
