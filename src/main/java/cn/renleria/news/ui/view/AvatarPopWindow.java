/*
 * Bottom popup for changing the avatar, with items for camera, album and cancel. Tapping camera or
 * album dismisses the popup and starts an activity for result with code 101 or 102, so the host
 * Activity must forward onActivityResult here. The returned image is decoded to a Bitmap,
 * compressed to JPEG at quality 85 and posted as a multipart form on a new thread. The outcome is
 * posted back to the main thread and reported to the PictrueListener, which must be set before any
 * result arrives.
 */
package cn.renleria.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renleria.news.BuildConfig;
import cn.renleria.news.R;
import cn.renleria.news.net.manager.VolleyManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 更换头像的底部弹窗：拍照 / 从相册选择 / 取消。取到图片后压成 JPEG，
 * 以 multipart 字段 file 上传到 BuildConfig.upload_url，返回 {"code":0,"url":"..."} 时回调 success(url)。
 */
public class AvatarPopWindow extends PopupWindow {
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PictrueListener listener;

    public AvatarPopWindow(Context context) {
        super(context);
        // The context must be an Activity, because the popup launches pickers through it and reads
        // album images through its ContentResolver.
        activity = (Activity) context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        addItem(root, context.getString(R.string.take_photo), new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        addItem(root, context.getString(R.string.choose_from_album), new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        addItem(root, context.getString(R.string.text_cancel), null, 0);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touches and the back key. The background drawable is set
        // so that a touch outside the popup dismisses it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addItem(LinearLayout root, String text, final Intent intent, final int requestCode) {
        // Density is truncated to an int, so each item is 50 pixels times that whole number, for
        // example 100 px at density 2.
        int dp = (int) root.getResources().getDisplayMetrics().density;
        TextView item = new TextView(root.getContext());
        item.setText(text);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50 * dp));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel item passes a null intent, so tapping it only dismisses the popup.
                dismiss();
                if (intent != null) {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a missing result Intent ends here without calling the listener.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA) {
                // When no output URI is given, the camera returns a small Bitmap in the "data"
                // extra.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_ALBUM) {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                // Results with other request codes belong to the Activity and are ignored here.
                return;
            }
        } catch (Exception e) {
            // Any read or decode error becomes a null bitmap, so it is reported through fail just
            // like an undecodable file.
            bitmap = null;
        }
        if (bitmap == null) {
            listener.fail();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        upload(jpeg.toByteArray());
    }

    private void upload(final byte[] image) {
        // showLoading runs on the calling thread before the upload thread starts.
        listener.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                try {
                    // The boundary includes the current time, which makes it unlikely to appear
                    // inside the JPEG bytes.
                    String boundary = "----avatar" + System.currentTimeMillis();
                    HttpURLConnection conn = (HttpURLConnection) new URL(VolleyManager.toServer(BuildConfig.upload_url)).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = conn.getOutputStream();
                    // The body is a single part named file: a boundary line, the part headers, a
                    // blank line, the raw JPEG bytes, and then the closing boundary with two
                    // trailing dashes.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"avatar.jpg\"\r\n"
                            + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                    out.write(image);
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    // The \A delimiter makes next() return the whole response body. An empty body
                    // becomes {}, which then fails the code check.
                    Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
                    JSONObject json = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
                    conn.disconnect();
                    // A missing code reads as -1 and a missing url stays null, so both end in
                    // fail.
                    if (json.optInt("code", -1) == 0) {
                        url = json.optString("url", null);
                    }
                } catch (Exception e) {
                    url = null;
                }
                final String result = url;
                // Posting to the main looper makes success and fail always run on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.success(result);
                        } else {
                            listener.fail();
                        }
                    }
                });
            }
        }).start();
    }

    public void setOnPictrueListener(PictrueListener listener) {
        this.listener = listener;
    }

    public interface PictrueListener {
        void showLoading();

        void hideLoading();

        void success(String url);

        void fail();
    }
}
