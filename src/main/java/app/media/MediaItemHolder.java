/*
 * Keeps one inflated list row and a cache of its child views so an adapter can reuse both. obtain
 * builds a new holder when no recycled view is given, otherwise takes the holder stored in the
 * view's tag and updates its position. getView fills the id cache, and loadImage, setText and
 * setVisible all go through it and return the holder for chaining.
 */
package app.media;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import cn.ajido.ajidohealth.R;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class MediaItemHolder {


  public Context context;

  //布局生成的ItemView
  public View convertView;


  //对应的条目标号
  public int position;

  //缓存已查找的子View
  public final SparseArray<View> views;

  public MediaItemHolder(Context context, ViewGroup parent, int layoutId, int position) {

    this.context = context;
    this.position = position;
    this.views = new SparseArray<View>();

    // Passing parent with attachToRoot false gives the row the parent's layout params without
    // adding it to parent; the list adds the row itself.
    convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);


    //setTag
    convertView.setTag(this);
  }

  //拿到ViewHolder
  public static MediaItemHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId,
                                       int position) {
    // A non-null convertView must have come from an earlier holder, because its tag is cast
    // straight back to MediaItemHolder.
    if (convertView == null) {
      return new MediaItemHolder(context, parent, layoutId, position);
    } else {
      // A recycled holder takes the position of the row it is reused for.
      MediaItemHolder holder = (MediaItemHolder) convertView.getTag();
      holder.position = position;
      return holder;
    }
  }


  //拿到转换的convertView
  public View getRootView() {
    return convertView;
  }


  //拿到id view
  @SuppressWarnings("unchecked")
  public <T extends View> T getView(int viewId) {
    // Each id is searched with findViewById once and then cached. A null result is cached too, but
    // get returns null for it, so that id is searched again on the next call.
    View view = views.get(viewId);
    if (view == null) {
      view = convertView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }



  //添加图片
  public MediaItemHolder loadImage(int imageViewResID, String path) {
    ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(path).placeholder(R.drawable.icm_device_default))
        .transform(new CenterCrop(), new RoundedCornersTransformation(10, 0)))
        .into((ImageView) getView(imageViewResID));
    return this;
  }



  /**
   * 设置内容
   */
  public MediaItemHolder setText(int viewId, String text) {
    ((TextView) getView(viewId)).setText(text);
    return this;
  }


  /**
   * 设置可视
   */
  public MediaItemHolder setVisible(int viewId, boolean visible) {
    View view = getView(viewId);
    if (visible) {
      view.setVisibility(View.VISIBLE);
    } else {
      // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
      view.setVisibility(View.GONE);
    }
    return this;
  }


}
