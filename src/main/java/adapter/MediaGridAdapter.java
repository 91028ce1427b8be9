/*
 * Shows media as a grid of thumbnails, each with a checkbox and, for videos, an m:ss duration
 * label. toggleSelection flips one item in selectedMedia and redraws the grid. getView reads that
 * list to pick the checkbox image, so the selection lives only in this adapter. In single-select
 * mode, toggleSelection keeps the list to at most one item.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.media.MediaItemHolder;
import cn.ajido.ajidohealth.R;
import cn.galvilio.component.selectpicture.bean.MediaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 媒体网格：缩略图、选中状态与视频时长。单选时选中一项会取消其他项。
 */
public class MediaGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<MediaData> mediaList;
    private final boolean singleSelect;
    /**
     * Keeps items in the order they were chosen; membership is decided by MediaData.equals through
     * contains and remove.
     */
    private final ArrayList<MediaData> selectedMedia = new ArrayList<>();

    public MediaGridAdapter(Context context, List<MediaData> mediaList, boolean singleSelect, int selectedNumber) {
        this.context = context;
        this.mediaList = mediaList;
        this.singleSelect = singleSelect;
    }

    /**
     * Tapping a selected item removes it; otherwise single-select clears the rest first. With A
     * selected in single mode, tapping B leaves only B, and tapping B again leaves none.
     */
    public void toggleSelection(int position) {
        MediaData media = mediaList.get(position);
        if (selectedMedia.contains(media)) {
            selectedMedia.remove(media);
        } else {
            if (singleSelect) {
                selectedMedia.clear();
            }
            selectedMedia.add(media);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes the caller makes alter the selection shown at the
     * next redraw.
     */
    public ArrayList<MediaData> getSelectedMedia() {
        return selectedMedia;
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
        MediaItemHolder holder = MediaItemHolder.obtain(context, convertView, parent, R.layout.icm_item_photo_grid, position);
        MediaData media = mediaList.get(position);
        holder.loadImage(R.id.iv_photo, media.getPath());
        ImageView check = holder.getView(R.id.iv_check);
        check.setImageResource(selectedMedia.contains(media) ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox_normal);
        // Any MIME type containing video, such as video/mp4, counts; a null type is treated as an
        // image.
        boolean video = media.getMimeType() != null && media.getMimeType().contains("video");
        holder.setVisible(R.id.tv_duration, video);
        if (video) {
            // Duration is in milliseconds, truncated to whole seconds: 125400 ms gives 125 s,
            // shown as 2:05. Minutes are not capped, so 3725 s shows 62:05, and Locale.US keeps
            // the digits ASCII.
            long seconds = media.getDuration() / 1000;
            holder.setText(R.id.tv_duration, String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        }
        return holder.getRootView();
    }
}
