/*
 * A four-cell nutrition summary that inflates a header holding ICMNutritionStatisticsItemLayout
 * cells for fat, energy, protein and carbohydrate. During setup it enlarges the energy value and
 * gives each cell its translated title. setData accepts only an ICAFNutritionRecord and hands it
 * to bindRecord. bindRecord asks NutritionUtils.summarizeRecord for a list and feeds one entry to
 * each cell by position. Because the match is positional, the order of that list decides which
 * number lands under which title.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.List;

import app.nutrition.NutritionUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

public class ICMNutritionStatisticsLayout extends RelativeLayout {
    public ICMNutritionStatisticsItemLayout kcalItem;
    public ICMNutritionStatisticsItemLayout fatItem;
    public ICMNutritionStatisticsItemLayout proteinItem;
    public ICMNutritionStatisticsItemLayout carbItem;

    public ICMNutritionStatisticsLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMNutritionStatisticsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMNutritionStatisticsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_nutrition_statistics_header, this, true);
        fatItem = root.findViewById(R.id.v_fat_statistics);
        kcalItem = root.findViewById(R.id.v_kcal_statistics);
        proteinItem = root.findViewById(R.id.v_protein_statistics);
        carbItem = root.findViewById(R.id.v_carbonWater_statistics);
        // Only the energy cell gets size 32. The other three cells keep the default size from the
        // item layout.
        kcalItem.setValueTextSize(32.0F);
        onViewsReady();
        // Titles are set after onViewsReady, so any title a subclass hook sets is overwritten
        // unless bindTitles is overridden too.
        bindTitles();
    }

    public void onViewsReady() {
    }

    public final void bindRecord(ICAFNutritionRecord data) {
        // rows in order: fat, kcal, protein, carbohydrate
        List<ICAFRvCommonInfo> values = NutritionUtils.summarizeRecord(data);
        // Indices 0 to 3 are read without a size check. A list with fewer than four entries throws
        // IndexOutOfBoundsException, and entries past the fourth are ignored.
        fatItem.setData(values.get(0));
        kcalItem.setData(values.get(1));
        proteinItem.setData(values.get(2));
        carbItem.setData(values.get(3));
    }

    public void bindTitles() {
        fatItem.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_fat));
        kcalItem.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_statistics_kcal));
        proteinItem.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_protein));
        carbItem.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_carbohydrate));
    }

    public void setData(Object model) {
        // Null or any other type leaves all four cells unchanged.
        if (!(model instanceof ICAFNutritionRecord)) {
            return;
        }
        bindRecord((ICAFNutritionRecord) model);
    }

}
