/*
 * A popup that lists ICMPopWindowModel items through ICAFHomePopWindowAdapter. Tapping an item
 * closes the popup and opens that item's router path, adding a serializable extra and a string
 * extra when the model supplies them. The popup scales open from the top and scales back toward
 * the top when it closes.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.ScaleConfig;
import razerdp.util.animation.AnimationHelper;

import com.alibaba.android.arouter.facade.Postcard;

import router.RouterManager;

import java.util.List;

public class ICAFHomePopWindow extends BasePopupWindow {
    public final String TAG = "ICAFHomePopWindow";
    public final Handler handler = new Handler();
    public final RecyclerView recyclerView;
    public final View arrowView;
    public final LinearLayoutCompat container;
    public final ICAFHomePopWindowAdapter adapter;
    public final List<ICMPopWindowModel> models;



    public ICAFHomePopWindow(Context context, List<ICMPopWindowModel> models) {
        super(context);
        // The content view is set first because the findViewById calls below look inside it.
        setContentView(R.layout.icm_common_list_popwindo_layout);
        this.models = models;
        adapter = new ICAFHomePopWindowAdapter(context, models);
        recyclerView = findViewById(R.id.icm_rv_pop);
        arrowView = findViewById(R.id.pop_arrow);
        container = findViewById(R.id.pop_container);

        recyclerView.setAdapter(adapter);
        // Clicks go to onItemClick with the tapped position.
        adapter.setClickListener((holder, position) -> onItemClick(holder, position));

    }

    /**
     * Dismisses the popup before navigating, then builds a Postcard from the model's router path.
     */
    private void onItemClick(RecyclerHolder holder, final int position) {
        dismiss();
        ICMPopWindowModel popWindowModel = adapter.getItem(position);
        Postcard postcard = RouterManager.getInstance().build(popWindowModel.getRouterPath());
        // Each extra is added only when its key is non-empty and its value is present: non-null
        // for the serializable, non-empty for the string.
        if (!TextUtils.isEmpty(popWindowModel.getStrKeySerializable()) && popWindowModel.getSerializable() != null) {
            postcard.withSerializable(popWindowModel.getStrKeySerializable(), popWindowModel.getSerializable());
        }
        if (!TextUtils.isEmpty(popWindowModel.getStrKeyStrValue()) && !TextUtils.isEmpty(popWindowModel.getStrValue())){
            postcard.withString(popWindowModel.getStrKeyStrValue(), popWindowModel.getStrValue());
        }
        // navigation() starts the route with whichever extras were added; if none were added, only
        // the path is used.
        postcard.navigation();
    }



    @Override
    public Animation onCreateShowAnimation(int width, int height) {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.TOP_TO_BOTTOM).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation(int width, int height) {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.BOTTOM_TO_TOP).toDismiss();
    }


}
