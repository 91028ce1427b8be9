/*
 * Shows a centered, non-cancelable dialog that lists users in a ListView backed by
 * UserModeAdapter. The mode passed to the constructor goes to that adapter and decides whether a
 * click toggles a row or keeps a single choice. Callers configure the dialog through chained
 * setters, and setUsers must run before selectItem or selectUsers have any effect, since both skip
 * while no adapter exists. Row clicks update the adapter and then notify the listener. The done
 * button hands the adapter's selected users to onConfirm, and the cancel button commits the
 * adapter state and calls onCancel; each dismisses the dialog only when a listener is set.
 */
package app.userselect;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.CommonUtil;

import com.airbnb.lottie.R;

import java.util.List;

/**
 * 多选或单选的用户列表对话框
 */
public class UserAdapterDialog extends Dialog {

    /**
     * Views from the icm_dialog_user_select layout, looked up once in the constructor.
     */
    public final TextView titleView;
    public final ListView listView;
    public final FrameLayout contentLayout;
    public final TextView doneView;
    public final TextView cancelView;

    /**
     * Created anew by each setUsers call and null until then, which the selection and button
     * handlers check for.
     */
    public UserModeAdapter adapter;
    public UserSelectListener listener;
    /**
     * Mode forwarded to every UserModeAdapter this dialog builds: 1 toggles rows and 2 keeps a
     * single choice, per that adapter's selectItem.
     */
    public final int adapterMode;

    /**
     * Callbacks for row clicks, confirmation with the chosen users, and cancellation; set through
     * setListener.
     */
    public interface UserSelectListener {
        void onItemSelected(int position);
        void onConfirm(List<ICAFUser> selectedUsers);
        void onCancel();
    }

    public UserAdapterDialog(Context context, int mode) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_user_select);

        // Makes the window full width and content height, centers it, gives it a transparent
        // background so only the layout's own drawing shows, and animates it with the bottom
        // dialog style.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(cn.ajido.ajidohealth.R.style.ic_bottom_dialog_style);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.adapterMode = mode;
        titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_title);
        listView = findViewById(cn.ajido.ajidohealth.R.id.lv_content);
        doneView = findViewById(cn.ajido.ajidohealth.R.id.tv_done);
        cancelView = findViewById(cn.ajido.ajidohealth.R.id.tv_cancel);
        contentLayout = findViewById(cn.ajido.ajidohealth.R.id.fl_content);
        doneView.setOnClickListener(view -> onDoneClicked(view));
        cancelView.setOnClickListener(view -> onCancelClicked(view));
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
        // With both flags false, the back key and outside taps leave the dialog open, so the done
        // and cancel buttons are the ways to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /** 设置标题 */
    public UserAdapterDialog setTitleText(String title) {
        titleView.setText(title);
        // Setting a title also makes the title view visible, as showTitle does.
        this.showTitle();
        return this;
    }

    /** 显示标题 */
    public UserAdapterDialog showTitle() {
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    private void onDoneClicked(View view) {
        if (listener != null && adapter != null) {
            // The adapter returns users in row order, e.g. saved flags true at rows 0 and 2 yield
            // those two users.
            List<ICAFUser> list = adapter.getSelectedUsers();
            listener.onConfirm(list);
            // Dismissal only happens inside this branch, so without a listener or an adapter the
            // button does nothing.
            dismiss();
        }
    }

    private void onCancelClicked(View view) {
        if (adapter != null) {
            // Copies the adapter's selectedStates into savedStates and redraws before the listener
            // hears of the cancel.
            adapter.commitSelection();
        }
        if (listener != null) {
            listener.onCancel();
            dismiss();
        }
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The adapter applies its mode rule here before the listener is told which position was
        // clicked.
        adapter.selectItem(position);
        if (listener != null && adapter != null) {
            listener.onItemSelected(position);
        }
    }

    /**
     * 设置list高度
     */
    public void setListHeight(int count) {
        // Height grows by 57 dp per row up to six rows: 4 users give 228 dp, while 10 users are
        // capped at 342 dp (six rows) and scroll; zero users give a height of 0.
        int maxHeight = count > 6 ? 342 : (count * 57);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The cast requires the list's parent in the layout to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams listLayout = (RelativeLayout.LayoutParams) params;
        listLayout.height = CommonUtil.dpToPx(maxHeight);
        //设置listview的高度
        listView.setLayoutParams(listLayout);
    }

    public UserAdapterDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    public UserAdapterDialog setUsers(List<ICAFUser> users) {
        // Replacing the adapter drops any earlier selection; users must be non-null because its
        // size sets the list height.
        adapter = new UserModeAdapter(getContext(), users, adapterMode);
        listView.setAdapter(adapter);
        setListHeight(users.size());
        return this;
    }

    public UserAdapterDialog setDoneText(String text) {
        doneView.setText(text);
        return this;
    }

    public UserAdapterDialog setDoneTextColor(int color) {
        doneView.setTextColor(color);
        return this;
    }

    public UserAdapterDialog setListener(UserSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public UserAdapterDialog selectItem(int position) {
        // Does nothing before setUsers has created an adapter.
        if(adapter != null) {
            adapter.selectItem(position);
        }
        return this;
    }

    public UserAdapterDialog selectUsers(List<ICAFUser> users) {
        // Matches rows by uid; call it after setUsers, since it skips while no adapter exists.
        if(adapter != null) {
            adapter.selectUsers(users);
        }
        return this;
    }

}
