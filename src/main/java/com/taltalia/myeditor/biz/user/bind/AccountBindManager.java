/*
 * Holds the process-wide list of bind slots shown on the settings screen: one
 * AccountBindDisplayModel per bind type from 2 upward, plus a count of bound slots and a map from
 * bind ID to display name. fetchBindList fills the slots from the local AccountBindCache, or from
 * the server when the cache has nothing for the user. updateBindInfo and clearBindInfo then change
 * one slot after a bind or unbind and save the whole slot list back to the cache under the current
 * user. A slot's index equals its bind type minus 2, which applyBindInfo relies on.
 */
package com.taltalia.myeditor.biz.user.bind;

import android.text.TextUtils;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.api.model.AccountBindDisplayModel;
import com.taltalia.myeditor.biz.user.api.model.AccountBindInfo;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.login2.AccountBindCache;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.util2.ClickUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.Gson;

public class AccountBindManager {
    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built object
     * to other threads.
     */
    private static volatile AccountBindManager instance;
    /**
     * Replaced wholesale on each fetch, while updateBindInfo and clearBindInfo change the list
     * currently held.
     */
    private List<AccountBindDisplayModel> bindModels;
    private int bindCount;
    /**
     * Loaded lazily from AccountBindCache. If the cache returns null it stays null, and names are
     * then neither cached nor looked up.
     */
    private HashMap<String, String> bindNameCache;

    public static AccountBindManager getInstance() {
        if (instance == null) {
            synchronized (AccountBindManager.class) {
                if (instance == null) {
                    instance = new AccountBindManager();
                }
            }
        }
        return instance;
    }

    private AccountBindManager() {
        bindModels = createDefaultModels();
    }

    List<AccountBindDisplayModel> createDefaultModels() {
        List<AccountBindDisplayModel> list = new ArrayList<>();
        // With the extra type disabled this yields four slots for types 2 to 5. With it enabled,
        // it yields five slots for types 2 to 6.
        int maxType = 5;
        if (ClickUtils.isExtraBindTypeEnabled(VivaBaseApplication.getInstance())) {
            maxType = 6;
        }
        // bind types start at 2
        for (int i = 2; i <= maxType; i++) {
            AccountBindDisplayModel model = new AccountBindDisplayModel();
            model.bindType = i;
            model.bindID = "";
            model.bindName = "";
            list.add(model);
        }
        return list;
    }

    public int getBindCount() {
        return bindCount;
    }

    /**
     * Each call writes the whole map back to the cache, not just the new entry.
     */
    public void cacheBindName(String accBindId, String accBindName) {
        if (bindNameCache == null) {
            bindNameCache = AccountBindCache.getBindAccountNameCache();
        }
        if (bindNameCache != null) {
            bindNameCache.put(accBindId, accBindName);
            AccountBindCache.saveBindAccountNameCache(bindNameCache);
        }
    }

    /**
     * Updates the slot matching bindType, then rebuilds an AccountBindInfo for every slot, bound
     * or not, and saves them all. bindCount is recounted from non-empty bind IDs, so with types 2
     * and 4 bound it becomes 2. An unknown bindType changes no slot but still rewrites the cache.
     */
    public void updateBindInfo(int bindType, String bindId, String bindName) {
        List<AccountBindInfo> list = new ArrayList<>();
        int count = 0;
        for (AccountBindDisplayModel model : bindModels) {
            if (bindType == model.bindType) {
                model.bindID = bindId;
                model.bindName = bindName;
                model.isBinded.set(true);
            }

            AccountBindInfo bindInfo = new AccountBindInfo();
            bindInfo.bindId = model.bindID;
            bindInfo.auiddigest = UserServiceProxy.getUserId();
            bindInfo.bindType = model.bindType;
            bindInfo.nickname = model.bindName;
            list.add(bindInfo);

            if (!TextUtils.isEmpty(model.bindID)) {
                count += 1;
            }
        }

        bindCount = count;
        cacheBindName(bindId, bindName);
        LogUtilsV2.d("update accountBindInfo : " + new Gson().toJson(list));
        AccountBindCache.saveBindInfo(list, UserServiceProxy.getUserId());
    }

