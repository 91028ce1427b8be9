/*
 * Adapter for a bottom dialog list of plain strings: each row uses the bottom-dialog item layout
 * and shows the string for its position in the content text view.
 */
package app.dialog;

import android.content.Context;

import cn.ajido.ajidohealth.R;

import java.util.List;

import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolder;

public class BottomDialogAdapter extends ItemAdapter<String> {

    public BottomDialogAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_item_dialog_bottom;
    }

    @Override
    public void convert(ViewHolder holder, String bean, int position) {
        holder.setText(R.id.tv_content, bean);
    }
}
