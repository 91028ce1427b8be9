/*
 * Renders one food entry of a meal with its name, kcal, time and weight, plus a delete button, and
 * turns taps into navigation or an event. setData stores an ICAFFoodViewInfo and its food, then
 * binds the texts. Tapping the row writes the food back into the view info and routes to the food
 * detail page with the view info as a serializable extra. Tapping delete writes the food back the
 * same way and posts an ICAFPageKitchenFoodDeleteResponse on the event bus under its class name.
 * Both handlers read viewInfo, so setData must run before the first tap.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.page.response.ICAFPageKitchenFoodDeleteResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import router.RouterManager;

import app.units.UnitConverter;

import app.event.EventBus;

public class ICMNutritionMealsItemLayout extends RelativeLayout {
    /**
     * Food shown by this row. It is taken from the view info in setData and written back into it
     * before each navigation or delete.
     */
    public ICAFFood food;
    public ICAFFoodViewInfo viewInfo;

    public RelativeLayout rootLayout;
    public ICMCommonTextView nameText;
    public ICMCommonTextView deleteButton;
    public ICMCommonTextView timeText;
    public ICMCommonTextView kcalText;
    public ICMCommonTextView valueText;
    public View lineView;

    public ICMNutritionMealsItemLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public ICMNutritionMealsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ICMNutritionMealsItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void setupViewState()
    {
    }
    public void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.icm_view_nutrition_meals_item, this, true);

        lineView = view.findViewById(R.id.v_line);

        nameText = view.findViewById(R.id.tv_meals_food_name);
        timeText = view.findViewById(R.id.tv_meals_food_time);
        kcalText = view.findViewById(R.id.tv_meals_food_kcal);
        valueText = view.findViewById(R.id.tv_meals_food_value);
        deleteButton = view.findViewById(R.id.bt_swp_delete);
        rootLayout = view.findViewById(R.id.rl_root);
        setupViewState();
        // The delete label is set from translated strings once, at inflation, not on every bind.
        setDeleteButtonText();

        deleteButton.setOnClickListener(this::deleteFood);
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通过路由界面传参
                viewInfo.setFood(food);
                // The extra key must match the key the detail page reads the view info from.
                RouterManager.getInstance()
                        .build("/ic_common/page/device_scale_kitchen_food_detail")
                        .withSerializable("PAGE_TRANSPORT_ICAFFOODVIEWINFO_DATA",viewInfo)
                        .navigation();
            }
        });
    }

    public void setData(Object data)
    {
        if(!(data instanceof ICAFFoodViewInfo))
        {
          return;
        }
        this.viewInfo = (ICAFFoodViewInfo)data;
        // The food is cached in its own field and written back into the view info on each tap, so
        // a tap always acts on the food bound here even if the view info's food changes later.
        this.food = this.viewInfo.getFood();
        bindFood(this.viewInfo.getFood());
    }
    @SuppressLint("SetTextI18n")
    public void bindFood(ICAFFood food) {
        nameText.setText(food.getName());//食物名称
        // The kcal figure gets a fixed kcal suffix, so no unit lookup applies to it, unlike the
        // weight below.
        kcalText.setText(UnitConverter.formatNumber(food.getKcal(),2)+"kcal");//kcal
        // Food time is in seconds. Multiplying by the long literal 1000L makes the product a long
        // before it reaches the formatter.
        timeText.setText(DateUtils2.formatDate(food.getTime()*1000L,"HH:mm"));//取日的时分
        // The weight is concatenated with the unit label that UnitConverter maps from the food's
        // unit code.
        valueText.setText(food.getWeight()+UnitConverter.getKitchenUnit(food.getUnit()));//重量
    }

    public void setViewLineVisi(boolean visi) {
        if(lineView == null) return;
        lineView.setVisibility(visi?VISIBLE:GONE);
    }

    public void setDeleteButtonText(){
        deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
    }

    private void deleteFood(View v){
        // 通过事件传递参数
        viewInfo.setFood(this.food);
        // Subscribers registered under the response class name receive the event carrying this
        // row's view info. The row itself does not remove the food from any list.
        EventBus.getInstance().post(ICAFPageKitchenFoodDeleteResponse.class.getName(),new ICAFPageKitchenFoodDeleteResponse(this.viewInfo));
    }
}
