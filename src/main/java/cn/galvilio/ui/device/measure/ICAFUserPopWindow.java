/*
 * Popup that lists users followed by an empty ICAFUser placeholder. Tapping a real user posts an
 * active-user request with that user's uid, and tapping the last row opens user management; either
 * tap first dismisses the popup. updateLayoutParams caps the content height at half the screen
 * when more than eight entries exist. The show and dismiss animations scale in opposite
 * directions, and a divider decoration draws a line above every row except the first.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerItemBinder;
import app.event.EventBus;
import app.style.StyleBuilder;
import app.style.StyleSet;
import cn.ajido.ajidohealth.R;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

import java.util.ArrayList;
import java.util.List;

import router.RouterManager;

public class ICAFUserPopWindow extends BasePopupWindow {
    public final String tag = "ICAFUserPopWindow";
    public final View arrowView;
    public final LinearLayoutCompat container;
    public final ICAFUserPopWindowAdapter adapter;
    public final RecyclerView recyclerView;
    public final List<ICAFUser> users;
    public final Handler handler = new Handler();
    public FrameLayout contentLayout;

    public ICAFUserPopWindow(Context context,  List<ICAFUser> users) {
        super(context);
        setContentView(R.layout.icm_common_list_popwindo_layout);
        // The caller's list is copied into a new ArrayList, so appending the placeholder leaves
        // the caller's list unchanged.
        this.users = new ArrayList<>(users);
        // The placeholder must stay last, because the click handler treats the last index as the
        // management entry.
        this.users.add(new ICAFUser());
        adapter = new ICAFUserPopWindowAdapter(context, this.users);
        recyclerView = findViewById(R.id.icm_rv_pop);
        recyclerView.addItemDecoration(new PopDividerDecoration(context));
        arrowView = findViewById(R.id.pop_arrow);
        container = findViewById(R.id.pop_container);
        contentLayout = findViewById(R.id.fl_content);

        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new RecyclerItemBinder() {
            @Override
            public void convert(RecyclerHolder holder, int pos) {
                // The popup is dismissed before either branch runs.
                ICAFUserPopWindow.this.dismiss();
                // the last entry is the placeholder that opens user management
                if (pos < adapter.getDataList().size() - 1) {

                    // For example, 3 users plus the placeholder give a size of 4: positions 0 to 2
                    // post a request, and position 3 navigates.
                    ICAFUser user = adapter.getItem(pos);
                    ICAFNetworkUserActiveRequest userActiveRequest = new ICAFNetworkUserActiveRequest();
                    userActiveRequest.setUid(user.getUid());
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"+ICAFNetworkUserActiveRequest.class.getName(),userActiveRequest);
                } else {
                    RouterManager.getInstance().navigate("/ic_common/page/user_management");
                }
            }
        });
    }




    public void updateLayoutParams() {

        // For example, a screen height of 2000 px gives 1000 px.
        int popHeight = (int) (CommonUtil.getScreenHeight() * 0.5);

        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                ( users == null || users.size() <= 8) ? LinearLayoutCompat.LayoutParams.WRAP_CONTENT : popHeight);
        contentLayout.setLayoutParams(params);
    }

    /**
     * Refills the same list object and appends the placeholder again so it stays last. The height
     * is not recomputed here; call updateLayoutParams afterwards if the count changes.
     */
    public void setUsers(List<ICAFUser> users) {
        if (adapter != null) {
            this.users.clear();
            this.users.addAll(users);
            this.users.add(new ICAFUser());
            adapter.replaceData(this.users);
        }
    }

    @Override
    public Animation onCreateShowAnimation(int width, int height) {
        // Scales in from top to bottom on show and back from bottom to top on dismiss.
        return AnimationHelper.asAnimation()
                .withScale(ScaleConfig.TOP_TO_BOTTOM)
                .toShow();
    }

    @Override
    public Animation onCreateDismissAnimation(int width, int height) {
        return AnimationHelper.asAnimation()
                .withScale(ScaleConfig.BOTTOM_TO_TOP)
                .toDismiss();
    }

    public static class PopDividerDecoration extends ICMDividerItemDecoration {
        /**
         * The color is resolved once when the decoration is created.
         */
        public final int dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public PopDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public StyleSet getDividerSpec(int pos) {
            // A top line is drawn for every row except the first, so lines appear only between
            // rows.
            return new StyleBuilder()
                    .setTopStyle(pos != 0, dividerColor, 1.0F, 0.0F, 0.0F)
                    .build();
        }
    }
}
