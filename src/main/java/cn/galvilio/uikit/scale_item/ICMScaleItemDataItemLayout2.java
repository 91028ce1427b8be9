/*
 * Renders one row of up to three body-index cells taken from an ICAFRecyclerMultipleThree, each
 * cell showing icon, name and value joined with its unit. setData hides empty cells and the
 * separators that follow them, and it rebinds the click handler of every cell on each call. A tap
 * on a filled cell passes that item's stored position to the OnBodyIndexClickListener given
 * through setOnBodyIndexClickListener. The click handlers call the listener without a null check,
 * so it must be set before any filled cell can be tapped. initView finds all views and then runs
 * the empty hooks onPreInit and onPostInit.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ICAFRecyclerMultipleThree;

/**
 * 测量数据的item布局
 */
public class ICMScaleItemDataItemLayout2 extends RelativeLayout {
    /**
     * The three cell containers; each one is also the click target for its cell.
     */
    public LinearLayoutCompat layoutOne;
    public LinearLayoutCompat layoutTwo;
    public LinearLayoutCompat layoutThree;

    public AppCompatImageView iconOne;
    public AppCompatImageView iconTwo;
    public AppCompatImageView iconThree;

    public TextView nameOne;
    public TextView nameTwo;
    public TextView nameThree;

    public TextView valueOne;
    public TextView valueTwo;
    public TextView valueThree;

    /**
     * lineOne is the row divider driven by isShowLine, lineTwo's visibility follows cell one and
     * lineThree's follows cell two.
     */
    public View lineOne;
    public View lineTwo;
    public View lineThree;

    /**
     * Null until setOnBodyIndexClickListener is called, and every filled cell's click handler
     * reads it.
     */
    public OnBodyIndexClickListener bodyIndexClickListener;

    /**
     * pos is the tapped item's getPosition(); ICMScaleItemDataLayout stamps this as the item's
     * index in its full list.
     */
    public interface  OnBodyIndexClickListener{
        void onBodyIndexClick(int pos);
    }

    public ICMScaleItemDataItemLayout2(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleItemDataItemLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemDataItemLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.icm_view_scale_data_item_2, this, true);
        layoutOne = findViewById(R.id.ll_one);
        layoutTwo = findViewById(R.id.ll_two);
        layoutThree = findViewById(R.id.ll_three);

        lineTwo = findViewById(R.id.v_line_two);
        lineThree = findViewById(R.id.v_line_three);
        lineOne = findViewById(R.id.v_line);

        iconOne = findViewById(R.id.iv_one);
        iconTwo = findViewById(R.id.iv_two);
        iconThree = findViewById(R.id.iv_three);

        nameOne = findViewById(R.id.tv_one_name);
        nameTwo = findViewById(R.id.tv_two_name);
        nameThree = findViewById(R.id.tv_three_name);

        valueOne = findViewById(R.id.tv_one_value);
        valueTwo = findViewById(R.id.tv_two_value);
        valueThree = findViewById(R.id.tv_three_value);

        onPreInit();
        onPostInit();
    }

    //设置item
    public  void setData(Object object){
       // Any other object, null included, leaves the row exactly as it was bound last time.
       if(null != object && object instanceof ICAFRecyclerMultipleThree){
           ICAFRecyclerMultipleThree data = (ICAFRecyclerMultipleThree) object;
           // INVISIBLE instead of GONE keeps an empty cell's space, so a short row does not
           // stretch its remaining cells.
           layoutOne.setVisibility(null == data.getMeasureInfoOne() ? INVISIBLE :VISIBLE );
           layoutTwo.setVisibility(null == data.getMeasureInfoTwo() ? INVISIBLE :VISIBLE);
           // Example: a row holding only cell one leaves cells two and three invisible, shows
           // lineTwo and hides lineThree.
           lineTwo.setVisibility(null == data.getMeasureInfoOne() ? INVISIBLE :VISIBLE );
           layoutThree.setVisibility(null == data.getMeasureInfoThree() ? INVISIBLE :VISIBLE );
           lineThree.setVisibility(null == data.getMeasureInfoTwo() ? INVISIBLE :VISIBLE );
           lineOne.setVisibility(data.isShowLine() ? VISIBLE : GONE);

           if (null != data.getMeasureInfoOne()){
               // The cast assumes the stored item is an ICAFBodyIndexInfo; any other ListItem type
               // throws ClassCastException here.
               ICAFBodyIndexInfo info = (ICAFBodyIndexInfo) data.getMeasureInfoOne();
               iconOne.setImageResource(info.getnIconRes());
               nameOne.setText(info.getStrIndexName());
               // Value and unit are joined with no separator, e.g. "62.5" and "kg" give "62.5kg".
               String value = info.getValue() + info.getUnit();
               valueOne.setText(value);
               // A new listener is made on every bind and captures this item, so a recycled row
               // reports the item it currently shows.
               layoutOne.setOnClickListener(new OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       // This throws NullPointerException if no listener has been set.
                       bodyIndexClickListener.onBodyIndexClick(info.getPosition());
                   }
               });
           }else{
               // Clears the handler left by a previous bind, so a tap on an empty cell does
               // nothing.
               layoutOne.setOnClickListener(null);
           }

           if (null != data.getMeasureInfoTwo()){
               ICAFBodyIndexInfo info = (ICAFBodyIndexInfo) data.getMeasureInfoTwo();
               iconTwo.setImageResource(info.getnIconRes());
               nameTwo.setText(info.getStrIndexName());
               String value = info.getValue() + info.getUnit();
               valueTwo.setText(value);
               layoutTwo.setOnClickListener(new OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       bodyIndexClickListener.onBodyIndexClick(info.getPosition());
                   }
               });
           }else{
               layoutTwo.setOnClickListener(null);
           }

           if (null != data.getMeasureInfoThree()){
               ICAFBodyIndexInfo info = (ICAFBodyIndexInfo) data.getMeasureInfoThree();
               iconThree.setImageResource(info.getnIconRes());
               nameThree.setText(info.getStrIndexName());
               String value = info.getValue() + info.getUnit();
               valueThree.setText(value);
               layoutThree.setOnClickListener(new OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       bodyIndexClickListener.onBodyIndexClick(info.getPosition());
                   }
               });
           }else{
               layoutThree.setOnClickListener(null);
           }
       }
    }

    public void onPreInit() {

    }

    public void onPostInit() {

    }

    /**
     * Replaces any earlier listener; the handlers read the field at tap time, so a later call
     * takes effect without rebinding.
     */
    public void setOnBodyIndexClickListener(OnBodyIndexClickListener listener){
        bodyIndexClickListener = listener;
    }
}
