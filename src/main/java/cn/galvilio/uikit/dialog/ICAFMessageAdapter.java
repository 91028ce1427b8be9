/*
 * Binds each ICAFMessage into the ICMMessageLayout of its row. onItemMove and onItemSwiped are the
 * entry points for moving and swiping rows. Deleting a message is done by posting a request on
 * EventBus, not by this class.
 */
package cn.galvilio.uikit.dialog;

import android.content.Context;

import java.util.List;

import app.dialog2.MessageDialog;
import app.event.EventBus;
import cn.ajido.ajidohealth.R;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;

/**
 * Messages of the message dialog, one message layout per row. A row swiped away deletes its
 * message; the dialog closes when none is left.
 */
public class ICAFMessageAdapter extends RecyclerAdatper<ICAFMessage> {
    public MessageDialog dialog;

    public ICAFMessageAdapter(Context context, List<ICAFMessage> data) {
        super(context, data);
    }

    public void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_message_item;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFMessage item, int position) {
        ICMMessageLayout messageLayout = holder.getView(R.id.v_message_layout);
        messageLayout.setDataMessage(item);
    }

    public void onItemMove(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
    }

    public void onItemSwiped(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= getDataList().size()) {
            return;
        }
        // The item leaves the list before notifyItemRemoved is called, so the count the
        // RecyclerView reads already matches.
        ICAFMessage message = getDataList().remove(position);
        notifyItemRemoved(position);
        // The delete request is posted under a key built from a fixed prefix plus the request
        // class's name, and it carries the message's data id.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBMessageDeleteRequest.class.getName(),
                new ICAFDBMessageDeleteRequest(message.getData_id()));
        // With no dialog set, the list can become empty without anything closing.
        if (getDataList().isEmpty() && dialog != null) {
            dialog.dismiss();
        }
    }
}
