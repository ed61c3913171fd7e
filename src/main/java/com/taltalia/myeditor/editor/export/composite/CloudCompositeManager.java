/*
 * Sends a user's media to a cloud service that renders it against a template, then downloads the
 * rendered video and saves it to the album. composeMedia and composeFiles turn their inputs into
 * Media entries and both go through submitComposite, which builds the request from the template's
 * JSON and listens for state changes. On success the result file is downloaded, saved on an io
 * thread, and handed to the ExportListener. UploadHandler moves each file for the client, and init
 * must run first so the client and upload manager are set up. The getters parse the same JSON for
 * template limits, and the static taskId ties the analytics events of one job together.
 */
package com.taltalia.myeditor.editor.export.composite;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.syvalio.base.basea.VideoSaveKt;
import com.taltalia.mobile.component.cloudcomposite.CloudCompositeClient;
import com.taltalia.mobile.component.cloudcomposite.api.CompositeListener;
import com.taltalia.mobile.component.cloudcomposite.api.CompositeTask;
import com.taltalia.mobile.component.cloudcomposite.api.EventReporter;
import com.taltalia.mobile.component.cloudcomposite.api.FileUploader;
import com.taltalia.mobile.component.cloudcomposite.api.MediaType;
import com.taltalia.mobile.component.cloudcomposite.core.CompositeConfig;
import com.taltalia.mobile.component.cloudcomposite.core.CompositeRequest;
import com.taltalia.mobile.component.cloudcomposite.core.CompositeRequest.Media;
import com.taltalia.mobile.component.oss.UploadManager;
import com.taltalia.mobile.component.oss.UploadRequest;
import com.taltalia.mobile.component.oss.callback.UploadCallback;
import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.taltalia.mobile.platform.download.DownloadCallback;
import com.taltalia.mobile.platform.download.DownloadRequest;
import com.taltalia.mobile.platform.download.DownloadResult;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.MD5;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.UserBehaviorParamUtil;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.module.iap.AssetsService;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.util2.ClickUtils;
import com.weldelix.gallery.model.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless apart from the static fields; INSTANCE is the only instance, and the anonymous
 * callbacks reach it through the static bridge methods below.
 */
public final class CloudCompositeManager {
   private static Context mContext;
   public static final CloudCompositeManager INSTANCE = new CloudCompositeManager();
   /**
    * Holds the id of the most recently submitted template, so upload and download reports carry
    * the id of the last submitComposite call.
    */
   private static String taskId = "";

   private CloudCompositeManager() {
   }

   // progress percentage for a composite state, -1 for failed or stopped states
   private final int mapStateToProgress(CompositeListener.State status) {
      if(status != null) {
         switch(status) {
         case IDEL:
            return 1;
         case COMPRESS:
            return 20;
         case UPLOAD:
            return 40;
         case COMPOSITE:
            return 60;
         case QUERY:
         case SUCCESS:
            return 86;
         case FAILURE_FORCEMAKE:
         case FAILURE:
         case STOP:
         case TIMEOUT:
            return -1;
         default:
            break;
         }
      }
      return 0;
   }

   /**
    * Throws JSONException on malformed content; a fileType of "100" means video, and anything
    * else, including a missing key, counts as image.
    */
   private final boolean isVideoType(String eventContent) throws JSONException {
      if(TextUtils.isEmpty(eventContent)) {
         return false;
      } else {
         String fileType = (new JSONObject(eventContent)).optString("fileType");
         return TextUtils.equals(fileType, "100");
      }
   }

   /**
    * Source code 0 maps to VIDEO and every other value to IMAGE, so an unknown code is treated as
    * an image.
    */
   private final MediaType toSourceType(int sourceType) {
      return sourceType != 0?MediaType.IMAGE:MediaType.VIDEO;
   }

   private final void reportUploadResult(long cost) {
      HashMap params = new HashMap();
      params.put("cost", String.valueOf(cost));
      params.put("ttid", taskId);
      UserBehaviorLog.onKVEvent("Template_Clould_Upload_Result", params);
   }

   /**
    * The template id is passed in rather than read from taskId, and the "from" value comes from a
    * shared behavior parameter store.
    */
   private final void reportComposeResult(boolean success , String templateId) {
      String taskId1 = success?"成功":"失败";
      HashMap params = new HashMap();
      params.put("result", taskId1);
      params.put("ttid", templateId);
      params.put("from", UserBehaviorParamUtil.INSTANCE.getParamFromKey("template_common_from_param"));
      UserBehaviorLog.onKVEvent("Template_Clould_Compose_Result", params);
   }

