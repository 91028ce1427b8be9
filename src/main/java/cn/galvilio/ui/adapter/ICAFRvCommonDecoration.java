/*
 * Divider decoration whose four sides share one color and one thickness and are switched on
 * separately, with zero end offsets. The same spec is returned for every position, built fresh
 * from the fields on each layout and draw pass. Only the top side has a setter; the other flags
 * are public fields that default to false.
 */
package cn.galvilio.ui.adapter;

import android.content.Context;

import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;

import app.style.StyleBuilder;
import app.style.StyleSet;

public class ICAFRvCommonDecoration extends ICMDividerItemDecoration {

    public boolean topEnabled;

    public boolean rightEnabled;

    public boolean bottomEnabled;

    public boolean leftEnabled;

    public int color;

    public int thickness;

    public ICAFRvCommonDecoration(Context context) {
        super(context);
    }

    /**
     * The position is ignored, so all rows look alike. With every flag left false, rows get no
     * offsets and nothing is drawn.
     */
    @Override
    public StyleSet getDividerSpec(int position) {
        return new StyleBuilder()
                .setLeftStyle(leftEnabled, color, thickness, 0, 0)
                .setTopStyle(topEnabled, color, thickness, 0, 0)
                .setRightStyle(rightEnabled, color, thickness, 0, 0)
                .setBottomStyle(bottomEnabled, color, thickness, 0, 0)
                .build();
    }

    public void setTopEnabled(boolean topEnabled) {
        this.topEnabled = topEnabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }
}
