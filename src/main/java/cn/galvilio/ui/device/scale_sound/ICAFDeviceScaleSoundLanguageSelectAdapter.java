/*
 * Renders the rows built by the language selection page. Each row carries its own view type, and
 * the adapter keeps only the code of the checked row. Gap rows get a spacer layout and no binding.
 * Language rows get a check icon when their code matches selectedCode. Their label is a looked-up
 * language name, or the close label for negative codes.
 */
package cn.galvilio.ui.device.scale_sound;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.common.entity.ICAFScaleSoundLanguageInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.LanguageUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.HashMap;
import java.util.List;

/**
 * 语音播报语言列表适配器
 */
public class ICAFDeviceScaleSoundLanguageSelectAdapter extends RecyclerAdatper<ICAFScaleSoundLanguageInfo> {
    //
    // 公开字段
    //
    public static final int VIEW_TYPE_GAP = 4;
    /**
     * Set on each row by the page that builds the list; getItemViewType reads it back from the row
     * itself.
     */
    public static final int VIEW_TYPE_LANGS = 1006;

    //
    // 字段
    //
    public int selectedCode;

    /**
     * Display names keyed by the language string stored in each row.
     */
    public HashMap<String, String> languageNames = LanguageUtils.getLanguageNames();
    //
    // 构造
    //
    public ICAFDeviceScaleSoundLanguageSelectAdapter(Context context, List<ICAFScaleSoundLanguageInfo> datas) {
        super(context, datas);
    }


    //
    // 数据逻辑
    //
    @Override
    public int getLayoutId(int viewType) {
        // Any unknown view type falls back to the spacer layout.
        switch (viewType) {
            case VIEW_TYPE_GAP:
                return R.layout.icm_adapter_gap_16;
            case VIEW_TYPE_LANGS:
                return R.layout.icm_adapter_language_list;
            default:
                return R.layout.icm_adapter_gap_16;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return this.getDataList().get(position).getViewType();
    }

    public int getSelectedCode() {
        return this.selectedCode;
    }

    public void setSelectedCode(int code) {
        this.selectedCode = code;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFScaleSoundLanguageInfo data, int position) {
        // 仅渲染语言条目
        if (data.getViewType() != VIEW_TYPE_LANGS) {
            return;
        }

        // Selection is matched by code, so a code that appears twice produces two checked rows.
        boolean selected = data.getCode() == this.selectedCode;
        holder.setImageResource(R.id.language_status, selected == true ? R.drawable.icom_icon_language_checked : R.drawable.icom_icon_language_normal);
        // Non-negative codes show the mapped name, or blank if it is missing. The -1 close row
        // shows the translated close label.
        if(data.getCode() >= 0) {
            String name = this.languageNames.get(data.getLanguage());
            holder.setText(R.id.language_name, name != null ? name : "");
        }else
        {
            holder.setText(R.id.language_name,TranslatedStrings.getStringById(R.string.frame_device_detail_sound_language_close));
        }
    }
}
