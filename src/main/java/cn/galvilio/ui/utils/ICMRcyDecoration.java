/*
 * Gives a list divider style for each row. Positions 0 through size minus 2 get a 0.5-thick bottom
 * line in light gray with zero insets; the last row and any out-of-range position get null, so no
 * divider is drawn.
 */
package cn.galvilio.ui.utils;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import app.style.StyleBuilder;
import app.style.StyleSet;

import java.util.List;

public class ICMRcyDecoration extends ICMDividerItemDecoration {

    public final float dividerOffset = 0.0f;
    public final int dividerColor = ResourceUtils.getColor(R.color.icm_gray_eaeff2);
    /**
     * Must be non-null; only its size is read, and it is read on every call.
     */
    public final List items;
    
    public ICMRcyDecoration(Context context,List items) {
        super(context);
        this.items = items;
    }

    @Override
    public StyleSet getDividerSpec(int position) {
        // 除最后一项外都绘制底部分割线
        if (position>=0 && position < items.size()-1) {
            // With 3 items, positions 0 and 1 get a line and position 2 gets none.
            return new StyleBuilder()
                    .setBottomStyle(true, dividerColor, 0.5f, dividerOffset, dividerOffset)
                    .build();
        }
        
        // 其他位置返回null，不应用装饰
        return null;
    }
}
