/*
 * Configures an NBZxingView scanner: it accepts every scan type, turns off auto-zoom and requests
 * a 16:9 preview. Each decoded result goes to the ScanCallback set through setCallBack, and
 * results that arrive while no callback is set are dropped.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.task.TaskRunner;

import com.ailiwean.core.view.style2.NBZxingView;
import com.ailiwean.core.zxing.ScanTypeConfig;
import com.google.android.cameraview.AspectRatio;

import result.ScanResult;
import scan.ScanCallback;

public class ICMCusScanView extends NBZxingView {

	/**
	 * Optional receiver of scan results; it may stay null.
	 */
	public ScanCallback callBack;

	public ICMCusScanView(@NonNull Context context) {
		super(context);
	}

	public ICMCusScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ICMCusScanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@NonNull
	@Override
	public ScanTypeConfig getScanTypeConfig() {
		// Accepts every code type that ScanTypeConfig offers.
		return ScanTypeConfig.ALL;
	}

	@Override
	public void resultBack(@NonNull ScanResult result) {
		// Without a callback the result is ignored.
		if (null != callBack) {
			callBack.onScanned(result);
		}
	}

	@Override
	public boolean isSupportAutoZoom() {
		return false;
	}

	@Override
	public AspectRatio provideAspectRatio() {
		// Asks for a 16:9 camera aspect ratio.
		return AspectRatio.of(16, 9);
	}

	@Override
	public TaskRunner provideTaskRunner() {
		return null;
	}


	public void setCallBack(ScanCallback callBack) {
		this.callBack = callBack;
	}

	public ScanCallback getCallBack() {
		return callBack;
	}

}
