/*
 * Backs a photo-picking grid over a list the caller owns. An item with a null or empty path draws
 * the add-photo icon with no remove button; any other item loads its image and shows the button. A
 * tap on remove is only reported through OnPhotoRemovedListener; the owner decides, then calls
 * removeItem, which deletes from the shared list and redraws the grid.
 */
package picture;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.media.MediaItemHolder;
import cn.ajido.ajidohealth.R;
import cn.galvilio.component.selectpicture.bean.MediaData;
import listener.OnPhotoRemovedListener;

import java.util.List;

/**
 * 反馈图片网格：已选图片带删除按钮，没有路径的一项是“添加”占位
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<MediaData> mediaList;
    private OnPhotoRemovedListener onPhotoRemovedListener;

    public PhotoGridAdapter(Context context, List<MediaData> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    public void setOnPhotoRemovedListener(OnPhotoRemovedListener listener) {
        this.onPhotoRemovedListener = listener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; since the list is the
     * caller's own, the caller sees the removal too.
     */
    public void removeItem(int position) {
        mediaList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public MediaData getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaItemHolder holder = MediaItemHolder.obtain(context, convertView, parent, R.layout.icm_item_feedback_photo, position);
        MediaData media = mediaList.get(position);
        // TextUtils.isEmpty is true for null as well as "", so both mark the add placeholder.
        boolean placeholder = TextUtils.isEmpty(media.getPath());
        if (placeholder) {
            ImageView photo = holder.getView(R.id.iv_photo);
            photo.setImageResource(R.drawable.icm_feedback_photo_add);
        } else {
            holder.loadImage(R.id.iv_photo, media.getPath());
        }
        holder.setVisible(R.id.iv_remove, !placeholder);
        // Set again on every bind, because a reused cell would otherwise keep a listener holding
        // an earlier row's position; with no listener set, the tap does nothing.
        holder.getView(R.id.iv_remove).setOnClickListener(v -> {
            if (onPhotoRemovedListener != null) {
                onPhotoRemovedListener.onPhotoRemoved(v, position);
            }
        });
        return holder.getRootView();
    }
}
