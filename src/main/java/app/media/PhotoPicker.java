/*
 * Configures and launches the picture picker through static state shared with the picker screens.
 * create resets the intent, context, media type (Image) and quality (Medium), the setters adjust
 * that state, and start or startTakePhoto stores the callback and opens the selection or camera
 * screen. create must be called first, because until then the intent and context are null and both
 * start methods do nothing. Each create replaces the previous instance and its settings.
 */
package app.media;

import android.content.Context;
import android.content.Intent;

import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.utils.MediaQuality;
import cn.galvilio.component.selectpicture.utils.MediaType;

public class PhotoPicker  {

  public static PhotoPicker instance = null;
  public static Intent intent = null;

  //媒体取回时的回调
  public static MediaLoadCallback callback = null;

  //列表类型
  public static MediaType mediaType = null;


  public static MediaQuality mediaQuality;


  public static Context context = null;

  /**
   * 创建实例
   */
  public static PhotoPicker create(Context c) {
    instance = new PhotoPicker();
    intent = new Intent(c, PhotoSelectActivity.class);
    context = c;
    mediaType = MediaType.Image;
    mediaQuality = MediaQuality.Medium;
    return instance;
  }

  /**
   * 指定媒体类型
   *
   * @param mediaType 媒体类型
   */
  public PhotoPicker setMediaType(MediaType mediaType) {
    PhotoPicker.mediaType = mediaType;
    return instance;
  }




  /**
   * 启动 选择图片界面
   * @param callback 回调
   */
  public PhotoPicker start(MediaLoadCallback callback) {
    takePhoto = false;
    if (intent != null && context != null) {
      PhotoPicker.callback = callback;
      context.startActivity(intent);
    }
    return instance;
  }


  public static boolean takePhoto;
  /**
   * 启动拍摄照片界面
   * @param callback 回调
   */
  public  PhotoPicker startTakePhoto(MediaLoadCallback callback) {
    takePhoto = true;
    if (intent != null && context != null) {
      // This retargets the shared intent, so a later start opens the camera screen too, until
      // create builds a new intent.
      intent.setClass(context, ICMTakePhotoActivity.class);
      PhotoPicker.callback = callback;
      context.startActivity(intent);
    }
    return instance;
  }


  /**
   * 指定最大选择数量
   */

  public PhotoPicker setSelectedNumber(int number){
    if (intent != null) {
      // Stored under "selected_number" for the opened screen to read.
      intent.putExtra("selected_number", number);
    }
    return instance;
  }

}