   private final void reportDownloadResult(String url, long cost) {
      HashMap params = new HashMap();
      params.put("cost", String.valueOf(cost));
      params.put("url", String.valueOf(url));
      params.put("ttid", taskId);
      UserBehaviorLog.onKVEvent("Template_Clould_Download_Result", params);
   }

   /**
    * Static bridges that let the anonymous listener and upload classes call the private report and
    * mapping methods.
    */
   public static final int progressOf(CloudCompositeManager manager , CompositeListener.State state) {
      return manager.mapStateToProgress(state);
   }

   public static final void reportUploadCost(CloudCompositeManager manager , long cost) {
      manager.reportUploadResult(cost);
   }

   public static final void reportDownloadCost(CloudCompositeManager manager , String url , long cost) {
      manager.reportDownloadResult(url , cost);
   }

   public static final void reportComposeCost(CloudCompositeManager manager , boolean success , String templateId) {
      manager.reportComposeResult(success , templateId);
   }

   /**
    * Expects two parallel arrays; sourceArray must be at least as long as inputMedia or indexing
    * throws. Each path becomes a file URI.
    */
   private final List<Media> buildMediaList(String[] inputMedia , int[] sourceArray) {
      List<Media> list = new ArrayList<>();
      int i = 0;
      for(int count = inputMedia.length; i < count; ++i) {
         String path = inputMedia[i];
         int source = sourceArray[i];
         MediaType mediaType = toSourceType(source);
         File file = new File(path);
         Uri uri = Uri.fromFile(file);
         list.add(new Media(mediaType, uri));
      }

      return list;
   }

   /**
    * Same mapping as buildMediaList, but the type and path come from each model.
    */
   private final List<Media> buildMediaListFromModels(List<? extends MediaModel> mediaModels) {
      List<Media> list = new ArrayList<>();

      for(MediaModel mediaModel : mediaModels) {
         MediaType mediaType = toSourceType(mediaModel.getSourceType());
         File file = new File(mediaModel.getFilePath());
         Uri uri = Uri.fromFile(file);
         list.add(new Media(mediaType, uri));
      }

      return list;
   }

