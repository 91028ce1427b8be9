package app.media;

import cn.galvilio.component.selectpicture.bean.MediaData;

import java.util.List;

/**
 * 媒体数据加载回调
 */
public interface MediaLoadCallback {

  /**
   * 数据
   *
   * @param mediaItemList 媒体数据列表
   */
  void onLoaded(List<MediaData> mediaItemList);
}
