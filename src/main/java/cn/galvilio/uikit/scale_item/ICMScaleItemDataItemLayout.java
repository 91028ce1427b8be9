/*
 * Fills one body-index row from an ICAFBodyIndexInfo, in one of two exclusive modes: only an
 * evaluation text, or a value with its unit and a colored status dot. initView inflates the
 * layout, looks up every child view and then runs the empty hooks onPreInit and onPostInit in that
 * order, so overrides can already use the fields. setData picks the mode and fills the views, and
 * setViewLineVisi toggles the divider independently of the data.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ICMCommonTextView;

import app.ui.style.ViewStyler;

/**
 * 测量数据的item布局
 */
public class ICMScaleItemDataItemLayout extends RelativeLayout {

    public AppCompatImageView icon;    //图标
    public ICMCommonTextView nameText;   //名字
    public ICMCommonTextView weightValueText;    //重量（单位）
    public ICMCommonTextView evaluateValueText;    //评估值
    public ICMCommonTextView unitText;  //单位
    public AppCompatImageView pointImage;   //状态
    public View lineView;  //线条
    /**
     * Holds the item last accepted by setData; it is reset to null when setData receives anything
     * that is not an ICAFBodyIndexInfo.
     */
    public ICAFBodyIndexInfo bodyIndexInfo;
    public RelativeLayout rootLayout;


    public ICMScaleItemDataItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleItemDataItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemDataItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Every constructor calls this; attrs is accepted but not read here.
     */
    public void initView(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the inflated children become children of this view and the
        // lookups below can run directly on this.
        LayoutInflater.from(context).inflate(R.layout.icm_view_scale_data_item, this, true);
        icon = findViewById(R.id.iv_scale_data_item_icon);
        nameText = findViewById(R.id.tv_scale_data_item_name);
        weightValueText = findViewById(R.id.tv_scale_data_item_weight_value);
        unitText = findViewById(R.id.tv_scale_data_item_weight_unit);
        evaluateValueText = findViewById(R.id.tv_scale_data_item_weight_evaluate_value);
        pointImage = findViewById(R.id.iv_scale_data_item_point);
        lineView = findViewById(R.id.v_line);
        rootLayout = findViewById(R.id.rl_root);

        onPreInit();
        onPostInit();
    }

    //设置item
    public  void setData(Object info){
       // Any other input, null included, leaves all views showing their previous content and only
       // clears bodyIndexInfo.
       if(null != info && info instanceof ICAFBodyIndexInfo){
           bodyIndexInfo = (ICAFBodyIndexInfo) info;
           //图片
           icon.setImageResource(bodyIndexInfo.getnIconRes());
           //名字
           nameText.setText(bodyIndexInfo.getStrIndexName());
           //是否显示评估值或者重量数值
           boolean showEvaluate = bodyIndexInfo.isShowEvaluateValue();
           // The evaluate mode shows evaluateValueText alone; the value mode shows value, unit and
           // dot, and the unit and dot are refined again further down.
           evaluateValueText.setVisibility(showEvaluate ? VISIBLE : GONE);
           weightValueText.setVisibility(showEvaluate ? GONE : VISIBLE);
           unitText.setVisibility(showEvaluate ? GONE : VISIBLE);
           pointImage.setVisibility(showEvaluate ? GONE : VISIBLE);

           if (bodyIndexInfo.isShowEvaluateValue()){
               evaluateValueText.setText(bodyIndexInfo.getValue());
           }else{
               //数值与单位
               weightValueText.setText(bodyIndexInfo.getValue());
               unitText.setText(bodyIndexInfo.getUnit());
               // Despite its name, true here means the unit is hidden: an empty unit, an original
               // value of zero or less, an empty value or the "--" placeholder each hide it, e.g.
               // value "--" with unit "kg" shows "--" alone.
               boolean isVisible = TextUtils.isEmpty(bodyIndexInfo.getUnit()) || 0 >= bodyIndexInfo.getValueOrigin() ||
                       TextUtils.isEmpty(bodyIndexInfo.getValue()) || "--".equals(bodyIndexInfo.getValue());
               unitText.setVisibility(isVisible ? GONE : VISIBLE);
               //优秀不优秀的点点
               if (0 != bodyIndexInfo.getStatusColor()){
                   // The dot drawable is rebuilt only for a non-zero color; with a zero color the
                   // old drawable stays, but the next line makes the dot INVISIBLE, so it still
                   // keeps its space.
                   pointImage.setImageDrawable(ViewStyler.createRoundedRect(bodyIndexInfo.getStatusColor(), CommonUtil.dpToPx(6.0F)));
               }
               pointImage.setVisibility(0 == bodyIndexInfo.getStatusColor() ? INVISIBLE : VISIBLE );
           }

       }else{
           bodyIndexInfo = null;
       }
    }

    public void onPreInit() {

    }

    public void onPostInit() {

    }

    /**
     * Guards against a layout that has no v_line view.
     */
    public void setViewLineVisi(boolean viewLine){
        if (null == lineView){
            return;
        }
        lineView.setVisibility(viewLine ? VISIBLE : GONE);
    }


}
