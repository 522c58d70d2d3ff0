/*
 * Downloads an update APK through the system DownloadManager, tracks its progress and installs it
 * when it finishes. onStartCommand reads the update info and enqueues the download.
 * checkDownloadStatus then queries the task and, while it is paused, pending or running, reports
 * progress to UpdateUtil and reposts itself through mHandler every 500 ms; a completion broadcast
 * also triggers a check. On success the file is installed only if its signing certificates match
 * the installed app's. UpdateUtil's update flag marks a download in progress and is cleared on
 * success or failure.
 */
package cn.renleria.news.net.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import cn.renleria.news.ui.data.UpdateInfoModel;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.UpdateUtil;

import java.io.File;
import java.util.Arrays;

public class DownLoadService extends Service {
    String apkUrl = "";
    String versionName;
    DownloadManager downloadManager;
    private static final int CHECK_DOWNLOAD = 0;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DIALOG_SHOW = 3;
    /**
     * DownloadManager id of the current download; both the completion receiver and the status
     * query match on it.
     */
    long mTaskId;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra yields -1. A final status check runs only when this
            // service's task completes while an update is flagged.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == mTaskId && UpdateUtil.getInstance().isUpdate()) {
                checkDownloadStatus();
            }
        }
    };
    UpdateInfoModel.InfoBean mUpdateInfoModel;
    boolean isForcibly;

    public DownLoadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugUtil.debug(">>>>>>>>");
        // Skipped while UpdateUtil reports an update in progress, so a second start command does
        // not enqueue a duplicate download.
        if (!UpdateUtil.getInstance().isUpdate() && intent != null && intent.getExtras() != null) {
            mUpdateInfoModel = (UpdateInfoModel.InfoBean) intent.getSerializableExtra("data");
            // An update type of 2 sets isForcibly, which shows UpdateUtil's download dialog after
            // enqueueing and calls downloadFinish when the download is over.
            isForcibly = mUpdateInfoModel.getUpdateType() == 2;
            downloadApk(this, mUpdateInfoModel);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk(Context context, UpdateInfoModel.InfoBean infoModel) {
        apkUrl = infoModel.getDownloadUrl();
        DebugUtil.debug(">>>downloadApk>>>>");
        versionName = infoModel.getNewVersion();
        DebugUtil.debug(isForcibly + ">>>Thread>>>" + Thread.currentThread().getName());
        try {
            downloadAPK(apkUrl, infoModel.getNewVersion());
        } catch (Exception e) {
        }
    }

    private void downloadAPK(String versionUrl, String versionName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionUrl));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        //设置文件类型，可以在下载结束后自动打开该文件
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // For a URL ending in .apk the extension is apk, which maps to
        // application/vnd.android.package-archive; an unknown extension gives a null MIME type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionUrl));
        request.setMimeType(mimeString);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //sdcard的目录下的download文件夹，必须设置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, versionName);

        //将下载请求加入下载队列
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        //加入下载队列后会给该任务返回一个long型的id，
        //通过该id可以取消任务，重启任务、获取下载的文件等等
        mTaskId = downloadManager.enqueue(request);

        DebugUtil.debug(">>>>>>>>" + mHandler);

        if (isForcibly) {
            UpdateUtil.getInstance().showDownloadDialog();
        }
        // Starts the polling loop right away; the receiver is registered afterwards to catch the
        // completion broadcast.
        checkDownloadStatus();
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void sendMessage(int progress) {
        Message message = new Message();
        message.what = DOWN_UPDATE;
        message.arg1 = progress;
        mHandler.sendMessage(message);
    }

    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(mTaskId);
        // downloadManager is set only in downloadAPK, so a status check before any enqueue does
        // nothing.
        if (downloadManager != null) {
            Cursor c = downloadManager.query(query);
            // If the query returns no row, or a status not listed below, nothing is reposted and
            // polling stops.
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    // Paused and pending have no break, so they fall through to the running case;
                    // all three mark the update active, report progress and poll again.
                    case DownloadManager.STATUS_PAUSED:
                        DebugUtil.debug(">>>下载暂停");
                    case DownloadManager.STATUS_PENDING:
                        DebugUtil.debug(">>>下载延迟");
                    case DownloadManager.STATUS_RUNNING:
                        DebugUtil.debug(">>>正在下载");
                        UpdateUtil.getInstance().setUpdate(true);
                        long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        long current = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        String local_filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        DebugUtil.debug(mHandler + ">total=>>>" + total + ">>current=>>" + current + "\n local_filename=>" + local_filename);
                        // Progress is a percentage, for example 2,500,000 of 10,000,000 bytes
                        // gives 25. Before the size is known the total can be zero or negative,
                        // so no progress is reported then.
                        if (total > 0) {
                            UpdateUtil.getInstance().updateProgress((int) (100 * current / total));
                        }
                        // Reposting CHECK_DOWNLOAD makes mHandler call this method again after 500
                        // ms, which forms the polling loop.
                        mHandler.sendEmptyMessageDelayed(CHECK_DOWNLOAD, 500);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        DebugUtil.debug(">>>下载完成");
                        UpdateUtil.getInstance().updateProgress(100);
                        // Drops any queued poll so that no further check runs after completion.
                        mHandler.removeMessages(CHECK_DOWNLOAD);
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        String downloadPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        // The cursor is closed here because this path returns before the close at
                        // the end of the method.
                        c.close();
                        installAPK(new File(downloadPath));
                        UpdateUtil.getInstance().setUpdate(false);
                        return;
                    case DownloadManager.STATUS_FAILED:
                        UpdateUtil.getInstance().setUpdate(false);
                        DebugUtil.debug(">>>下载失败");
                        c.close();
                        return;
                }
            }
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Runs on the looper of the thread that constructs the service. CHECK_DOWNLOAD drives the
     * polling, and DOWN_OVER ends a forced update through UpdateUtil.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_DOWNLOAD:
                    checkDownloadStatus();
                    break;
                case DOWN_UPDATE:

                    break;
                case DOWN_OVER:
                    if (isForcibly)
                        UpdateUtil.getInstance().downloadFinish();
                    break;
            }
            return false;
        }
    });

    protected void installAPK(File file) {
        if (file.exists()) {
            // An archive that fails the signer check is not offered for installation.
            if (!hasSameSignerAsApp(file)) {
                DebugUtil.debug(">>>安装包签名不一致");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + file.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
            // context rather than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private boolean hasSameSignerAsApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects an archive that cannot be parsed, one without signatures, or one whose package
        // name differs from this app's.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element in order, so the archive
            // must carry the same signatures in the same order as the installed app.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the installed package counts as a mismatch.
            return false;
        }
    }

}
