/*
 * Reports a tap on a photo cell's remove button, with its position.
 */
package listener;

import android.view.View;

/**
 * 图片列表中删除某张图片
 */
public interface OnPhotoRemovedListener {
    void onPhotoRemoved(View view, int position);
}
