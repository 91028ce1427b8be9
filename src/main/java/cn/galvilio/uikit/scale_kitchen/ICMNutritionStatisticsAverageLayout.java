/*
 * Shows nutrition statistics for one food: four summary items (fat, kcal, protein, carbohydrate)
 * and a RecyclerView of detail rows, replaced by a no-data layout when there are no rows. setData
 * builds the detail rows for an ICAFFood through NutritionUtils and stores them in items. bindFood
 * then fills the four summary items and passes items to updateList. Any other argument binds a
 * fresh empty ICAFFood with an empty items list, which shows the no-data layout.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKNutritionListAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;

import java.util.ArrayList;
import java.util.List;

import app.nutrition.NutritionUtils;

public class ICMNutritionStatisticsAverageLayout extends RelativeLayout {
    /**
     * Detail rows that bindFood hands to updateList. Only setData assigns them.
     */
    public List<ICAFRvCommonInfo> items;

    public RecyclerView recyclerView;
    public ICMNutritionStatisticsItemLayout fatItem;
    public ICMNutritionStatisticsItemLayout kcalItem;
    public ICMNutritionStatisticsItemLayout proteinItem;
    public ICMNutritionStatisticsItemLayout carbWaterItem;
    public ICMHistoryNoDataLayout noDataLayout;
    public ICAFKNutritionListAdapter adapter;

    public ICMNutritionStatisticsAverageLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public ICMNutritionStatisticsAverageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ICMNutritionStatisticsAverageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void setupViewState()
    {
    }
    public void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.icm_view_nutrition_statistics_average, this, true);

        recyclerView = view.findViewById(R.id.rv_trend_nutrition);
        fatItem = view.findViewById(R.id.v_fat_statistics);
        kcalItem = view.findViewById(R.id.v_kcal_statistics);
        proteinItem = view.findViewById(R.id.v_protein_statistics);
        carbWaterItem = view.findViewById(R.id.v_carbonWater_statistics);
        noDataLayout = view.findViewById(R.id.V_no_data_layout);

        // Only the kcal item gets an explicit value text size of 32. The other three keep their
        // default size.
        kcalItem.setValueTextSize(32.0F);

        setupViewState();
        setItemTitles();
    }

    public final void updateList(List<ICAFRvCommonInfo> values)
    {
        // Null and empty lists both take the no-data branch. The adapter keeps its old rows, which
        // stay hidden while the RecyclerView is gone.
        if(values == null || values.size() <= 0)
        {
            recyclerView.setVisibility(GONE);
            noDataLayout.setVisibility(VISIBLE);
            return;
        }
        recyclerView.setVisibility(VISIBLE);
        noDataLayout.setVisibility(GONE);
        // The adapter is created once, with false as its third argument. Later updates swap its
        // data through replaceData.
        if(adapter == null)
        {
            adapter = new ICAFKNutritionListAdapter(getContext(),values,false);
            recyclerView.setAdapter(adapter);
        }
        else
        {
            adapter.replaceData(values);
        }

    }


    public final void bindFood(ICAFFood food)
    {
        // rows in order: fat, kcal, protein, carbohydrate
        List<ICAFRvCommonInfo> infos = NutritionUtils.buildFoodNutritionRows(food);
        // Rows are read by index 0 to 3, so buildFoodNutritionRows must return at least four rows,
        // or get throws IndexOutOfBoundsException.
        fatItem.setData(infos.get(0));
        kcalItem.setData(infos.get(1));
        proteinItem.setData(infos.get(2));
        carbWaterItem.setData(infos.get(3));
        // updateList reads the items field, not infos. Called directly, bindFood therefore shows
        // whatever detail rows setData stored last.
        updateList(items);
    }

    public void setItemTitles(){
        fatItem.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_fat));
        kcalItem.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_statistics_kcal));
        proteinItem.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_protein));
        carbWaterItem.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_carbohydrate));
    }

    public void setData(Object data)
    {
        ICAFFood food;

        if(!(data instanceof ICAFFood))
        {
            // items is emptied before binding, so the updateList call inside bindFood shows the
            // no-data layout instead of rows left from a previous food.
            this.items = new ArrayList<>();
            food = new ICAFFood();
            bindFood(food);
            return;
        }
        food = (ICAFFood)data;
        // items must be assigned before bindFood, which reads this field.
        items = NutritionUtils.buildFoodDetailRows(food);
        bindFood(food);
    }
}
