/*
 * Binds a RecyclerView list of device users into main rows (view type 1006), sub rows (1007) and
 * gap rows (4), choosing the layout from each item's own view type. For each row it derives
 * account flags from the RenleToUserManager singleton. Those flags decide whether a checkbox
 * shows, whether the row is dimmed, and whether the swipe menu for transfer and delete can open.
 * Taps, transfers and deletes go to one optional RenleToUserListener. setEditMode only changes the
 * field, so rows already on screen keep their old state until the caller rebinds them.
 */
package cn.galvilio.ui.device.remote_scale;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.swipe.SwipeMenuLayout;

import app.imageloader.ImageLoader;
import renleto.RenleToUserManager;

import java.util.List;

public class RenleToUserManagerAdapter extends RecyclerAdatper<ICADeviceUserRvCommonInfo> {

    public RenleToUserListener listener = null;
    /**
     * Shared singleton queried on every bind, so the account flags always reflect its state at
     * bind time and are never cached per row.
     */
    public RenleToUserManager userManager = RenleToUserManager.getInstance();
    public boolean editMode;
    /**
     * Resolved once here; used as the type-tag background for rows that are not the main account.
     */
    public int disableColor;
    public boolean swipeEnabled;
    public RenleToUserManagerActivity activity;

    public RenleToUserManagerAdapter(RenleToUserManagerActivity context, List<ICADeviceUserRvCommonInfo> list, boolean swipeEnabled) {
        super(context, list);
        this.swipeEnabled = swipeEnabled;
        this.activity = context;
        disableColor = ResourceUtils.getColor(R.color.icm_gray_disable);
    }


