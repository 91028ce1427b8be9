/*
 * Base fragment that adds transition animations and a click listener to ICAFBaseFragment.
 * onCreateAnimation picks one of four animation resources from the transit code and the enter
 * flag, and returns null for any other code. hostContext keeps the context passed to onAttach.
 */
package cn.galvilio.base.page;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import cn.ajido.ajidohealth.R;

/**
 * 主Fragment基类,主要提供初始化与动画,部分Fragment不需要使用动画时可仅仅使用@ICAFBaseFragment
 *
 */
public abstract class ICAFInitBaseFragment extends ICAFBaseFragment implements View.OnClickListener {
    public Context hostContext;
    public final String simpleName = this.getClass().getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.hostContext = context;
    }

    /**
     * 处理点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only two transit codes get custom animations: with 4097, entering uses transition_enter
        // and exiting uses pop_exit; with 8194, entering uses pop_enter and exiting uses
        // transition_exit.
        if (transit == 4097) {
            if (enter) {
                return AnimationUtils.loadAnimation(ICAFInitBaseFragment.this.getActivity(), R.anim.icm_h_transition_enter);
            } else {
                return AnimationUtils.loadAnimation(ICAFInitBaseFragment.this.getActivity(), R.anim.icm_h_transition_pop_exit);
            }
        } else if (transit == 8194) {
            if (enter) {
                return AnimationUtils.loadAnimation(ICAFInitBaseFragment.this.getActivity(), R.anim.icm_h_transition_pop_enter);
            } else {
                return AnimationUtils.loadAnimation(ICAFInitBaseFragment.this.getActivity(), R.anim.icm_h_transition_exit);
            }
        }

        // Returning null leaves the animation to the fragment manager's default handling.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