   /**
    * Parses eventContent once for id, templateRule and url, picks the media kind from fileType,
    * and adds the country code and language to the request. Throws JSONException if the content is
    * not valid JSON.
    */
   private final void submitComposite(String eventContent, ExportListener listener, List<? extends Media> medias, boolean hasWatermark, MediaType sourceType) throws JSONException {
      Log.i("CloudCompositeManager", "[composite] " + eventContent + " size: " + medias.size());
      // Empty content returns without calling the listener, so the caller gets no progress,
      // failure or completion.
      if(TextUtils.isEmpty(eventContent)) {
         return;
      }

      JSONObject eventObj = new JSONObject(eventContent);
      String id = eventObj.optString("id");
      Intrinsics.checkNotNullExpressionValue(id, "id");
      // Stored before the request is sent so the upload reports raised during this job carry the
      // same id.
      taskId = id;
      CompositeRequest request;
      // With a watermark, the request also carries the id, url and titles resolved by a new
      // TemplateSource, and the extra true flag; without one, only the base fields are sent.
      if(hasWatermark) {
         TemplateSource templateSource = new TemplateSource();
         MediaType mediaKind1 = isVideoType(eventContent)?MediaType.VIDEO:MediaType.IMAGE;
         AppStateModel appState = AppStateModel.getInstance();
         Intrinsics.checkNotNullExpressionValue(appState, "AppStateModel.getInstance()");
         String countryCode = appState.getCountryCode();
         String language = ClickUtils.getLanguage();
         String templateRule = eventObj.optString("templateRule");
         String url = eventObj.optString("url");
         request = new CompositeRequest(false,
                 mediaKind1,
                 countryCode,language,templateRule,id,url,(List)medias,true , templateSource.getId() , templateSource.getUrl() , templateSource.getTitles());
      } else {
         MediaType mediaKind = isVideoType(eventContent)?MediaType.VIDEO:MediaType.IMAGE;
         AppStateModel appState = AppStateModel.getInstance();
         Intrinsics.checkNotNullExpressionValue(appState, "AppStateModel.getInstance()");
         String countryCode = appState.getCountryCode();
         String language = ClickUtils.getLanguage();
         String templateRule = eventObj.optString("templateRule");
         String url = eventObj.optString("url");
         request = new CompositeRequest(false,
                 mediaKind,
                 countryCode,language,templateRule,id,url,(List)medias);
      }

      // The first media item's type decides this value: 1024 when it is an image, -1 otherwise.
      int mediaLimit = sourceType == MediaType.IMAGE?1024:-1;
      CompositeConfig config = new CompositeConfig(5000, 10, mediaLimit, request);
      CloudCompositeClient.composite(config, (CompositeListener)(new CompositeListener() {
         @Override
         public void onNext(CompositeTask task, CompositeListener.State state) {
            Log.i("CloudCompositeManager", "[onNext] taskId: " + (task != null?task.getTaskId():null) + " state: " + state);
            String errorMsg;
            // TIMEOUT reports failure with message "TimeOut" and sends no progress update.
            if(state == CompositeListener.State.TIMEOUT) {
               errorMsg = "TimeOut";
               if(listener != null) {
                  listener.onFailure(-1, errorMsg);
               }

            } else {
               // Both failure states report code -1 and stop here, so no progress value is sent
               // for them.
               if(state == CompositeListener.State.FAILURE || state == CompositeListener.State.FAILURE_FORCEMAKE) {
                  errorMsg = "Failure";
                  if(listener != null) {
                     listener.onFailure(-1, errorMsg);
                  }

                  return;
               }

               // STOP and COMPOSITE produce no callback, so the 60% step is never shown to the
               // listener.
               if(state == CompositeListener.State.STOP) {
                  return;
               }

               if(state == CompositeListener.State.COMPOSITE) {
                  return;
               }

               // Other states go through mapStateToProgress. For example, UPLOAD gives 40 and
               // QUERY or SUCCESS gives 86.
               if(listener != null) {
                  int progress = INSTANCE.mapStateToProgress(state);
                  listener.onProgress(progress);
               }

            }
         }

         @Override
         public void onSuccess(CompositeTask task, CloudCompositeQueryResponse response) {
            Log.i("CloudCompositeManager", "[onSuccess] taskId: " + (task != null?task.getTaskId():null));
            // Success is reported with the template id before the download begins, so a later
            // download failure still counts as a successful compose.
            INSTANCE.reportComposeResult(true, id);
            // A missing response or data leaves fileUrl null, which is passed to the download
            // request unchanged.
            String fileUrl = response != null && response.data != null?response.data.fileUrl:null;
            String coverImageUrl = response != null && response.data != null?response.data.coverImageUrl:null;
            // A millisecond timestamp in the name keeps repeated exports from overwriting each
            // other in the CloudComp folder.
            String fileName = "VideoEditor_Video_" + System.currentTimeMillis() + ".mp4";
            String saveDir = CommonConfigure.getIns().APP_DEFAULT_EXPORT_PATH + "CloudComp" + File.separator;
            // The timer starts here, so the download cost also covers the album save.
            long startTime = SystemClock.elapsedRealtime();
            DownloadRequest down = new DownloadRequest(fileUrl, saveDir, fileName);
            ApiClientFactory.getInstance().download(down, (DownloadCallback)(new DownloadCallback() {
               @Override
               public void onComplete() {
                  String localPath1 = saveDir + fileName;
                  File videoFile = new File(localPath1);
                  // If saving to the album fails, the local download path is emitted instead, so
                  // the listener still gets a usable file path.
                  Single<String> saveObservable = VideoSaveKt.saveVideoToAlbumAsync(videoFile).onErrorReturnItem(localPath1);
                  Intrinsics.checkNotNullExpressionValue(saveObservable, "saveVideoToAlbumAsync(fi…rrorReturnItem(localPath)");
                  // The save and the consumer below run on an io scheduler thread, so onComplete
                  // reaches the listener off the main thread.
                  Single<String> ioObservable = saveObservable.subscribeOn(Schedulers.io());
                  Intrinsics.checkNotNullExpressionValue(ioObservable, "this.subscribeOn(Schedulers.io())");
                  ioObservable.subscribe((Consumer)(new Consumer() {
                     @Override
                     public final void accept(Object path) {
                        this.onVideoSaved((String)path);
                     }

                     private final void onVideoSaved(String localPath) {
                        OnlineCompositeResult result = new OnlineCompositeResult(localPath, fileUrl, coverImageUrl, id);
                        if(listener != null) {
                           listener.onComplete(result);
                        }

                        // Reported after the listener call, so the cost includes the time the
                        // listener takes in onComplete.
                        long cost = SystemClock.elapsedRealtime() - startTime;
                        CloudCompositeManager.reportDownloadCost(INSTANCE, fileUrl, cost);
                     }
                  }));
               }

               @Override
               public void onError(DownloadResult result) {
                  // Download failures are reported as code -1 with a fixed message; the
                  // DownloadResult details are not passed on.
                  if(listener != null) {
                     listener.onFailure(-1, "download error");
                  }

               }

               @Override
               public void onProgress(long done, long total) {
                  // Maps download progress into the last band. For example, done=50 and total=100
                  // give 0.5, then 50, then (int)(50 × 0.13999999) = 6, so 92 is sent.
                  float progress = (float)done / (float)total;
                  float real = progress * (float)100;
                  if(listener != null) {
                     // download covers the progress range from 86 to 100
                     listener.onProgress((int)(real * 0.13999999F) + 86);
                  }

               }
            }));
         }

         @Override
         public void onFailure(CompositeTask task, String queryId, int errorCode, CompositeListener.State state, boolean retry) {
            Log.e("CloudCompositeManager", "[onFailure] taskId: " + (task != null?task.getTaskId():null) + ' ' + queryId + ' ' + errorCode + ' ' + state);
            // The query id, not a text message, is passed as errorMsg, together with the client's
            // error code.
            INSTANCE.reportComposeResult(false, id);
            if(listener != null) {
               listener.onFailure(errorCode, queryId);
            }

         }
      }));
   }

