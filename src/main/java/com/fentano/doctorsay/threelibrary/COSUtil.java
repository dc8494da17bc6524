/*
 * Uploads and downloads files through Tencent COS in two asynchronous stages: it first asks the
 * app's server, via HttpManager, for a COSKey holding the region, bucket, path, file name and
 * signature, and then builds a COSClient from that key and submits a put or get request signed
 * with it. Every outcome reaches the caller's COSCallBack. An empty file, a null key, a server
 * error or a failed transfer each end in failure(). A cancelled transfer is only logged, so the
 * callback hears nothing. A new client is built for each transfer, so no client state is shared
 * between calls.
 */
package com.fentano.doctorsay.threelibrary;

import android.net.Uri;
import android.text.TextUtils;

import com.fentano.base.BaseApp;
import com.fentano.base.utils.LogUtil;
import com.fentano.doctorsay.domain.COSKey;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.GetObjectResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IDownloadTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;

public class COSUtil {
    /**
     * Only the region from the key is used here, as the endpoint. The bucket, path and signature
     * are applied later, per request, by putFile or downloadFile.
     */
    private static COSClient init(final COSKey cosKey) {
        // 创建 COSClient 实例
        COSConfig config = new COSConfig();
        config.setEndPoint(cosKey.getRegion());
        return new COSClient(BaseApp.getInstance(), ConstantUtil.COS_APP_ID, config, null);
    }

    public static void upLoad(int type, String ext, final File file, final COSCallBack callBack) {
        // This check runs before any network request, so failure() for a missing or zero-length
        // file is called at once on the caller's thread.
        if (file == null || file.length() == 0) {
            callBack.failure();
            return;
        }
        // The server gets type and ext and returns the key that decides where the file is stored
        // and how the request is signed.
        HttpManager.getInstance().getCOSKey(type, ext, new BaseObserver.CallBack<COSKey>() {
            @Override
            public void onSuccess(COSKey cosKey) {
                // A null key ends the upload here as a failure.
                if (cosKey == null) {
                    callBack.failure();
                    return;
                }
                // The client is created only after a usable key arrives, because the endpoint
                // comes from the key's region.
                putFile(init(cosKey), cosKey, file, callBack);
            }

            @Override
            public void onError(int code, String msg) {
                //失败
                callBack.failure();
            }
        });
    }

    //上传文件
    private static void putFile(final COSClient client, final COSKey cosKey, final File file, final COSCallBack cosCallBack) {
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(cosKey.getBucket());
        //存储路径
        String cosPath = cosKey.getPath();
        // Joins the key's path and file name with exactly one separator: for file name a.jpg, path
        // img/ gives img/a.jpg, and path img gives img/a.jpg as well.
        if (cosPath.endsWith(File.separator)) {
            //以/结尾，后面补上
            cosPath += cosKey.getFileName();
        } else {
            //没有以/结尾，需要加上/
            cosPath += File.separator + cosKey.getFileName();
        }
        putObjectRequest.setCosPath(cosPath);
        putObjectRequest.setSrcPath(file.getAbsolutePath());
        putObjectRequest.setSign(cosKey.getSign());
        // 异步上传
        putObjectRequest.setListener(new IUploadTaskListener() {
            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                // The percentage only feeds the log; the callback gets raw byte counts, so 512 of
                // 2048 logs 25% and passes (512, 2048).
                float progress = (float) currentSize / totalSize;
                LogUtil.d("cos上传进度" + ((int) (progress * 100)) + "%");
                cosCallBack.progress(currentSize, totalSize);
            }

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                LogUtil.d("cos上传成功");
                // 上传成功操作
                PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                LogUtil.d(" 上传结果： ret=" + putObjectResult.code + "; msg =" + putObjectResult.msg
                        + "\n access_url= " + putObjectResult.access_url
                        + "\n resource_path= " + putObjectResult.resource_path
                        + "\n url= " + putObjectResult.url);
                //访问路径太长，只取路径部分（去掉开头的/）
                Uri uri = Uri.parse(putObjectResult.access_url);
                // Returns only the object path without its leading slash: an access URL whose path
                // is /dir/a.jpg passes dir/a.jpg to success().
                String path = uri.getPath();
                cosCallBack.success(path.substring(1, path.length()));
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                LogUtil.d("cos上传失败");
                cosCallBack.failure();
            }

            @Override
            public void onCancel(COSRequest request, COSResult result) {
                LogUtil.d("cos上传取消");
            }
        });

        //最后再调用
        client.putObject(putObjectRequest);
    }

    /**
     * success() receives the remote object path after an upload and the local file path after a
     * download. progress() is called only during uploads.
     */
    public interface COSCallBack {
        void success(String path);

        void failure();

        void progress(long current, long total);
    }

    /**
     * Unlike upLoad, no local check runs first; the server resolves type and id into a key, and
     * the download URL is built from backPath plus that key.
     */
    public static void download(int type, String id, final String backPath, final String localPath, final COSCallBack callBack) {
        HttpManager.getInstance().getCOSDownloadKey(type, id, new BaseObserver.CallBack<COSKey>() {
            @Override
            public void onSuccess(COSKey cosKey) {
                // A null key ends the download here as a failure.
                if (cosKey == null) {
                    callBack.failure();
                    return;
                }
                downloadFile(init(cosKey), cosKey, backPath, localPath, callBack);
            }

            @Override
            public void onError(int code, String msg) {
                callBack.failure();
            }
        });
    }

    private static void downloadFile(final COSClient client, final COSKey cosKey, String backPath, String localPath, final COSCallBack cosCallBack) {
        // 下载地址：backPath + path(存储路径) + fileName
        String path = cosKey.getPath();
        String uri = "";
        // backPath is concatenated with no separator added: with backPath B and file name f, an
        // empty path gives Bf, path p gives Bp/f, and path p/ also gives Bp/f.
        if (TextUtils.isEmpty(path)) {
            uri = backPath + cosKey.getFileName();
        } else {
            //不是空时
            if (path.endsWith(File.separator)) {
                //以/结尾，后面补上
                uri = backPath + path + cosKey.getFileName();
            } else {
                //没有以/结尾，需要加上/
                uri = backPath + path + File.separator + cosKey.getFileName();
            }
        }
        //需要拼一个sign签名
        uri = uri + "?sign=" + cosKey.getSign();
        GetObjectRequest request = new GetObjectRequest(uri, localPath);
        // The signature goes both into the URL query and onto the request itself.
        request.setSign(cosKey.getSign());

        request.setListener(new IDownloadTaskListener() {
            @Override
            public void onProgress(COSRequest request, long currentSize, long totalSize) {
                // Download progress is only logged; cosCallBack.progress() is not called for
                // downloads.
                float progress = (float) currentSize / totalSize;
                LogUtil.d("cos下载进度" + ((int) (progress * 100)) + "%");
            }

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                LogUtil.d("cos下载成功");
                GetObjectResult getObjectResult = (GetObjectResult) cosResult;
                LogUtil.d(" 上传结果： ret=" + getObjectResult.code + "; msg =" + getObjectResult.msg
                        + "\n downloadUrl= " + getObjectResult.downloadUrl
                        + "\n localPath= " + getObjectResult.localPath);
                // Reports the local path given in the result, not the localPath argument passed
                // in.
                cosCallBack.success(getObjectResult.localPath);
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                LogUtil.d("cos下载失败");
                cosCallBack.failure();
            }

            @Override
            public void onCancel(COSRequest request, COSResult result) {
                LogUtil.d("cos下载取消");
            }
        });
        client.getObject(request);
    }
}
