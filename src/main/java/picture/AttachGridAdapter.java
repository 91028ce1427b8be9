/*
 * Shows a fixed list of media items as read-only photo cells. Each cell reuses the feedback photo
 * layout through MediaItemHolder, loads the item's path into the photo view and hides the remove
 * button, so nothing can be deleted from this grid.
 */
package picture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.media.MediaItemHolder;
import cn.ajido.ajidohealth.R;
import cn.galvilio.component.selectpicture.bean.MediaData;

import java.util.List;

/**
 * 反馈详情中的附件图片（只读）
 */
public class AttachGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied, so a change the owner makes shows only once the adapter is
     * told its data changed.
     */
    private final List<MediaData> mediaList;

    public AttachGridAdapter(Context context, List<MediaData> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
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
        holder.loadImage(R.id.iv_photo, mediaList.get(position).getPath());
        holder.setVisible(R.id.iv_remove, false);
        return holder.getRootView();
    }
}
