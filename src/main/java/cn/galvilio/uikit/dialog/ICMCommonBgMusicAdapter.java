/*
 * Fills each row from a MusicInfo: the name colour and the check mark follow isSelected, and the
 * play icon follows isPlaying. Both click targets are set up again on every bind. Both send the
 * clicked view and the row position to one listener, which tells the row apart from the play
 * button by the view it receives.
 */
package cn.galvilio.uikit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;
import listener.ItemClickListener;

/**
 * Background music rows: the name (marked when selected) and a play/pause button. Taps on the
 * row and on the button go to the adapter's long-click listener with the row's position.
 */
public class ICMCommonBgMusicAdapter extends RecyclerAdatper<MusicInfo> {

    public ICMCommonBgMusicAdapter(Context context, List<MusicInfo> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_bg_music_item;
    }

    @Override
    public void bindItem(RecyclerHolder holder, MusicInfo item, int position) {
        TextView nameView = holder.getView(R.id.tv_name);
        nameView.setText(item.getMusicName());
        // Selected names use primaryColor from the base adapter; all other names use grey_800.
        nameView.setTextColor(item.isSelected() ? primaryColor : getAdapterContext().getResources().getColor(R.color.grey_800));
        ImageView selectedView = holder.getView(R.id.iv_check);
        selectedView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        ImageView playView = holder.getView(R.id.iv_music_play);
        // Shows the pause icon while the track plays and the play icon otherwise.
        playView.setImageResource(item.isPlaying() ? R.drawable.icm_icon_music_pause : R.drawable.icm_icon_music_play);
        // Both listeners carry the position passed to this bind.
        holder.getView(R.id.rl_main).setOnClickListener(v -> onChildClick(v, position));
        holder.getView(R.id.rl_music_play).setOnClickListener(v -> onChildClick(v, position));
    }

    private void onChildClick(View view, int position) {
        // Does nothing when no listener has been set.
        ItemClickListener listener = getLongClickListener();
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }
}
