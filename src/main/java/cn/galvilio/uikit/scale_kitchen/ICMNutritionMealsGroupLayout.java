/*
 * Shows one meal group: a title chosen from the meal type and a RecyclerView of that meal's foods.
 * setData takes an ICAFFoodViewInfo, sets the title from getMeal().getType() and then calls
 * refreshMeals. refreshMeals creates the adapter on the first call and afterwards pushes the new
 * view info and food list into that same adapter. Arguments of any other type are ignored, leaving
 * the previous title and list in place.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFScaleKitchenMealsAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMNutritionMealsGroupLayout extends RelativeLayout {
    public ICAFFoodViewInfo viewInfo;

    public RecyclerView mealsRecyclerView;
    public ICMCommonTextView titleView;
    public ICAFScaleKitchenMealsAdapter adapter;

    public ICMNutritionMealsGroupLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public ICMNutritionMealsGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ICMNutritionMealsGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void setupViewState()
    {
    }
    public void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.icm_view_nutrition_meals_group, this, true);

        titleView = view.findViewById(R.id.tv_title);
        mealsRecyclerView = view.findViewById(R.id.rv_trend_meals);
        setupViewState();
        setupListeners();
    }
    public void setupListeners()
    {

    }
    public void setData(Object data)
    {
        if(!(data instanceof ICAFFoodViewInfo))
        {
            return;
        }
        this.viewInfo = (ICAFFoodViewInfo)data;
        // setData requires the view info to carry a non-null meal, which is read again in
        // refreshMeals for its food list.
        int type = this.viewInfo.getMeal().getType();
        setTvMealsTitle(type);
        refreshMeals();
    }

    // 1 breakfast, 2 lunch, 3 dinner, 4 snacks
    public void setTvMealsTitle(int type){
        // A type outside 1 to 4 matches no case, so the title keeps whatever text it showed
        // before.
        switch (type){
            case 1:
                titleView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_breakfast));
                break;
            case 2:
                titleView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_lunch));
                break;
            case 3:
                titleView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_dinner));
                break;
            case 4:
                titleView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_snacks));
                break;
        }
    }

    public void refreshMeals()
    {
        // The adapter is constructed once, with the meal's food list and the view info, and then
        // attached to the RecyclerView.
        if(adapter == null)
        {
            adapter = new ICAFScaleKitchenMealsAdapter(getContext(),viewInfo.getMeal().getFoods(),viewInfo);
            mealsRecyclerView.setAdapter(adapter);
        }
        else
        {
            // The view info is handed over before the data, so any rows bound after replaceData
            // see the new view info rather than the previous one.
            adapter.setViewInfo(viewInfo);
            adapter.replaceData(viewInfo.getMeal().getFoods());
        }
    }
}
