package cn.galvilio.ui.utils.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloader.ImageLoader;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.ui.utils.FontUtils;

/**
 * Full-screen permission hint filled from a HintBuilder. The builder is handed over through the
 * static pendingBuilder, because the Intent carries only the class and not the builder.
 */
public class CommPermissionHintActivity extends ICBaseActivity {
    private HintBuilder builder;

    public static class HintBuilder {
        private Context context;
        private String title;
        private String content;
        private int iconRes;
        private String learnMoreUrl;
        private ConfirmListener listener;

        /**
         * The listener is stored before the start because the new activity's onCreate reads
         * whatever pendingBuilder holds at that moment, which is not necessarily this builder.
         */
        public void show(ConfirmListener l) {
            listener = l;
            context.startActivity(new Intent(context, CommPermissionHintActivity.class));
        }

        private void setContext(Context c) {
            context = c;
        }

        /**
         * Setters return pendingBuilder, which is this builder only until the next prepare()
         * replaces it.
         */
        public HintBuilder setTitle(String title) {
            this.title = title;
            return pendingBuilder;
        }

        public HintBuilder setContent(String content) {
            this.content = content;
            return pendingBuilder;
        }

        public HintBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return pendingBuilder;
        }

        public HintBuilder setLearnMoreUrl(String learnMoreUrl) {
            this.learnMoreUrl = learnMoreUrl;
            return pendingBuilder;
        }
    }

    // Handed over to the activity instance created by the next start.
    public static HintBuilder pendingBuilder;

    public static HintBuilder prepare(Context context) {
        pendingBuilder = new HintBuilder();
        pendingBuilder.setContext(context);
        return pendingBuilder;
    }

    public interface ConfirmListener {
        void onConfirm(CommPermissionHintActivity activity);
    }

    // The back key is swallowed so the hint can only be left via the confirm button.
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icm_activity_comm_permission);
        ImageView imageView = findViewById(R.id.iv_permission_icon);
        TextView titleView = findViewById(R.id.tv_permission_title);
        TextView detailView = findViewById(R.id.tv_permission_detail);
        TextView learnMoreView = findViewById(R.id.tv_learn_more);
        TextView confirmBtn = findViewById(R.id.btn_okey);

        // Take the hand-over. It is cleared only when this hint finishes (onDestroy), so an
        // instance recreated on the way, e.g. on rotation, gets the same builder.
        builder = pendingBuilder;

        FontUtils.setFont(titleView, "fonts/GravityBold.otf");
        FontUtils.setFont(detailView, "fonts/GravityNormal.otf");
        FontUtils.setFont(learnMoreView, "fonts/GravityBold.otf");
        FontUtils.setFont(confirmBtn, "fonts/GravityBold.otf");

        // With no builder, the views keep their layout defaults and the confirm button gets no
        // listener.
        if (builder != null) {
            ImageLoader.loadResource(getContext(), builder.iconRes, imageView);
            titleView.setText(builder.title);
            detailView.setText(builder.content);

            // The learn-more row is shown only for a non-empty URL. GONE also removes the space it
            // takes.
            if (TextUtils.isEmpty(builder.learnMoreUrl)) {
                learnMoreView.setVisibility(View.GONE);
            } else {
                learnMoreView.setVisibility(View.VISIBLE);
            }

            findViewById(R.id.btn_okey).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity never finishes itself here. The listener gets the instance and
                    // decides when to close it.
                    if (builder.listener != null) {
                        builder.listener.onConfirm(CommPermissionHintActivity.this);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a finishing hint drops the hand-over, and only its own builder: the next prepare()
        // may already have put another one there. A later start without prepare() sees null.
        if (isFinishing() && pendingBuilder == builder) {
            pendingBuilder = null;
        }
    }
}
