package com.torsaria.cmyx.livebroadcast.tool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.AvatarInfoResult;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.widght.IView.CircleImageView;

import razerdp.basepopup.BasePopupWindow;

/**
 * The anchor's card in a live room: avatar, name, their figures, and follow / unfollow, which go to
 * the listener.
 */
public class AnchorDataPopup extends BasePopupWindow {

    public interface OnAttentionListener {
        void onAttention(View view);
    }

    private final Context context;

    public AnchorDataPopup(Context context, AvatarInfoResult data, OnAttentionListener listener) {
        super(context);
        this.context = context;
        setPopupGravity(Gravity.BOTTOM);
        View.OnClickListener click = listener::onAttention;
        findViewById(R.id.alreadyAttention).setOnClickListener(click);
        findViewById(R.id.addAttention).setOnClickListener(click);
        setAnchorData(data);
    }

    public void setAnchorData(AvatarInfoResult data) {
        if (data == null) return;
        GlideImageLoding.create().loadHeadPortrait(context, data.getAvatar(), (CircleImageView) findViewById(R.id.anchor));
        ((TextView) findViewById(R.id.anchorName)).setText(data.getNickname());
        ((TextView) findViewById(R.id.fansNum)).setText(data.getFans_num() + "粉丝");
        ((TextView) findViewById(R.id.attentionNum)).setText(data.getAttention_num() + "关注");
        ((TextView) findViewById(R.id.likeNum)).setText(data.getLike_num() + "获赞");
        boolean followed = data.getLevel() != null && data.getLevel().getFollow() == 1;
        findViewById(R.id.alreadyAttention).setVisibility(followed ? View.VISIBLE : View.GONE);
        findViewById(R.id.addAttention).setVisibility(followed ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.anchor_data_popup);
    }
}
