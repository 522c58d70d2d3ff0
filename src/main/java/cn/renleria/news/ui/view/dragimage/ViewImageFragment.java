/*
 * Builds an image viewer: a DragViewGroup holding a ViewPager of images and a "current/total"
 * counter at the bottom. The image list comes from the serialized NewsItemData in the arguments.
 * The host Activity is cast to IBrowserCloseView and called both on a tap on an image and on a
 * drag-to-dismiss. Create the fragment through getInstanse so the bundle is attached as its
 * arguments.
 */
package cn.renleria.news.ui.view.dragimage;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.renleria.news.ui.data.ImageItemData;
import cn.renleria.news.ui.data.NewsItemData;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 文章内点图后的看图页：参数 "NewsDetailData"（NewsItemData 的 imgList）里的图片左右翻页，
 * 点击或上下拖走关闭（由宿主 Activity 的 IBrowserCloseView 移除本 Fragment）。
 */
public class ViewImageFragment extends Fragment {

    public static ViewImageFragment getInstanse(Bundle bundle) {
        ViewImageFragment fragment = new ViewImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold a NewsItemData under "NewsDetailData"; there is no fallback.
        NewsItemData data = (NewsItemData) getArguments().getSerializable("NewsDetailData");
        final List<ImageItemData> images = data.getImgList();
        // The host Activity has to implement IBrowserCloseView, or this cast throws
        // ClassCastException.
        final DragViewGroup.IBrowserCloseView closeView = (DragViewGroup.IBrowserCloseView) getActivity();
        DragViewGroup root = new DragViewGroup(getActivity());
        root.setClickable(true);
        root.setCloseView(closeView);
        ViewPager pager = new ViewPager(getActivity());
        root.addView(pager);
        final TextView index = new TextView(getActivity());
        index.setTextColor(Color.WHITE);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The counter starts at "1/N" because the pager opens on the first page; an empty list
        // shows nothing.
        index.setText(images.isEmpty() ? "" : "1/" + images.size());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity works because instantiateItem returns the page view itself as the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                // FIT_CENTER shows each whole image inside the page without cropping.
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                image.setImageURI(Uri.parse(images.get(position).getImgUrl()));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeView.closeView();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager discards are removed from the container, and instantiateItem
                // builds a fresh view when they return.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 5 reads "1/5".
                index.setText((position + 1) + "/" + images.size());
            }
        });
        return root;
    }
}
