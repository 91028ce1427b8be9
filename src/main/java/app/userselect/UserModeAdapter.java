/*
 * Renders users for UserAdapterDialog with a checkbox per row and either toggle (mode 1) or single
 * (mode 2) selection. Flags per row position live in selectedStates and savedStates. Both start
 * false and are changed together by selectItem, which selectUsers calls for each uid match. The
 * last row is always drawn as an add-member entry without a checkbox. getSelectedUsers copies
 * savedStates into selectedStates before collecting, and commitSelection copies the other way.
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

/**
 * 用户选择适配器，支持单选/多选模式
 */
public class UserModeAdapter extends ItemAdapter<ICAFUser> {

    /**
     * In mode 1 each selectItem toggles one row; in mode 2 it clears every row and then sets one;
     * any other value changes no flags.
     */
    public final int mode;
    public final SparseBooleanArray selectedStates;
    public final SparseBooleanArray savedStates;
    public final ICAFUser mainUser;
    public ICAFModuleThemeParams themeParams;

    public UserModeAdapter(Context context, List<ICAFUser> data, int mode) {
        super(context, data);
        this.mode = mode;
        themeParams = ICAFCommonlyCenter.getInstance().getModuleThemeParams();
        mainUser = ICAFCommonlyCenter.getInstance().getUserMain();
        selectedStates = new SparseBooleanArray();
        savedStates = new SparseBooleanArray();
        if (data == null) {
            return;
        }
        // Every row starts unchecked in both arrays; a null data list leaves them empty.
        for (int i = 0; i < data.size(); i++) {
            selectedStates.put(i, false);
            savedStates.put(i, false);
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
        checkboxView.setImageResource(ViewStyler.getUserChoseBackground(themeParams.getDeviceType(), themeParams.getDeviceTypeSub()));
        AppCompatImageView userPrimary = (AppCompatImageView) holder.getViewById(R.id.user_primary);
        userPrimary.setBackgroundDrawable(ViewStyler.createOvalDrawable(themeParams.getThemeColor()));

        userPrimary.setVisibility(user.getUid() == mainUser.getUid() ? View.VISIBLE : View.INVISIBLE);
        // The final position is treated as the add-member row: its checkbox is hidden and its logo
        // is replaced below, though its name still comes from that item's nickname.
        holder.setVisible(R.id.item_checkbox, position != getCount() - 1);
        // The checked look follows savedStates.
        checkboxView.setSelected(savedStates.get(position));

        holder.setText(R.id.item_name, user.getNickname());

        // Example: with 5 rows, position 4 gets the add-member image and no avatar load, while
        // positions 0 to 3 get avatars.
        if(position == getCount() - 1) {
            //添加用户
            logoView.setImageResource(R.drawable.img_user_management_add_member);
        } else {
            if(user.getUid() == mainUser.getUid()) {
                logoView.setImageResource(R.drawable.ic_icm_svg_device_scale_main_user);
            }
            // A null or empty avatar falls back to the default image; otherwise the avatar loads
            // as a circle.
            if (TextUtils.isEmpty(user.getAvatar())) {
                logoView.setImageResource(R.drawable.ic_user_avatar_default);
            } else {
                ImageLoader.loadAvatar(getContext(), user.getAvatar(), logoView, ImageShapes.CIRCLE);
            }
        }
    }

    /**
     * 获取已选择的成员
     */
    public List<ICAFUser> getSelectedUsers() {
        List<ICAFUser> users = new ArrayList<>();
        for (int i = 0; i < getList().size(); i++) {
            // selectedStates is overwritten from savedStates first, so the users returned in row
            // order follow the saved flags.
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
        // Copies selectedStates into savedStates and redraws.
        for (int i = 0; i < getList().size(); i++) {
            savedStates.put(i, selectedStates.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * 选择某一项
     */
    public void selectItem(int position) {
        if(mode == 1) {//多选
            // Multi mode flips both arrays at the position, so clicking a row twice unchecks it.
            selectedStates.put(position, !selectedStates.get(position));
            savedStates.put(position, !savedStates.get(position));
        } else if(mode == 2) {//单选
            // Single mode clears every row first so that only the given position stays checked;
            // e.g. with row 1 checked, selecting 3 leaves just row 3.
            for (int i = 0; i < getList().size(); i++) {
                selectedStates.put(i, false);
                savedStates.put(i, false);
            }
            selectedStates.put(position, true);
            savedStates.put(position, true);
        }
        // Redraws in every mode, including unknown modes where no flag changed.
        notifyDataSetChanged();
    }

    /**
     * 默认选中
     */
    public void selectUsers(List<ICAFUser> users) {
        // Null or empty input leaves the current selection untouched.
        if(users == null || users.isEmpty()) {
            return;
        }
        // Each uid match calls selectItem, so the mode rule applies: in mode 1 a uid listed twice
        // toggles on and then off, and a row that is already checked gets unchecked; in mode 2 the
        // matching row latest in the list wins.
        for (int i = 0; i < getList().size(); i++) {
            for (int j = 0; j < users.size(); j++) {
                if(getList().get(i).getUid() == users.get(j).getUid()) {
                    selectItem(i);
                }
            }
        }
    }
}