    @Override
    public void bindItem(RecyclerHolder holder, ICADeviceUserRvCommonInfo info, int position) {

        int viewType = holder.getItemViewType();
        ICARenleToUser icaRenleToUser = info.getIcaRenleToUser();
        // A row counts as main only when both the master check and the muid check pass; passing
        // just one still labels it as a sub account.
        boolean isMainAccount = userManager.isMasterAccount(icaRenleToUser) && userManager.isMuidUser(icaRenleToUser);
        boolean isCurrentAccount = userManager.isCurrentAccountMaster();
        // A null user gives false here, and the 1006 and 1007 branches stop before drawing
        // anything for it.
        boolean isCurrentUser = icaRenleToUser != null && userManager.getAccountId() == icaRenleToUser.getAccount_id();
        // True only for the viewer's own row when that user is not a muid user, which lets a
        // non-master viewer still select themselves in edit mode.
        boolean isOtherUser = isCurrentUser && icaRenleToUser != null && !userManager.isMuidUser(icaRenleToUser);
        // 是否显示选择器
        boolean shouldCheck = editMode && (isCurrentAccount || isOtherUser) && !isMainAccount;
        // The checkbox rule above, for example: edit mode on, viewer is master, row not main gives
        // shouldCheck true. The main-account row never gets a checkbox.
        switch (viewType) {
            case 1006: {
                if (icaRenleToUser == null) {
                    return;
                }
                ImageLoader.loadAvatarWithShapes(holder.itemView.getContext(), icaRenleToUser.getAvatar(), (ImageView) holder.getView(R.id.iv_avatar), ImageShapes.CIRCLE);
                holder.setText(R.id.tv_user_name, icaRenleToUser.getNickname());
                ICMTextButton icmTextButton = holder.getView(R.id.tv_user_type);
                icmTextButton.setText(TranslatedStrings.getStringById(isMainAccount ? R.string.device_user_account_main :R.string.device_user_account_sub));
                // primaryColor is not declared in this class, so it comes from the RecyclerAdatper
                // base.
                icmTextButton.setBgColor(isMainAccount ? primaryColor : disableColor);
                ImageView checkIv = holder.getView(R.id.iv_check);
                checkIv.setVisibility(shouldCheck ? View.VISIBLE : View.GONE);
                checkIv.setImageResource(info.isSelected() ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox_normal);
                SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.sml_main);
                // Swipe opens only when the viewer is master, the row is not main, and edit mode
                // is off. A master viewer on a sub row gets true outside edit mode and false
                // inside it. A non-master viewer, or the main row, always gets false.
                swipeMenuLayout.setSwipeEnable(!(userManager.isCurrentAccountMaster() && !isMainAccount) ? false : !editMode);
                ((LinearLayoutCompat)holder.getView(R.id.root)).setAlpha(editMode && !shouldCheck && !isCurrentUser ? 0.5f : 1f);
                // The listener captures shouldCheck as computed at this bind, so a later rule
                // change needs a rebind to reach the click.
                holder.getView(R.id.root).setOnClickListener(view -> {
                    onItemTap(shouldCheck, info, holder, view);
                });
                ImageView transferIv = holder.getView(R.id.iv_transfer);
                transferIv.setColorFilter(Color.WHITE);
                // Both swipe actions tell the listener and then close the menu, so the row snaps
                // back even if the listener does nothing.
                holder.getView(R.id.rl_transfer).setOnClickListener(view -> {
                    onTransferClick(icaRenleToUser, swipeMenuLayout, view);
                });
                holder.getView(R.id.rl_delete).setOnClickListener(view -> {
                    onDeleteClick(icaRenleToUser, swipeMenuLayout, view);
                });
                break;
            }
            // Sub-row layout has no type tag, swipe menu or action buttons. Only the avatar, the
            // name, the checkbox, the dimming and the click are bound.
            case 1007: {
                if (icaRenleToUser == null) {
                    return;
                }
                ImageLoader.loadAvatarWithShapes(holder.itemView.getContext(), icaRenleToUser.getAvatar(), (ImageView) holder.getView(R.id.iv_avatar), ImageShapes.CIRCLE);
                holder.setText(R.id.tv_user_name, icaRenleToUser.getNickname());
                ImageView checkIv = holder.getView(R.id.iv_check);
                checkIv.setVisibility(shouldCheck ? View.VISIBLE : View.GONE);
                checkIv.setImageResource(info.isSelected() ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox_normal);
                ((LinearLayoutCompat)holder.getView(R.id.root)).setAlpha(editMode && !shouldCheck && !isCurrentUser ? 0.5f : 1f);
                holder.getView(R.id.root).setOnClickListener(view -> {
                    onItemCheck(shouldCheck, info, holder, view);
                });
                break;
            }
        }
    }

    public void setListener(RenleToUserListener listener) {
        this.listener = listener;
    }


    /**
     * editMode is read again at click time, so if edit mode was turned off without a rebind the
     * tap goes to onItemClick. The position is the holder's current adapter position, not the one
     * passed to bindItem.
     */
    private void onItemTap(boolean shouldCheck, ICADeviceUserRvCommonInfo info, RecyclerHolder holder, View view) {
        if (editMode && shouldCheck) {
            if (listener != null) {
                listener.onSelect(info);
            }
        } else {
            if (listener != null) {
                listener.onItemClick(info, holder.getAdapterPosition());
            }
        }
    }

    /**
     * Same routing as onItemTap, used by sub rows.
     */
    private void onItemCheck(boolean shouldCheck, ICADeviceUserRvCommonInfo info, RecyclerHolder holder, View view) {
        if (editMode && shouldCheck) {
            if (listener != null) {
                listener.onSelect(info);
            }
        } else {
            if (listener != null) {
                listener.onItemClick(info, holder.getAdapterPosition());
            }
        }
    }

    /**
     * The listener is told first, then the swipe layout closes. With no listener, it only
     * closes.
     */
    private void onTransferClick(ICARenleToUser icaRenleToUser, SwipeMenuLayout swipeMenuLayout, View view) {
        if (listener != null) {
            listener.onTransfer(icaRenleToUser);
        }
        swipeMenuLayout.smoothClose();
    }

    /**
     * Mirrors onTransferClick: notify first, then close the swipe menu.
     */
    private void onDeleteClick(ICARenleToUser icaRenleToUser, SwipeMenuLayout swipeMenuLayout, View view) {
        if (listener != null) {
            listener.onDelete(icaRenleToUser);
        }
        swipeMenuLayout.smoothClose();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Type 4 has a layout but no branch in bindItem, so gap rows show their static layout. Unknown
     * types return 0.
     */
    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 1006: {
                return R.layout.icm_adapter_device_user_main;
            }
            case 1007: {
                return R.layout.icm_adapter_device_user_sub;
            }
            case 4: {
                return R.layout.icm_adapter_device_user_gap;
            }
            default:
                return 0;
        }
    }

    /**
     * The view type is read from the data item, which lets one list mix main, sub and gap rows in
     * any order.
     */
    @Override
    public int getItemViewType(int position) {
        ICADeviceUserRvCommonInfo item = getDataList().get(position);
        return item.getViewType();
    }

    public boolean getEditMode() {
        return editMode;
    }

    /**
     * onSelect receives the list wrapper rather than the user, because the selected flag that
     * bindItem reads through isSelected lives on the wrapper.
     */
    public interface RenleToUserListener {
        void onItemClick(ICADeviceUserRvCommonInfo item, int position);

        void onDelete(ICARenleToUser icaRenleToUser);

        void onTransfer(ICARenleToUser icaRenleToUser);

        void onSelect(ICADeviceUserRvCommonInfo icaRenleToUser);
    }
}
