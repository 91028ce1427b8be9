/*
 * Fragment that defers loading until it is first shown. An observer added in onAttach calls
 * lazyLoad on the first ON_RESUME and sets loaded, so later resumes skip it. onDestroyView clears
 * loaded, so the first resume after the view is recreated loads again. onDetach removes the
 * observer.
 */
package cn.galvilio.base.page;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 支持lifecycle的fragment
 */
public  abstract class ICAFLazyFragment extends ICAFInitBaseFragment {

    public boolean loaded = false;

    public LifecycleEventObserver resumeObserver = (source, event) -> ICAFLazyFragment.this.onLifecycleEvent(source, event);


    public abstract void lazyLoad();

    private void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        // loaded is set only after lazyLoad returns, so if lazyLoad throws, the next resume tries
        // again.
        if(event == Lifecycle.Event.ON_RESUME && !this.loaded){
            this.lazyLoad();
            this.loaded = true;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.getLifecycle().addObserver(this.resumeObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.loaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.getLifecycle().removeObserver(this.resumeObserver);
    }

}
