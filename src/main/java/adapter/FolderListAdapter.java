/*
 * Binds each photo folder to a row showing its cover image, folder name and photo count, reusing
 * rows through MediaItemHolder.obtain with the recycled convertView.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.media.MediaItemHolder;
import cn.ajido.ajidohealth.R;
import cn.galvilio.component.selectpicture.bean.PhotoFolderInfo;

import java.util.List;

/**
 * 相册文件夹列表：封面、名称与数量
 */
public class FolderListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference; callers who change it in place must notify the adapter to redraw.
     */
    private final List<PhotoFolderInfo> folders;

    public FolderListAdapter(Context context, List<PhotoFolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public PhotoFolderInfo getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a folder when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaItemHolder holder = MediaItemHolder.obtain(context, convertView, parent, R.layout.icm_item_photo_folder, position);
        PhotoFolderInfo folder = folders.get(position);
        // A folder without a cover passes a null path to loadImage instead of failing here.
        holder.loadImage(R.id.iv_cover, folder.getCoverPhoto() == null ? null : folder.getCoverPhoto().getPath());
        holder.setText(R.id.tv_folder_name, folder.getFolderName());
        // A null photo list shows 0; a folder with 12 photos shows 12.
        holder.setText(R.id.tv_folder_count, String.valueOf(folder.getPhotoList() == null ? 0 : folder.getPhotoList().size()));
        return holder.getRootView();
    }
}