    public Observable<List<AccountBindDisplayModel>> fetchBindList(final String auid) {
        // Starting from Single.just defers the cache reads until subscription, so they run on the
        // scheduler the subscriber picks.
        return Single.just(true)
                .flatMap(new Function<Boolean, Single<CommonResponseResult<List<AccountBindInfo>>>>() {
                    @Override
                    public Single<CommonResponseResult<List<AccountBindInfo>>> apply(Boolean hasCache)
                            throws Exception {
                        bindNameCache = AccountBindCache.getBindAccountNameCache();
                        List<AccountBindInfo> list = AccountBindCache
                                .getBindInfoList(auid);
                        // Any non-empty cached list wins, including one saved by updateBindInfo in
                        // which every slot is unbound, so the server is asked only when the cache
                        // list is null or empty. The "locale" message marks this result as coming
                        // from the cache.
                        if (list != null && !list.isEmpty()) {
                            CommonResponseResult<List<AccountBindInfo>> tmp = new CommonResponseResult<>();
                            tmp.data = list;
                            tmp.status = true;
                            tmp.message = "locale";
                            return Single.just(tmp);
                        }
                        return AccountRequests.listAccountBinds();
                    }
                }).map(new Function<CommonResponseResult<List<AccountBindInfo>>, List<AccountBindDisplayModel>>() {
                    @Override
                    public List<AccountBindDisplayModel> apply(CommonResponseResult<List<AccountBindInfo>> apiResult)
                            throws Exception {
                        // A failed, null or empty result resets bindModels to default slots and
                        // bindCount to zero.
                        if (!apiResult.status || apiResult.data == null || apiResult.data.isEmpty()) {
                            bindModels = createDefaultModels();
                            bindCount = 0;
                            return bindModels;
                        }
                        List<AccountBindDisplayModel> modelList = createDefaultModels();
                        for (AccountBindInfo bindInfo : apiResult.data) {
                            applyBindInfo(modelList, bindInfo);
                        }
                        // Results read from the cache are not written back; only server data is
                        // saved.
                        if (!"locale".equals(apiResult.message)) {
                            AccountBindCache.saveBindInfo(apiResult.data, auid);
                        }

                        int count = 0;
                        for (AccountBindDisplayModel model : modelList) {
                            if (Boolean.TRUE.equals(model.isBinded.get())) {
                                count += 1;
                            }
                        }
                        // This path fills bindModels from the result. The count here comes from
                        // isBinded, not from bindID.
                        bindModels = modelList;
                        bindCount = count;

                        return bindModels;
                    }
                }).toObservable();
    }

    private void applyBindInfo(List<AccountBindDisplayModel> modelList, AccountBindInfo bindInfo) {
        // For example, bind type 4 lands in slot 2. A type below 2 or past the last slot, or an
        // empty bind ID, is ignored.
        int pos = bindInfo.bindType - 2;
        if (pos >= 0 && pos < modelList.size() && !TextUtils.isEmpty(bindInfo.bindId)) {
            AccountBindDisplayModel model = modelList.get(pos);
            model.isBinded.set(true);
            model.bindID = bindInfo.bindId;
            // The display name falls back from the server nickname, to the cached name for this
            // bind ID, to the bind ID itself.
            if (!TextUtils.isEmpty(bindInfo.nickname)) {
                model.bindName = bindInfo.nickname;
            } else if (bindNameCache != null && bindNameCache.containsKey(model.bindID)) {
                model.bindName = bindNameCache.get(model.bindID);
            }
            if (TextUtils.isEmpty(model.bindName)) {
                model.bindName = bindInfo.bindId;
            }
        }
    }

    public void clearBindInfo(int bindType) {
        List<AccountBindInfo> list = new ArrayList<>();
        for (AccountBindDisplayModel model : bindModels) {
            if (bindType == model.bindType) {
                model.bindID = "";
                model.bindName = "";
                model.isBinded.set(false);
            }

            AccountBindInfo bindInfo = new AccountBindInfo();
            bindInfo.bindId = model.bindID;
            bindInfo.auiddigest = UserServiceProxy.getUserId();
            bindInfo.bindType = model.bindType;
            bindInfo.nickname = model.bindName;
            list.add(bindInfo);
        }

        // Decremented rather than recounted, and applied even when no slot matched bindType.
        bindCount = bindCount - 1;
        AccountBindCache.saveBindInfo(list, UserServiceProxy.getUserId());
    }
}
