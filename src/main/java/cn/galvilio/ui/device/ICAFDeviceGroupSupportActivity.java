/*
 * Lists the supported device categories and sends a tapped category to the right add page, behind
 * the "/ic_common/page/group_support" route. Type 1 categories skip any permission step: sub type
 * 3 goes straight to the add-detail page and other sub types go to the add-type page. Every other
 * category goes to add-detail at once when PermissionItemsProvider reports nothing to request.
 * Otherwise it goes there only after the connect request reports "FUNCTION_CONNECT" as granted.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerItemBinder;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.style.StyleBuilder;
import app.style.StyleSet;
import app.devicelist.DeviceViews;
import app.mine.PermissionItemsProvider;
import app.permission.PermissionRequester;

import router.RouterManager;

@Route(path = "/ic_common/page/group_support")
public class ICAFDeviceGroupSupportActivity extends ICMInitBaseActivity {
    public ICAFDeviceGroupAdapter adapter;
    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_device_add;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        this.titleBar = findViewById(R.id.title_bar);
        this.recyclerView = findViewById(R.id.rv_device_group);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The category list comes from DeviceViews, and each tap reads its item back by position
        // from this adapter.
        this.adapter = new ICAFDeviceGroupAdapter(this, DeviceViews.getSupportedCategories());
        this.recyclerView.addItemDecoration(new DividerDecoration(this));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setClickListener(new RecyclerItemBinder() {
            @Override
            public void convert(RecyclerHolder holder, int position) {
                final ICAFSupportDeviceCategoryData item = ICAFDeviceGroupSupportActivity.this.adapter.getItem(position);
                if (1 == item.getType()) {
                    if (3 == item.getTypeSub()) {
                        ICAFDeviceGroupSupportActivity.this.navigateToAddDetail(item);
                        return;
                    } else {
                        RouterManager.getInstance().build("/ic_common/page/device_item_add_type").withSerializable("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", item).navigation();
                        return;
                    }
                }
                // An empty request list means every needed permission is already in place, so the
                // user goes straight to add-detail.
                if (PermissionItemsProvider.getInstance().buildRequestItems().size() == 0) {
                    ICAFDeviceGroupSupportActivity.this.navigateToAddDetail(item);
                } else {
                    PermissionRequester.getInstance().requestConnectCondition(ICAFDeviceGroupSupportActivity.this, new PermissionRequester.PermissionCallback() {
                        @Override
                        public final void onResult(String tag, boolean granted) {
                            handlePermissionResult(item, tag, granted);
                        }
                    });
                }
            }

            private void handlePermissionResult(ICAFSupportDeviceCategoryData item, String tag, boolean result) {
                // A denied result or any other tag leaves the user on this page with no further
                // action.
                if ("FUNCTION_CONNECT".equals(tag) && result) {
                    ICAFDeviceGroupSupportActivity.this.navigateToAddDetail(item);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The title bar's left text is set from the translated string on every refresh.
        this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_add));
    }

    public final void navigateToAddDetail(ICAFSupportDeviceCategoryData item) {
        RouterManager.getInstance().build("/ic_common/page/device_add_detail").withSerializable("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", item).navigation();
    }

    public static class DividerDecoration extends ICMDividerItemDecoration {
        /**
         * The color is read once, when each decoration is created.
         */
        public int dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public DividerDecoration(Context context) {
            super(context);
        }

        @Override
        public StyleSet getDividerSpec(int position) {
            // The position is not used, so every row gets the same top line, drawn in dividerColor
            // with width 1.0.
            StyleBuilder builder = new StyleBuilder();
            builder.setTopStyle(true, this.dividerColor, 1.0f, 0.0f, 0.0f);
            return builder.build();
        }
    }
}
