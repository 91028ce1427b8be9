/*
 * Binds each food category to a grid cell with an icon and a name. A category whose icon value is
 * non-null has it loaded through ImageLoader with a placeholder drawable. A category with a null
 * icon shows its own icon resource instead.
 */
package cn.galvilio.ui.scale_kitchen.library;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

import app.imageloader.ImageLoader;

public class ICAFScaleKitchenFoodCategoryAdapter extends RecyclerAdatper<ICAFFoodCategory> {

    public ICAFScaleKitchenFoodCategoryAdapter(Context context, List<ICAFFoodCategory> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_food_category;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFFoodCategory item, int position) {
        // The null check picks the source: a loaded icon object, or the category's icon resource
        // id.
        if (item.getIcon() != null) {
            AppCompatImageView imageView = holder.getView(R.id.iv_lib_food_logo);
            ImageLoader.loadObjectWithPlaceholderId(getAdapterContext(), item.getIcon(), imageView, R.drawable.ic_food_category_holder_error);
        } else {
            holder.setImageResource(R.id.iv_lib_food_logo, item.getIconResource());
        }
        holder.setText(R.id.tv_lib_food_name, item.getName());
    }

}
