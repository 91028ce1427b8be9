/*
 * Shows the users from ICAFCommonlyCenter in a RecyclerView, with one extra empty ICAFUser
 * appended as the last row. Tapping the last row opens the member info page with no user, and
 * tapping any other row passes that row's user; both use request code 1. refreshUserList runs from
 * initData and again from onRestart. The first call builds the adapter, the click handler and the
 * divider, and later calls only swap the adapter's data. initView must already have found the
 * views, because refreshUserList uses userRecyclerView and refreshData uses titleBar.
 */
package cn.galvilio.ui.account.user;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.history.adapter.ICAFUserManagementAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RecyclerItemBinder;
import router.RouterManager;
import app.style.StyleBuilder;
import app.style.StyleSet;

@Route(path = "/ic_common/page/user_management")
public class ICAFUserManagementActivity extends ICMInitBaseActivity {


    public RecyclerView userRecyclerView;

    public ICMTitleBar titleBar;

    /**
     * Null until the first refreshUserList; that method's null check decides between building the
     * list and only replacing its data.
     */
    public ICAFUserManagementAdapter adapter;


    /**
     * The click handler below reads the adapter through this at click time, so it sees the current
     * item count and items after any replaceData.
     */
    public static ICAFUserManagementAdapter getAdapter(ICAFUserManagementActivity activity) {
        return activity.adapter;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // 刷新用户列表
        refreshUserList();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        userRecyclerView = findViewById(R.id.rv_user_management);

        // Shows the back icon and closes the page when the title bar's click callback fires.
        titleBar.setLeftIconVisible(true)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(() -> finish());
    }

    /**
     * Refreshes the list when the activity comes back from being stopped, for example after the
     * member info page, so changes to the user list show up.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // 刷新用户列表
        refreshUserList();
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // The module params must be stored first, because the next line reads the theme resource
        // from them.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    /**
     * 刷新用户列表
     */
    public final void refreshUserList() {
        List<ICAFUser> data = new ArrayList<>();
        List<ICAFUser> userList = ICAFCommonlyCenter.getInstance().getListUser();


        // The decoration is added only on this first pass; adding it on every refresh would stack
        // one more divider per call.
        if (adapter == null) {
            // 数据绑定
            for (ICAFUser icafUser : userList) {
                data.add(icafUser);
            }
            // The blank user is the trailing row, so 3 users give 4 rows and position 3 is that
            // extra row. getListUser must not return null, or the loop above fails.
            data.add(new ICAFUser());

            userRecyclerView.addItemDecoration(new GrayDividerDecoration(this));
            adapter = new ICAFUserManagementAdapter(this, data);

            adapter.setClickListener(new RecyclerItemBinder() {
                @Override
                public void convert(RecyclerHolder holder, int position) {
                    // With 3 users, getItemCount is 4, so only position 3 takes this branch and
                    // opens the page without a user.
                    if (position == getAdapter(ICAFUserManagementActivity.this).getItemCount() - 1) {
                        RouterManager.getInstance().build("/ic_common/page/member_info")
                                .navigation(ICAFUserManagementActivity.this, 1);
                    } else {
                        ICAFUser icafUser = getAdapter(ICAFUserManagementActivity.this).getItem(position);
                        RouterManager.getInstance().build("/ic_common/page/member_info")
                                .withSerializable("PAGE_TRANSPORT_ICAF_USER", icafUser)
                                .navigation(ICAFUserManagementActivity.this, 1);
                    }
                }
            });

            userRecyclerView.setAdapter(adapter);
        } else {
            // A new list is built on each refresh, and replaceData takes it by reference, so the
            // list the adapter held before is not changed.
            for (ICAFUser icafUser : userList) {
                data.add(icafUser);
            }
            data.add(new ICAFUser());
            adapter.replaceData(data);
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_user_management;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Sets the title text from the translated string table on each refreshData; titleBar must
        // already be set by initView.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_user_management));
    }

    /**
     * Gives every row only a top line in the gray color, thickness 1, with both end offsets 0; the
     * base class then extends the line one thickness past each side of the row.
     */
    public static class GrayDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor;

        public GrayDividerDecoration(Context context) {
            super(context);
            dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);
        }

        @Override
        public StyleSet getDividerSpec(int position) {
            return new StyleBuilder()
                    .setTopStyle(true, dividerColor, 1, 0, 0)
                    .build();
        }
    }

}
