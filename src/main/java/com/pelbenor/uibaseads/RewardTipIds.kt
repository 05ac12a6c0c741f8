package com.pelbenor.uibaseads

/** 激励视频提示弹框的默认布局 */
object RewardTipLayoutIds {
    val LAYOUT = R.layout.dialog_yb_ad_reward_tip
}

/** YbAdRewardTipDialog 在布局中查找的 View id；自定义 layoutRes 需沿用这些 id */
object RewardTipViewIds {
    val LOGO = R.id.yb_reward_tip_logo
    val CLOSE = R.id.yb_reward_tip_close
    val TIP_TEXT = R.id.yb_reward_tip_text
    val TIP_COUNTDOWN = R.id.yb_reward_tip_countdown
    val SURE = R.id.yb_reward_tip_sure
}
