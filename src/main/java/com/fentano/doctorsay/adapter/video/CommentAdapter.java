/*
 * Binds each UserComment to an item_comment row: the user's avatar and name, at most one badge (an
 * organization logo, or a level icon with optional level text), the creation time, the comment
 * body and an optional reply line with a colored prefix. The badge views are reset on every bind
 * because rows are recycled, and the branches below then turn on only the ones that apply.
 */
package com.fentano.doctorsay.adapter.video;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.UserComment;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter extends BaseQuickAdapter<UserComment, BaseViewHolder> {

    /**
     * Activity used as the Glide load context and for resolving color resources.
     */
    private Activity mActivity;

    public CommentAdapter(Activity activity) {
        super(R.layout.item_comment);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserComment comment) {
        CircleImageView civAvatar = helper.getView(R.id.civAvatar);
        User user = comment.getUser();
        // Without a user, the avatar and name views keep whatever the reused holder already
        // showed.
        if (null != user) {
            GlideUtil.load(mActivity, user.getAvatar(), civAvatar);
            helper.setText(R.id.tvName, user.getNickNameRandom());
        }
        ImageView ivLevel = helper.getView(R.id.ivLevel);
        TextView tvLevel = helper.getView(R.id.tvLevel);
        ImageView ivOrganization = helper.getView(R.id.ivOrganization);
        // All three badges are hidden up front so a recycled row never carries a badge from the
        // comment it showed before.
        ivLevel.setVisibility(View.GONE);
        tvLevel.setVisibility(View.GONE);
        ivOrganization.setVisibility(View.GONE);
        // An organization id wins over the level badges: only the organization logo is shown,
        // never the level icon or text. A comment without its user shows no badge.
        if (user == null) {
            ivLevel.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(user.getOrganizationId())) {
            // No level text: a user whose getRealName() is true gets only the active VIP icon, and
            // anyone else gets no badge.
            if (TextUtils.isEmpty(user.getLevel())) {
                if (user.getRealName()) {
                    ivLevel.setImageResource(R.mipmap.ic_vip_active);
                    ivLevel.setVisibility(View.VISIBLE);
                } else {
                    ivLevel.setVisibility(View.GONE);
                }
            } else {
                // With level text, both icon and text are shown; real-name users get the active
                // icon with red text, others the plain icon with blue text.
                tvLevel.setText(user.getLevel());
                if (user.getRealName()) {
                    ivLevel.setImageResource(R.mipmap.ic_vip_active);
                    tvLevel.setTextColor(ContextCompat.getColor(mActivity, R.color.font_red));
                } else {
                    ivLevel.setImageResource(R.mipmap.ic_vip);
                    tvLevel.setTextColor(ContextCompat.getColor(mActivity, R.color.font_blue));
                }
                tvLevel.setVisibility(View.VISIBLE);
                ivLevel.setVisibility(View.VISIBLE);
            }
        } else {
            ivOrganization.setVisibility(View.VISIBLE);
            // The logo path comes from the shared MyApp.mOrganizationMap, keyed by the user's
            // organization id, and is appended to a fixed base address.
            GlideUtil.load(mContext, "https://cdn.example/" + MyApp.mOrganizationMap.get(user.getOrganizationId()).getLogo(), ivOrganization);
        }
        // The pattern MM-dd HH:mm shows month, day, hour and minute, with no year or seconds.
        helper.setText(R.id.tvTime, TimeUtil.getString(comment.getCreatedAt(), "MM-dd HH:mm"));
        helper.setText(R.id.tvComment, comment.getComment());
        TextView tvReply = helper.getView(R.id.tvReply);
        // A null or empty reply hides the reply line.
        if (TextUtils.isEmpty(comment.getReply())) {
            tvReply.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = new SpannableString("回复：" + comment.getReply());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.font_red));
            // Indices 0 to 3 cover exactly the three-character prefix, so only the prefix turns
            // red and the reply text keeps the view's default color.
            spannableString.setSpan(colorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvReply.setText(spannableString);
            tvReply.setVisibility(View.VISIBLE);
        }
    }
}
