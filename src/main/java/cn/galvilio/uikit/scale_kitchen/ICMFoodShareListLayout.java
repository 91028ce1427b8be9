/*
 * Renders a white rounded card holding a RecyclerView of nutrition value rows for one food.
 * setData stores an ICAFFood and calls refreshList. refreshList builds the rows through
 * NutritionUtils, puts a header row carrying the food itself in front, and hands the list to one
 * adapter that is created on first use and reused after that. Arguments of any other type are
 * ignored, so the previous food and list stay on screen.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKFoodShareListAdapter;
import cn.galvilio.ui.utils.CommonUtil;

import java.util.List;

import app.nutrition.NutritionUtils;

import app.ui.style.ViewStyler;

public class ICMFoodShareListLayout extends RelativeLayout {
    public ICAFFood food;
    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public ICAFKFoodShareListAdapter adapter;

    public ICMFoodShareListLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public ICMFoodShareListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ICMFoodShareListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void setupViewState()
    {
    }
    public void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.icm_view_scale_food_share_list, this, true);

        rootLayout = view.findViewById(R.id.rl_root);
        recyclerView = view.findViewById(R.id.rv_food_share);

        // The 8 dp corner radius is converted to pixels for the current screen density before the
        // rounded background is built.
        rootLayout.setBackground(ViewStyler.createRoundedRect(Color.WHITE, CommonUtil.dpToPx(8.0F)));

        setupViewState();
        setupListeners();
    }
    public void setupListeners()
    {

    }
    public void setData(Object data)
    {
        if(!(data instanceof ICAFFood))
        {
            return;
        }
        this.food = (ICAFFood)data;
        refreshList();
    }

    public final void refreshList()
    {
        // The returned list must be mutable, because the header row is inserted into it below.
        // This method also relies on food having been set by setData.
        List<ICAFRvCommonInfo> infos = NutritionUtils.buildFoodValueRows(food);
        // header row showing the food itself
        ICAFRvCommonInfo first = new ICAFRvCommonInfo();
        first.setData(food);
        // Tags the header row with view type 1004. Its data is the whole food, not a name/value
        // pair.
        first.setViewType(1004);
        // Inserting at index 0 shifts every value row down by one, so five value rows become a
        // list of six with the header first.
        infos.add(0,first);

        // The adapter is created and attached only once. Later refreshes swap its data, so the
        // RecyclerView keeps the same adapter instance.
        if(adapter == null)
        {
            adapter = new ICAFKFoodShareListAdapter(getContext(),infos);
            recyclerView.setAdapter(adapter);
        }
        else
        {
            adapter.replaceData(infos);
        }
    }
}
