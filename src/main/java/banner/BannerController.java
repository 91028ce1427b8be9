/*
 * Ties a BannerConfig, its AttrsParser and one CompositePageTransformer together for a ViewPager2
 * banner. Attributes parsed through parseAttributes land in the same config that the transformer
 * methods read, so parsing should come before building transformers. The update and add methods
 * first remove the transformer they added last time, which keeps at most one page transformer and
 * one margin transformer in the composite.
 */
package banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.galvilio.bannerview.transform.OverlapPageTransformer;
import com.galvilio.bannerview.transform.ScaleInTransformer;

public class BannerController {
    public ViewPager2.PageTransformer pageTransformer;
    /**
     * default 20dp
     */
    public MarginPageTransformer marginTransformer;
    /**
     * 整合各种页面转换器
     */
    public final CompositePageTransformer transformers;
    /**
     * 配置信息
     */
    public BannerConfig config;
    /**
     * 自定义属性解析器
     */
    public final AttrsParser attrsParser;

    public BannerController() {
        this.config = new BannerConfig();
        // The parser is bound to this exact config object. If the public field is later replaced,
        // the parser keeps writing into the old one.
        this.attrsParser = new AttrsParser(this.config);
        this.transformers = new CompositePageTransformer();
    }

    public BannerConfig getConfig() {
        // Creates a new config only if the public field was set to null; the parser still points
        // at the original object.
        if (config == null) {
            config = new BannerConfig();
        }
        return config;
    }

    public void parseAttributes(Context context, AttributeSet attrs) {
        attrsParser.readAttributes(context, attrs);
    }

    public CompositePageTransformer getTransformers() {
        return transformers;
    }

    public void setPageMargin(int pageMargin) {
        config.setPageMargin(pageMargin);
    }

    public void removePageTransformer() {
        if (pageTransformer != null) {
            transformers.removeTransformer(pageTransformer);
        }
    }

    public void removeMarginTransformer() {
        if (marginTransformer != null) {
            transformers.removeTransformer(marginTransformer);
        }
    }

    public void updatePageTransformer(boolean isOverlap, float scale) {
        removePageTransformer();

        // 自定义的OverlapPageTransformer转换器
        if (isOverlap) {
            // 添加中心页在前面的动画
            pageTransformer = new OverlapPageTransformer(config.getSlideMode(), scale, 0f, 1f, 0f);
        } else {
            // 添加ScaleInTransformer缩放动画
            pageTransformer = new ScaleInTransformer(scale);
        }

        transformers.addTransformer(pageTransformer);
    }

    //设置页滑动时是否存在边距
    public void addMarginTransformer() {
        removeMarginTransformer();
        //当pageMargin大于0是会有边距的,一次默认会有pageMargin的边距
        marginTransformer = new MarginPageTransformer(config.getPageMargin());
        transformers.addTransformer(marginTransformer);
    }
}
