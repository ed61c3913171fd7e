/*
 * Serves editor template groups (packages) and template infos, trying local stores before the
 * network. The stores are a per-type memory map, a disk HTTP cache of serialized responses, and
 * the database behind TemplateDbManager. Each public load reads its local store on an RxJava io
 * thread and, on a hit, delivers a Cache-origin result on the main thread, then starts a
 * background refresh with a null callback that ends early while its timestamp is unexpired. On a
 * miss the network request carries the caller's callback and delivers an Http-origin result or an
 * error code, -9999 when no HTTP or server code exists. loadTemplateInfos builds its group codes
 * from the package rows that loadPackages stores, and successful responses are written back to the
 * stores and passed to the registered listener.
 */
package com.taltalia.myeditor.templatex.datacenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateInfoV2Response;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.templatex.LocaleProvider;
import com.taltalia.myeditor.templatex.TemplateEventLog;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.TemplateConverter;
import com.taltalia.myeditor.templatex.db.TemplateDbManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateException;
import com.taltalia.myeditor.templatex.cache.CacheTimeUtil;
import com.taltalia.myeditor.templatex.cache.TemplateHttpCache;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.platform.template.api.TemplateRequests;
import com.taltalia.mobile.platform.template.api.EditorTemplateRequests;

import retrofit2.HttpException;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Callbacks run on the Android main thread, but database, disk and network work runs on io
 * scheduler threads, so the fields below are touched from several threads.
 */
public class TemplateDataCenterImpl implements TemplateSource {

  /**
   * Country and language are read again at every request and key build, so a locale change affects
   * the next request and the next cache lookup.
   */
  private LocaleProvider localeConfig;
  /**
   * Holds one listener, set by registerListener and called on an io thread with the raw response,
   * before conversion.
   */
  private TemplateGroupListener listener;
  /**
   * Holds converted editor lists per type, written by loadPackageDetails and by the editor network
   * path. Writes happen on io threads and reads in main-thread onNext, hence the concurrent map.
   * An entry may be an empty list placed by loadPackageDetails, so readers test size rather than
   * presence.
   */
  private ConcurrentHashMap<TemplateType, List<QETemplateInfo>> memoryCache = new ConcurrentHashMap<>();
  /**
   * Stores the Gson JSON of the editor group response under model "editor_x_" plus the type value
   * and the API path, together with a request key and a save time used for the expiry checks.
   */
  private TemplateHttpCache diskCache;

  public TemplateDataCenterImpl(Context context, LocaleProvider localeConfig) {
    this.localeConfig = localeConfig;
    diskCache = new TemplateHttpCache(context);
  }

