/*
 * Shows a centered, non-cancelable dialog for picking users through UserCheckAdapter. Users whose
 * uid is in selectedUids are fixed: they start checked, are drawn dimmed, ignore clicks and are
 * left out of the confirmed result. setUsers supplies both the rows and those uids and must come
 * before any click or confirm, since the handlers read both. A click that would add a user is
 * first checked with RenleToUserManager.canAddMore, and a toast is shown when the limit is
 * reached. Done passes the filtered selection to onConfirm, cancel commits the adapter state and
 * calls onCancel, and each dismisses the dialog only when a listener is set.
 */
package app.userselect;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.TranslatedStrings;

import com.airbnb.lottie.R;

import renleto.RenleToUserManager;

import java.util.ArrayList;
import java.util.List;

public class UserSelectDialog extends Dialog {

    /**
     * Views from icm_dialog_user_select, found once in the constructor; emptyView gets its
     * translated no-user text there and is shown in place of the list when there are no users.
     */
    public final TextView titleView;
    public final ListView listView;
    public final TextView doneView;
    public final TextView cancelView;
    public final TextView emptyView;

    /**
     * Built by setUsers and null before that.
     */
    public UserCheckAdapter adapter;
    public UserSelectDialog.UserSelectListener listener;
    //不可选择的
    public List<Long> selectedUids;

    public interface UserSelectListener {
        void onItemSelected(int position);
        void onConfirm(List<ICAFUser> selectedUsers);
        void onCancel();
    }

    public UserSelectDialog(Context context, int viewType) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_user_select);
        // Makes the window full width and content height, centers it, gives it a transparent
        // background, and animates it with the bottom dialog style.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(cn.ajido.ajidohealth.R.style.ic_bottom_dialog_style);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_title);
        listView = findViewById(cn.ajido.ajidohealth.R.id.lv_content);
        doneView = findViewById(cn.ajido.ajidohealth.R.id.tv_done);
        cancelView = findViewById(cn.ajido.ajidohealth.R.id.tv_cancel);
        emptyView = findViewById(cn.ajido.ajidohealth.R.id.tv_user_empty);
        emptyView.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.device_user_no_user));
        doneView.setOnClickListener(view -> onDoneClicked(view));
        cancelView.setOnClickListener(view -> onCancelClicked(view));
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
        // The back key and outside taps do not close the dialog; only done and cancel can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /** 设置标题 */
    public UserSelectDialog setTitleText(String title) {
        titleView.setText(title);
        this.showTitle();
        return this;
    }

    /** 显示标题 */
    public UserSelectDialog showTitle() {
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    private void onDoneClicked(View view) {
        if (listener != null && adapter != null) {
            // getSelectedUsers includes preset users, since their rows start checked, so they are
            // filtered out here by uid; e.g. checked uids {7, 9} with 7 preset give onConfirm only
            // the user with uid 9.
            List<ICAFUser> list = adapter.getSelectedUsers();
            List<ICAFUser> users = new ArrayList<>();
            for (ICAFUser user : list) {
                if(selectedUids.contains(user.getUid())) {
                    //不可选的不传回去
                } else {
                    users.add(user);
                }
            }
            listener.onConfirm(users);
            dismiss();
        }
    }

    private void onCancelClicked(View view) {
        if (adapter != null) {
            // Copies selectedStates into savedStates before notifying the listener.
            adapter.commitSelection();
        }
        if (listener != null) {
            listener.onCancel();
            dismiss();
        }
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        ICAFUser user = adapter.getItem(position);
        // Clicks on preset users return before any change to the selection or any listener
        // callback.
        if(selectedUids.contains(user.getUid())) {
            //此用户不能操作
            return;
        }
        // The current selection, preset users included, is what the limit check receives.
        List<ICAFUser> list = adapter.getSelectedUsers();
        //判断是否添加后超过数量
        if(!list.contains(user) && !RenleToUserManager.getInstance().canAddMore(selectedUids, list)) {
            LoadingToast.showToastShort(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.device_user_user_count_full));
        } else {
            // Toggling flips both adapter arrays and redraws before the listener hears the
            // position.
            adapter.toggleSelection(position);
            if (listener != null && adapter != null) {
                listener.onItemSelected(position);
            }
        }
    }

    /**
     * 设置list高度
     */
    public void setListHeight(int count) {
        // Each row takes 57 dp, capped at 342 dp (six rows): 3 users give 171 dp, 9 users give 342
        // dp, and 0 users give 0.
        int maxHeight = count > 6 ? 342 : (count * 57);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Throws ClassCastException unless the list's parent is a RelativeLayout.
        RelativeLayout.LayoutParams listLayout = (RelativeLayout.LayoutParams) params;
        listLayout.height = CommonUtil.dpToPx(maxHeight);
        //设置listview的高度
        listView.setLayoutParams(listLayout);
    }

    public UserSelectDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    public UserSelectDialog setUsers(List<ICAFUser> users, List<Long> uids) {
        // Both arguments must be non-null: users because its size is read here, and uids because
        // click and confirm handling call contains on it.
        adapter = new UserCheckAdapter(getContext(), users, uids);
        selectedUids = uids;
        listView.setAdapter(adapter);
        setListHeight(users.size());
        // An empty user list hides the ListView and shows the empty message instead.
        if (users.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public UserSelectDialog setDoneText(String text) {
        doneView.setText(text);
        return this;
    }

    public UserSelectDialog setListener(UserSelectDialog.UserSelectListener listener) {
        this.listener = listener;
        return this;
    }
}
