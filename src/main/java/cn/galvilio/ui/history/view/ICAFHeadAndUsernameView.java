/*
 * A constraint layout that inflates the head-and-username layout into itself and exposes its head
 * image, head cover image and username text as public fields for callers to fill. The constructor
 * looks up all three right after inflating, so the fields are set once construction returns.
 */
package cn.galvilio.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ajido.ajidohealth.R;

public class ICAFHeadAndUsernameView extends ConstraintLayout {

    //<editor-fold desc="view define">

    // view -> head image
    public ImageView headImage;

    // view -> head cover image
    public ImageView headCoverImage;

    // view -> username text
    public TextView usernameText;

    //</editor-fold>

    public ICAFHeadAndUsernameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // inflate adds the layout as children of this view, so it must run before the findViewById
        // calls, which search only that inflated tree.
        super(context, attrs);

        // widget layout
        inflate(context, R.layout.icm_view_head_and_username, this);

        // view
        headImage = findViewById(R.id.sdv_head);
        headCoverImage = findViewById(R.id.iv_main_user_head_cover);
        usernameText = findViewById(R.id.tv_username);
    }
}
