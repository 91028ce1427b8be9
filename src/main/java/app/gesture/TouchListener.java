package app.gesture;

/**
 * Receives gestures from TouchGestureDetector. Positions and offsets are in pixels, and fling
 * speeds are in pixels per second, negated.
 */
public interface TouchListener {

    /**
     * 拖动事件回调
     *
     * @param dx 相对于上一次处理的事件，手指移动的X轴方向移动差(即偏移量)
     * @param dy 相对于上一次处理的事件，手指移动的Y轴方向移动差(即偏移量)
     */
    void onDrag(float dx, float dy);

    /**
     * 处理缩放事件
     *
     * @param scaleFactor 缩放因子：当前事件的缩放比例 / 上一次事件的缩放比例
     * @param centerX     缩放中心的X坐标
     * @param centerY     缩放中心的Y坐标
     */
    void onScale(float scaleFactor, float centerX, float centerY);

    /**
     * 处理抛(Fling)事件
     *
     * @param locX   最终放开时，手指落点的X坐标
     * @param locY   最终放开时，手指落点的Y坐标
     * @param eventX X轴方向当前滑动速度的相反数
     * @param eventY Y轴方向当前滑动速度的相反数
     */
    void onFling(float locX, float locY, float eventX, float eventY);
}
