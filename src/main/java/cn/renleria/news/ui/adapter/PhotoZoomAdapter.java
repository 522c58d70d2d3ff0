package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.renleria.news.ui.data.ImageItemData;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集的每一页：整图显示；加载完记下高宽比(scale)，单击显示/隐藏文字，长按保存图片
 */
public class PhotoZoomAdapter extends PagerAdapter {
    private Context mContext;
    private List<ImageItemData> mList = new ArrayList<>();
    private saveCallBack callBack;
    private boolean isShowText = true;

    public PhotoZoomAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ImageItemData> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<ImageItemData> getList() {
        return mList;
    }

    public void setCallBack(saveCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageItemData item = mList.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(item.getImgUrl(), imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                item.setScale((float) bitmap.getHeight() / bitmap.getWidth());
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowText = !isShowText;
                if (callBack != null) {
                    callBack.showText(isShowText);
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callBack != null) {
                    callBack.saveIamge(v, item.getImgUrl());
                }
                return true;
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface saveCallBack {
        void saveIamge(View view, String path);

        void showText(boolean isTrite);

        void changeTextBack(boolean isTrite);

        void showBackText(boolean show);
    }
}