   /**
    * An empty list returns without any callback. The watermark is on unless the assets service
    * reports a VIP user, and the first model's type decides the media limit in submitComposite.
    */
   public final void composeMedia(String eventContent, ExportListener listener, List<? extends MediaModel> medias) throws JSONException {
      Intrinsics.checkNotNullParameter(eventContent, "eventContent");
      Intrinsics.checkNotNullParameter(medias, "medias");
      if(medias.isEmpty()) {
         return;
      }

      MediaModel firstModel = (MediaModel)medias.get(0);
      List<Media> mediaList = buildMediaListFromModels(medias);
      boolean hasWatermark = true;
      AssetsService assetsService = (AssetsService)IapServiceHolder.getAssetsService();
      Intrinsics.checkNotNullExpressionValue(assetsService, "WarehouseServiceMgr.getAssetsService()");
      if(assetsService.isVip()) {
         hasWatermark = false;
      }

      MediaType firstType = toSourceType(firstModel.getSourceType());
      submitComposite(eventContent, listener, mediaList, hasWatermark, firstType);
   }

   /**
    * Nothing happens, and no callback is made, when either array is empty; the caller decides on
    * the watermark here instead of the VIP check.
    */
   public final void composeFiles(String eventContent, ExportListener listener, String[] medias, int[] sourceType, boolean hasWatermark) throws JSONException {
      Intrinsics.checkNotNullParameter(eventContent, "eventContent");
      Intrinsics.checkNotNullParameter(medias, "medias");
      Intrinsics.checkNotNullParameter(sourceType, "sourceType");
      if(medias.length != 0 && sourceType.length != 0) {
         List<Media> mediaList = buildMediaList(medias, sourceType);
         MediaType firstType = toSourceType(sourceType[0]);
         submitComposite(eventContent, listener, mediaList, hasWatermark , firstType);
      }
   }

   /**
    * Must be called before compose; it registers UploadHandler as the file uploader and
    * EmptyCallback, so client events are dropped.
    */
   public final void init(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      CloudCompositeClient.init(context, (FileUploader)(new UploadHandler()), (EventReporter)(new EmptyCallback()));
      UploadManager.init(context, null);
      mContext = context;
   }

   // 0 for dataType "0", 1 for any other value, 2 for "1", a missing dataType or bad input
   public final int getSourceMode(String eventContent) {
      Intrinsics.checkNotNullParameter(eventContent, "eventContent");
      // Empty content gives 2. Malformed top-level JSON is thrown on unchecked through
      // sneakyThrow, unlike errors inside templateExtend.
      if(TextUtils.isEmpty(eventContent)) {
         return 2;
      }

      JSONObject eventObj;
      try {
         eventObj = new JSONObject(eventContent);
      } catch (JSONException jsonException) {
         throw sneakyThrow(jsonException);
      }

      try {
         // A missing templateExtend gives "" from optString, which JSONObject rejects; the catch
         // below then returns 2.
         JSONObject templateExtend = new JSONObject(eventObj.optString("templateExtend"));
         if(!templateExtend.has("dataType")) {
            return 2;
         }

         String dataType = templateExtend.optString("dataType");
         if("1".equals(dataType)) {
            return 2;
         }

         if("0".equals(dataType)) {
            return 0;
         }

         return 1;
      } catch (Exception exception) {
         Log.e("CloudCompositeManager", "[getSourceMode]", (Throwable)exception);
         return 2;
      }
   }

