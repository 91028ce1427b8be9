/*
 * Renders a user list with a checkbox per row, where users whose uid appears in selectedUids start
 * checked and are drawn at half opacity. Selection is held per row position in two
 * SparseBooleanArrays, which toggleSelection flips together. getSelectedUsers copies savedStates
 * into selectedStates and returns the checked users, while commitSelection copies the other way
 * and redraws. The theme parameters and the main user are read from ICAFCommonlyCenter at
 * construction and style each row in convert.
 */
package app.userselect;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;

import java.util.ArrayList;
import java.util.List;

import app.ui.style.ViewStyler;
import app.imageloader.ImageLoader;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolder;

public class UserCheckAdapter extends ItemAdapter<ICAFUser> {

    /**
     * Check flags are keyed by row index, not uid, so they line up with rows only while the list
     * keeps the order it was given in.
     */
    public final SparseBooleanArray selectedStates;
    public final SparseBooleanArray savedStates;
    public final int viewType;
    /**
     * Captured once in the constructor; rows whose uid equals this user's uid show the primary
     * badge.
     */
    public final ICAFUser mainUser;
    public ICAFModuleThemeParams themeParams;
    /**
     * Uids of users that start checked and are drawn dimmed.
     */
    public List<Long> selectedUids;

    public UserCheckAdapter(Context context, List<ICAFUser> data, List<Long> selectedUids) {
        super(context, data);
        this.viewType = 1;
        this.selectedUids = selectedUids;
        themeParams = ICAFCommonlyCenter.getInstance().getModuleThemeParams();
        mainUser = ICAFCommonlyCenter.getInstance().getUserMain();
        selectedStates = new SparseBooleanArray();
        savedStates = new SparseBooleanArray();
        if (data == null) {
            return;
        }
        // Both arrays get an entry for every row: true when the row's uid is in selectedUids,
        // false otherwise or when selectedUids is null; a null data list leaves both arrays empty.
        for (int i = 0; i < data.size(); i++) {
            if (selectedUids != null) {
                if(selectedUids.contains(data.get(i).getUid())) {
                    selectedStates.put(i, true);
                    savedStates.put(i, true);
                } else {
                    selectedStates.put(i, false);
                    savedStates.put(i, false);
                }
            } else {
                selectedStates.put(i, false);
                savedStates.put(i, false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_adapter_user_select;
    }

    @Override
    public void convert(ViewHolder holder, ICAFUser user, final int position) {
        AppCompatImageView logoView = (AppCompatImageView) holder.getViewById(R.id.item_logo);
        AppCompatImageView checkboxView = (AppCompatImageView) holder.getViewById(R.id.item_checkbox);
        // Checkbox artwork depends on the theme's device type and subtype, and the primary badge
        // is an oval in the theme color.
        checkboxView.setImageResource(ViewStyler.getUserChoseBackground(themeParams.getDeviceType(), themeParams.getDeviceTypeSub()));
        AppCompatImageView userPrimary = (AppCompatImageView) holder.getViewById(R.id.user_primary);
        userPrimary.setBackgroundDrawable(ViewStyler.createOvalDrawable(themeParams.getThemeColor()));

        userPrimary.setVisibility(user.getUid() == mainUser.getUid() ? View.VISIBLE : View.INVISIBLE);
        // The checked look is read from savedStates, so both arrays must agree for the screen to
        // match getSelectedUsers.
        checkboxView.setSelected(savedStates.get(position));

        holder.setText(R.id.item_name, user.getNickname());
        // Preset users get 0.5 alpha; both branches set alpha, so every row gets a definite value.
        if(selectedUids.contains(user.getUid())) {
            holder.setAlpha(R.id.root, 0.5f);
        } else {
            holder.setAlpha(R.id.root, 1f);
        }

        if(user.getUid() == mainUser.getUid()) {
            logoView.setImageResource(R.drawable.ic_icm_svg_device_scale_main_user);
        }
        // A null or empty avatar falls back to the default image; otherwise ImageLoader loads it
        // cropped to a circle.
        if (TextUtils.isEmpty(user.getAvatar())) {
            logoView.setImageResource(R.drawable.ic_user_avatar_default);
        } else {
            ImageLoader.loadAvatar(getContext(), user.getAvatar(), logoView, ImageShapes.CIRCLE);
        }
    }

    /**
     * 获取已选择的成员
     */
    public List<ICAFUser> getSelectedUsers() {
        List<ICAFUser> users = new ArrayList<>();
        // Before each row is tested, selectedStates is overwritten from savedStates, so the result
        // follows the saved flags; e.g. saved [true, false, true] returns rows 0 and 2, preset
        // users included.
        for (int i = 0; i < getList().size(); i++) {
            selectedStates.put(i, savedStates.get(i));
            if (selectedStates.get(i)) {
                users.add(getList().get(i));
            }
        }
        return users;
    }
    /**
     * 恢复保存的暂存状态
     */
    public void commitSelection() {
        // Copies selectedStates into savedStates for each row, then redraws so the checkboxes show
        // the copied flags.
        for (int i = 0; i < getList().size(); i++) {
            savedStates.put(i, selectedStates.get(i));
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Flips both arrays at the same index, keeping them equal for that row.
        selectedStates.put(position, !selectedStates.get(position));
        savedStates.put(position, !savedStates.get(position));
        notifyDataSetChanged();
    }
}
