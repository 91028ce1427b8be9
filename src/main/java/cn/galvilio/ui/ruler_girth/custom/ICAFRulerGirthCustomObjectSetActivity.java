/*
 * Lets the user manage the list of custom girth measurement parts: add one by name, delete one
 * after confirming, or reorder by drag. loadData copies the stored setting into currentItems, the
 * rows shown, and deletedParts. The add and delete handlers change those lists, then call
 * refreshEmptyState, which toggles the empty view and creates or refreshes the adapter. Nothing is
 * saved until onBackPressed, which builds a new ICAFGirthSetting from both lists and posts an
 * upload request on the EventBus before leaving the page.
 */
package cn.galvilio.ui.ruler_girth.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.EditDialog;
import app.dialog2.JudgementDialog;
import app.event.EventBus;
import app.girth2.GirthPartUtils;
import app.units.DateUtils2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.girth.entity.ICAFGirthSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/device_ruler_girth_custom_object_set")
public class ICAFRulerGirthCustomObjectSetActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public NestedScrollView scrollView;
    public ICMHistoryNoDataLayout noDataLayout;

    public ICAFGirthCustomObjectSetAdapter adapter;
    public ICAFGirthSetting girthSetting;

    /**
     * 当前显示的项目列表
     */
    public List<ICAFRvCommonInfo> currentItems = new ArrayList<ICAFRvCommonInfo>();
    /**
     * 已删除的项目列表
     */
    public List<ICAFGirthPart> deletedParts = new ArrayList<>();

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // refreshEmptyState uses the views found in initView, so those must already be set when
        // this runs.
        loadData();
        refreshEmptyState();

        // With no parts yet, the add dialog opens at once.
        if (currentItems.size() <= 0) {
            showAddDialog();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.tool_bar);
        recyclerView = findViewById(R.id.rcy_show);
        scrollView = findViewById(R.id.sv);
        noDataLayout = findViewById(R.id.v_history_no_data);

        noDataLayout.setNoData(R.drawable.ic_icm_svg_girth_custom_no_data,
                TranslatedStrings.getStringById(R.string.ruler_custom_object_no_data));

        titleBar
                .setTitleTextSize(17.0f)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setRightIconResource(R.drawable.ic_icm_svg_girth_custom_add)
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onRightTextClick() {
                        showAddDialog();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        ICAFGirthSetting setting = new ICAFGirthSetting();
        // The saved setting is built from the rows and the deleted list, each run through
        // GirthPartUtils; the request is posted before super.onBackPressed closes the page.
        setting.setList_parts_set(GirthPartUtils.unwrapParts(currentItems));
        setting.setList_parts_delete(GirthPartUtils.copyLimitedParts(deletedParts));

        // The event key is the fixed prefix followed by the request class's full name, e.g.
        // "ICAFApiConfigRequestPrefix_cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest".
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"
                + ICAFNetworkAccountSettingRequest.class.getName(), new ICAFNetworkAccountSettingRequest(
                ICAFCommonlyCenter.getGirthCustomObjectUpload(setting)));

        super.onBackPressed();
    }

    @Override
    public void refreshData() {
        super.refreshData();

        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.ruler_girth_home_custom));
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // The module theme params must be stored before setTheme, which reads the theme resource
        // id from them.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_girth_custom_set;
    }

    public final void loadData() {
        girthSetting = ICAFCommonlyCenter.getInstance().getGirthCustomObject();

        // Both lists are cleared first, so calling loadData again replaces their contents rather
        // than appending.
        currentItems.clear();
        deletedParts.clear();
        deletedParts.addAll(girthSetting.getList_parts_delete());
        List<ICAFGirthPart> parts = girthSetting.getList_parts_set();
        for (ICAFGirthPart part : parts) {
            currentItems.add(GirthPartUtils.toCommonInfo(part));
        }
    }

    private void onChildClick(View v, int position) {
        // Only the add-or-remove icon opens the delete dialog; clicks from other views are
        // ignored.
        if (v.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
            showDeleteDialog(position);
        }
    }

    public final void refreshAdapter() {
        // The adapter, layout manager and ItemTouchHelper are set up only on the first call. Later
        // calls just hand the adapter the current list, so a second helper is never attached to
        // the same RecyclerView.
        if (this.adapter == null) {
            this.adapter = new ICAFGirthCustomObjectSetAdapter(this, this.currentItems);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerView.setAdapter(this.adapter);

            ICAFGirthCustomObjectSetItemDragCallback callback = new ICAFGirthCustomObjectSetItemDragCallback(this.adapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(recyclerView);

            // 设置点击事件
            this.adapter.setLongClickListener(this::onChildClick);
        } else {
            this.adapter.replaceData(this.currentItems);
        }
    }

    public final void refreshEmptyState() {
        // Zero items hides the scroll view and shows the no-data layout; any item does the
        // reverse.
        boolean hasItems = this.currentItems.size() > 0;

        // 空状态
        this.scrollView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        this.noDataLayout.setVisibility(hasItems ? View.GONE : View.VISIBLE);

        this.refreshAdapter();
    }

    public final void showAddDialog() {
        EditDialog dialog = new EditDialog(getContext(),
                getModuleThemeParams().getDeviceType(), getModuleThemeParams().getDeviceTypeSub());
        dialog.setTitle(TranslatedStrings.getStringById(R.string.ruler_custom_object_new_item));

        dialog.getInputLayoutView().setTitleText(
                TranslatedStrings.getStringById(R.string.ruler_custom_object_item_name));
        // The 25-character counter matches the upper bound that checkItemName enforces.
        dialog.getInputLayoutView().setShowMaxCount(25);
        dialog.getInputLayoutView().setHint(
                TranslatedStrings.getStringById(R.string.ruler_custom_object_item_name_enter));
        dialog.getInputLayoutView().getEditText().setInputStyle(1);
        dialog.getInputLayoutView().setOnTextChangeListener(t -> {
            checkItemName(dialog, t);
        });
        dialog.setListener(new EditDialog.EditDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(String editText) {
                // The callback argument is replaced by the trimmed text read from the input view;
                // blank input returns without adding a part.
                editText = dialog.getInputLayoutView().getEditTextContent().trim();
                if (TextUtils.isEmpty(editText)) {
                    return;
                }

                // The new part comes from GirthPartUtils.findOrCreatePart, which receives the
                // deleted list along with the name.
                ICAFGirthPart part = GirthPartUtils.findOrCreatePart(editText, deletedParts);
                currentItems.add(GirthPartUtils.toCommonInfo(part));
                refreshEmptyState();
            }
        });
        dialog.setLeftText(TranslatedStrings.getStringById(R.string.common_cancel));
        dialog.setRightText(TranslatedStrings.getStringById(R.string.common_save));
        // Save starts disabled and greyed; checkItemName enables it once the name is valid.
        dialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
        dialog.setRightEnabled(false);
        dialog.show();
    }

    public final void showDeleteDialog(int position) {
        // The position is captured when the dialog opens and passed unchanged to deleteItem on
        // confirm.
        new JudgementDialog(this)
                .setDialogTitle(TranslatedStrings.getStringById(R.string.ruler_custom_object_delete_title))
                .setContent(TranslatedStrings.getStringById(R.string.ruler_custom_object_delete_description))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(view -> deleteItem(position, view))
                .show();
    }

    private void checkItemName(EditDialog dialog, String name) {
        name = name.trim();
        // The name is trimmed first, so "  Waist  " counts as 5 characters; an empty name or one
        // over 25 keeps Save disabled.
        if (name.length() <= 0 || name.length() > 25) {
            dialog.setRightEnabled(false);
            dialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
            return;
        }

        // A name that containsCustomPart finds in currentItems also keeps Save disabled; otherwise
        // Save is enabled and drawn in the theme colour.
        if (GirthPartUtils.containsCustomPart(name, currentItems)) {
            // 重复添加，无效
            dialog.setRightEnabled(false);
            dialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
        } else {
            dialog.setRightEnabled(true);
            dialog.setRightTextColor(getModuleThemeParams().getThemeColor());
        }
    }

    private void deleteItem(int position, View view) {
        ICAFRvCommonInfo info = currentItems.get(position);
        // Expects the row's data to be an ICAFGirthPart; any other type makes the cast throw.
        ICAFGirthPart part = (ICAFGirthPart) info.getData();
        // The part is stamped with the current time in seconds before it joins deletedParts; then
        // the row is removed and the view refreshed.
        part.setUpdate_time(DateUtils2.currentTimeSeconds());
        deletedParts.add(part);
        currentItems.remove(position);
        refreshEmptyState();
    }
}