   /**
    * Returns templateDuration from templateExtend, or 0 when the content is empty, the key is
    * absent or templateExtend cannot be parsed. Malformed top-level JSON is thrown unchecked.
    */
   public final int getTemplateDuration(String eventContent) {
      Intrinsics.checkNotNullParameter(eventContent, "eventContent");
      if(TextUtils.isEmpty(eventContent)) {
         return 0;
      } else {
         JSONObject eventObj;
         try {
            eventObj = new JSONObject(eventContent);
         } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
         }

         try {
            JSONObject templateExtend = new JSONObject(eventObj.optString("templateExtend"));
            if(templateExtend.has("templateDuration")) {
               return templateExtend.optInt("templateDuration");
            }
         } catch (Exception exception) {
            Log.e("CloudCompositeManager", "[templateDuration]", (Throwable)exception);
         } catch (Throwable ignored) {
         }

         return 0;
      }
   }

   /**
    * Every failure, including malformed top-level JSON, returns 0; optInt also gives 0 for a
    * missing or non-numeric materialMin.
    */
   public final int getMaterialMin(String eventContent) {
      Intrinsics.checkNotNullParameter(eventContent, "eventContent");
      if(TextUtils.isEmpty(eventContent)) {
         return 0;
      } else {
         try {
            JSONObject eventObj = new JSONObject(eventContent);
            JSONObject templateExtend = new JSONObject(eventObj.optString("templateExtend"));
            return templateExtend.optInt("materialMin");
         } catch (Exception exception) {
            Log.e("CloudCompositeManager", "[getMaterialMin]", (Throwable)exception);
            return 0;
         }
      }
   }

   /**
    * Same handling as getMaterialMin, applied to materialMax.
    */
   public final int getMaterialMax(String eventContent) {
      Intrinsics.checkNotNullParameter(eventContent, "eventContent");
      if(TextUtils.isEmpty(eventContent)) {
         return 0;
      } else {
         try {
            JSONObject eventObj = new JSONObject(eventContent);
            JSONObject templateExtend = new JSONObject(eventObj.optString("templateExtend"));
            return templateExtend.optInt("materialMax");
         } catch (Exception exception) {
            Log.e("CloudCompositeManager", "[getMaterialMax]", (Throwable)exception);
            return 0;
         }
      }
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   /**
    * Discards every event the composite client reports.
    */
   public static final class EmptyCallback implements EventReporter {
      @Override
      public void onEvent(String event, Map<String, String> params) {
      }
   }

   /**
    * Uploads one file for the composite client. Progress is only logged, success passes the remote
    * url back with the original URI and records the elapsed time, and failure forwards the message
    * and code.
    */
   public static final class UploadHandler implements FileUploader {
      @Override
      public void upload(Uri file, MediaType mediaKind, FileUploader.UploadListener listener) {
         final long startTime = SystemClock.elapsedRealtime();
         UploadRequest task = (new UploadRequest.Builder()).callback((UploadCallback)(new UploadCallback() {
            @Override
            public void onUploadProgress(String key, int progress) {
               Log.i("CloudCompositeManager", "[onUploadProgress] key: " + key + " progress: " + progress);
            }

            @Override
            public void onUploadSuccess(String key, String url) {
               Log.i("CloudCompositeManager", "[onUploadSuccess] key: " + key + " url: " + url);
               if(listener != null) {
                  listener.onUploadSuccess(file, url);
               }

               long cost = SystemClock.elapsedRealtime() - startTime;
               CloudCompositeManager.reportUploadCost(INSTANCE, cost);
            }

            @Override
            public void onUploadFailed(String key, int errorCode, String errMsg) {
               Log.e("CloudCompositeManager", "[onUploadFailed] key: " + key + " errorCode: " + errorCode + " errorMsg: " + errMsg);
               if(listener != null) {
                  listener.onUploadFailed(errMsg, errorCode);
               }

            }
         })).localPath(file != null?file.getPath():null).build();
         // The upload key is the MD5 of the path joined with the current millis, so uploading the
         // same file twice gets two distinct keys.
         UploadManager.upload(MD5.md5((file != null?file.getPath():null) + System.currentTimeMillis()), task);
      }
   }

   /**
    * onComplete is called on an io scheduler thread, so an implementation that touches UI must
    * switch threads itself.
    */
   public interface ExportListener {
      void onFailure(int code, String errorMsg);

      void onProgress(int progress);

      void onComplete(OnlineCompositeResult result);
   }
}
