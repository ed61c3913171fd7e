/*
 * Uploads one local file to S3 through the AWS TransferUtility, resuming an earlier transfer when
 * a stored record for the same task and path still exists. start2 checks the token and refreshes
 * credentials near expiry, then uploadFile builds a client, starts or resumes the transfer and
 * attaches a listener. That listener forwards completion, progress and errors to the
 * ProgressListener. On matching error messages it refreshes credentials once on a new thread and
 * calls uploadFile again, and the cancelled flag set by stop silences later callbacks. Records are
 * keyed by taskKey + "_" + filePath with type 5.
 */
package com.jaldeno.tool.upload.task;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import com.jaldeno.tool.upload.model.UploadFileEntity;
import com.jaldeno.tool.upload.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;

public class S3Uploader extends AbstractUploader {
    /**
     * SimpleDateFormat is not thread-safe, so start2 parses with this shared instance only inside
     * a block synchronized on it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
    /**
     * Rebuilt on every uploadFile call and cleared by stop.
     */
    private volatile TransferUtility transferUtility;
    private volatile TransferObserver transferObserver;

    public S3Uploader(Context context, String taskKey) {
        super(context, taskKey);
    }

    private void uploadFile(final String filePath) {
        if(config == null) {
            return;
        }
        // When no upload key is configured, falls back to the file name derived from the path.
        String fileKey = config.getUploadKey();
        if(fileKey == null) {
            fileKey = FileUtils2.getFileName(filePath);
        }
        // The session credentials need all three values that loadToken refreshes, so an upload
        // restarted after a retry uses the new token.
        BasicSessionCredentials credentials = new BasicSessionCredentials(config.getAccessId(), config.getAccessSecret(), config.getUploadToken());
        AmazonS3Client s3Client;
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        Protocol protocol = Protocol.HTTPS;
        // Uses HTTPS with 60-second connect and socket timeouts and up to 2 SDK-level retries per
        // request.
        s3Client = new AmazonS3Client(credentials, clientConfiguration.withProtocol(protocol).withConnectionTimeout(60 * 1000).withMaxErrorRetry(2).withSocketTimeout(60 * 1000));
        try {
            // getCloudPath must hold a region name that Regions.fromName accepts; otherwise error
            // 5007 is reported and no transfer starts.
            s3Client.setRegion(Region.getRegion(Regions.fromName(config.getCloudPath())));
        } catch (Exception e) {
            if (listener != null) {
                listener.onError("aws", taskKey, 5007, "AWSERROR regions fail;;detail=" + e.getMessage());
            }
            return;
        }
        transferUtility = TransferUtility.builder().s3Client(s3Client).context(context).build();
        // Runs after transferUtility is built, so onPrepare can query its existing uploads.
        prepare();
        File uploadFile = new File(filePath);
        // A non-zero id means an earlier run saved a transfer for this task and path.
        int uploadId = getRecordStatus(taskKey+"_"+filePath, 5);
        // Detaches the listener from any earlier observer, as on a retry, so that transfer's
        // events stop reaching this task.
        if (transferObserver != null) {
            transferObserver.cleanTransferListener();
        }
        // For example, a stored id of 7 looks up transfer 7. If the utility no longer knows it,
        // the result is null and a new upload is started and recorded.
        transferObserver = uploadId != 0 ? transferUtility.getTransferById(uploadId) : null;
        if (transferObserver == null) {
            transferObserver = transferUtility.upload(config.getUploadBucket(), fileKey, uploadFile);
            saveRecord(taskKey+"_"+filePath, transferObserver.getId(), 5);
        } else {
            try {
                transferObserver = transferUtility.resume(uploadId);
            } catch (Exception e) {
                recordStore.deleteByKey(taskKey+"_"+filePath);
                transferObserver = transferUtility.upload(config.getUploadBucket(), fileKey, uploadFile);
                saveRecord(taskKey+"_"+filePath, transferObserver.getId(), 5);
            }
        }

        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // After stop, late state changes are ignored.
                if (cancelled) {
                    return;
                }

                if (state == TransferState.COMPLETED) {
                    // Completion removes the record, so a later run does not try to resume a
                    // finished transfer.
                    recordStore.deleteByKey(taskKey+"_"+filePath);
                    if (listener != null) {
                        listener.onComplete("aws", taskKey);
                    }
                }

                if (state == TransferState.CANCELED) {
                    recordStore.deleteByKey(taskKey+"_"+filePath);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (listener != null) {
                    // For example, 250 of 1000 bytes gives 25. The value is also kept in process
                    // for later error messages.
                    int process = (int) ((bytesCurrent * 100.0) / bytesTotal);
                    S3Uploader.this.process = process;
                    listener.onWarning(taskKey, process);
                }
            }

            @Override
            public void onError(int id, final Exception e) {
                if (cancelled) {
                    return;
                }
                // Read before any deletion below, so it measures the time since the transfer was
                // first recorded.
                final long elapseTime = getElapsedTime(taskKey+"_"+filePath, 5);
                int rc;
                // The first match wins. No network gives 5001 before any exception check, and an
                // "expired" message gives 5008. ClientProtocolException and the socket cases are
                // tested before plain IOException, so a SocketTimeoutException yields 5005, not
                // 5002.
                if (!isNetworkAvailable()) {
                    rc = 5001;
                } else if (e.getMessage() != null && (e.getMessage().toLowerCase().contains("expired"))) {
                    rc = 5008;
                } else if (e instanceof ClientProtocolException) {
                    rc = 5003;
                } else if (e instanceof SocketException) {
                    rc = 5004;
                } else if (e instanceof SocketTimeoutException) {
                    rc = 5005;
                } else if (e instanceof IOException) {
                    rc = 5002;
                } else {
                    rc = 5000;
                }
                final int errorCode = rc;
                String errorStr = "error";
                if (e != null && e.getMessage() != null) {
                    errorStr = e.getMessage().toLowerCase();
                }
                // Retries at most once per uploader and never when the network is down. It only
                // retries for messages containing one of these substrings; for example,
                // "Connection reset by peer" lowercased contains "connection reset" and qualifies.
                if (!hasRetryed && errorCode != 5001 && (errorStr.contains("expired")
                        || errorStr.contains("socketexception")
                        || errorStr.contains("econnreset")
                        || errorStr.contains("hostname")
                        || errorStr.contains("timeout")
                        || errorStr.contains("abort")
                        || errorStr.contains("failed to connect")
                        || errorStr.contains("connection reset")
                        || errorStr.contains("unable to resolve host")
                        || errorStr.contains("open failed: enoent")
                        || errorStr.contains("ssl"))) {
                    hasRetryed = true;
                    // Set to 5008 for every retry, whatever errorCode was.
                    retryErrorCode = 5008;
                    // loadToken and the restarted upload run on a separate thread rather than
                    // inside the transfer callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadToken(filePath)) {
                                // A stop during the token fetch ends the retry without restarting
                                // the upload.
                                if (cancelled) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onStatus(retryErrorCode);
                                }
                                // Restarts through uploadFile, which may resume the recorded
                                // transfer with the new credentials.
                                uploadFile(filePath);
                            } else {
                                // The token refresh failed, so the record is dropped and the
                                // original error code is reported.
                                recordStore.deleteByKey(taskKey+"_"+filePath);
                                final String message = "AWSERROR:excepdetail:process:" + process + ":" + "[timeoffset:" + elapseTime + "]:" + e.getMessage();
                                if (listener != null) {
                                    listener.onError("aws", taskKey, errorCode, message);
                                }
                            }
                        }
                    }).start();
                    return;
                }
                // Errors that are not retried are final; the record is removed so the next start
                // begins a new upload.
                recordStore.deleteByKey(taskKey+"_"+filePath);
                final String message = "AWSERROR:excepdetail:process:" + process + ":" + "[timeoffset:" + elapseTime + "]:" + e.getMessage();
                if (listener != null) {
                    listener.onError("aws", taskKey, errorCode, rc == 5001 ? "network is not available" : message);
                }
                // After a retry, also passes the retry code together with the final error code to
                // onPercent.
                if (hasRetryed && listener != null) {
                    listener.onPercent(retryErrorCode, errorCode);
                }
            }
        });
    }

    @Override
    public void start2(final UploadFileEntity config) {
        try {
            this.config = config;
            final String filePath = this.config.getLocalDest();
            // An empty token stops here with 5006, before any parsing or network work.
            if(TextUtils.isEmpty(this.config.getUploadToken())){
                if (listener != null) {
                    listener.onError("aws", taskKey, 5006, "upload token is empty;");
                }
                return ;
            }
            Date date;
            synchronized (dateFormat) {
                date = dateFormat.parse(this.config.getAccessTime());
            }
            //该时间减去14小时后若早于5分钟前，则重新获取令牌
            if (date.getTime() - 14 * 60 * 60 * 1000 < System.currentTimeMillis() - 5 * 60 * 1000) {
                // This runs when accessTime is less than 14 hours 5 minutes after now. For
                // example, an accessTime 10 hours ahead gives −4 h against −5 min, so loadToken
                // runs. Its result is ignored, and the upload proceeds with whatever credentials
                // config holds.
                loadToken(filePath);
            }
            uploadFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("aws", taskKey, 5000, "AWSERROR:" + e.getMessage());
            }
        }
    }


    @Override
    protected void onPrepare() {
        // Drops expired type-5 records. When TransferUtility reports no upload transfers at all,
        // it drops every type-5 record, since none of them could be resumed.
        recordStore.deleteExpiredByType(5);
        if(transferUtility != null){
            List<TransferObserver> transferList = transferUtility.getTransfersWithType(TransferType.UPLOAD);
            if(transferList == null || transferList.size()==0){
                recordStore.deleteByType(5);
            }
        }

    }

    @Override
    public void stop() {
        // Set first, so callbacks already in flight return early.
        cancelled = true;
        if (transferUtility != null && transferObserver != null) {
            // Pauses rather than cancels, so no CANCELED state removes the stored record and a
            // later start2 for the same task and path can look it up to resume.
            transferUtility.pause(transferObserver.getId());
            transferUtility = null;
            transferObserver.cleanTransferListener();
            transferObserver = null;
        }
    }

}