  /**
   * Concatenates with no separators: path, country, lang, groups, then the type value. For country
   * "US", lang "en", groups "g1,g2" and a type value that appends as 3, the key ends in
   * "USeng1,g23". The save in requestEditorPackageDetail and the read in loadPackageDetails both
   * use this method, so equal inputs give equal keys.
   */
  private String buildRequestKey(String country, String lang, TemplateType templateType, String groups) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("api/rest/tc/getSpecificTemplateGroup");
    stringBuilder.append(country);
    stringBuilder.append(lang);
    stringBuilder.append(groups);
    stringBuilder.append(templateType.getValue());
    return stringBuilder.toString();
  }

  /**
   * Looks up the editor list for a type in memory, then on disk; a hit is returned at once and a
   * refresh is started, while a miss goes to the network with the caller's callback.
   */
  @Override public void loadTemplateInfos(final TemplateType templateType,
      final ResultCallback<List<QETemplateInfo>> resultCallback) {
    // subscribeOn io keeps the database and disk reads inside loadPackageDetails off the main
    // thread.
    Observable.just(templateType).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .map(new Function<TemplateType, Boolean>() {
          @Override public Boolean apply(TemplateType templateType) throws Exception {
            // loadPackageDetails never returns null: it returns the memory list, a list decoded
            // from disk, or an empty placeholder.
            List<QETemplateInfo> qeTemplateInfos = loadPackageDetails(templateType);
            if (qeTemplateInfos.size() > 0) {
              // hit cache
              requestEditorPackageDetail(templateType, true, null);
              return true;
            } else {
              return false;
            }
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {
          @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {

          }

          @Override public void onNext(Boolean hit) {
            if (hit) {
              if (resultCallback != null) {
                // Reads the map again instead of passing the boolean's source; loadPackageDetails
                // put the list there, so it is the same list unless a refresh has replaced it
                // meanwhile.
                List<QETemplateInfo> cacheList = memoryCache.get(templateType);
                resultCallback.onSuccess(ResultCallback.LoadOrigin.Cache, cacheList);
              }
            } else {
              // On a miss the callback travels with the request, so the caller receives one Http
              // result or one error from it.
              requestEditorPackageDetail(templateType, false, resultCallback);
            }
          }

          @Override public void onError(Throwable e) {
            String errorMsg = e.getMessage();
            if (resultCallback != null) {
              // -9999 is the code this class uses for any failure that carries no HTTP or server
              // code.
              resultCallback.onError(-9999, errorMsg);
            }
            Log.e("TemplateDataCenterImpl", "getPackageDetail Cache onError code=-9999,errorMsg=" + errorMsg, e);
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * With cache=true this is a refresh that is skipped while the disk entry is fresh; with
   * cache=false it always requests. Callers passing cache=true pass a null callback, since the
   * early return reports nothing.
   */
  public void requestEditorPackageDetail(TemplateType templateType, boolean cache,
      final ResultCallback<List<QETemplateInfo>> resultCallback) {
    // Shared between the map step, which fills it, and doOnNext, which reads it as the disk key;
    // for the single item map runs first. If a put throws before the append, the entry is saved
    // under an empty key.
    final StringBuilder requestKeyStringBuilder = new StringBuilder();
    String cacheModel = "editor_x_" + templateType.getValue();
    // Expiry is judged from the save time kept by diskCache for this model and path, and is only
    // consulted on the refresh path.
    if (cache
        && !diskCache.isExpired(cacheModel, "api/rest/tc/getSpecificTemplateGroup")) {
      Log.e("TemplateDataCenterImpl", "getPackageDetail requestEditorPackageDetailApi not expired");
      // Reports how old the unexpired entry is, as measured by diskCache.
      TemplateEventLog.reportEditDetailCacheHit(templateType,
          diskCache.elapsedMillis(cacheModel, "api/rest/tc/getSpecificTemplateGroup"));
      return;
    }

    Observable.just(templateType).observeOn(io.reactivex.schedulers.Schedulers.io())
        .map(new Function<TemplateType, JSONObject>() {
          @Override public JSONObject apply(TemplateType templateType) throws Exception {
            // Group codes come from this type's stored package rows, so an empty package table
            // yields an empty groups string.
            List<QETemplatePackage> groupList =
                TemplateDbManager.getInstance().getPackageDao().queryByType(templateType);
            JSONObject jsonObject = new JSONObject();
            String groups = joinGroupCodes(groupList);
            String country = localeConfig.getCountryCode();
            String lang = localeConfig.getLanguage();
            try {
              jsonObject.put("countryCode", country);
              jsonObject.put("lang", lang);
              jsonObject.put("applyTopRule", true);
              jsonObject.put("groupCodes", groups);
              // Fixed values ask for the first page of 50 templates, with modelCodeList set to the
              // type value.
              jsonObject.put("templateType", "1");
              jsonObject.put("templateVersion", 327691);
              jsonObject.put("pageNum", 1);
              jsonObject.put("pageSize", 50);
              jsonObject.put("modelCodeList", templateType.getValue());
              // Builds the same key loadPackageDetails computes for the current locale and package
              // rows, so a later read finds this entry.
              requestKeyStringBuilder.append(buildRequestKey(country, lang, templateType, groups));
            } catch (JSONException e) {
              e.printStackTrace();
            }

            return jsonObject;
          }
        })
        .flatMap(new Function<JSONObject, ObservableSource<SpecificTemplateGroupResponse>>() {
          @Override public ObservableSource<SpecificTemplateGroupResponse> apply(
              JSONObject params) throws Exception {
            // retry(1) resubscribes once after an error, so the call is tried at most twice before
            // onError.
            return EditorTemplateRequests.fetchSpecificSizeTemplateGroupV2(params).retry(1L);
          }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnNext(new Consumer<SpecificTemplateGroupResponse>() {
          @Override public void accept(SpecificTemplateGroupResponse response) throws Exception {
            // Failed or empty responses skip caching and the listener but still reach onNext,
            // which then reports error or success by response.success alone.
            if (!response.success || response.data == null || response.data.size() == 0) {
              return;
            }

            Gson gson = new Gson();
            // The whole response is serialized, the form loadPackageDetails later decodes with
            // Gson.
            String json = gson.toJson(response);
            diskCache.saveInfo(cacheModel, "api/rest/tc/getSpecificTemplateGroup", json,
                requestKeyStringBuilder.toString());

            // Copying into a new ArrayList gives the memory map a list of its own.
            List<QETemplateInfo> templateInfos = new ArrayList<>(TemplateConverter.toTemplateInfos(response));
            Log.d("TemplateDataCenterImpl", templateType + ",getPackageDetail save after network,size=" + templateInfos.size());
            // An empty conversion leaves any earlier memory entry in place.
            if (templateInfos.size() > 0) {
              // save memory
              memoryCache.put(templateType, templateInfos);
            }

            // notify related
            if (listener != null) {
              // Runs on the io thread, before the main-thread onNext below.
              listener.onSpecificTemplateGroup(response);
            }
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<SpecificTemplateGroupResponse>() {
          @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {

          }

          @Override public void onNext(SpecificTemplateGroupResponse response) {
            StringBuilder logSb = new StringBuilder();
            // On success the callback gets the memory entry that doOnNext just wrote; if nothing
            // was stored it gets the earlier list or null.
            if (response.success) {
              // result call with memoryCache
              if (resultCallback != null) {
                resultCallback.onSuccess(ResultCallback.LoadOrigin.Http,
                    memoryCache.get(templateType));
              }
              logSb.append(templateType).append(",getPackageDetail onResult after network,size=")
                  .append(response.data == null ? 0 : response.data.size());
            } else {
              if (resultCallback != null) {
                resultCallback.onError(response.code, response.message);
              }
              logSb.append(templateType).append(",getPackageDetail onError after network,response.code=")
                  .append(response.code)
                  .append(",msg=").append(response.message);
            }
            Log.d("TemplateDataCenterImpl", logSb.toString());
          }

          // HttpException supplies its status code and message; any other throwable keeps -9999
          // and its own message.
          @Override public void onError(Throwable e) {
            int errorCode = -9999;
            String errorMsg;
            if (e instanceof HttpException) {
              errorCode = ((HttpException) e).code();
              errorMsg = ((HttpException) e).message();
            } else {
              errorMsg = e.getMessage();
            }
            if (resultCallback != null) {
              resultCallback.onError(errorCode, errorMsg);
            }
            Log.e("TemplateDataCenterImpl", "getPackage NetWork onError code=" + errorCode + ",errorMsg=" + errorMsg, e);
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Serves one page of a group; only the first page is ever answered from the database, the rest
   * go to the network.
   */
  @Override public void loadTemplateInfosByPage(final String groupCode, final int pageNum,
      final int pageSize, final ResultCallback<List<QETemplateInfo>> resultCallback) {

    // A null or empty group code fails synchronously on the calling thread and starts no request.
    if (TextUtils.isEmpty(groupCode)) {
      if (resultCallback != null) {
        resultCallback.onError(-9999, "groupCode is Null when getPackageDetailList");
      }
      return;
    }

    Observable.just(groupCode).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .map(new Function<String, List<QETemplateInfo>>() {
          @Override public List<QETemplateInfo> apply(String groupCode) throws Exception {
            List<QETemplateInfo> cachedList = TemplateDbManager.getInstance()
                .getInfoDao()
                .queryByGroupCode(groupCode);
            // An empty list is the miss signal for onNext; a page other than 1 always counts as a
            // miss because only page 1 is stored.
            if (cachedList == null || cachedList.size() == 0) {
              return new ArrayList<QETemplateInfo>();
            } else if (pageNum != 1) {
              return new ArrayList<QETemplateInfo>();
            } else {
              // On a page-1 hit a refresh starts with cache=true and a null callback, skipped
              // while its timestamp is unexpired.
              requestPackageDetail(groupCode, true, pageNum, pageSize, null);
              Log.d("TemplateDataCenterImpl", groupCode + ",getPackageDetailList hit disk Cache,size=" + cachedList.size());
              return cachedList;
            }
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<QETemplateInfo>>() {
          @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {

          }

          @Override public void onNext(List<QETemplateInfo> cachedList) {
            // An empty list means no stored rows or a page past the first; both go to the network
            // with the callback.
            if (cachedList.size() == 0) {
              // disk cache not hit.
              requestPackageDetail(groupCode, false, pageNum, pageSize, resultCallback);
            } else {
              // hit disk.
              if (resultCallback != null) {
                resultCallback.onSuccess(ResultCallback.LoadOrigin.Cache, cachedList);
              }
            }
          }

          @Override public void onError(Throwable e) {
            String errorMsg = e.getMessage();
            if (resultCallback != null) {
              resultCallback.onError(-9999, errorMsg);
            }
            Log.e("TemplateDataCenterImpl", "getPackageDetail Cache onError code=-9999,errorMsg=" + errorMsg, e);
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Returns one template from the database by code, or fetches it when absent; hits never trigger
   * a network refresh.
   */
  @Override public void loadTemplateInfo(final String templateCode,
      final ResultCallback<QETemplateInfo> resultCallback) {

    // A null or empty code fails synchronously on the calling thread.
    if (TextUtils.isEmpty(templateCode)) {
      if (resultCallback != null) {
        resultCallback.onError(-9999, "templateCode is Null when getSpecificTemplateInfoV2");
      }
      return;
    }

    Observable.just(templateCode).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .map(new Function<String, QETemplateInfo>() {
          @Override public QETemplateInfo apply(String templateCode) throws Exception {
            QETemplateInfo cachedTemplateInfo = TemplateDbManager.getInstance()
                .getInfoDao()
                .queryByTemplateCode(templateCode);
            if (cachedTemplateInfo != null) {
              return cachedTemplateInfo;
            } else {
              // RxJava 2 does not allow null items, so a blank QETemplateInfo stands for a miss
              // and is detected in onNext.
              return new QETemplateInfo();
            }
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<QETemplateInfo>() {
          @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {

          }

          @Override public void onNext(QETemplateInfo cachedTemplateInfo) {
            // A null get_id marks the blank placeholder; any stored row with an id counts as a
            // hit.
            if (cachedTemplateInfo == null || cachedTemplateInfo.get_id() == null) {
              // cache not hit.
              requestTemplateInfo(templateCode, resultCallback);
            } else {
              // cache hit.
              if (resultCallback != null) {
                resultCallback.onSuccess(ResultCallback.LoadOrigin.Cache, cachedTemplateInfo);
              }
            }
          }

          @Override public void onError(Throwable e) {
            String errorMsg = e.getMessage();
            if (resultCallback != null) {
              resultCallback.onError(-9999, errorMsg);
            }
            Log.e("TemplateDataCenterImpl", "getSpecificTemplateInfoV2 Cache onError code=-9999,errorMsg=" + errorMsg, e);
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Runs synchronously on the calling thread, including the database and disk reads. The ttid is
   * turned into its hex template-code form, searched in the editor list for the type, then in the
   * database by code; returns null if both miss.
   */
  @Override
  public QETemplateInfo getTemplateInfo(TemplateType templateType, long ttid) {
    QETemplateInfo targetInfo = null;
    String ttidStr = TemplateUtils.ttidLongToHex(ttid);

    List<QETemplateInfo> cachedList = loadPackageDetails(templateType);
    // Linear scan; the first entry whose templateCode matches wins.
    for (QETemplateInfo info : cachedList) {
      if (ttidStr.equals(info.templateCode)) {
        targetInfo = info;
        break;
      }
    }

    if (targetInfo == null) {
      targetInfo = TemplateDbManager.getInstance().getInfoDao().queryByTemplateCode(ttidStr);
    }

    String templateName = targetInfo != null ? targetInfo.getTitleFromTemplate() : null;
    String logMessage =
        templateType + ",query ttidStr=" + ttidStr + ",resultName=" + templateName;
    Log.d("TemplateDataCenterImpl", logMessage);
    return targetInfo;
  }

  /**
   * Falls from memory to the unexpired disk entry and leaves an entry in the map in every case, so
   * the result is never null.
   */
  private List<QETemplateInfo> loadPackageDetails(TemplateType templateType) {
    List<QETemplateInfo> cachedList = memoryCache.get(templateType);

    if (cachedList != null && cachedList.size() > 0) {
      // hit cacheList
      Log.d("TemplateDataCenterImpl",
          templateType + ",getPackageDetailList hit memory Cache,size=" + cachedList.size());
      return cachedList;
    } else {
      // hit cacheList fail，go with disk cache
      String groups = joinGroupCodes(
          TemplateDbManager.getInstance().getPackageDao().queryByType(templateType));
      String requestKey = buildRequestKey(localeConfig.getCountryCode(), localeConfig.getLanguage(),
          templateType, groups);
      String json = diskCache.getInfoIfValid("editor_x_" + templateType.getValue(),
          "api/rest/tc/getSpecificTemplateGroup", requestKey);
      // A null or empty string, meaning no usable entry, leaves cachedList as it was and falls
      // through to the placeholder.
      if (!TextUtils.isEmpty(json)) {
        Gson gson = new Gson();
        SpecificTemplateGroupResponse response =
            gson.fromJson(json, SpecificTemplateGroupResponse.class);
        cachedList = TemplateConverter.toTemplateInfos(response);
        // Only a non-empty decoded list is stored; an empty one leaves the map for the placeholder
        // step.
        if (cachedList.size() > 0) {
          Log.d("TemplateDataCenterImpl",
              templateType + ",getPackageDetailList hit disk Cache,size=" + cachedList.size());
          memoryCache.put(templateType, cachedList);
        }
      }
    }

    // putIfAbsent keeps any list already there and otherwise stores an empty one; since empty
    // entries fail the size test above, the next call reads disk again.
    memoryCache.putIfAbsent(templateType, new ArrayList<QETemplateInfo>());

    return memoryCache.get(templateType);
  }

  /**
   * Joins codes of packages whose showEditFlag is 1 with commas, dropping the trailing comma.
   * Codes A, B, C with flags 1, 0, 1 give "A,C"; no flagged package gives "".
   */
  private String joinGroupCodes(List<QETemplatePackage> groupList) {
    StringBuilder stringBuilder = new StringBuilder();
    for (QETemplatePackage info : groupList) {
      if (info.showEditFlag != 1) {
        continue;
      }
      stringBuilder.append(info.groupCode);
      stringBuilder.append(",");
    }
    String s = stringBuilder.toString();
    if (s.endsWith(",")) {
      // The builder's length equals the string's, so this removes exactly the last comma.
      s = s.substring(0, stringBuilder.length() - 1);
    }
    return s;
  }

  /**
   * Fetches one page of one group; freshness is tracked by CacheTimeUtil timestamps rather than
   * diskCache.
   */
  private void requestPackageDetail(final String groupCode, boolean cache, final int pageNum,
      final int pageSize, final ResultCallback<List<QETemplateInfo>> resultCallback) {
    // A null or empty code ends with an error and starts no request.
    if (TextUtils.isEmpty(groupCode)) {
      if (resultCallback != null) {
        resultCallback.onError(-9999, "groupCode is Null when requestPackageDetailApi");
      }
      return;
    }

    final String model = "api/rest/tc/getSpecificTemplateGroup";
    // pageNum is part of the key, so each page has its own timestamp alongside group and locale.
    final String cacheKey = CacheTimeUtil.buildKey(model, groupCode,
        localeConfig.getCountryCode(), localeConfig.getLanguage(), pageNum);

    // Only the refresh path checks freshness; an unexpired page is skipped with no callback.
    if (cache && !CacheTimeUtil.isExpired(cacheKey)) {
      Log.e("TemplateDataCenterImpl", "getPackageDetail requestPackageDetailApi not expired");
      TemplateEventLog.reportSingleGroupCacheHit(CacheTimeUtil.elapsedMillis(cacheKey));
      return;
    }

    Observable.just(groupCode).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .map(new Function<String, JSONObject>() {
          @Override public JSONObject apply(String groupCode) throws Exception {
            JSONObject jsonObject = new JSONObject();
            String country = localeConfig.getCountryCode();
            String lang = localeConfig.getLanguage();
            try {
              jsonObject.put("countryCode", country);
              jsonObject.put("lang", lang);
              jsonObject.put("applyTopRule", true);
              jsonObject.put("groupCodes", groupCode);
              jsonObject.put("templateType", "1");
              // Unlike the editor request this one asks for pagination and passes the caller's
              // page number and size.
              jsonObject.put("applyPagination", true);
              jsonObject.put("templateVersion", 327691);
              jsonObject.put("pageNum", pageNum);
              jsonObject.put("pageSize", pageSize);
            } catch (JSONException e) {
              e.printStackTrace();
            }

            return jsonObject;
          }
        })
        .flatMap(new Function<JSONObject, ObservableSource<SpecificTemplateGroupResponse>>() {
          @Override public ObservableSource<SpecificTemplateGroupResponse> apply(
              JSONObject params) throws Exception {
            // retry(1) allows one more attempt after an error.
            return TemplateRequests.fetchSpecificTemplateGroupV2(params).retry(1L);
          }
        })
        .doOnNext(new Consumer<SpecificTemplateGroupResponse>() {
          // The listener sees every response, failed ones too, because this step comes before the
          // success check.
          @Override public void accept(SpecificTemplateGroupResponse response) throws Exception {
            if (listener != null) {
              listener.onSpecificTemplateGroup(response);
            }
          }
        })
        .map(new Function<SpecificTemplateGroupResponse, List<QETemplateInfo>>() {
          @Override
          public List<QETemplateInfo> apply(SpecificTemplateGroupResponse response)
              throws Exception {
            // Empty data counts as a failure here, unlike the editor path; throwing sends the
            // server code and message to onError.
            if (!response.success || response.data == null || response.data.size() == 0) {
              throw new TemplateException(response.code, response.message);
            }

            List<QETemplateInfo> templateInfos = TemplateConverter.toTemplateInfos(response);

            // Only the first page is stored in the database.
            if (1 == pageNum) {
              TemplateDbManager.getInstance().getInfoDao().saveByGroupCode(groupCode,
                  templateInfos);
            }
            // Saved after conversion for every page, so later pages are also skipped on refresh
            // while fresh even though they were not persisted.
            CacheTimeUtil.saveTimestamp(cacheKey);
            Log.d("TemplateDataCenterImpl", groupCode + ",getPackageDetail save after network,size=" + templateInfos.size());
            return templateInfos;
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<QETemplateInfo>>() {
          @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {

          }

          @Override
          public void onNext(List<QETemplateInfo> templateInfos) {
            if (resultCallback != null) {
              resultCallback.onSuccess(ResultCallback.LoadOrigin.Http, templateInfos);
            }
            Log.d("TemplateDataCenterImpl", groupCode + ",getPackageDetail onResult after network,size=" + templateInfos.size());
          }

          @Override public void onError(Throwable e) {
            int errorCode = -9999;
            String errorMsg;
            // A TemplateException carries the server code and message thrown by the map step
            // above.
            if (e instanceof HttpException) {
              errorCode = ((HttpException) e).code();
              errorMsg = ((HttpException) e).message();
            } else if (e instanceof TemplateException) {
              errorCode = ((TemplateException) e).code;
              errorMsg = ((TemplateException) e).message;
            } else {
              errorMsg = e.getMessage();
            }
            if (resultCallback != null) {
              resultCallback.onError(errorCode, errorMsg);
            }
            Log.e("TemplateDataCenterImpl", "getPackage NetWork onError code=" + errorCode + ",errorMsg=" + errorMsg, e);
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Fetches one template by code; the result is passed to the callback without being stored
   * anywhere.
   */
  private void requestTemplateInfo(final String templateCode,
      final ResultCallback<QETemplateInfo> resultCallback) {
    Observable.just(templateCode).observeOn(io.reactivex.schedulers.Schedulers.io())
        .map(new Function<String, JSONObject>() {
          @Override public JSONObject apply(String s) throws Exception {
            JSONObject jsonObject = new JSONObject();
            String country = localeConfig.getCountryCode();
            String lang = localeConfig.getLanguage();
            try {
              jsonObject.put("templateCode", templateCode);
              jsonObject.put("applyTopRule", true);
              jsonObject.put("countryCode", country);
              jsonObject.put("lang", lang);
              jsonObject.put("templateVersion", 327691);
            } catch (JSONException e) {
              e.printStackTrace();
            }

            return jsonObject;
          }
        })
        .flatMap(new Function<JSONObject, ObservableSource<SpecificTemplateInfoV2Response>>() {
          @Override
          public ObservableSource<SpecificTemplateInfoV2Response> apply(JSONObject jsonObject)
              throws Exception {
            return TemplateRequests.fetchSpecificTemplateInfoV2(jsonObject).retry(1L);
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<SpecificTemplateInfoV2Response>() {
              @Override
              public void onSubscribe(io.reactivex.disposables.Disposable d) {

              }

              @Override
              public void onNext(SpecificTemplateInfoV2Response response) {
                if (response.success) {
                  if (resultCallback != null) {
                    // Conversion happens only when a callback exists to receive it.
                    QETemplateInfo templateInfo = TemplateConverter.toTemplateInfoFromResponse(response);
                    resultCallback.onSuccess(ResultCallback.LoadOrigin.Http, templateInfo);
                  }
                  Log.d("TemplateDataCenterImpl", templateCode + ",requestSpecificTemplateInfoV2 onResult after network,"
                      + "size=" + response.data.toString());
                } else {
                  if (resultCallback != null) {
                    resultCallback.onError(response.code, response.message);
                  }
                  Log.d("TemplateDataCenterImpl", templateCode + ",requestSpecificTemplateInfoV2 onError after network,"
                      +"response.code=" + response.code + ",msg=" + response.message);
                }
              }

              @Override
              public void onError(Throwable e) {
                int errorCode = -9999;
                String errorMsg;
                if (e instanceof HttpException) {
                  errorCode = ((HttpException) e).code();
                  errorMsg = ((HttpException) e).message();
                } else {
                  errorMsg = e.getMessage();
                }
                if (resultCallback != null) {
                  resultCallback.onError(errorCode, errorMsg);
                }
                Log.e("TemplateDataCenterImpl", "requestSpecificTemplateInfoV2 NetWork onError code=" + errorCode + ",errorMsg=" + errorMsg, e);
              }

              @Override
              public void onComplete() {

              }
            });
  }

  /**
   * Fetches the package (group) list for a type and stores it in the database; like the other
   * requests, cache=true makes it a refresh that is skipped while fresh.
   */
  private void requestPackageGroup(TemplateType templateType, boolean cache,
      final ResultCallback<List<QETemplatePackage>> resultCallback) {

    String country = localeConfig.getCountryCode();
    String lang = localeConfig.getLanguage();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("countryCode", country);
      jsonObject.put("lang", lang);
      jsonObject.put("model", templateType.getValue());
      jsonObject.put("modelCodeList", templateType.getValue());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    final String model = "api/rest/tc/getTemplateGroupList";
    // The timestamp key covers the path, type value and locale, so a locale change makes the
    // refresh request again.
    final String cacheKey = CacheTimeUtil.buildKeyShort(model, templateType.getValue(),
        country, lang);
    if (cache && !CacheTimeUtil.isExpired(cacheKey)) {
      Log.e("TemplateDataCenterImpl", "getPackageGroup requestPackageGroupApi not expired");
      TemplateEventLog.reportPackageCacheHit(templateType, CacheTimeUtil.elapsedMillis(cacheKey));
      return;
    }

    final TemplateType finalTemplateType = templateType;
    // retry(1) gives the list request one extra attempt after an error.
    TemplateRequests.fetchTemplateGroupListV2(jsonObject)
        .retry(1L)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnNext(new Consumer<TemplateGroupListResponse>() {
          // The listener receives every response, including unsuccessful ones, before the success
          // check.
          @Override public void accept(TemplateGroupListResponse response) throws Exception {
            LogUtilsV2.i("TemplateFragment : requestPackageGroupApi accept");
            if (listener != null) {
              listener.onTemplateGroupList(response);
            }
          }
        })
        .map(new Function<TemplateGroupListResponse, List<QETemplatePackage>>() {

          @Override
          public List<QETemplatePackage> apply(TemplateGroupListResponse response) throws Exception {
            LogUtilsV2.i("TemplateFragment : requestPackageGroupApi apply");
            // An unsuccessful response becomes a TemplateException so onError can report its code
            // and message.
            if (!response.success) {
              throw new TemplateException(response.code, response.message);
            }

            List<QETemplatePackage> templatePackages =
                TemplateConverter.toTemplatePackages(finalTemplateType, response);
            // Rows are written on the io thread before the timestamp, so a failed save leaves the
            // timestamp unchanged and the next refresh tries again.
            TemplateDbManager.getInstance()
                .getPackageDao()
                .saveByType(finalTemplateType, templatePackages);
            CacheTimeUtil.saveTimestamp(cacheKey);
            return templatePackages;
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<QETemplatePackage>>() {
          @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {

          }

          @Override public void onNext(List<QETemplatePackage> templatePackageList) {
            LogUtilsV2.i("TemplateFragment : requestPackageGroupApi onNext");
            // On the refresh path the caller already received the stored packages, so a network
            // result is only stored, not delivered.
            if (cache) {
              return;
            }
            if (resultCallback != null) {
              resultCallback.onSuccess(ResultCallback.LoadOrigin.Http, templatePackageList);
            }
            Log.d("TemplateDataCenterImpl", templateType + ",getPackageGroup onResult after network,size=" + templatePackageList.size());
          }

          @Override public void onError(Throwable e) {
            int errorCode = -9999;
            String errorMsg;
            if (e instanceof HttpException) {
              errorCode = ((HttpException) e).code();
              errorMsg = ((HttpException) e).message();
            } else if (e instanceof TemplateException) {
              errorCode = ((TemplateException) e).code;
              errorMsg = ((TemplateException) e).message;
            } else {
              errorMsg = e.getMessage();
            }
            LogUtilsV2.i("TemplateFragment : requestPackageGroupApi onError errorCode = " + errorCode
                + " ，errorMsg = " + errorMsg);
            // On the refresh path the callback is null, so refresh failures are only logged.
            if (resultCallback != null) {
              resultCallback.onError(errorCode, errorMsg);
            }
            Log.e("TemplateDataCenterImpl", "getPackageGroup Network onError code=" + errorCode + ",errorMsg=" + errorMsg, e);
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Reads stored packages for the type; a non-empty result is delivered first, then refreshed with
   * cache=true, otherwise the network request carries the callback.
   */
  @Override public void loadPackages(TemplateType templateType,
      final ResultCallback<List<QETemplatePackage>> resultCallback) {
    localeConfig.getCountryCode();
    localeConfig.getLanguage();
    final TemplateType finalTemplateType = templateType;
    Observable.just(templateType)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .map(new Function<TemplateType, List<QETemplatePackage>>() {
          @Override public List<QETemplatePackage> apply(TemplateType templateType) throws Exception {
            return TemplateDbManager.getInstance().getPackageDao().queryByType(templateType);
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<QETemplatePackage>>() {
          @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {

          }

          @Override public void onNext(List<QETemplatePackage> packages) {
            // An empty package table means a miss and goes to the network with the callback.
            if (packages.size() > 0) {
              if (resultCallback != null) {
                resultCallback.onSuccess(ResultCallback.LoadOrigin.Cache, packages);
              }
              requestPackageGroup(finalTemplateType, true, null);
              Log.d("TemplateDataCenterImpl", templateType + ",getPackageGroup hit Cache,onResult size=" + packages.size());
            } else {
              requestPackageGroup(finalTemplateType, false, resultCallback);
            }
          }

          @Override public void onError(Throwable e) {
            String errorMsg = e.getMessage();
            if (resultCallback != null) {
              resultCallback.onError(-9999, errorMsg);
            }
            Log.e("TemplateDataCenterImpl", "getPackageGroup Cache onError code=-9999,errorMsg=" + errorMsg, e);
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Replaces any earlier listener; null stops notifications, since every call site checks for
   * null.
   */
  @Override public void registerListener(TemplateGroupListener listener) {
    this.listener = listener;
  }
}
