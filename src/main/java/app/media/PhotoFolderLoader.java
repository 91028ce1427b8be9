/*
 * Builds the picker's folder list from the media store, choosing its contents by the static
 * PhotoPicker.mediaType. For All, the list begins with a combined folder with id "0" and a video
 * folder with id "1", followed by one folder per image bucket. For Image, it holds folder "0" and
 * the buckets; for Video, only folder "1". groupIntoFolders appends the bucket folders, so the
 * fixed folders must already be at the front. A null mediaType gives an empty list.
 */
package app.media;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.bean.PhotoFolderInfo;
import cn.galvilio.ui.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PhotoFolderLoader{

  public static List<PhotoFolderInfo> buildFolders(Context context) {

    ArrayList<PhotoFolderInfo> folders = new ArrayList<>();

    //全部媒体
    PhotoFolderInfo folderAllPhotosAndVideos = new PhotoFolderInfo();

    //全部视频
    PhotoFolderInfo folderAllVideos = new PhotoFolderInfo();

    if (PhotoPicker.mediaType != null) {
      switch (PhotoPicker.mediaType) {

        case All: {

          //所有照片
          folderAllPhotosAndVideos.setFolderId("0");
          folderAllPhotosAndVideos.setFolderName(ResourceUtils.getString(R.string.common_pictures_all));
          folderAllPhotosAndVideos.setPhotoList(new ArrayList<MediaData>());
          folders.add(0, folderAllPhotosAndVideos);

          //所有视频
          folderAllVideos.setFolderId("1");
          folderAllVideos.setFolderName("all videos");
          folderAllVideos.setPhotoList(new ArrayList<MediaData>());
          folders.add(1, folderAllVideos);

          //建立文件夹
          groupIntoFolders(context, folders, folderAllPhotosAndVideos);

          // Get all videos
          List<MediaData> videos = MediaQuery.loadVideos(context);
          // The query result replaces the empty list set above. Index 0 is the newest video
          // because the query sorts by date added descending.
          folderAllVideos.setPhotoList(videos);
          if (videos.size() > 0) {
            folderAllVideos.setCoverPhoto(videos.get(0));
          }

          //全部照片加上视频
          folderAllPhotosAndVideos.getPhotoList().addAll(folderAllVideos.getPhotoList());

          //视频照片按时间排序
          Collections.sort(folderAllPhotosAndVideos.getPhotoList(), new Comparator<MediaData>() {
            @Override
            public int compare(MediaData o1, MediaData o2) {
              // Times are compared as decimal strings in reverse order. This matches numeric
              // newest-first order when both values have the same number of digits; for example,
              // "250" sorts before "240".
              String time1 = "" + o1.getCreateTime();
              String time2 = "" + o2.getCreateTime();
              return time2.compareTo(time1);
            }
          });


          break;
        }


        case Image: {

          //所有照片
          folderAllPhotosAndVideos.setFolderId("0");
          folderAllPhotosAndVideos.setFolderName(ResourceUtils.getString(R.string.common_pictures_all));
          folderAllPhotosAndVideos.setPhotoList(new ArrayList<MediaData>());
          folders.add(0, folderAllPhotosAndVideos);

          //建立文件夹
          groupIntoFolders(context, folders, folderAllPhotosAndVideos);

          break;
        }


        case Video: {
          //全部视频
          folderAllVideos.setFolderId("1");
          folderAllVideos.setFolderName("all videos");
          folderAllVideos.setPhotoList(new ArrayList<MediaData>());
          folders.add(0, folderAllVideos);

          // Get all videos
          List<MediaData> videos = MediaQuery.loadVideos(context);
          folderAllVideos.setPhotoList(videos);
          if (videos.size() > 0) {
            folderAllVideos.setCoverPhoto(videos.get(0));
          }
          break;
        }

        default:
          break;
      }
    }


    return folders;
  }


  /**
   * 获取所有的图片的相册
   * 获取文件夹分类
   *
   * @param context 上下文
   */
  public static void groupIntoFolders(Context context, ArrayList<PhotoFolderInfo> folders, PhotoFolderInfo folderAllPhotosAndVideos) {

    // Keyed by bucket id, so images that share a bucket land in one folder. HashMap accepts a null
    // key, so images with no bucket id are grouped together too.
    HashMap<String, PhotoFolderInfo> folderMap = new HashMap<>();

    // Get ALL pictures
    List<MediaData> mediaData = MediaQuery.loadImages(context);

    // Replaces the list the caller set on the first folder with the full image list, which the
    // loop below then reads.
    folderAllPhotosAndVideos.setPhotoList(mediaData);
    if (folderAllPhotosAndVideos.getPhotoList() != null && folderAllPhotosAndVideos.getPhotoList().size() > 0) {
      // The newest image becomes the cover because loadImages sorts by date added descending.
      folderAllPhotosAndVideos.setCoverPhoto(folderAllPhotosAndVideos.getPhotoList().get(0));

      for (int i = 0; i < folderAllPhotosAndVideos.getPhotoList().size(); i++) {

        MediaData mediaItem = folderAllPhotosAndVideos.getPhotoList().get(i);
        if (mediaItem != null) {

          String bucketId = mediaItem.getBucketId();
          String bucketName = mediaItem.getBucketName();

          PhotoFolderInfo folderInfo = folderMap.get(bucketId);
          if (folderInfo == null) {
            folderInfo = new PhotoFolderInfo();
            folderInfo.setPhotoList(new ArrayList<MediaData>());
            folderInfo.setFolderId(bucketId);
            folderInfo.setFolderName(bucketName);
            // The first image met for a bucket becomes its cover, and that image is the bucket's
            // newest because the source list is newest first.
            folderInfo.setCoverPhoto(mediaItem);
            folderMap.put(bucketId, folderInfo);
            // New folders are appended in order of first appearance, after the fixed folders, so
            // buckets with newer images come earlier.
            folders.add(folderInfo);
          }
          folderInfo.getPhotoList().add(mediaItem);
        }
      }
    }
  }


}
