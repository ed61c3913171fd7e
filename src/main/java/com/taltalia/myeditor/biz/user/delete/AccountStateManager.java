/*
 * Tracks each user's account-deletion state in a process-wide in-memory map keyed by user id,
 * backed by a file cache. loadCache merges the stored entries into the map, and saveCache writes
 * the whole map back. fetchAccountState answers from the map when an entry exists and the per-user
 * check window has not expired; otherwise it asks the server and stores the answer in the map.
 * isDeletionPending reads only the map, so it reflects whatever the last fetch or load put there.
 */
package com.taltalia.myeditor.biz.user.delete;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.filecache.FileCacheV2;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.util2.ClickUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class AccountStateManager {

    /**
     * File-backed store named "AccountStateInfo"; the TypeToken built in the constructor gives it
     * the generic map type, so stored data can be read back as AccountStateInfo values.
     */
    private FileCacheV2<HashMap<String, AccountStateInfo>> cacheStore;
    private HashMap<String, AccountStateInfo>              stateCache;
    private static volatile AccountStateManager instance;

    private AccountStateManager() {
        stateCache = new HashMap<>();
        Type type = new TypeToken<HashMap<String, AccountStateInfo>>() {
        }.getType();
        cacheStore = new FileCacheV2.Builder<HashMap<String, AccountStateInfo>>(VivaBaseApplication.getInstance(), "AccountStateInfo", type).build();
    }

    /**
     * Double-checked lazy singleton; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static AccountStateManager getInstance() {
        if (instance == null) {
            synchronized (AccountStateManager.class) {
                if (instance == null) {
                    instance = new AccountStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the value stored for this user under "key_last_account_state_" + auid, which is empty
     * if never set, and passes it to ClickUtils.isExpired with the window 8 * 3600 = 28800.
     */
    private boolean isCheckExpired(String auid) {
        String lastCheckTime = AppPreferencesSetting.getInstance().getAppSettingStr("key_last_account_state_" + auid, "");
        return ClickUtils.isExpired(lastCheckTime, 8 * 3600);
    }

    public void saveCache() {
        cacheStore.saveCache(stateCache);
    }

    /**
     * Emits the stored map, not stateCache. A stored entry overwrites any in-memory entry with the
     * same id, and an empty store leaves the in-memory map untouched.
     */
    public Observable<HashMap<String, AccountStateInfo>> loadCache() {
        return cacheStore.getCache().map(new Function<HashMap<String, AccountStateInfo>, HashMap<String, AccountStateInfo>>() {
            @Override
            public HashMap<String, AccountStateInfo> apply(HashMap<String, AccountStateInfo> storedCache) throws Exception {
                if (!storedCache.isEmpty()) {
                    stateCache.putAll(storedCache);
                }
                return storedCache;
            }
        });
    }

    public Single<AccountStateInfo> fetchAccountState(final String auid) {
        // Outside China no request is made: a fresh AccountStateInfo has state 0, which is
        // STATE_NORMAL, and expireTime 0.
        if (!AppStateModel.getInstance().isInChina()) {
            return Single.just(new AccountStateInfo());
        }
        AccountStateInfo info = stateCache.get(auid);
        // A cached entry is reused only while the check window has not expired; a missing entry
        // always goes to the network.
        if (!isCheckExpired(auid) && info != null) {
            return Single.just(info);
        }
        return AccountRequests
                .getCloseAccountState(auid)
                .map(new Function<CommonResponseResult<AccountStateInfo>, AccountStateInfo>() {
                    @Override
                    public AccountStateInfo apply(CommonResponseResult<AccountStateInfo> result) throws Exception {
                        if (result.status) {
                            // A successful response without data is treated as a normal account
                            // and cached as one, so callers never receive null.
                            if (result.data == null) {
                                AccountStateInfo state = new AccountStateInfo();
                                state.state = AccountStateInfo.STATE_NORMAL;
                                stateCache.put(auid, state);
                                return state;
                            } else {
                                stateCache.put(auid, result.data);
                            }
                            return result.data;
                        }
                        // Throwing here turns a false status into a failed Single, so the caller's
                        // onError runs instead of onSuccess; nothing is cached in that case.
                        throw new IllegalStateException("account state request returned status false");
                    }
                });
    }

    /**
     * Both the closing and the deleted state count as pending; an id with no entry counts as not
     * pending.
     */
    public boolean isDeletionPending(String auid) {
        AccountStateInfo info = stateCache.get(auid);
        return info != null && (info.state == AccountStateInfo.STATE_DELETED || info.state == AccountStateInfo.STATE_CLOSING);
    }
}
