/*
 * Shows a list of messages in a RecyclerView inside a full-width window at the top of the screen.
 * It closes through the round white close button, the back key or a tap outside. setMessages
 * copies the given messages into the dialog's own list and refreshes the adapter. On the first
 * refresh the adapter is created over that list, given this dialog and paired with a drag callback
 * through an ItemTouchHelper.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.ui.device.measure.ICAFMessageDialogDragCallback;
import cn.galvilio.uikit.dialog.ICAFMessageAdapter;

import com.airbnb.lottie.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.style.ViewStyler;

/**
 * 消息弹窗
 *
 */
public class MessageDialog extends Dialog {

    //recyclerview
    public RecyclerView recyclerView;
    //关闭
    public AppCompatImageView closeButton;

    // adapter
    public ICAFMessageAdapter adapter;
    // 消息列表
    public List<ICAFMessage> messages = new ArrayList<>();

    /**
     * 构造方法
     * @param context 上下文
     */
    public MessageDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_message);
        initDialog();
        initViews();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        recyclerView = findViewById(cn.ajido.ajidohealth.R.id.rcy);
        //关闭按钮
        closeButton = findViewById(cn.ajido.ajidohealth.R.id.iv_close);
        closeButton.setBackground(ViewStyler.createOvalDrawable(Color.WHITE));
        closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * 关闭按钮点击事件
     * @param view view
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }


    /**
     * 初始化弹窗
     */
    private void initDialog() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    /**
     * 更新适配器
     */
    public final void updateAdapter() {
        // The adapter and ItemTouchHelper are created only once; later calls pass the list to
        // replaceData instead of attaching a second helper.
        if(adapter == null) {
            adapter = new ICAFMessageAdapter(getContext(), messages);
            adapter.setDialog(this);
            ICAFMessageDialogDragCallback icAFMessageDialogDragCallback = new ICAFMessageDialogDragCallback(adapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(icAFMessageDialogDragCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.replaceData(messages);
        }
        // Every refresh scrolls back to the first message.
        recyclerView.scrollToPosition(0);
    }
    /**
     * 设置消息列表
     * @param messages 消息列表
     */
    public void setMessages(List<ICAFMessage> messages) {
        // Clearing first means a null argument leaves an empty list, and a repeated call replaces
        // rather than appends: calling with three messages and then two leaves two.
        this.messages.clear();
        if(messages != null) {
            this.messages.addAll(messages);
        }
        updateAdapter();
    }
}
