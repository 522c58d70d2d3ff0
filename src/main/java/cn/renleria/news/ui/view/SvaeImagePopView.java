/*
 * A popup with save and cancel rows; setImageUrl stores the image address. Tapping save dismisses
 * the popup and calls save, which fires CallBack.statr and downloads the URL on a new thread into
 * the public Pictures directory. It then posts back to the main thread to request a media scan of
 * the file, show a success or failure toast, and fire saveend. Both outcomes end in saveend, so
 * callers can pair it with statr.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 看图页长按弹出的“保存图片 / 取消”。保存时把图片地址的内容下载到相册目录并通知媒体库。
 */
public class SvaeImagePopView extends PopupWindow {
    private final Context context;
    /**
     * Bound to the main looper so the toasts and callbacks run on the UI thread after the download
     * thread finishes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once when save starts; null until setImageUrl is called.
     */
    private String imageUrl;
    private CallBack callBack;

    public SvaeImagePopView(Context context) {
        super(context);
        this.context = context;
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView save = item(context, context.getString(R.string.save_image));
        TextView cancel = item(context, context.getString(R.string.text_cancel));
        root.addView(save, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50 * dp));
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50 * dp));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                save();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView item(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(Color.BLACK);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    private void save() {
        if (callBack != null) {
            // Called on the UI thread before the download thread starts.
            callBack.statr();
        }
        // Copied to a final local so the worker thread uses the address current at tap time, even
        // if setImageUrl runs again.
        final String url = imageUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // The return value is ignored; if the directory still does not exist, opening
                    // the output stream throws and the save is reported as failed.
                    dir.mkdirs();
                    // The millisecond timestamp in the name gives each save its own file.
                    file = new File(dir, "news_" + System.currentTimeMillis() + ".jpg");
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    // Any failure, whether from the network, storage or a null URL, clears file so
                    // the UI reports a failure.
                    file = null;
                }
                // An effectively final copy is needed to reach the result from the posted
                // runnable.
                final File saved = file;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved != null) {
                            // The broadcast asks the media scanner to index the new file so
                            // gallery apps can list it.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                            Toast.makeText(context, R.string.save_image_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.save_fail, Toast.LENGTH_SHORT).show();
                        }
                        if (callBack != null) {
                            // Fires after either toast, matching the statr call made when this
                            // save began.
                            callBack.saveend();
                        }
                    }
                });
            }
        }).start();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void statr();

        void saveend();
    }
}
