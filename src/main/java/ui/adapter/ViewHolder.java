/*
 * Wraps a list row view and stores itself in the view's tag under base_adatper_hepler, so a
 * recycled row gets the same holder back from from(). Child views are looked up through
 * ViewUtils.findViewCached, and the setters return the holder so calls can be chained.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.ViewUtils;

public class ViewHolder{
    public int position;
    public final View itemView;
    public ViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(R.id.base_adatper_hepler,this);
    }

    /**
     * 从给定的Converview中提出存在的ViewHolder
     * @param convertView
     * @param position
     * @return
     */
    public static ViewHolder from(View convertView,int position) {
        // The tag is read first so a recycled view keeps its holder; the position is updated on
        // each call because the same holder serves different rows.
        ViewHolder holder = (ViewHolder)convertView.getTag(R.id.base_adatper_hepler);
        if(holder==null)
            holder = new ViewHolder(convertView);
        holder.position = position;
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T getViewById(int viewId) {
        return findViewById(viewId);
    }

    public <T extends View> T findViewById(int viewId) {
        return ViewUtils.findViewCached(itemView, viewId);
    }

    @SuppressLint({ "NewApi", "ObsoleteSdkInt" })
    public ViewHolder setAlpha(int viewId, float value) {

        View view = findViewById(viewId);
        view.setAlpha(value);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        // Null or empty text clears the TextView rather than leaving an earlier row's text.
        if (TextUtils.isEmpty(text))
            view.setText("");
        else
            view.setText(text);
        return this;
    }

    /**
     * 设置视图是否显示
     * @param viewId
     *            ，视图id
     * @param isVisible
     *            ，显示为true，不显示为false
     * @return 返回ViewHolder对象
     */
    public ViewHolder setVisible(int viewId, boolean isVisible) {
        View view = findViewById(viewId);
        // Hidden views use GONE, so they take up no space in the layout.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }
}
