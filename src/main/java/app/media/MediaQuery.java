/*
 * Reads images and videos from the external media store into MediaData lists, newest first by date
 * added. loadImages and loadVideos pass String.valueOf(Integer.MIN_VALUE), which queryImages and
 * queryVideos treat as "no folder filter"; any other value limits the query to that bucket id.
 * Each query walks its cursor row by row through readImage or readVideo, which map columns onto a
 * new MediaData, and then closes the cursor. Image rows with an empty path, a size of zero or
 * less, or a missing file are dropped, while video rows are all kept.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.galvilio.component.selectpicture.bean.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaQuery {

    /**
     * 加载图片
     */
    public static List<MediaData> loadImages(Context context) {
        // This string is the sentinel that queryImages compares folderId against to leave out the
        // bucket filter.
        return queryImages(context, String.valueOf(Integer.MIN_VALUE));
    }


    /**
     * 加载视频
     */
    public static List<MediaData> loadVideos(Context context) {
        return queryVideos(context, String.valueOf(Integer.MIN_VALUE));
    }


    /**
     * 加载图片
     *
     * @param context  上下文
     * @param folderId 指定文件夹[为 Integer.MIN_VALUE 时不指定文件夹, 即不过滤]
     */
    public static List<MediaData> queryImages(Context context, String folderId) {
        List<MediaData> mediaDataList = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();


        // The projection has to hold every column readImage reads, since getColumnIndex returns -1
        // for a column that was not requested.
        List<String> projection = new ArrayList<>();
        projection.add(MediaStore.Images.Media._ID);
        projection.add(MediaStore.Images.Media.TITLE);
        projection.add(MediaStore.Images.Media.DATA);
        projection.add(MediaStore.Images.Media.BUCKET_ID);
        projection.add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        projection.add(MediaStore.Images.Media.MIME_TYPE);
        projection.add(MediaStore.Images.Media.DATE_ADDED);
        projection.add(MediaStore.Images.Media.DATE_MODIFIED);
        projection.add(MediaStore.Images.Media.LATITUDE);
        projection.add(MediaStore.Images.Media.LONGITUDE);
        projection.add(MediaStore.Images.Media.ORIENTATION);
        projection.add(MediaStore.Images.Media.SIZE);
        projection.add(MediaStore.Images.Media.WIDTH);
        projection.add(MediaStore.Images.Media.HEIGHT);

        String selection = null;
        String[] selectionArgs = null;
        // Any id other than the sentinel gives the selection "bucket_id=?" with that id as its
        // only argument, so the id is bound instead of pasted into the SQL. The sentinel leaves
        // both null, and every image is returned.
        if (!TextUtils.equals(folderId, String.valueOf(Integer.MIN_VALUE))) {
            selectionArgs = new String[]{folderId};
            selection = MediaStore.Images.Media.BUCKET_ID + "=?";
        }

        // Sorting by DATE_ADDED descending puts the most recently added image at index 0, which
        // PhotoFolderLoader takes as a cover.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection.toArray(new String[projection.size()]), selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");

        // A null cursor and an empty cursor both give an empty list. moveToFirst must come first
        // because the do-while reads the current row before it advances.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                MediaData mediaData = readImage(context, cursor);
                // readImage returns null for the rows it rejects, so the list can be shorter than
                // the cursor's row count.
                if (mediaData != null) {
                    mediaDataList.add(mediaData);
                }
            } while (cursor.moveToNext());
        }

        // Closing sits outside the read guard, so an empty but non-null cursor is released as
        // well.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return mediaDataList;
    }


    /**
     * 加载视频
     *
     * @param context  上下文
     * @param folderId 指定文件夹[为 Integer.MIN_VALUE 时不指定文件夹, 即不过滤]
     */
        public static List<MediaData> queryVideos(Context context, String folderId) {
        List<MediaData> mediaDataList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();

        List<String> projection = new ArrayList<>();
        projection.add(MediaStore.Video.Media._ID);
        projection.add(MediaStore.Video.Media.TITLE);
        projection.add(MediaStore.Video.Media.DATA);
        projection.add(MediaStore.Video.Media.BUCKET_ID);
        projection.add(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        projection.add(MediaStore.Video.Media.MIME_TYPE);
        projection.add(MediaStore.Video.Media.DATE_ADDED);
        projection.add(MediaStore.Video.Media.DATE_MODIFIED);
        projection.add(MediaStore.Video.Media.LATITUDE);
        projection.add(MediaStore.Video.Media.LONGITUDE);
        projection.add(MediaStore.Video.Media.SIZE);
        projection.add(MediaStore.Video.Media.DURATION);
        projection.add(MediaStore.Video.Media.WIDTH);
        projection.add(MediaStore.Video.Media.HEIGHT);

        String selection = null;
        String[] selectionArgs = null;
        // Same bucket filter as queryImages, applied to the video table's bucket column.
        if (!TextUtils.equals(folderId, String.valueOf(Integer.MIN_VALUE))) {
            selectionArgs = new String[]{folderId};
            selection = MediaStore.Video.Media.BUCKET_ID + "=?";
        }


        // Videos are ordered newest first by DATE_ADDED, the same as images.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection.toArray(new String[projection.size()]), selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC");

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // readVideo never returns null, so every row becomes an entry, including rows
                // whose file no longer exists.
                mediaDataList.add(readVideo(context, cursor));
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return mediaDataList;
    }


    /**
     * 读取图片数据
     *
     * @param context 上下文
     * @param cursor  游标
     * @return 返回媒体数据实体对象
     */
    @Nullable
    public static MediaData readImage(Context context, Cursor cursor) {

        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));//文件大小
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));//路径
        // The row is rejected before any other column is read. new File(path).exists() checks the
        // disk for each row, so a media store entry whose file was deleted is dropped here.
        if (TextUtils.isEmpty(path) || size <= 0 || !new File(path).exists()) {
            return null;
        }

        //提取数据
        long mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));

        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));//显示名称
        String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));//文件夹id
        String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));//文件夹名称
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));//文件类型
        long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));//添加时间
        long modifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));//修改时间

        MediaData mediaData = new MediaData();
        mediaData.setId(mediaId);
        mediaData.setName(name);
        mediaData.setPath(path);
        mediaData.setBucketId(bucketId);
        mediaData.setBucketName(bucketDisplayName);
        mediaData.setMimeType(mimeType);
        mediaData.setCreateTime(addTime);
        mediaData.setModifyTime(modifyTime);


        // Width and height are taken as stored and are not swapped for ORIENTATION, which is set
        // on its own below.
        int imageWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));//宽
        int imageHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));//高

        mediaData.setWidth(imageWidth);
        mediaData.setHeight(imageHeight);
        mediaData.setLatitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE)));
        mediaData.setLongitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE)));
        mediaData.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)));
        mediaData.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));

        return mediaData;
    }


    /**
     * Maps the current video row onto a new MediaData without filtering. Unlike readImage, it sets
     * the duration and not the orientation. DURATION is looked up with getColumnIndexOrThrow, so a
     * cursor without that column throws IllegalArgumentException instead of giving -1.
     */
    public static MediaData readVideo(Context context, Cursor cursor) {

        MediaData media = new MediaData();
        media.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
        media.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        media.setPath(path);
        media.setBucketId(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)));
        media.setBucketName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
        media.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
        media.setCreateTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)));
        media.setModifyTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)));
        media.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
        media.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
        int imageWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
        int imageHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
        media.setWidth(imageWidth);
        media.setHeight(imageHeight);
        media.setLatitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE)));
        media.setLongitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE)));

        return media;
    }
}
