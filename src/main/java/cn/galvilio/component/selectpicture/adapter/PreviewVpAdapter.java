/*
 * Pager adapter that builds a fresh zoomable image view for each page from the path of the
 * matching media entry, and removes that view when the pager destroys the page. The page view
 * itself serves as the page key, which is why isViewFromObject compares by identity. One optional
 * listener, which can be set at any time, is told about taps.
 */
package cn.galvilio.component.selectpicture.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import cn.ajido.ajidohealth.R;
import cn.galvilio.component.selectpicture.bean.MediaData;
import uk.co.senab.photoview.PhotoView;

import java.util.List;

/**
 * 图片预览页：每页一张可缩放的图片，点按图片通知监听者
 */
public class PreviewVpAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<MediaData> mediaList;
    private OnPhotoTapListener listener;

    public interface OnPhotoTapListener {
        void onPhotoTap();
    }

    public PreviewVpAdapter(Activity activity, List<MediaData> mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
    }

    public void setListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Glide is tied to the activity. The same placeholder covers both loading and failure, so
        // a broken path still shows an image.
        PhotoView photoView = new PhotoView(activity);
        Glide.with(activity).load(mediaList.get(position).getPath())
                .placeholder(R.drawable.picture_icon_placeholder)
                .error(R.drawable.picture_icon_placeholder)
                .into(photoView);
        // The listener field is read at tap time, so a listener set after the page was built is
        // still called. With none set, taps are ignored.
        photoView.setOnViewTapListener((view, x, y) -> {
            if (listener != null) {
                listener.onPhotoTap();
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key passed here is the view added in instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt when the adapter is set again, so a cropped picture shows its new file.
        return POSITION_NONE;
    }
}
