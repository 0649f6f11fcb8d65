/*
 * Centered invitation popup built from a PsResult. It shows the share picture, an avatar, the
 * sharer's nickname and the share title. It also offers an open button that starts
 * HostLivePullActivity for the shared live room, and a close button; both buttons dismiss. All
 * views are filled in the constructor, so the displayed text and images are read from the result
 * only once.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.bl.R;
import com.torsaria.cmyx.livebroadcast.HostLivePullActivity;
import com.torsaria.cmyx.result.PsResult;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;

import razerdp.basepopup.BasePopupWindow;

public class InvitationPasswordPopup extends BasePopupWindow {


    public InvitationPasswordPopup(final Context context, PsResult result) {
        super(context);

        ImageView image = findViewById(R.id.image);// 分享图片
        ImageView head_image = findViewById(com.torsaria.cmyx.R.id.head_image);// 用户头像
        TextView prompt = findViewById(com.torsaria.cmyx.R.id.prompt);// 分享人
        TextView title = findViewById(com.torsaria.cmyx.R.id.title);// 标题
        TextView open = findViewById(com.torsaria.cmyx.R.id.open);// 点击打开
        ImageView invitationClose = findViewById(com.torsaria.cmyx.R.id.invitationClose);// 关闭

        // result, its other and share parts, and the share nickname must all be non-null. Each is
        // dereferenced here without checks, and a null throws during construction.
        PsResult.OtherBean other = result.getOther();


        PsResult.ShareBean share = result.getShare();

        GlideImageLoding.create().loadDefaultImage(context, share.getPicture(), image);
        GlideImageLoding.create().loadHeadPortrait(context, other.getAvatar(), head_image);
        prompt.setText(share.getShare_nickname().concat("，给你分享了"));//分享人
        title.setText(share.getTitle());// 分享标题
        open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HostLivePullActivity.class);
                // The extras are read from other when open is tapped, not when the popup is built.
                intent.putExtra("flvUrl", other.getLive_pull_flow());// 观看流
                intent.putExtra("avatarId", other.getId());// 主播Id
                intent.putExtra("liveNumber", other.getLive_number());// 房间id
                intent.putExtra("character", other.getCharacter());// 主播名称
                // NEW_TASK is needed because context may not be an Activity, and starting an
                // activity from a non-Activity context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
            }
        });

        invitationClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only affects where the popup is placed when it is shown.
        setPopupGravity(Gravity.CENTER);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(com.torsaria.cmyx.R.layout.invitation_password_popup);
    }


}
