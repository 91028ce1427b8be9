/*
 * A food detail header showing the food's name, a quantity line, a category name and a category
 * image. bindDataWithFlag is the working entry point: it stores per100g before calling bindFood,
 * because bindFood reads that field to choose the quantity text. setData is empty and changes
 * nothing. The category comes from NutritionUtils.findFoodCategory, and a remote icon is preferred
 * over a bundled drawable resource.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.DateUtils2;
import app.units.UnitConverter;

import app.imageloader.ImageLoader;

import app.nutrition.NutritionUtils;

public class ICMScaleKitchenFoodDetailHeader extends RelativeLayout {
    public AppCompatImageView foodImage;
    public ICMCommonTextView containView;
    public ICMCommonTextView categoryView;
    public ICMCommonTextView nameView;
    public boolean per100g;

    public ICMScaleKitchenFoodDetailHeader(Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMScaleKitchenFoodDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMScaleKitchenFoodDetailHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_kitchen_food_detail_header, this, true);
        foodImage = root.findViewById(R.id.iv_food);
        nameView = root.findViewById(R.id.tv_food_name);
        categoryView = root.findViewById(R.id.tv_food_category);
        containView = root.findViewById(R.id.tv_food_contain);
    }

    @SuppressLint("SetTextI18n")
    public final void bindFood(ICAFFood data) {
        nameView.setText(data.getName());
        // With per100g set, the quantity line is the fixed text 100g whatever the food weighs.
        // Otherwise it shows the formatted time, three spaces and the weight, followed directly by
        // the text getKitchenUnit returns. For example, a weight of 250 gives the time, then "
        // 250", then the unit text with no space before it.
        if (per100g) {
            containView.setText("100g");
        } else {
            // time, weight and unit of the food
            StringBuffer text = new StringBuffer();
            text.append(DateUtils2.formatDateTime(data.getTime())).append("   ").append(data.getWeight());
            text.append(UnitConverter.getKitchenUnit(data.getUnit()));
            containView.setText(text.toString());
        }
        // 数据分类 ICAFFoodCategory
        ICAFFoodCategory category = NutritionUtils.findFoodCategory(data);
        // When no category is found, the category text and the image keep what they showed before.
        // A reused header can therefore still show an earlier food's category.
        if (category != null) {

            categoryView.setText(category.getName());
            if (category.getIcon() != null) {
                // A non-null icon object goes to the image loader with its placeholder. The
                // category's resource id is used only when the icon is null.
                ImageLoader.loadObjectWithPlaceholder(getContext(), category.getIcon(), foodImage);
            } else {
                foodImage.setImageResource(category.getIconResource());
            }


        }

    }

    public void bindDataWithFlag(Object model, boolean per100g) {
        // Non-ICAFFood input returns before the flag is stored, so per100g keeps its previous
        // value.
        if (!(model instanceof ICAFFood)) {
            return;
        }
        this.per100g = per100g;
        bindFood((ICAFFood) model);
    }

    public void setData(Object model) {
    }

}
